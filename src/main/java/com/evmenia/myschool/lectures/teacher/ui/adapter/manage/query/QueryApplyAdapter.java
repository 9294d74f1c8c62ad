/*
 * Lists students signed up for a lecture, each row showing an avatar in a Fresco SimpleDraweeView,
 * the student's name, the sign-in distance in metres and whether the student signed in. getView
 * reuses rows through the ViewHolder in the view tag and resets every field, so a recycled row
 * does not keep another student's data. As a SectionIndexer it ties rows to the first character of
 * each student's sortLetters, so the list can jump to the first row under a letter.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class QueryApplyAdapter extends BaseAdapter implements SectionIndexer{


	private ArrayList<SignedStudentBean> signData;
	private Activity context = null;
	public QueryApplyAdapter(Activity context,ArrayList<SignedStudentBean> signData) {
		this.context = context;
		this.signData = signData;
	}


	@Override
	public int getCount() {
		return signData.size();
	}

	@Override
	public Object getItem(int position) {
		if (signData != null && signData.size() > 0) {
			return signData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context,R.layout.adapter_lectrue_manage_query_apply, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (SimpleDraweeView) view.findViewById(R.id.img);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.sign = (TextView) view.findViewById(R.id.sign);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SignedStudentBean sstudentBean = signData.get(position);

		if(StringTool.isNotNull(sstudentBean.headPic)){
			// headPic is parsed as a URI and loaded by the Fresco view. A missing value clears the
			// image.
			viewHolder.img.setImageURI(Uri.parse(sstudentBean.headPic));
		}else{
			viewHolder.img.setImageURI((Uri) null);
		}
		if(StringTool.isNotNull(sstudentBean.lectUserName)){
			viewHolder.name.setText(sstudentBean.lectUserName);
		}else{
			viewHolder.name.setText("");
		}
		if(StringTool.isNotNull(sstudentBean.signDistince)){
			// The distance is shown as stored with "m" appended, e.g. "35" becomes "35m".
			viewHolder.distance.setText(sstudentBean.signDistince+"m");
		}else{
			viewHolder.distance.setText("");
		}
		// Cleared before the checks because the branches below write text for only two values.
		viewHolder.sign.setText("");
		if(StringTool.isNotNull(sstudentBean.isSign)){
			// Only "0" and "1" set the text; other values leave it blank.
			if("0".equals(sstudentBean.isSign)){
				viewHolder.sign.setText("未签到");
			}else if("1".equals(sstudentBean.isSign)){
				viewHolder.sign.setText("已签到");
			}
		}

		return view;
	}
	
	private class ViewHolder {
		public SimpleDraweeView img;
		public TextView name;
		public TextView distance;
		public TextView sign;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the char code of the first sortLetters character as stored, e.g.
		// 'B' gives 66; sortLetters must be non-empty.
		return signData.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first row whose sortLetters begins with the section's
		// character after upper-casing, e.g. section 66 matches the first row starting with "b" or
		// "B"; -1 means no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = signData.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Trims, then upper-cases the first remaining character, e.g. " smith" gives "S"; the
		// trimmed string must have at least one character.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
