/*
 * Feeds a list of CategoryDetailBean to a list view, one row per bean showing its cateContent in a
 * single TextView, and reuses rows through a ViewHolder kept in each view's tag.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.CategoryDetailBean;

import java.util.ArrayList;

public class CategoryDetailAdapter extends BaseAdapter {

	private Activity context = null;

	private ArrayList<CategoryDetailBean> detailData = null;

	public CategoryDetailAdapter(Activity context,
			ArrayList<CategoryDetailBean> detailData) {
		this.context = context;
		this.detailData = detailData;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, since size() is called without a check.
		return detailData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; any other out-of-range position still throws from
		// ArrayList.get.
		return detailData != null && detailData.size() > 0 ? detailData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = View
					.inflate(context,
							R.layout.layout_category_spinner_item, null);
			holder = new ViewHolder();
			holder.categoryText = (TextView)convertView.findViewById(R.id.category_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		CategoryDetailBean cateBean = detailData.get(position);
		if(StringTool.isNotNull(cateBean.cateContent)){
			holder.categoryText.setText(cateBean.cateContent);
		}else{
			// Cleared explicitly so a recycled row does not keep the previous item's text.
			holder.categoryText.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		public TextView categoryText;
	}
}
