/*
 * Lists exam scores, one row per SubjectScoreBean, with the subject name, the score and a pass or
 * fail colour and icon. Rows are recycled through a ViewHolder in the view tag, so every field is
 * set on each bind, including empty values, to keep the previous row's data from showing.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.SubjectScoreBean;

import java.util.ArrayList;

public class SearchScoreAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<SubjectScoreBean> scoreDate;

	public SearchScoreAdapter(Activity context,ArrayList<SubjectScoreBean> scoreDate){
		this.context = context;
		this.scoreDate = scoreDate;
	}

	@Override
	public int getCount() {
		return scoreDate.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreDate != null && scoreDate.size() > 0 ?
				scoreDate.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,  ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			view = View.inflate(context,R.layout.layout_search_score_item,null);
			viewHolder = new ViewHolder();
			viewHolder.subjectName = (TextView) view.findViewById(R.id.subject_name_text);
			viewHolder.subjectScore = (TextView) view.findViewById(R.id.subject_score_text);
			viewHolder.scoreImg = (ImageView) view.findViewById(R.id.score_img);
			// The score text's original colours are saved once when the row is created, so a
			// recycled row can return to them after being coloured red or green.
			viewHolder.defaultScoreColor = viewHolder.subjectScore.getTextColors();
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		SubjectScoreBean bean = scoreDate.get(position);
		if(StringTool.isNotNull(bean.subjectName)){
			// Subject names longer than 15 characters are cut to 15 plus "...".
			if(bean.subjectName.length() > 15){
				viewHolder.subjectName.setText(bean.subjectName.substring(0, 15)+"...");
			}else{
				viewHolder.subjectName.setText(bean.subjectName);
			}
		}else{
			viewHolder.subjectName.setText("");
		}
		if(StringTool.isNotNull(bean.examResult)){
			// The unit 分 (points) is appended, so a result of "85" shows as 85分.
			viewHolder.subjectScore.setText(bean.examResult+"分");
		}else{
			viewHolder.subjectScore.setText("");
		}
		if(StringTool.isNotNull(bean.isPass)){
			// Any non-empty value other than "0" counts as passed and is shown in green. When
			// isPass is empty, the default colour is restored and the icon is cleared.
			if(bean.isPass.equals("0")){//不及格
				viewHolder.subjectScore.setTextColor(Color.RED);
				viewHolder.scoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.score_unpass_icon));
			}else{
				viewHolder.subjectScore.setTextColor(Color.GREEN);
				viewHolder.scoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.score_passed_icon));
			}
		}else{
			viewHolder.subjectScore.setTextColor(viewHolder.defaultScoreColor);
			viewHolder.scoreImg.setImageDrawable(null);
		}
		return view;
	}

	private class ViewHolder{
		public TextView subjectName;
		public TextView subjectScore;
		public ImageView scoreImg;
		public ColorStateList defaultScoreColor;
	}
}
