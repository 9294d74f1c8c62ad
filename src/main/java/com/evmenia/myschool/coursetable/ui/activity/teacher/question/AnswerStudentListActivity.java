/*
 * Lists the students for one question, sorted by the pinyin initial of their names, with a side
 * letter bar for jumping, and lets the teacher name a student to answer by tapping a row or by a
 * random draw. onCreate calls initView to read the intent extras and wire the views, then refresh,
 * which clears the list and calls getData. Responses come back through handler by request code: 1
 * fills and sorts the list, 3 passes the randomly drawn student to choiceStudent, and 4 reports
 * whether the reminder was sent. In choiceStudent the confirm button calls sendMessage, which
 * queues two requests, and then refreshes the list.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerStudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.question.AnswerStudentAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinAnswerStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 学生列表页面
 */
public class AnswerStudentListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// 刷新容器
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private TextView randomBtn;
	// 适配器
	private AnswerStudentAdapter adapter;
	private ArrayList<AnswerStudentBean> listBeans = new ArrayList<AnswerStudentBean>();
	private SideBar sideBar;
	private TextView nameDialog;
	private CharacterParser characterParser;
	// 解析字符排序
	public PinyinAnswerStudentBeanComparator pinyinComparator;
	/**
	 * pageIndex is incremented by onFooterRefresh and reset to 1 by refresh.
	 */
	private int pageIndex = 1, pageSum = 10;
	private String answerStr = "";
	private String isAnswer = "";
	private String questionId = "";
	private CourseDialog dialog;
	/**
	 * True only when the isanswer extra equals "1".
	 */
	private boolean isAnswered = false;
	/**
	 * Row chosen by a tap; -1 when none, as after a random draw, so that case 4 marks no row.
	 */
	private int currentPosition = -1;
	// 点击事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommonTool.showLog("isShow === " + listBeans.get(position).isShow + " isAnswered == " + isAnswered);
			// Rows already marked isShow ignore taps.
			if (!listBeans.get(position).isShow) {
				currentPosition = position;
				// With isAnswered any unmarked row opens the dialog; otherwise an answer filter
				// must be set.
				if (isAnswered) {
					//对指定学生消息
					choiceStudent((AnswerStudentBean) adapter.getItem(position));
				} else {
					if (StringTool.isNotNull(answerStr)) {
						choiceStudent((AnswerStudentBean) adapter
								.getItem(position));
					} else {
						UiTool.showToast(AnswerStudentListActivity.this,
								"该学生尚未回答问题！");
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_student_list);
		initView();
		refresh();
	}

	private void initView() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		nameDialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(nameDialog);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinAnswerStudentBeanComparator();
		isAnswer = getIntent().getStringExtra("isanswer");
		// A null, empty or any other value leaves isAnswered false.
		if (isAnswer != null && isAnswer.length() > 0) {
			if ("1".equals(isAnswer)) {
				isAnswered = true;
			}
		}
		answerStr = getIntent().getStringExtra("answer");
		questionId = getIntent().getStringExtra("questionId");
		((TextView) findViewById(R.id.tv_common_title)).setText("查看学生列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.studentList);
		randomBtn = (TextView) findViewById(R.id.random_btn);
		// The visibility set here is overridden by the block after the adapter is created, which
		// depends only on isAnswered.
		if (isAnswered || StringTool.isNotNull(answerStr)) {
			//随机点名按钮生效
			if (listBeans != null && listBeans.size() > 0) {
				randomBtn.setVisibility(View.VISIBLE);
				randomBtn.setOnClickListener(this);
			} else {
				randomBtn.setVisibility(View.GONE);
				randomBtn.setOnClickListener(null);
			}
		} else {
			//随机点名按钮失效
			randomBtn.setVisibility(View.GONE);
			randomBtn.setOnClickListener(null);
		}
		dialog = new CourseDialog(AnswerStudentListActivity.this,
				R.style.dialog);
		// The adapter wraps listBeans itself, so clearing or filling listBeans and calling
		// notifyDataSetChanged updates the rows.
		adapter = new AnswerStudentAdapter(this, listBeans, isAnswered);
		listView.setAdapter(adapter);
		if (isAnswered) {
			randomBtn.setVisibility(View.VISIBLE);
			randomBtn.setOnClickListener(this);
			listView.setOnItemClickListener(listener);
		} else {
			listView.setOnItemClickListener(null);
			randomBtn.setVisibility(View.GONE);
			randomBtn.setOnClickListener(null);
		}
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no student under that letter, and the list stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	// 初始化，获取数据
	private void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// 问题id
		params.put("questionId", questionId);
		// The answer and isanswer filters are sent only when they are present.
		if (StringTool.isNotNull(answerStr)) {
			params.put("answer", answerStr);
		}
		if (isAnswer != null && isAnswer.length() > 0) {
			params.put("isanswer", isAnswer);
		}
		// 用户唯一标识
		params.put("token", GlobalParams.getUserPassword());
		// Request code 1 routes the response to case 1 in handler.
		NetParam netParam = new NetParam(this,
				"/classroomqst/getStdAnswerListByAnswer", params, handler, 1);
		netConnect.addNet(netParam);
	}

	// 随机点名
	private void getRandomStudent() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// 问题id
		params.put("questionId", questionId);
		// 学生答案
		if (StringTool.isNotNull(answerStr)) {
			params.put("answer", answerStr);
		}
		// 用户唯一标识
		params.put("token", GlobalParams.getUserPassword());
		// 发送标记
		params.put("type", "2");
		NetParam netParam = new NetParam(this,
				"/classroomqst/getRandomStudent", params, handler, 3);
		netConnect.addNet(netParam);
	}

	// 发送消息
	private void sendMessage(AnswerStudentBean bean) {
		showProgress();
		// 提醒学生
		Map<String, Object> params = new HashMap<String, Object>();
		// 问题id
		params.put("questionId", questionId);
		// 学生姓名
		params.put("postNumText", bean.studentName);
		// 学生卡号
		params.put("card", bean.studentCard);
		// 用户唯一标识
		params.put("token", GlobalParams.getUserPassword());
		// Two requests are queued back to back: code 4 reminds the student and code 5 appoints
		// them; handler has no case for 5, so its reply gets no message.
		NetParam netParam = new NetParam(this, "/classroomqst/callAttentionToStd", params, handler, 4);
		netConnect.addNet(netParam);
		// 指定学生回答问题
		Map<String, Object> params1 = new HashMap<String, Object>();
		// 问题id
		params1.put("questionId", questionId);
		// 是否指定
		params1.put("isAppoint", "1");
		// 学生卡号
		params1.put("card", bean.studentCard);
		// 用户唯一标识
		params1.put("token", GlobalParams.getUserPassword());
		NetParam netParam1 = new NetParam(this, "/classroomqst/appointStudentSolution", params1, handler, 5);
		netConnect.addNet(netParam1);
	}
	
	/**
	 * 接收消息处理
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:// 获取学生列表
				ArrayList<AnswerStudentBean> temp = (ArrayList<AnswerStudentBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<AnswerStudentBean>>() {
								}.getType());
				// An empty or unparsable reply leaves the list as refresh cleared it and hides the
				// random button.
				if (temp != null && temp.size() > 0) {
					listBeans.clear();
					for (AnswerStudentBean bean : temp) {
						String pinyin = characterParser.getSelling(bean.studentName);
						// For example, a name whose pinyin starts with "zhang" gets "Z", while one
						// starting with a digit or a symbol fails the [A-Z] match and gets "#".
						String sortString = pinyin.substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							bean.sortLetters = sortString.toUpperCase();
						} else {
							bean.sortLetters = "#";
						}
						listBeans.add(bean);
					}
					// 根据拼音首字母排序
					Collections.sort(listBeans, pinyinComparator);
					adapter.notifyDataSetChanged();
				} else {
					randomBtn.setVisibility(View.GONE);
					randomBtn.setOnClickListener(null);
				}
				break;
			case 3:// 随机点名
				// Reset so that a later case 4 marks no row for a random pick.
				currentPosition = -1;
				AnswerStudentBean bean = (AnswerStudentBean) JsonTool
						.paraseObject(detail,
								new TypeToken<AnswerStudentBean>() {
								}.getType());
				choiceStudent(bean);
				break;
			case 4://提醒学生
				if ("true".equals(detail.toString())) {
					UiTool.showToast(AnswerStudentListActivity.this, "指定学生回答消息发送成功");
					// 随机点名时没有选中的列表位置
					if (currentPosition >= 0 && currentPosition < listBeans.size()) {
						listBeans.get(currentPosition).isShow=true;
					}
					// A new adapter over the same listBeans redraws every row with the updated
					// isShow flags.
					adapter = new AnswerStudentAdapter(
							AnswerStudentListActivity.this, listBeans, isAnswered);
					listView.setAdapter(adapter);
				} else {
					UiTool.showToast(AnswerStudentListActivity.this, "指定学生回答消息发送失败，请重试");
				}
				currentPosition=-1;
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Ends the progress indicator and both pull animations, so header and footer pulls are
			// finished by the same callback.
			closeProgress();
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};

	public void titlebuttonclick(View view) {
		switch (view.getId()) {
		case R.id.left_view:
			AnswerStudentListActivity.this.finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.random_btn:
			// A random draw is requested only when isAnswered is set or an answer filter is
			// present; otherwise the button does nothing.
			if (isAnswered) {
				getRandomStudent();
			} else {
				if (StringTool.isNotNull(answerStr)) {
					getRandomStudent();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// getData does not clear listBeans, but case 1 clears it before adding the rows it
		// receives.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * The list is cleared and redrawn first so that stale rows disappear; then the page is reset,
	 * the header animation starts, and the request is sent.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	// 随机算法 min 和 max 为该区间上下限
	private int getRandomStudentPosition(int min, int max) {
		// Math.random() is in [0,1); for min 0 and max 9 the product lies in [0,10), and the cast
		// truncates it to 0..9 inclusive.
		return (int) (min + (Math.random() * (max - min + 1)));

	}
	
	// 发送消息弹出框
	private void choiceStudent(final AnswerStudentBean bean) {
		dialog.initMessageDialog("是否指定姓名为：" + bean.studentName + "的学生解答问题？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm dismisses the dialog, queues the reminder and appoint requests,
						// and then reloads the list; cancel only dismisses.
						dialog.dismiss();
						sendMessage(bean);
						refresh();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		// 设置屏幕宽高
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int winWidth = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = winWidth;
		// The dialog spans the full screen width and is 70% as tall, so a width of 1080 gives a
		// height of 756.
		lp.height = (int) (winWidth * 0.7);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		adapter.notifyDataSetChanged();
	}
}
