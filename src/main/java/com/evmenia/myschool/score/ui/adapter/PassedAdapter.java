/*
 * Binds a list of BarChartBean records to rows of layout_passed_item for a ListView. getView
 * inflates a row once, keeps its four TextViews in a ViewHolder stored as the view's tag, and on
 * reuse takes them back from the tag before filling them from the bean at that position. The
 * adapter holds the caller's list itself, so changes the caller makes to that list show after
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.score.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;

import java.util.ArrayList;

public class PassedAdapter extends BaseAdapter{

	private ArrayList<BarChartBean> scoreData;
	private Activity context = null;
	/**
	 * The list reference is stored as given, and getCount reads its size directly, so a null list
	 * cannot be passed.
	 */
	public PassedAdapter(Activity context, ArrayList<BarChartBean> studentData){
		this.context = context;
		this.scoreData = studentData;
	}
	
	@Override
	public int getCount() {
		return scoreData.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreData != null && scoreData.size() > 0 ? scoreData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the row's place in the list rather
		// than a particular course.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.layout_passed_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.subject_text);
			viewHolder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.type_text);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each text is set in both branches, blanked to "" when absent, so a recycled row never
		// keeps the previous course's values.
		BarChartBean bean = scoreData.get(position);
		if(StringTool.isNotNull(bean.kcmc)){
			viewHolder.nameText.setText(bean.kcmc);
		}else{
			viewHolder.nameText.setText("");
		}
		
		// kclbdm codes "1" to "7" each map to a fixed course-category label; a null, empty or
		// unknown code leaves the type text empty.
		String kcType = "";
		if(StringTool.isNotNull(bean.kclbdm)){
			if("1".equals(bean.kclbdm)){
				kcType = "公共基础课";
			}else if("2".equals(bean.kclbdm)){
				kcType = "专业基础课";
			}else if("3".equals(bean.kclbdm)){
				kcType = "专业课";
			}else if("4".equals(bean.kclbdm)){
				kcType = "专业选修课";
			}else if("5".equals(bean.kclbdm)){
				kcType = "公共选修课";
			}else if("6".equals(bean.kclbdm)){
				kcType = "实践教学环节";
			}else if("7".equals(bean.kclbdm)){
				kcType = "其他";
			}
		}
		viewHolder.typeText.setText(kcType);
		
		if(StringTool.isNotNull(bean.zcj)){
			viewHolder.scoreText.setText(bean.zcj + "分");
		}else{
			viewHolder.scoreText.setText("");
		}
		
		// In this row stateText shows the credit value xf with the 分 suffix, not a pass state.
		if(StringTool.isNotNull(bean.xf)){
			viewHolder.stateText.setText(bean.xf + "分");
		}else{
			viewHolder.stateText.setText("");
		}
		
		return convertView;
	}

	/**
	 * 设置listView 适配器holder 缓冲
	 */
	private class ViewHolder {
		
		public TextView nameText;
		public TextView scoreText;
		public TextView typeText;
		public TextView stateText;
	}
}
