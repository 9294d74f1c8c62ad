/*
 * Feeds a spinner with one row per CategoryBean, showing its cateName. Each row view is inflated
 * once and then reused: a ViewHolder stored in the view's tag keeps its TextView, so later calls
 * skip inflation and lookup. The list is held by reference, not copied.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.CategoryBean;

import java.util.ArrayList;

/**
 * Lists categories as spinner rows, one per CategoryBean.
 */
public class CategoryAdapter extends BaseAdapter {

	private Activity context = null;

	private ArrayList<CategoryBean> categoryData = null;

	public CategoryAdapter(Activity context,
			ArrayList<CategoryBean> categoryData) {
		this.context = context;
		this.categoryData = categoryData;
	}

	@Override
	public int getCount() {
		return categoryData.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null when the list is null or empty instead of calling get.
		return categoryData != null && categoryData.size() > 0 ? categoryData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context,
							R.layout.layout_category_spinner_item, null);
			holder = new ViewHolder();
			holder.categoryText = (TextView)convertView.findViewById(R.id.category_text);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries the holder set when it was first inflated.
			holder = (ViewHolder)convertView.getTag();
		}
		CategoryBean cateBean = categoryData.get(position);
		if(StringTool.isNotNull(cateBean.cateName)){
			holder.categoryText.setText(cateBean.cateName);
		}else{
			// Needed because a reused row would otherwise keep the previous category's name.
			holder.categoryText.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		public TextView categoryText;
	}
}
