/*
 * Binds answer-count rows to a list, choosing per row between a text-only layout and a layout with
 * a HistogramView bar. getView checks whether the holder's itemView is null to tell which layout a
 * recycled view carries, and inflates a new one when it does not match the row. A bar row gets a
 * length equal to its count divided by the student total, a flag for whether its answer equals the
 * correct one, and a click handler that opens StudentListActivity for the question and that
 * answer's id.
 */
package com.evmenia.myschool.lectures.student.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.lectures.student.ui.activity.StudentListActivity;
import com.evmenia.myschool.lectures.view.HistogramView;

import java.util.ArrayList;

public class AnswerAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<AnswerCountBean> listBeans;
	private int totalStudentNum;//学生总数
	private String resultStr;//正确答案
	private String questionId;//问题id

	public AnswerAdapter(Activity context,
			ArrayList<AnswerCountBean> listBeans, int totalStudentNum,
			String resultStr, String questionId) {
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
		if(null != listBeans && listBeans.size() > 0){
			
			return listBeans.get(position);
		}else{
			
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AnswerCountBean bean = listBeans.get(position);
		ViewHolder viewHolder;
		/*
		 * amount为-1时不画柱状图,只显示一行文字
		 */
		if ("-1".equals(bean.amount)) {
			// A recycled view whose holder has an itemView came from the bar layout, so a fresh
			// text-only row is inflated instead of reusing it.
			if (convertView == null
					|| ((ViewHolder) convertView.getTag()).itemView != null) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.layout_histogram_none_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) convertView
						.findViewById(R.id.item_str);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.itemStr.setText(bean.answer);
		} else {
			// In the other direction, a holder with no itemView belongs to the text-only layout,
			// which has no HistogramView to fill.
			if (convertView == null
					|| ((ViewHolder) convertView.getTag()).itemView == null) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.layout_histogram_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) convertView
						.findViewById(R.id.item_str);
				viewHolder.itemView = (HistogramView) convertView
						.findViewById(R.id.item_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A null or empty amount counts as zero; a non-numeric one makes parseInt throw.
			int answerNum = 0;
			if(null != bean.amount && bean.amount.length() > 0){
				
				answerNum = Integer.parseInt(bean.amount);
			}
			
			// For example amount "12" with 40 students gives 12 / 40 = 0.3, passed to setData
			// together with the raw count 12.
			double paintLength = ((double) answerNum / totalStudentNum);
			if (StringTool.isNotNull(resultStr)) {// 有正确答案
				if (resultStr.equals(bean.answer)) {// 是正确答案
					viewHolder.itemView.setData(paintLength, true, answerNum);
				} else {
					viewHolder.itemView.setData(paintLength, false, answerNum);
				}
			} else {// 无正确答案
				viewHolder.itemView.setData(paintLength, false, answerNum);
			}
			viewHolder.itemStr.setText(bean.answer);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StudentListActivity.class);
					intent.putExtra("questionId", questionId);
					// The answer id is read from the list at click time, not from bean; isBingo
					// and isanswer are sent as empty strings.
					intent.putExtra("answer", listBeans.get(position).answerId);
					intent.putExtra("isBingo", "");
					intent.putExtra("isanswer", "");
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * itemView stays null for text-only rows, which is what getView tests when it reuses a view.
	 */
	private class ViewHolder {
		public TextView itemStr;
		public HistogramView itemView;
	}
}
