/*
 * Binds a list of TeacherNightSignBean records to list rows, each showing the record's name,
 * sign-in state and score in three text views. Row views are inflated once and reused through a
 * ViewHolder kept in the view's tag, so later calls to getView only rebind the text. The list
 * passed to the constructor is held by reference and read on every call.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.TeacherNightSignBean;

import java.util.ArrayList;

/**
 * @Description 教师查寝适配器
 */ 
public class TeacherNightSignAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<TeacherNightSignBean> signData;
	public TeacherNightSignAdapter(Activity context,
			ArrayList<TeacherNightSignBean> signData) {
		super();
		this.context = context;
		this.signData = signData;
	}


	@Override
	public int getCount() {
		return signData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty instead of indexing into it.
		return signData!=null&&signData.size()>0 ? signData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder ; 
		if(null == view){
			view = View.inflate(context, R.layout.layout_teacher_nsign_detail_item,null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) view.findViewById(R.id.name_text);      
			viewHolder.stateText = (TextView) view.findViewById(R.id.sign_state_text); 
			viewHolder.scoreText = (TextView) view.findViewById(R.id.sign_score_text); 
			// The holder is stored as the tag, so a reused view can skip the findViewById lookups.
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		TeacherNightSignBean signBean = signData.get(position);
		if(StringTool.isNotNull(signBean.name)){
			viewHolder.nameText.setText(signBean.name);
		}else{
			// Reused rows keep their earlier text, so an empty name is cleared on purpose.
			viewHolder.nameText.setText("");
		}
		if(StringTool.isNotNull(signBean.state)){
			// Only state "0" and state "1" pick a fixed label.
			if(signBean.state.equals("0")){
				viewHolder.stateText.setText("缺勤");
			}else if(signBean.state.equals("1")){
				viewHolder.stateText.setText("正常");
			}
		}else{
			viewHolder.stateText.setText("");
		}
		if(StringTool.isNotNull(signBean.score)){
			// A score of "85" is shown as "85分".
			viewHolder.scoreText.setText(signBean.score+"分");
		}else{
			viewHolder.scoreText.setText("");
		}
		return view;
	}
	
	private class ViewHolder{
		public TextView nameText;
		public TextView stateText;
		public TextView scoreText;
	}
}
