/*
 * Shows one row per answer option of a question as a bar-chart entry, plus plain text rows for
 * entries whose amount is "-1". Each bar's length is the option's count divided by
 * totalStudentNum, and the bar whose answer equals resultStr is flagged. Tapping a bar row opens
 * AnswerStudentListActivity for that question and answer.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerStudentListActivity;
import com.evmenia.myschool.lectures.view.HistogramView;

import java.util.ArrayList;

/**
 * 统计图表
 */
public class HistogramAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<AnswerCountBean> listBeans;
	/**
	 * The denominator for every bar's fraction.
	 */
	private int totalStudentNum;
	/**
	 * The answer text to flag in the chart; when it is null or empty, no bar is flagged.
	 */
	private String resultStr;
	private String questionId;
	public HistogramAdapter(Activity context, ArrayList<AnswerCountBean> listBeans,int totalStudentNum,String resultStr,String questionId) {
		this.context = context;
		this.listBeans = listBeans;
		this.totalStudentNum = totalStudentNum;
		this.resultStr = resultStr;
		this.questionId = questionId;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans != null && listBeans.size() > 0 ? listBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled rows matched to their layout, because the two layouts have
		// different children.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// This must use the same "-1" test as getView, so that a recycled view passed back always
		// has the layout that branch expects.
		return "-1".equals(listBeans.get(position).amount) ? 0 : 1;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final  AnswerCountBean answer = listBeans.get(position) ;
		if("-1".equals(answer.amount)){
			ViewHolder viewHolder = null;
			if (view == null) {
				// The none layout has no HistogramView, so itemView stays null in this holder.
				view = context.getLayoutInflater().inflate(R.layout.layout_histogram_none_item, null);
				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) view.findViewById(R.id.item_str);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.itemStr.setText(answer.answer);
		}else{
			ViewHolder viewHolder = null;
			if (view == null) {
				view = context.getLayoutInflater().inflate(R.layout.layout_histogram_item, null);
				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) view.findViewById(R.id.item_str);
				viewHolder.itemView = (HistogramView) view.findViewById(R.id.item_view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			int answerNum = 0;
			// A null or empty amount counts as 0, and a non-numeric amount makes parseInt throw
			// NumberFormatException.
			if(answer.amount != null && answer.amount.length() >0){
				answerNum = Integer.parseInt(answer.amount);
			}
			// For example, amount "12" with totalStudentNum 40 gives 0.3. The casts make this
			// floating-point division; integer division would give 0.
			double paintLength = (double)answerNum/(double)totalStudentNum;
			if(StringTool.isNotNull(resultStr)){
				if(resultStr.equals(answer.answer)){
					viewHolder.itemView.setData(paintLength, true,answerNum);
				}else{
					viewHolder.itemView.setData(paintLength, false,answerNum);
				}
			}else{
				viewHolder.itemView.setData(paintLength, false,answerNum);
			}
			viewHolder.itemStr.setText(answer.answer);
			
			// Set on each bind so a reused row opens the list for its current option; the isanswer
			// extra is always "1".
			view.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AnswerStudentListActivity.class);
					intent.putExtra("questionId", questionId);
					intent.putExtra("answer", listBeans.get(position).answer);
					intent.putExtra("isanswer", "1");
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

	private class ViewHolder {
		public TextView itemStr;
		public HistogramView itemView;
	}
}
