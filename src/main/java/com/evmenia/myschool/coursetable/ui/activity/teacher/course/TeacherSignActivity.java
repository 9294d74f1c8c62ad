/*
 * Shows a teacher's course list for signing, with a two-button toggle between a today view and a
 * history view and pull-to-refresh at both ends. Both views fill listBeans with the same three
 * built-in TeacherCourseBean entries, differing only in isSigned, and bind a fresh
 * TeacherCourseAdapter to the list each time. Control runs toggle → isTodayState → refresh →
 * getData → getTodayData or getHistoryData, all synchronously on the UI thread. initView must run
 * before any refresh, because refresh and the toggle styling touch the views it looks up.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherCourseAdapter;

import java.util.ArrayList;

public class TeacherSignActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private TextView titleText;
	private PullToRefreshView pullToRefreshView;
	private ListView signList;
	private TeacherCourseAdapter adapter;
	/**
	 * Act as a pair: whichever is selected gets the pressed drawable and blue text, the other the
	 * unpressed drawable and black text.
	 */
	private Button todaySignBtn,historySignBtn;

	private int pageIndex = 1;
	private int pageSum = 10;

	private ArrayList<TeacherCourseBean> listBeans = new ArrayList<TeacherCourseBean>();

	/**
	 * Decides which list getData builds; only initTodayEvent sets it to true and only the history
	 * button sets it to false.
	 */
	private boolean isTodayState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sign);
		// initView already triggers a refresh through initTodayEvent, so the refresh below builds
		// the list a second time on creation.
		initView();
		refresh();
	}

	private void initView() {
		titleText = (TextView) this.findViewById(R.id.tv_common_title);
		titleText.setText("签到管理");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		signList = (ListView) findViewById(R.id.postList);
		todaySignBtn = (Button) findViewById(R.id.today_sign_btn);
		historySignBtn = (Button) findViewById(R.id.history_sign_btn);
		todaySignBtn.setOnClickListener(this);
		historySignBtn.setOnClickListener(this);
		// Needs the buttons and pullToRefreshView found above, since it styles the buttons and
		// then calls refresh.
		initTodayEvent();
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}

	/**
	 * The footer indicator can be closed at once because getData fills the list synchronously
	 * before returning.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Resets to the first page and an empty list, starts the header animation, then getData closes
	 * it again after rebuilding the rows.
	 */
	public void refresh() {
		listBeans.clear();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * The header indicator is closed before the list is built, so it closes even when called from
	 * the footer path.
	 */
	public void getData() {
		pullToRefreshView.onHeaderRefreshComplete();
		if (isTodayState) {
			getTodayData();
		} else {
			getHistoryData();
		}
	}

	/**
	 * Rebuilds today's list from scratch; of the three entries only the third has isSigned 1.
	 */
	private void getTodayData() {
		listBeans.clear();
		TeacherCourseBean tCourseBean = new TeacherCourseBean();
		tCourseBean.node = "3-4";
		tCourseBean.subjectName = "线性代数";
		tCourseBean.classDetail = "线性代数的基本知识讲解";
		tCourseBean.address = "二教508";
		tCourseBean.isSigned = 0;

		TeacherCourseBean tCourseBean1 = new TeacherCourseBean();
		tCourseBean1.node = "1-2";
		tCourseBean1.subjectName = "大学英语";
		tCourseBean1.classDetail = "大学英语写作训练";
		tCourseBean1.address = "二教103";
		tCourseBean1.isSigned = 0;

		TeacherCourseBean tCourseBean2 = new TeacherCourseBean();
		tCourseBean2.node = "5-6";
		tCourseBean2.subjectName = "马克思主义与毛泽东思想概论";
		tCourseBean2.classDetail = "共产主义基本要点";
		tCourseBean2.address = "一教204";
		tCourseBean2.isSigned = 1;

		listBeans.add(tCourseBean);
		listBeans.add(tCourseBean1);
		listBeans.add(tCourseBean2);

		// A new adapter over the same listBeans instance replaces the previous one on every load.
		adapter = new TeacherCourseAdapter(this, listBeans);
		signList.setAdapter(adapter);
	}

	/**
	 * Same three entries as the today view, but every one has isSigned 1.
	 */
	private void getHistoryData() {
		listBeans.clear();

		TeacherCourseBean tCourseBean = new TeacherCourseBean();
		tCourseBean.node = "3-4";
		tCourseBean.subjectName = "线性代数";
		tCourseBean.classDetail = "线性代数的基本知识讲解";
		tCourseBean.address = "二教508";
		tCourseBean.isSigned = 1;

		TeacherCourseBean tCourseBean1 = new TeacherCourseBean();
		tCourseBean1.node = "1-2";
		tCourseBean1.subjectName = "大学英语";
		tCourseBean1.classDetail = "大学英语写作训练";
		tCourseBean1.address = "二教103";
		tCourseBean1.isSigned = 1;

		TeacherCourseBean tCourseBean2 = new TeacherCourseBean();
		tCourseBean2.node = "5-6";
		tCourseBean2.subjectName = "马克思主义与毛泽东思想概论";
		tCourseBean2.classDetail = "共产主义基本要点";
		tCourseBean2.address = "一教204";
		tCourseBean2.isSigned = 1;

		listBeans.add(tCourseBean);
		listBeans.add(tCourseBean1);
		listBeans.add(tCourseBean2);

		adapter = new TeacherCourseAdapter(this, listBeans);
		signList.setAdapter(adapter);
	}
	/**
	 * The today button reuses initTodayEvent; the history button applies the same styling with the
	 * roles swapped, then reloads.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.today_sign_btn) {
			initTodayEvent();
		} else if (v.getId() == R.id.history_sign_btn) {
			isTodayState = false;

			historySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
			historySignBtn.setTextColor(getResources().getColor(R.color.blue_background));
			todaySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			todaySignBtn.setTextColor(getResources().getColor(R.color.black));
			refresh();
		}
	}
	
	/**
	 * Selects the today view, styles the buttons to match and reloads; called from initView and
	 * from the today button.
	 */
	public void initTodayEvent(){
		isTodayState = true;
		todaySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
		todaySignBtn.setTextColor(getResources().getColor(R.color.blue_background));
		historySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		historySignBtn.setTextColor(getResources().getColor(R.color.black));
		refresh();
	}
}
