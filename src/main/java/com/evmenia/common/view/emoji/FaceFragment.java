/*
 * Builds the emoji panel in code as a seven-column grid, with one cell per Emoji.getEmojis() entry
 * plus a trailing delete cell. The adapter and the click handler both split on position <
 * emojis.size(), so the same index picks the drawn picture and the emoji handed to the listener.
 * The listener is read at tap time, so it may be set after the view is created, and taps made
 * while none is set do nothing.
 */
package com.evmenia.common.view.emoji;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Emoji panel: a grid of every Emoji and, last, a delete cell. A tap on an emoji calls
 * onEmojiClick with it, a tap on the delete cell calls onEmojiDelete.
 */
public class FaceFragment extends Fragment {

	public interface OnEmojiClickListener {
		public void onEmojiClick(Emoji emoji);

		public void onEmojiDelete();
	}

	private OnEmojiClickListener listener;

	public static FaceFragment Instance() {
		return new FaceFragment();
	}

	public void setListener(OnEmojiClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<Emoji> emojis = Emoji.getEmojis();
		// Fixed cell height of 40 dp converted to pixels, used for every cell's layout params.
		final int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setBackgroundColor(Color.parseColor("#f5f5f5"));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// One extra cell for delete: the 8 emojis plus it make 9 cells, a full row of 7
				// and a second row of 2.
				return emojis.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The delete cell has no Emoji, so it yields null.
				return position < emojis.size() ? emojis.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v;
				if (position < emojis.size()) {
					ImageView img = new ImageView(getActivity());
					img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					img.setImageResource(emojis.get(position).getImageId());
					v = img;
				} else {
					TextView del = new TextView(getActivity());
					del.setGravity(Gravity.CENTER);
					del.setTextColor(Color.parseColor("#333333"));
					del.setText("删除");
					v = del;
				}
				// Gives every cell, picture or text, the same full width and fixed height.
				v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
				return v;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				if (position < emojis.size()) {
					listener.onEmojiClick(emojis.get(position));
				} else {
					listener.onEmojiDelete();
				}
			}
		});
		return grid;
	}
}
