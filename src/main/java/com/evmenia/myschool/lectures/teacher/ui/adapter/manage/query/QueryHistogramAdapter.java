/*
 * Shows the answer options of one quiz question, each as a labelled bar whose length is that
 * option's share of totalStudentNum, with the option equal to resultStr marked correct. Items
 * whose replayThisNum is "-1" use a text-only row instead. getItemViewType and getViewTypeCount
 * split rows into these two kinds, so a recycled view always has the layout and ViewHolder its
 * branch expects. Tapping a bar row opens StudentListActivity with the question id and that
 * option's answerlistId.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.ui.activity.StudentListActivity;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.QueryAnswer;
import com.evmenia.myschool.lectures.view.HistogramView;

import java.util.ArrayList;

public class QueryHistogramAdapter extends BaseAdapter{

	private ArrayList<QueryAnswer> listBeans;
	private Activity context = null;
	
	/**
	 * Shared denominator for every bar length in the list.
	 */
	private int totalStudentNum;
	
	private LayoutInflater layoutInflater;
	private String questionId;

	/**
	 * Title of the correct option; when absent, no bar is marked correct.
	 */
	private String resultStr;


	public QueryHistogramAdapter(Activity context, ArrayList<QueryAnswer> listBeans,int totalStudentNum,String resultStr,String questionId) {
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
		if (listBeans != null && listBeans.size() > 0) {
			return listBeans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the "-1" text-only row and type 1 the bar row; getView tests the same
		// condition, so the two must stay in step.
		return "-1".equals(listBeans.get(position).replayThisNum) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final QueryAnswer bean = listBeans.get(position);

		if("-1".equals(bean.replayThisNum)){
			ViewHolder viewHolder;
			if (view == null) {
				view = context.getLayoutInflater().inflate(R.layout.layout_histogram_none_item, null);
				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) view.findViewById(R.id.item_str);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.itemStr.setText(bean.answerTitle);
		}else{
			ViewHolder viewHolder;
			if (view == null) {
				view = context.getLayoutInflater().inflate(R.layout.layout_histogram_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemStr = (TextView) view.findViewById(R.id.item_str);
				viewHolder.itemView = (HistogramView) view.findViewById(R.id.item_view);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// A null or empty count counts as 0; any other value must parse as an int.
			int answerNum = 0;
			if(bean.replayThisNum!=null&&bean.replayThisNum.length()>0){
				answerNum = Integer.parseInt(bean.replayThisNum);
			}

			// Both operands are doubles, so the division does not throw; 3 answers out of 40
			// students give a bar fraction of 0.075.
			double paintLength = (double)answerNum/(double)totalStudentNum;
			if(StringTool.isNotNull(resultStr)){
				if(resultStr.equals(bean.answerTitle)){
					viewHolder.itemView.setData(paintLength,true,answerNum);//该选项是正确答案
				}else{
					viewHolder.itemView.setData(paintLength,false,answerNum);
				}
			}else{
				viewHolder.itemView.setData(paintLength,false,answerNum);
			}
			viewHolder.itemStr.setText(bean.answerTitle);

			// A new listener is set on each bind, replacing the one from the row's previous item,
			// so a click uses this bind's position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,StudentListActivity.class);
					intent.putExtra("questionId",questionId);
					intent.putExtra("answer",listBeans.get(position).answerlistId);
					intent.putExtra("isBingo","");
					intent.putExtra("isanswer","");
					context.startActivity(intent);
				}
			});
		}

		return view;
	}
	
	/**
	 * Bar rows fill both fields; text-only rows leave itemView null.
	 */
	private class ViewHolder {
		public TextView itemStr;
		public HistogramView itemView;
	}
}
