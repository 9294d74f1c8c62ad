/*
 * Lists a lecture's quiz questions, each row showing the question name followed by a colon, the
 * question's content, how many students answered and how many answered correctly. getView reuses
 * rows through the ViewHolder in the view tag and treats null, empty and the literal "null" as
 * absent. Missing counts are shown as 0, while missing text fields are cleared.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.QueryQuestion;

import java.util.List;

public class QueryQuestionAdapter extends BaseAdapter{

	private List<QueryQuestion> list;
	private Context context;

	/**
	 * Stores the list by reference; getCount and getView read it directly, so it must be non-null.
	 */
	public QueryQuestionAdapter(Context context,List<QueryQuestion> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// New rows are inflated and their four TextViews cached once; recycled rows reuse the
		// cached holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lectrue_manage_query, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.problem = (TextView) convertView.findViewById(R.id.problem);
			holder.has = (TextView) convertView.findViewById(R.id.has);
			holder.correct = (TextView) convertView.findViewById(R.id.correct);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(!"null".equals(list.get(position).questionName)&&!TextUtils.isEmpty(list.get(position).questionName)){
			holder.title.setText(list.get(position).questionName+":");
		}else{
			holder.title.setText("");
		}
		if(!"null".equals(list.get(position).questionContent)&&!TextUtils.isEmpty(list.get(position).questionContent)){
			holder.problem.setText(list.get(position).questionContent);
		}else{
			holder.problem.setText("");
		}
		// For example, replyNum "8" shows "已答:8人", and a missing value shows "已答:0人".
		if(!"null".equals(list.get(position).replyNum)&&!TextUtils.isEmpty(list.get(position).replyNum)){
			holder.has.setText("已答:"+list.get(position).replyNum+"人");
		}else{
			holder.has.setText("已答:"+0+"人");
		}
		if(!"null".equals(list.get(position).rightNum)&&!TextUtils.isEmpty(list.get(position).rightNum)){
			holder.correct.setText("正确:"+list.get(position).rightNum+"人");
		}else{
			holder.correct.setText("正确:"+0+"人");
		}
		return convertView;
		
	}
	/**
	 * Holds the four text views of one row between binds.
	 */
	public class ViewHolder{
		TextView title;
		TextView problem;
		TextView has;
		TextView correct;
	}

}
