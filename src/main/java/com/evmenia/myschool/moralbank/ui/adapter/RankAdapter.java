/*
 * Feeds a list of StudentBean to a ranking list, each row showing the student's avatar, name, rank
 * and moral points, with rows reused through a ViewHolder in the view's tag. The type passed to
 * the constructor is fixed for the adapter's life and decides whether rank text is written.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Only 0 is acted on: with type 0 the rank line is filled, and with any other value getView
	 * never writes studentRank, so it keeps the layout's text.
	 */
	private int type = 0;
	private ArrayList<StudentBean> studentData = null;
	public RankAdapter(Activity context,ArrayList<StudentBean> studentData,int type){
		this.context = context;
		this.studentData = studentData;
		this.type = type;
	}
	@Override
	public int getCount() {
		// Needs a non-null list; size() is called unchecked.
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; other out-of-range positions throw.
		return studentData != null && studentData.size() > 0 ? studentData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_moral_rank_item, null);
			holder = new ViewHolder();
			holder.studentIcon = (SimpleDraweeView)convertView.findViewById(R.id.student_icon);
			holder.studentName = (TextView)convertView.findViewById(R.id.student_name);
			holder.studentRank = (TextView)convertView.findViewById(R.id.student_rank);
			holder.studentMoralPoints = (TextView)convertView.findViewById(R.id.moral_points);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		StudentBean studentBean = studentData.get(position);
		if(StringTool.isNotNull(studentBean.studentIconUrl)){
			holder.studentIcon.setImageURI(Uri.parse(studentBean.studentIconUrl));
		}else{
			// A null Uri clears the avatar so a recycled row does not show the previous student's
			// picture.
			holder.studentIcon.setImageURI((Uri) null);
		}
		if(StringTool.isNotNull(studentBean.studentName)){
			holder.studentName.setText(studentBean.studentName);
		}
		if(type == 0){
			// Prefers subjectRank and falls back to schoolRank: with subjectRank empty and
			// schoolRank "12" the text is "排名：12"; with both empty it is cleared.
			if(StringTool.isNotNull(studentBean.subjectRank)){
				holder.studentRank.setText("排名：" + studentBean.subjectRank);
			}else if(StringTool.isNotNull(studentBean.schoolRank)){
				holder.studentRank.setText("排名：" + studentBean.schoolRank);
			}else{
				holder.studentRank.setText("");
			}
		}
		if(StringTool.isNotNull(studentBean.moralPoints)){
			// Prefixed with a label, so moralPoints "85" shows as "道德积分：85".
			holder.studentMoralPoints.setText("道德积分：" + studentBean.moralPoints);
		}else{
			holder.studentMoralPoints.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		public SimpleDraweeView studentIcon;
		public TextView studentName;
		public TextView studentRank;
		public TextView studentMoralPoints;
	}
}
