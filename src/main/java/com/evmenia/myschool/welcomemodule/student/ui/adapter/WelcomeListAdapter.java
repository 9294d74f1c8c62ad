/*
 * Shows ScheduleModel steps as rows of a flow name and a state label. The label rule lives in the
 * static stateText, so WelcomeMainListAdapter and WelcomeTeacherListAdapter, which only pass their
 * arguments up, draw identical rows.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import java.util.List;

/**
 * The student's registration steps: each row shows the step's name and whether it is done (status "3"), open, or not yet open (isNext 0).
 */
public class WelcomeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScheduleModel> mList;

	public WelcomeListAdapter(Activity context, List<ScheduleModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Checks the status before isNext, so a finished step shows as done even when isNext is 0.
	 * Otherwise isNext 0 gives "not open" and any other value gives "pending"; for example, status
	 * "2" with isNext 1 gives "pending".
	 */
	static String stateText(ScheduleModel item) {
		if ("3".equals(item.getScheduleStatus())) {
			return "已完成";
		}
		return item.getIsNext() == 0 ? "未开放" : "待办理";
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_welcomemodule_schedule, null);
		}
		ScheduleModel item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getFlowName());
		((TextView) convertView.findViewById(R.id.info)).setText(stateText(item));

		return convertView;
	}
}
