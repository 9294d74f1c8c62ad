/*
 * Shows the students signed up for one lecture, whose id comes from the "lectId" extra, as a list
 * grouped by the initial letter of each name. Pull gestures call getData, which requests
 * /lectureapi/selectJoinStuList a page at a time and passes the handler field along with the
 * request. handleMsg gives each returned bean a sortLetters value from its name's pinyin and adds
 * it to signedBeans. initData then sorts that list, binds a new adapter and lets the SideBar jump
 * to a letter. The random button opens SignListActivity with the same lecture id and address.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.SignListActivity;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query.QueryApplyAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.lectures.utis.PinyinSignStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询报名界面
 *
 */
public class QueryApplyActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		android.view.View.OnClickListener {
	/**
	 * Holds every page loaded so far; each bean gets its sortLetters before it is added, and the
	 * whole list is sorted again after each page.
	 */
	private ArrayList<SignedStudentBean> signedBeans = new ArrayList<SignedStudentBean>();
	private CharacterParser characterParser;

	/**
	 * 上拉控件
	 */
	private PullToRefreshView pulllistview;
	/**
	 * ListView控件
	 */
	private ListView lv;
	private SideBar sideBar;
	private TextView dialog;
	private TextView random_btn;
	public PinyinSignStudentBeanComparator pinyinComparator;

	/**
	 * 页数
	 */
	private int pageIndex = 1;
	/**
	 * Sent as pageSize, so with 10 the request for page 3 asks for the third group of ten rows.
	 */
	private int pageSum = 10;

	private QueryApplyAdapter queryApplyAdapter;
	private String lectId;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_manage_query_apply);
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		lectId = getIntent().getStringExtra("lectId");
		address = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.tv_common_title)).setText("报名列表");
		pulllistview = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) this.findViewById(R.id.list);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// Used by initData to order signedBeans before it is shown.
		pinyinComparator = new PinyinSignStudentBeanComparator();
		random_btn = (TextView) findViewById(R.id.random_btn);
		random_btn.setOnClickListener(this);
		// The handler must exist before refresh, because getData passes the handler field into the
		// NetParam it queues.
		setHandler();
		refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the request, so getData asks for the next page and
		// handleMsg adds its rows to the current list.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 从第一页重新加载数据
	 */

	public void refresh() {
		// Clears the list and notifies any existing adapter, so old rows disappear while page 1
		// loads.
		signedBeans.clear();
		if (queryApplyAdapter != null) {
			queryApplyAdapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		// Shows the header indicator; handleFirst ends it when the reply arrives.
		pulllistview.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSum + "");
		// Request code 1 is the case that handleMsg parses into SignedStudentBean objects.
		NetParam netParam = new NetParam(QueryApplyActivity.this,
				"/lectureapi/selectJoinStuList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 设置异步回调处理各个请求
	 */
	public void setHandler() {
		handler = new BaseHandler(QueryApplyActivity.this) {
			@Override
			public void handleFirst() {
				// Ends the progress dialog and both pull indicators, whichever gesture started the
				// request.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog("...." + detail.toString());
				switch (returnCode) {
				case 1:
					ArrayList<SignedStudentBean> temp = (ArrayList<SignedStudentBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<SignedStudentBean>>() {
									}.getType());

					// Page 1 starts a new list, so a refresh never stacks on the rows of an
					// earlier load.
					if (pageIndex == 1) {
						signedBeans = new ArrayList<SignedStudentBean>();
					}
					// 需要把列表排好序，才能展示出来
					for (SignedStudentBean bean : temp) {
						// 取姓名拼音首字母作为排序字母，非字母归为"#"
						String pinyin = characterParser.getSelling(
								bean.lectUserName).substring(0, 1)
								.toUpperCase();
						// For example, a name whose pinyin starts with "z" is filed under "Z",
						// while one whose first character is a digit fails the [A-Z] match and
						// goes under "#".
						if (pinyin.matches("[A-Z]")) {
							bean.sortLetters = pinyin.toUpperCase();
						} else {
							bean.sortLetters = "#";
						}
						signedBeans.add(bean);
					}
					if (!signedBeans.isEmpty()) {
						CommonTool.showLog(signedBeans.get(0).lectUserName
								.toString());
					}
					initData();
					break;
				}

			}
		};
	}

	private void initData() {
		// The whole list is sorted, not just the new page, so rows from a later page are merged in
		// by letter rather than placed at the bottom.
		Collections.sort(signedBeans, pinyinComparator);
		queryApplyAdapter = new QueryApplyAdapter(QueryApplyActivity.this,
				signedBeans);
		lv.setAdapter(queryApplyAdapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = queryApplyAdapter.getPositionForSection(s
						.charAt(0));
				// The adapter gives -1 when no row has that letter; the list then keeps its
				// position.
				if (position != -1) {
					lv.setSelection(position);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Passes on the lecture id and address taken from this activity's own intent.
		if (v.getId() == R.id.random_btn) {
			Intent intent = new Intent(QueryApplyActivity.this,
					SignListActivity.class);
			intent.putExtra("lectId", lectId);
			intent.putExtra("address", address);
			startActivity(intent);
		}
	}
}
