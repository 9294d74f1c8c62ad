/*
 * Lists the remote check-in steps. Each WelcomeStep's nodeState picks the name colour, the status
 * label's visibility, the border and the arrow, and the row shows the step's name. Row views are
 * found once per inflation and kept in a ViewHolder set as the view's tag.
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

/**
 * 远程报到的必办步骤列表。nodeState "1" 已办（蓝色并显示状态），"-2" 为当前待办的一步（绿色），
 * 其余（"0" 未到）为灰色。
 */
public class RemoteCommFlowAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<WelcomeStep> steps;

	public RemoteCommFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
		this.context = context;
		this.steps = steps;
	}

	/**
	 * Holds the four views that each bind restyles.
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
	public WelcomeStep getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is made only with a new inflation, so every recycled row already has one in its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_welcome_student_remote_flowother, null);
			holder.flowNameTv = (TextView) convertView.findViewById(R.id.flowNameTv);
			holder.flowStatusTv = (TextView) convertView.findViewById(R.id.flowStatusTv);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.arrowIcon = (TextView) convertView.findViewById(R.id.arrowIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WelcomeStep step = steps.get(position);
		// The checks call equals on the constants, so a null nodeState falls through to the grey
		// branch.
		if ("1".equals(step.nodeState)) {
			// A done step gets blue text, its status label, a blue border and a blue arrow.
			holder.flowNameTv.setTextColor(context.getResources().getColor(R.color.blue));
			holder.flowStatusTv.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(R.drawable.corner_whitebg_blueborder_2dp);
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_blue_right);
		} else if ("-2".equals(step.nodeState)) {
			// The step with state "-2" keeps the blue arrow but has a green border and black text,
			// with no status label.
			holder.flowNameTv.setTextColor(context.getResources().getColor(R.color.black));
			holder.flowStatusTv.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.corner_whitebg_greenborder_dp);
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_blue_right);
		} else {
			// Every other state gets black text, a grey border and a grey arrow. Each branch sets
			// all four properties, so a recycled row keeps none of an earlier step's look.
			holder.flowNameTv.setTextColor(context.getResources().getColor(R.color.black));
			holder.flowStatusTv.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.corner_whitebg_grayborder_dp);
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_gray_right);
		}
		// StringTool.getNotNullStr supplies the text when nodeName is null.
		holder.flowNameTv.setText(StringTool.getNotNullStr(step.nodeName));
		return convertView;
	}
}
