/*
 * Lists courseware records with one row per CoursewareBean, showing the course name, a school-year
 * and term line, and the course point. Rows are recycled through a ViewHolder kept in each view's
 * tag. The adapter keeps the caller's list object, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;

import java.util.ArrayList;

public class CoursewareAdapter extends BaseAdapter{
	
	private ArrayList<CoursewareBean> mlist;
	private Context mContext;
	private LayoutInflater inflater;
	
	public CoursewareAdapter(ArrayList<CoursewareBean> mlist, Context mContext) {
		this.mlist = mlist;
		this.mContext = mContext;
		// The inflater is created once from the context and reused for every new row.
		this.inflater = LayoutInflater.from(mContext);   
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; otherwise its cached holder
		// supplies the three text views.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_course, null);
			holder = new ViewHolder();
			holder.tv_course = (TextView)convertView.findViewById(R.id.item_courseware_course);
			holder.tv_school_term = (TextView)convertView.findViewById(R.id.item_courseware_school_term);
			holder.tv_course_point = (TextView)convertView.findViewById(R.id.item_courseware_course_point);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tv_course.setText(mlist.get(position).courseName);
		// Builds the term line by placing schoolYear and schoolTerm between fixed pieces of text,
		// so the two values appear in that order.
		holder.tv_school_term.setText(mlist.get(position).schoolYear+"年第"+mlist.get(position).schoolTerm+"期");
		holder.tv_course_point.setText(mlist.get(position).coursePoint);
		return convertView;
	}
	
	
	class ViewHolder{
		private TextView tv_course, tv_school_term, tv_course_point;
	}

}
