/*
 * Shows a list of strings in a focusable PopupWindow, reports the tapped position to an
 * OnItemClickLis, then dismisses itself. bindCornerLayout and bindLayout each build the content
 * view and set the shared strs and type fields. The inner PopAdapter reads those fields whenever
 * it draws a row and picks a light or dark style by type. The overridden dismiss also notifies an
 * optional OnDismiss given at construction.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.UiTool;

public class CommonPopControl extends PopupWindow {

	private LayoutInflater inflater;
	public String[] strs;
	/**
	 * 0 selects the light corner style and 1 the dark style; PopAdapter reads it at draw time, so
	 * the latest bind call decides.
	 */
	private int type = 0;
	private ListView lv;
	public interface OnItemClickLis {
		public void onItemClick(int position);
	}
	private Context context;

	public CommonPopControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public CommonPopControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Only the two-argument constructor sets this; the other constructors leave it null.
	 */
	private OnDismiss onDismiss;

	public CommonPopControl(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public CommonPopControl(Context context, OnDismiss onDismiss) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.onDismiss = onDismiss;
		this.context = context;
	}

	/** The corner menu at bindLayout's width of 140dp. */
	public void bindCornerLayout(String[] strs, OnItemClickLis onItemClickLis) {
		bindCornerLayout(strs, onItemClickLis, UiTool.dpToPx(context, 140f));
	}

	/**
	 * width is in pixels, as passed to setWidth; the short overload converts 140dp first.
	 */
	public void bindCornerLayout(String[] strs, final OnItemClickLis onItemClickLis, int width) {
		this.strs = strs;
		type = 0;
		LinearLayout pop_layout = (LinearLayout) inflater
				.inflate(R.layout.view_popwindow_listview, null);
		pop_layout.setBackgroundResource(R.drawable.corner_w_dp);
		lv = (ListView) pop_layout.findViewById(R.id.pop_listview);
		lv.setAdapter(new PopAdapter());
		lv.setCacheColorHint(Color.parseColor("#00000000"));
		lv.setVerticalScrollBarEnabled(false);
		lv.setDividerHeight(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item callback runs before dismiss, so the OnDismiss notification always
				// comes after the selection is handled.
				onItemClickLis.onItemClick(position);
				dismiss();
			}
		});
		setContentView(pop_layout);
		// Being focusable lets the popup take the back key, and with a background drawable set,
		// touches outside close it.
		setFocusable(true);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The alpha byte is 0, so this background is fully transparent and only the inflated
		// layout is visible.
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
	}

	public void bindLayout(String[] strs, final OnItemClickLis onItemClickLis) {
		this.strs = strs;
		type = 1;
		LinearLayout pop_layout = (LinearLayout) inflater
				.inflate(R.layout.view_popwindow_listview, null);
		lv = (ListView) pop_layout.findViewById(R.id.pop_listview);
		lv.setAdapter(new PopAdapter());
		lv.setCacheColorHint(Color.parseColor("#00000000"));
		lv.setVerticalScrollBarEnabled(false);
		lv.setDividerHeight(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickLis.onItemClick(position);
				dismiss();
			}
		});
		setContentView(pop_layout);
		setFocusable(true);
		// The width is fixed at 140dp here, unlike the corner variant, which accepts any width.
		setWidth(UiTool.dpToPx(context, 140f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		if (onDismiss != null) {
			onDismiss.onDismiss();
		}
	}

	public interface OnDismiss {
		public void onDismiss();
	}

	class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// strs must be set by a bind method before the list draws.
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return strs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so the style
			// for the current type is always applied anew.
			convertView = inflater.inflate(R.layout.listitem_pop_item, null);
			View line = convertView.findViewById(R.id.line);
			TextView pop_item_txt = (TextView) convertView
					.findViewById(R.id.feedbackTypeTv);
			// Type 0 gives a transparent cell, black text and a gray01 divider; any other type
			// gives a gray04 cell, white text and a white divider.
			if (type == 0) {
				pop_item_txt.setBackgroundResource(R.color.touming);
				pop_item_txt.setTextColor(Color.BLACK);
				line.setBackgroundResource(R.color.gray01);
			} else {
				pop_item_txt.setBackgroundResource(R.color.gray04);
				pop_item_txt.setTextColor(Color.WHITE);
				line.setBackgroundResource(R.color.white);
			}
			pop_item_txt.setText(strs[position]);
			return convertView;
		}

	}
}
