/*
 * Binds a list of WelcomeStep records to rows showing each step's name. The row's highlight
 * depends on whether nodeState equals "1". Such a step gets blue text, a visible status view, a
 * blue border and a blue arrow. Any other value gets black text, a hidden status view and gray
 * styling. Rows are reused through a ViewHolder kept in the view tag.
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

public class RemoteOtherFlowAdapter extends BaseAdapter{
	private Activity context;
	private ArrayList<WelcomeStep> steps;
	
	public RemoteOtherFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
		this.context = context;
		this.steps = steps;
	}
	
	/**
	 * Caches the row's child views, so lookups happen only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView flowNameTv;
		public TextView flowStatusTv;
		public TextView arrowIcon;
		public LinearLayout layout;
		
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
					R.layout.listitem_welcome_student_remote_flowother , null);
			holder.flowNameTv = (TextView) convertView.findViewById(R.id.flowNameTv);
			holder.flowStatusTv = (TextView) convertView.findViewById(R.id.flowStatusTv);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.arrowIcon = (TextView) convertView.findViewById(R.id.arrowIcon);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Null-safe comparison: a null nodeState falls through to the gray styling.
		if ("1".equals(steps.get(position).nodeState)) {
			// The colour resource id is resolved to an actual colour value through the activity's
			// resources before it is applied.
			holder.flowNameTv.setTextColor(context.getResources().getColor(R.color.blue));
			holder.flowStatusTv.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(R.drawable.corner_whitebg_blueborder_2dp);
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_blue_right);
		} else {
			holder.flowNameTv.setTextColor(context.getResources().getColor(R.color.black));
			// GONE takes the status view out of the layout entirely, so the name row closes up,
			// unlike INVISIBLE.
			holder.flowStatusTv.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.corner_whitebg_grayborder_dp);
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_gray_right);
		}
		// The name is set on every bind after the styling, so a recycled row always shows the
		// current step's name.
		holder.flowNameTv.setText(StringTool.getNotNullStr(steps.get(position).nodeName));
		return convertView;
	}

}
