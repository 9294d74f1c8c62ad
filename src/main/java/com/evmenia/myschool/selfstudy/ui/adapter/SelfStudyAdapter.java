/*
 * Supplies a ListView with one row per SelfStudy, showing term, subject number, subject name and
 * the two completion values. getView inflates the row layout only when no recycled view is
 * offered. It keeps the row's five TextViews in a ViewHolder stored as the view's tag, and on
 * reuse reads them back from that tag instead of searching the layout again.
 */
package com.evmenia.myschool.selfstudy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.selfstudy.entity.SelfStudy;

import java.util.List;

/**
 * ListView的适配器
 * */
public class SelfStudyAdapter extends BaseAdapter
{
	/**
	 * Stored by reference, not copied, so changes the caller makes to this list show up once the
	 * adapter is notified.
	 */
	private List<SelfStudy> subjectList;
	/** 上下文 */
	private Context context;
	public SelfStudyAdapter(Context context, List<SelfStudy> subjectList)
	{
		this.context = context;
		this.subjectList = subjectList;
	}
	@Override
	public int getCount()
	{
		return subjectList.size();
	}
	@Override
	public Object getItem(int position)
	{
		// Returns the position number itself, not the SelfStudy at that position.
		return position;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder  holder;
		// A null convertView means the ListView has no row to recycle, so a new row is inflated
		// and its views are looked up once.
		if (convertView == null)
		{
			
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_selfstudy,
					null);
			holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_subject_term);//学期
			holder.tvSubjectNO =  (TextView) convertView.findViewById(R.id.tv_subject_no);//课程编号
			holder.tvSubjectName =  (TextView) convertView.findViewById(R.id.tv_subject_name);//课程名称
			holder.tvAlready =  (TextView) convertView.findViewById(R.id.tv_subject_already);//已完成
			holder.tvNot =  (TextView) convertView.findViewById(R.id.tv_subject_not);//未完成
			// The tag is what lets the else branch skip findViewById on recycled rows.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTerm.setText(subjectList.get(position).term);
		holder.tvSubjectNO.setText(subjectList.get(position).subjectNO);
		holder.tvSubjectName.setText(subjectList.get(position).subjectName);
		holder.tvAlready.setText(subjectList.get(position).already);
		holder.tvNot.setText(subjectList.get(position).not);
		//更新
		this.notifyDataSetChanged();
		return convertView;
	}
	
	/**
	 * Holds the five looked-up views of one row so that a recycled row can be filled without
	 * searching its layout.
	 */
	private class ViewHolder
	{
		TextView tvTerm,tvSubjectNO,tvSubjectName,tvAlready,tvNot;
	}
}
