/*
 * Fills layout_score_list_item rows with a course's name, credit, total score and a pass or fail
 * label worked out from that score. Rows are recycled through a ViewHolder kept in the view's tag,
 * and every field is rewritten on each bind. The list passed in is held by reference and read on
 * each getCount and getView call.
 */
package com.evmenia.myschool.score.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter{

	private ArrayList<BarChartBean> scoreData;
	private Activity context = null;
	public ScoreListAdapter(Activity context, ArrayList<BarChartBean> studentData){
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

			convertView = View.inflate(context, R.layout.layout_score_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.subject_name_text);
			viewHolder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			viewHolder.creditNumText = (TextView) convertView.findViewById(R.id.credit_text);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BarChartBean bean = scoreData.get(position);
		if(StringTool.isNotNull(bean.kcmc)){
			viewHolder.nameText.setText(bean.kcmc);
		}else{
			viewHolder.nameText.setText("");
		}
		
		// The credit shows as "学分：" followed by xf, so xf "3" gives "学分：3"; without xf the text is
		// blanked.
		if(StringTool.isNotNull(bean.xf)){
			viewHolder.creditNumText.setText("学分：" + bean.xf);
		}else{
			viewHolder.creditNumText.setText("");
		}
		
		if(StringTool.isNotNull(bean.zcj)){
			// zcj may be a grade text rather than a number; such a row shows no pass/fail state.
			float cj;
			try {
				// A parse failure is caught and turned into NaN, so the single NaN check below
				// covers both non-numeric text and a literal "NaN" string.
				cj = Float.parseFloat(bean.zcj);
			} catch (NumberFormatException e) {
				cj = Float.NaN;
			}
			viewHolder.scoreText.setText("成绩：" + bean.zcj + "分");
			
			if(Float.isNaN(cj)){
				viewHolder.stateText.setText("");
			}else if(cj < 60){
				// The colour is set in both numeric branches because a recycled row may still
				// carry the colour of the other branch.
				viewHolder.stateText.setTextColor(Color.RED);
				viewHolder.stateText.setText("已挂科");
			}else{
				viewHolder.stateText.setTextColor(Color.BLACK);
				viewHolder.stateText.setText("已通过");
			}
		}else{
			// Without a score, both the score and the state texts are blanked.
			viewHolder.scoreText.setText("");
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
		public TextView creditNumText;
		public TextView stateText;
	}
}
