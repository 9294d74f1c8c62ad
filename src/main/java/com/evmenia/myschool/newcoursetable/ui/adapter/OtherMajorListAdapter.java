/*
 * Shows a list of majors by name, one row per OtherMajorBean, reusing rows through a ViewHolder
 * kept as the view tag.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.OtherMajorBean;

import java.util.ArrayList;

public class OtherMajorListAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<OtherMajorBean> specialData;
	public String currentWeek = "";
	private LayoutInflater layoutInflater;
	private OtherMajorBean course;

	public OtherMajorListAdapter(Activity context,ArrayList<OtherMajorBean> courseData){
		this.context = context;
		specialData = courseData;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since size is called on it here
		// without a check.
		return specialData.size();
	}

	@Override
	public Object getItem(int position) {
		return specialData != null && specialData.size() > 0 ?
				specialData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,  ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			view = context.getLayoutInflater().inflate(R.layout.layout_other_course_item,null);
			viewHolder = new ViewHolder();
			viewHolder.courseNameText = (TextView) view.findViewById(R.id.other_course_name);
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		// The field only ever holds the item bound last and is overwritten on every call.
		course = specialData.get(position);
		if(StringTool.isNotNull(course.majorName)){
			viewHolder.courseNameText.setText(course.majorName);
		}else{
			// Clearing the text matters because a recycled row would otherwise keep the previous
			// major's name.
			viewHolder.courseNameText.setText("");
		}
		return view;
	}

	private class ViewHolder{
		public TextView courseNameText;
	}
}
