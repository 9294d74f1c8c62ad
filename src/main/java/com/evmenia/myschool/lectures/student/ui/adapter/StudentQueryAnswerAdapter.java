/*
 * Lists a student's questions with the name, the content and an icon chosen from the publish flag
 * of each QAResultBean, reusing row views through a ViewHolder stored in the view's tag.
 */
package com.evmenia.myschool.lectures.student.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;

import java.util.ArrayList;
import java.util.List;

public class StudentQueryAnswerAdapter extends BaseAdapter {

	private List<QAResultBean> studentData;
	private Context context;

	/**
	 * The list is stored as passed, not copied; getCount and getView read it directly.
	 */
	public StudentQueryAnswerAdapter(Context context, ArrayList<QAResultBean> beans) {
		this.context = context;
		this.studentData = beans;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder;
		if (convertView == null) {
			// The three child views are looked up only for a newly inflated row.
			convertView = View.inflate(context, R.layout.lecture_adapter_answer_item, null);
			vholder = new ViewHolder();
			vholder.title = (TextView) convertView.findViewById(R.id.title);
			vholder.conent = (TextView) convertView.findViewById(R.id.conent);
			vholder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon1);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		QAResultBean bean = studentData.get(position);
		
		//设置答案状态
		if(StringTool.isNotNull(bean.isPublish)){
			// "0" selects one icon and any other non-empty value the other; when isPublish fails
			// StringTool.isNotNull the icon is cleared.
			if("0".equals(bean.isPublish)){
				vholder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yigogb));
			}else{
				vholder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weigongb));
			}
		}else{
			vholder.answerImg.setImageDrawable(null);
		}
		// The literal string "null" counts as missing, like an empty one; blank text is then set
		// so that a reused row does not show another question's name.
		if (!"null".equals(bean.questionName) && !TextUtils.isEmpty(bean.questionName)) {
			vholder.title.setText(bean.questionName);
		} else {
			vholder.title.setText("");
		}
		// The same rule applies to the content text.
		if (!"null".equals(bean.questionContent) && !TextUtils.isEmpty(bean.questionContent)) {
			vholder.conent.setText(bean.questionContent);
		} else {
			vholder.conent.setText("");
		}
		
		return convertView;
	}

	/**
	 * Caches the icon and the two text views of one row.
	 */
	private class ViewHolder {
		ImageView answerImg;
		TextView title;
		TextView conent;
	}
}
