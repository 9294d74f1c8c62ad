/*
 * Builds attendance list rows. Each SignBean row shows its course and teacher name, then inflates
 * one child view for each StudentSignBean in its infoList. Each child shows the week, weekday,
 * period and sign time, plus a sign button whose state depends on ALREADY_SIGN, IS_CANCEL and
 * END_TIME. Tapping an open sign button passes the subject code, study week and sign id to the
 * signIf callback given to the constructor. Tapping a child's info area flips that record's isShow
 * flag in the shared list and calls notifyDataSetChanged, so getView rebuilds the children with
 * the detail panel shown or hidden.
 */
package com.evmenia.userself.ui.adapter.myattendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.attendance.SignBean;
import com.evmenia.userself.entity.attendance.StudentSignBean;

import java.util.ArrayList;

public class ThreeChildAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because getView casts it to get the layout inflater for both rows and
	 * children.
	 */
	private Context context;
	/**
	 * Receives sign requests; it is called only from the listener on a sign button in the open
	 * state.
	 */
	private signIf signif;
	/**
	 * Backing list held by reference: getView reads it, and the info-area click handler writes
	 * isShow flags into it.
	 */
	private ArrayList<SignBean> list;

	/**
	 * Implemented by the host to carry out the sign-in for one record.
	 */
	public interface signIf {
		/**
		 * @param subjectCode
		 *            课程代码
		 * @param studyWeek
		 *            周次
		 * @param signId
		 *            签到id
		 */
		public void signAction(String subjectCode, String studyWeek, String signId);
	}

	public ThreeChildAdapter(Context context, ArrayList<SignBean> list, signIf signif) {
		this.context = context;
		this.list = list;
		this.signif = signif;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only the course and teacher TextViews are cached in the holder; the child container is
		// looked up again on every bind.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.layout_attendance_list_item, null);
			holder = new ViewHolder();
			holder.courseNameText = (TextView) convertView.findViewById(R.id.course_name_text);
			holder.teacherNameText = (TextView) convertView.findViewById(R.id.teacher_name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignBean bean = list.get(position);
		if (bean != null) {
			if (StringTool.isNotNull(bean.SUBJECT_NAME)) {
				holder.courseNameText.setText(bean.SUBJECT_NAME);
			} else {
				holder.courseNameText.setText("");
			}

			if (StringTool.isNotNull(bean.TEACHER_NAME)) {
				holder.teacherNameText.setText("老师：" + bean.TEACHER_NAME);
			} else {
				holder.teacherNameText.setText("");
			}

			LinearLayout infoLayout = (LinearLayout) convertView.findViewById(R.id.info_view);
			// Children are rebuilt on every bind, so the old ones are removed first; otherwise a
			// recycled row would keep the previous bean's records.
			infoLayout.removeAllViews();
			// Each child view is inflated fresh, so labels and button state start from the layout
			// defaults and nothing carries over from earlier binds.
			for (int i = 0; i < bean.infoList.size(); i++) {
				final StudentSignBean studentSignBean = bean.infoList.get(i);
				View view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.layout_attendance_child_item, null);
				LinearLayout detailView = (LinearLayout) view.findViewById(R.id.detail_lay);
				LinearLayout infoLay = (LinearLayout) view.findViewById(R.id.info_lay);
				TextView timerText = (TextView) view.findViewById(R.id.study_week_text);
				TextView weekdayText = (TextView) view.findViewById(R.id.week_day_text);
				TextView nodeText = (TextView) view.findViewById(R.id.node_text);
				TextView signBtn = (TextView) view.findViewById(R.id.sign_btn);
				TextView timeText = (TextView) view.findViewById(R.id.time_text);

				if (StringTool.isNotNull(studentSignBean.NODE)) {
					nodeText.setText("第" + studentSignBean.NODE + "节");
				}

				if (StringTool.isNotNull(studentSignBean.STUDY_WEEK)) {

					timerText.setText("第" + studentSignBean.STUDY_WEEK + "周");
				}
				if (StringTool.isNotNull(studentSignBean.WEEK_DAY)) {
					weekdayText.setText("星期" + studentSignBean.WEEK_DAY);
				}
				if (StringTool.isNotNull(studentSignBean.SIGN_TIME)) {
					timeText.setText(StringTool.stringTimeFormat(studentSignBean.SIGN_TIME));
				}
				// ALREADY_SIGN "1" gives a plain black signed label with no listener. "0" with a
				// non-empty IS_CANCEL goes on to the time check. Any other value, or an empty
				// IS_CANCEL, leaves the button as the layout defines it.
				if (StringTool.isNotNull(studentSignBean.ALREADY_SIGN)) {
					// 已签到
					if ("1".equals(studentSignBean.ALREADY_SIGN)) {
						signBtn.setVisibility(View.VISIBLE);
						signBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
						signBtn.setText("已签到");
						signBtn.setOnClickListener(null);
						signBtn.setTextColor(Color.BLACK);
					} else if (StringTool.isNotNull(studentSignBean.IS_CANCEL)
							&& "0".equals(studentSignBean.ALREADY_SIGN)) { // 未签到

						boolean isOverTime;//true-签到结束
						String endTimeStr = studentSignBean.END_TIME;
						// END_TIME is formatted, turned into a long, and compared with the current
						// epoch milliseconds; an end at or before now counts as over.
						if (StringTool.getLongFromString(StringTool.stringTimeFormat(endTimeStr)) <= System.currentTimeMillis()) {
							isOverTime = true;
						} else {
							isOverTime = false;
						}
						// For example, IS_CANCEL "0" with END_TIME later than now gives a
						// clickable button. IS_CANCEL "1", or an end time already passed, gives
						// the black unsigned label with no listener.
						if ("0".equals(studentSignBean.IS_CANCEL) && !isOverTime) { //可以签到
							signBtn.setVisibility(View.VISIBLE);
							signBtn.setText("签到");
							signBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener captures the final studentSignBean, so each
									// button sends its own record's codes.
									signif.signAction(studentSignBean.SUBJECT_CODE, studentSignBean.STUDY_WEEK, studentSignBean.SIGN_ID);
								}
							});
						} else {//不能签到
							signBtn.setVisibility(View.VISIBLE);
							signBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
							signBtn.setText("未签到");
							signBtn.setOnClickListener(null);
							signBtn.setTextColor(Color.BLACK);
						}

					}

				}
				// Each label's layout text acts as a prefix and the value is appended to it; this
				// adds the value only once because the view was inflated on this call.
				if (studentSignBean.isShow) {
					detailView.setVisibility(View.VISIBLE);
					TextView signTimeText = (TextView) detailView.findViewById(R.id.sign_time_text);
					TextView signRangText = (TextView) detailView.findViewById(R.id.sign_rang_text);
					TextView overTimeText = (TextView) detailView.findViewById(R.id.over_time_text);
					TextView otherInfoText = (TextView) detailView.findViewById(R.id.other_info_text);
					TextView isCancleText = (TextView) detailView.findViewById(R.id.is_cancle_text);

					if (StringTool.isNotNull(studentSignBean.SIGN_TIME)) {
						signTimeText.setText(signTimeText.getText() + StringTool.stringTimeFormat(studentSignBean.SIGN_TIME));
					}

					if (StringTool.isNotNull(studentSignBean.SIGN_DISTINCE)) {
						signRangText.setText(signRangText.getText() + studentSignBean.SIGN_DISTINCE);
					}

					if (StringTool.isNotNull(studentSignBean.END_TIME)) {
						overTimeText.setText(overTimeText.getText() + StringTool.stringTimeFormat(studentSignBean.END_TIME));
					}

					if (StringTool.isNotNull(studentSignBean.REMARK)) {
						otherInfoText.setText(otherInfoText.getText() + studentSignBean.REMARK);
					}

					// IS_CANCEL "1" shows cancelled; any other non-empty value shows not
					// cancelled.
					if (StringTool.isNotNull(studentSignBean.IS_CANCEL)) {
						String sCanleStr;
						if ("1".equals(studentSignBean.IS_CANCEL)) {
							sCanleStr = "已取消";
						} else {
							sCanleStr = "未取消";
						}
						isCancleText.setText(isCancleText.getText() + sCanleStr);
					}
				} else {
					detailView.setVisibility(View.GONE);
				}
				// The whole info area toggles the detail panel for this record.
				infoLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The record is found again, by indexOf, in the infoList of the row at
						// this position, so the flag changed is the one stored in the shared list
						// that the next getView reads.
						int pos = list.get(position).infoList.indexOf(studentSignBean);
						if (studentSignBean.isShow) {
							list.get(position).infoList.get(pos).isShow = false;
						} else {
							list.get(position).infoList.get(pos).isShow = true;
						}
						// Rebinds every row, which rebuilds the children using the new flag.
						notifyDataSetChanged();
					}
				});
				infoLayout.addView(view);
			}
		}

		return convertView;

	}

	/**
	 * Stored as the row view's tag so recycled rows skip findViewById for the two header texts.
	 */
	private class ViewHolder {
		public TextView courseNameText;
		public TextView teacherNameText;

	}
}
