/*
 * Lists the students tied to one question, filtered by the answer, isanswer and isBingo values the
 * caller passes as extras, and sorted by a first letter taken from each name. initView wires the
 * side bar, pull-to-refresh and adapter; refresh then getData post the current page to
 * selectAnswerStuList. The handler, created with the object, tags each returned student with
 * sortLetters, adds it to listBeans and re-sorts the whole list. The side bar jumps to the first
 * row whose section matches the touched letter.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerStudentBean;
import com.evmenia.myschool.lectures.student.ui.adapter.StudentListAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.lectures.utis.PinyinAnswerStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StudentListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView lv;

	private StudentListAdapter adapter;
	private SideBar sideBar;
	private TextView nameDialog;
	private CharacterParser characterParser;
	public PinyinAnswerStudentBeanComparator pinyinComparator;
	private PullToRefreshView pulllistview;
	private ArrayList<AnswerStudentBean> listBeans = new ArrayList<AnswerStudentBean>();
	private int pageIndex = 1;
	private int pageSum = 10;
	
	/**
	 * Filter values read from the launching intent; getData sends an empty string for any that
	 * StringTool.isNotNull rejects.
	 */
	private String isBingo;
	private String isanswer;
	private String answer = "";
	private String questionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_lecture_list_item);
		initView();
		refresh();
	}

	private void initView() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		nameDialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(nameDialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinAnswerStudentBeanComparator();

		Intent intent = getIntent();
		isBingo = intent.getStringExtra("isBingo");
		isanswer = intent.getStringExtra("isanswer");
		answer = intent.getStringExtra("answer");
		questionId = intent.getStringExtra("questionId");

		TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
		tvTitle.setText("查看学生列表");

		pulllistview = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.studentList);
		adapter = new StudentListAdapter(StudentListActivity.this, listBeans);
		lv.setAdapter(adapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection gives -1 when no row matches the letter, and the list is
				// then left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});
	}

	/**
	 * Builds the request from the intent filters, the current page, a page size of 10 and the
	 * value from GlobalParams.getUserPassword as token; code 1 routes the reply to handleMsg.
	 */
	private void getData() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		if (StringTool.isNotNull(answer)) {
			params.put("answer", answer);
		} else {
			params.put("answer", "");
		}
		if (StringTool.isNotNull(isanswer)) {
			params.put("isanswer", isanswer);
		} else {
			params.put("isanswer", "");
		}
		if (StringTool.isNotNull(isBingo)) {
			params.put("isBingo", isBingo);
		} else {
			params.put("isBingo", "");
		}
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSum + "");
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(StudentListActivity.this, "/lectureapi/selectAnswerStuList", params, handler,
				1);
		netConnect.addNet(netParam);
	}

	/**
	 * Handles the left title view by closing the screen; other ids are ignored.
	 */
	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}

	/**
	 * Created as a field initializer, so it exists before onCreate calls refresh and the request
	 * can capture it.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int what, String backMsg) {
			switch (what) {
			case 1:
				ArrayList<AnswerStudentBean> temp = (ArrayList<AnswerStudentBean>) JsonTool.paraseObject(backMsg,
						new TypeToken<ArrayList<AnswerStudentBean>>() {
						}.getType());
				// A non-empty page is added to the list (refresh() empties it for page 1); a null
				// or empty one leaves the rows already shown unchanged.
				if (temp != null && temp.size() > 0) {
					for (AnswerStudentBean bean : temp) {
						// The first character of getSelling's result, upper-cased, becomes
						// sortLetters if it is A to Z; e.g. a result starting with 'w' gives "W",
						// one starting with a digit gives "#".
						String pinyin = characterParser.getSelling(bean.studentName);
						String sortString = pinyin.substring(0, 1).toUpperCase();

						if (sortString.matches("[A-Z]")) {
							bean.sortLetters = sortString.toUpperCase();
						} else {
							bean.sortLetters = "#";
						}
						listBeans.add(bean);
					}

					// The whole list is re-sorted, so rows from a later page are merged into the
					// comparator's order rather than added at the end.
					Collections.sort(listBeans, pinyinComparator);
					adapter.notifyDataSetChanged();
				}

				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pulllistview.onHeaderRefreshComplete();
			pulllistview.onFooterRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Empties and redraws the list first, resets to page 1, shows the header indicator, then
	 * requests; handleFirst ends the indicator.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pulllistview.onHeaderRefreshBegin();
		getData();
	}
}
