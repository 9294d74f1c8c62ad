/*
 * A Dialog used as a drop-down menu. The constructor sets its style, layout, outside-tap cancel
 * and an adapter that reads the actions list directly. addAction appends an item and notifies the
 * adapter, so items can be added before or after the menu is shown. show(View) places the window
 * and shows it, and a tap closes the menu before handing the chosen item and its position to the
 * listener.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.student.question.ActionItem;

import java.util.ArrayList;

/**
 * The small menu that drops from a title bar button: a list of ActionItems; a tap closes it and
 * tells the listener which item was chosen.
 */
public class TitlePopup extends Dialog {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	/**
	 * Initialised before the constructor body runs, so the adapter built there can read it.
	 */
	private ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
	private OnItemOnClickListener itemOnClickListener;
	/**
	 * The window size, in pixels or a WindowManager.LayoutParams constant such as WRAP_CONTENT,
	 * applied only in show(View).
	 */
	private int width, height;
	private BaseAdapter adapter;

	public TitlePopup(Context context, int width, int height) {
		super(context, R.style.dialog);
		this.width = width;
		this.height = height;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.layout_title_popup);
		ListView listView = (ListView) findViewById(R.id.title_list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return actions.size();
			}

			@Override
			public Object getItem(int position) {
				return actions.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast needs the root of layout_title_popup_item to be a TextView.
				TextView text = (TextView) (convertView != null ? convertView
						: View.inflate(getContext(), R.layout.layout_title_popup_item, null));
				ActionItem item = actions.get(position);
				text.setText(item.mTitle);
				// A null drawable, from icon id 0, clears the left icon, so a reused row does not
				// keep the icon of an earlier item.
				text.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				return text;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first, so the menu is already closing when the listener runs.
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(actions.get(position), position);
				}
			}
		});
	}

	public void addAction(ActionItem action) {
		// A null action is ignored and does not take a row.
		if (action != null) {
			actions.add(action);
			adapter.notifyDataSetChanged();
		}
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.itemOnClickListener = listener;
	}

	/** Shows the menu at the top right, below the title bar holding the anchor. */
	public void show(View anchor) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.width = width;
		lp.height = height;
		// With TOP gravity, y moves the window down from the top edge, so an anchor 48 px tall
		// puts the menu 48 px down, just below its bar.
		lp.y = anchor.getHeight();
		getWindow().setAttributes(lp);
		// This is the inherited no-argument show; calling that one directly skips the placement
		// above.
		show();
	}
}
