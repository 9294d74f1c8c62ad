/*
 * Lists students, each row showing an avatar, name and class and a chat button. Tapping the button
 * opens a chat through CCPAppManager.startChattingAction with the student's card and name. Rows
 * are recycled through a ViewHolder in the view tag, and avatars are drawn by a Fresco
 * SimpleDraweeView.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;

public class StudentListAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<StudentBean> studentData;

	public StudentListAdapter(Activity context,ArrayList<StudentBean> studentData){
		this.context = context;
		this.studentData = studentData;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentData != null && studentData.size() > 0 ?
				studentData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,  ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			view = View.inflate(context,R.layout.layout_student_item,null);
			viewHolder = new ViewHolder();
			viewHolder.student_icon = (SimpleDraweeView)view.findViewById(R.id.student_icon);
			viewHolder.student_name = (TextView) view.findViewById(R.id.student_name);
			viewHolder.student_class = (TextView) view.findViewById(R.id.student_class_name);
			viewHolder.student_chat_btn = (ImageView) view.findViewById(R.id.student_chat_btn);
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		// Declared final so the click listener can capture it; each bind installs a new listener,
		// so a recycled row always opens the chat for the student it now shows.
		final StudentBean student = studentData.get(position);
		if(StringTool.isNotNull(student.studentImg)){
			// The avatar is loaded from the image string through the drawee view and cleared when
			// the string is empty.
			viewHolder.student_icon.setImageURI(Uri.parse(student.studentImg));
		}else{
			viewHolder.student_icon.setImageURI((Uri) null);
		}
		if(StringTool.isNotNull(student.administrativeClass)){
			viewHolder.student_class.setText(student.administrativeClass);
		}else{
			viewHolder.student_class.setText("");
		}
		// The name is set on every bind, like the class and the avatar.
		viewHolder.student_name.setText(student.studentName);
		viewHolder.student_chat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card and name are passed exactly as stored in the bean, with no check for
				// empty values.
				CCPAppManager.startChattingAction(context,student.studentCard,student.studentName);
			}
		});
		return view;
	}

	private class ViewHolder{
		public SimpleDraweeView student_icon;
		public TextView student_name;
		public TextView student_class;
		public ImageView student_chat_btn;
	}
}
