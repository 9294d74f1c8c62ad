/*
 * Binds a list of WelcomeStep records to rows showing each step's name and a status look chosen by
 * nodeState. A step whose nodeState is "1" gets the picture indicator, a state-name line, and blue
 * border and line colours. Any other value, null included, gets the text status, the step's
 * address and gray styling. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;

import java.util.ArrayList;

public class LocalFlowAdapter extends BaseAdapter{
	private Activity context;
	private ArrayList<WelcomeStep> steps;
	
	public LocalFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
		this.context = context;
		this.steps = steps;
	}
	
	/**
	 * Holds the row's child views, so a recycled row is rebound without searching its layout
	 * again.
	 */
	public class ViewHolder {
		public TextView flowNameTv;
		public TextView flowAddressTv;
		public TextView flowStatusTv;
		
		public TextView flowStatusPicTv;
		public LinearLayout container;
		public View line;
		
	}
	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_local_flow , null);

			holder.flowNameTv = (TextView) convertView.findViewById(R.id.flowNameTv);
			holder.flowAddressTv = (TextView) convertView.findViewById(R.id.flowAddressTv);
			holder.flowStatusTv = (TextView) convertView.findViewById(R.id.flowStatusTv);
			holder.flowStatusPicTv = (TextView) convertView.findViewById(R.id.flowStatusPicTv);
			holder.container = (LinearLayout)convertView.findViewById(R.id.container);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Steps are read by position straight from the list passed to the constructor, so changes
		// the caller makes to that list appear on the next redraw.
		WelcomeStep step = steps.get(position);
		holder.flowNameTv.setText(StringTool.getNotNullStr(step.nodeName));
		holder.flowAddressTv.setText(StringTool.getNotNullStr(step.nodeName));
		
		// The constant sits on the left of equals, so a null nodeState lands in the else branch
		// instead of throwing. For example, "1" gives the blue styling, while "0" or null gives
		// gray.
		if ("1".equals(step.nodeState)) {
			// INVISIBLE still reserves the view's space, so toggling between the two status views
			// leaves the row's layout unchanged.
			holder.flowStatusTv.setVisibility(View.INVISIBLE);
			holder.flowStatusPicTv.setVisibility(View.VISIBLE);
			// The state name is passed through getNotNullStr, so a null nodeStateName adds no
			// text after "已".
			holder.flowAddressTv.setText("已" + StringTool.getNotNullStr(step.nodeStateName));
			// Both branches set every styled view, so a recycled row never keeps the colours of
			// the step it showed before.
			holder.container.setBackgroundResource(R.drawable.corner_whitebg_blueborder_2dp);
			holder.line.setBackgroundResource(R.color.blue);
		} else {
			holder.flowStatusTv.setVisibility(View.VISIBLE);
			holder.flowStatusPicTv.setVisibility(View.INVISIBLE);
			holder.flowAddressTv.setText(StringTool.getNotNullStr(step.address));
			holder.container.setBackgroundResource(R.drawable.corner_whitebg_grayborder_dp);
			holder.line.setBackgroundResource(R.color.gray01);
		}
		
		return convertView;
	}

}
