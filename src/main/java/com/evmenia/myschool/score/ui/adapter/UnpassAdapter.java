/*
 * Fills layout_unpass_item rows for courses not yet passed, using the same six TextViews in one of
 * two modes chosen by the bean's status. Status "1" shows payment and registration state from sfjf
 * and sfbm under fixed labels. Any other status, including none, shows the retake count, the term
 * built from xnxqh and the score. Each bind first clears all six texts, then sets visibility and
 * text for the chosen mode, and writes the course name last. The caller's list is held by
 * reference.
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

public class UnpassAdapter extends BaseAdapter{

	private ArrayList<BarChartBean> scoreData;
	private Activity context = null;
	public UnpassAdapter(Activity context, ArrayList<BarChartBean> studentData){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.layout_unpass_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.subject_text);
			viewHolder.unpassNumText = (TextView) convertView.findViewById(R.id.unpass_num_text);
			viewHolder.postNameText = (TextView) convertView.findViewById(R.id.post_name_text);
			viewHolder.postStateText = (TextView) convertView.findViewById(R.id.post_state_text);
			viewHolder.bmNameText = (TextView) convertView.findViewById(R.id.bm_name_text);
			viewHolder.bmStateText = (TextView) convertView.findViewById(R.id.bm_state_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BarChartBean bean = scoreData.get(position);
		// A recycled row's texts are cleared first, so a field left empty shows no other course's text.
		viewHolder.nameText.setText("");
		viewHolder.unpassNumText.setText("");
		viewHolder.postNameText.setText("");
		viewHolder.postStateText.setText("");
		viewHolder.bmNameText.setText("");
		viewHolder.bmStateText.setText("");
		boolean state = true;
		// state false selects the payment and registration mode; a null, empty or any other status
		// keeps the retake mode.
		if(StringTool.isNotNull(bean.status) && bean.status.equals("1")){
			state = false;
		}else{
			state = true;
		}
		
		if(state){
			
			// The retake mode hides both state views that the other mode shows, so a row recycled
			// from that mode does not keep them.
			viewHolder.postStateText.setVisibility(View.GONE);
			viewHolder.unpassNumText.setVisibility(View.VISIBLE);
			viewHolder.bmStateText.setVisibility(View.GONE);
			
			if(StringTool.isNotNull(bean.countAaginExam)){
				// countAaginExam "2" gives "已补考2次未通过"; without it the text cleared above stays
				// empty.
				viewHolder.unpassNumText.setText("已补考" + bean.countAaginExam +"次" + "未通过");
			}
			
			if(StringTool.isNotNull(bean.xnxqh)){
				
				viewHolder.postNameText.setVisibility(View.VISIBLE);
				
				// xnxqh needs at least three "-"-separated parts: "2016-2017-1" gives
				// "2016年第一学期科目", and any third part other than "1" counts as the second term. With
				// fewer than three parts the term text stays empty.
				String[] yearArray = bean.xnxqh.split("-");
				if(yearArray != null && yearArray.length >= 3){
					
					String year = yearArray[0];
					String team = yearArray[2];
					
					if(StringTool.isNotNull(team)){
						
						if(team.equals("1")){
							year = year + "年第一学期科目";
						}else{
							year = year + "年第二学期科目";
						}
						
					}
					viewHolder.postNameText.setText(year);
				}
			}
			
			// In this mode bmNameText carries the score, so zcj "45" shows "45分".
			if(StringTool.isNotNull(bean.zcj)){
				viewHolder.bmNameText.setVisibility(View.VISIBLE);
				viewHolder.bmNameText.setText(bean.zcj+"分");
			}
			
			
		}else{
			
			// The payment mode reuses postNameText and bmNameText as fixed labels, and shows the
			// sfjf and sfbm values exactly as received in the two state views.
			viewHolder.unpassNumText.setVisibility(View.GONE);
			
			viewHolder.postNameText.setVisibility(View.VISIBLE);
			viewHolder.postNameText.setText("缴费状态：");
			
			viewHolder.bmNameText.setVisibility(View.VISIBLE);
			viewHolder.bmNameText.setText("报名状态");
			
			viewHolder.postStateText.setVisibility(View.VISIBLE);
			if(StringTool.isNotNull(bean.sfjf)){
				viewHolder.postStateText.setText(bean.sfjf);
			}
			
			viewHolder.bmStateText.setVisibility(View.VISIBLE);
			if(StringTool.isNotNull(bean.sfbm)){
				viewHolder.bmStateText.setText(bean.sfbm);
			}
		}
		
		
		
		// A missing course name leaves the name empty because of the clearing at the top.
		if(StringTool.isNotNull(bean.kcmc)){
			viewHolder.nameText.setText(bean.kcmc);
		}
		
		return convertView;
	}

	/**
	 * 设置listView 适配器holder 缓冲
	 */
	private class ViewHolder {
		
		public TextView nameText;
		public TextView unpassNumText;
		public TextView bmNameText;
		public TextView bmStateText;
		public TextView postNameText;
		public TextView postStateText;
	}
}
