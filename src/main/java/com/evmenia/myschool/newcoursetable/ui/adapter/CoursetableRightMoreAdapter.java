/*
 * Supplies a fixed menu of three entries, class roll call, class management and score lookup, each
 * row showing its label and a matching icon. Rows are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;

public class CoursetableRightMoreAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<String> stringData;

	public CoursetableRightMoreAdapter(Activity context){
		this.context = context;
		stringData = new ArrayList<>();
		stringData.add("课堂点到");
		stringData.add("课堂管理");
		stringData.add("成绩查询");
	}

	@Override
	public int getCount() {
		// The count is fixed at 3 and has to match the number of labels added in the constructor,
		// or getView would index past the list.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return stringData != null && stringData.size() > 0 ?
				stringData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,  ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			view = View.inflate(context, R.layout.layout_coursetable_right_more_item,null);
			viewHolder = new ViewHolder();
			viewHolder.tipText = (TextView) view.findViewById(R.id.tip_text);
			viewHolder.tipImg = (ImageView) view.findViewById(R.id.tip_img);
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		// The icon is picked by comparing label text, so these strings must match the
		// constructor's exactly; an unmatched label would keep the icon left on a recycled row.
		String bean = stringData.get(position);
		if(StringTool.isNotNull(bean)){
			viewHolder.tipText.setText(bean);
			if(bean.equals("课堂点到")){
				viewHolder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.course_sign_icon));
			}else if(bean.equals("课堂管理")){
				viewHolder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.course_manage_icon));
			}else if(bean.equals("成绩查询")){
				viewHolder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.search_score_icon));
			}
		}

		return view;
	}

	private class ViewHolder{
		public ImageView tipImg;
		public TextView tipText;
	}
}
