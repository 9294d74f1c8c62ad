/*
 * Shows a list of strings as grid cells with one cell highlighted, and saves the highlighted
 * cell's text to shared preferences. The caller picks the highlight with changeState, which asks
 * the grid to redraw. getView then styles each cell, and when it draws the highlighted one it
 * stores that text under the key passed to the constructor. Every instance uses the same
 * preferences file, "chooseConditionConfig", and each construction empties it.
 */
package com.evmenia.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;

import java.util.ArrayList;

public class ChooseGridAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> listBean;
	/**
	 * Defaults to 0, so until changeState is called the first item is highlighted and its text is
	 * saved.
	 */
	private int selectorPosition;
	private String saveKeyStr; 
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	public ChooseGridAdapter(Context context, ArrayList<String> listBean, String saveKeyStr) {
		this.context = context;
		this.saveKeyStr = saveKeyStr; 
		this.listBean = listBean;
		shared = context.getSharedPreferences("chooseConditionConfig", Context.MODE_PRIVATE);
		editor = shared.edit();
		// clear() removes every key in the file, not only saveKeyStr, so building a second adapter
		// drops values saved by an earlier one; commit() writes synchronously.
		editor.clear();
		editor.commit();
	}
	
	@Override
	public int getCount() {
		return listBean.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (listBean == null || listBean.size() <= 0)
			return null;
		else
			return listBean.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder = null;
		
		if (view == null) {
			// The cast requires the constructor's context to be an Activity.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.comsign_layout_choose_grid_item, null);
			mHolder = new ViewHolder();
			mHolder.weekText = (TextView) view.findViewById(R.id.info_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		String weekStr = listBean.get(position);
		mHolder.weekText.setText(weekStr);
		
		if (selectorPosition == position) {
			mHolder.weekText.setBackgroundResource(R.drawable.text_down_state_bg);
			mHolder.weekText.setTextColor(context.getResources().getColor(R.color.blue));
			// store the selected item under saveKeyStr
			editor.putString(saveKeyStr, weekStr);
			editor.commit();
		} else {
			mHolder.weekText.setBackgroundResource(R.drawable.nomal_state_bg);
			mHolder.weekText.setTextColor(context.getResources().getColor(R.color.gray));
		}
		
		return view;
	}
	
	/**
	 * pos is not range-checked; a value matching no row position highlights nothing and saves
	 * nothing.
	 */
	public void changeState(int pos) {
		selectorPosition = pos;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public TextView weekText;
	}
}
