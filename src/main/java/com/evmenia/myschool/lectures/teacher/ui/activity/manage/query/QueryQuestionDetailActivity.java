/*
 * Shows a teacher the results for one question, named by the "questionId" intent extra, and lets
 * the teacher publish the correct options. init builds a list whose header holds the question
 * text, pictures and result links and whose footer holds the counts and one checkable row per
 * option, then selectQuestionDetail sends the first request. One shared handler tells replies
 * apart by request code: 1 for detail, 2 for publish, 3 for refresh. Detail replies fill question,
 * listBean, queryAnswers and gridImgs, which later calls reuse: initItemLayout and refreshAnswer
 * read question, and postsAnswer reads the footer rows in the order of queryAnswers. A successful
 * publish reloads the detail, so the rows are rebuilt from the server's new state.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.ui.activity.StudentListActivity;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.GridImg;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.QueryAnswer;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.QueryQuestion;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query.GridImgAdapter;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query.QueryHistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看答题
 * 
 */
public class QueryQuestionDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioGroup group;

	private ListView listView;

	private LinearLayout itemLay;

	/**
	 * Histogram adapter over listBean, replaced by a new instance after each detail or refresh
	 * reply rather than updated in place.
	 */
	private QueryHistogramAdapter adapter;
	private GridView gridView;// 显示图片的gridViewd对象
	private TextView unanswerNumText;
	private TextView answeredNumText;
	private TextView topicText;
	private TextView refershBtn;
	private TextView titleText;
	private TextView infoText;
	private TextView error;
	private TextView correct;

	private LinearLayout resultShowLay;

	private TextView publishBtn;

	private String questionId;// 查找题目id
	private GridImgAdapter gridadapter;
	/**
	 * Parsed from the server's reply count and handed to the histogram adapter together with
	 * listBean.
	 */
	private int answeredStudentNum = 0;// 已答人数
	private int unansweredStudentNum = 0;// 未答人数
	private ArrayList<GridImg> gridImgs = new ArrayList<GridImg>();
	/**
	 * Per-option answer counts from answerCountList that feed the histogram; holds a single
	 * placeholder row when there are none.
	 */
	private ArrayList<QueryAnswer> listBean = new ArrayList<QueryAnswer>();
	/**
	 * The question's options from the detail message; postsAnswer pairs them by index with the
	 * footer rows in itemLay, so their order must match.
	 */
	private ArrayList<QueryAnswer> queryAnswers = new ArrayList<QueryAnswer>();
	/**
	 * Last loaded question entity; null until the first detail reply, then read by initItemLayout,
	 * refreshAnswer and the refresh branch of the handler.
	 */
	private QueryQuestion question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_manage_query_question_detail);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("查看答题");
		// Every request sends this id; getStringExtra gives null when the extra is absent.
		questionId = getIntent().getStringExtra("questionId");

		// Header and footer are inflated on their own and attached to the list, so the question
		// text, pictures, counts and option rows scroll together with the histogram entries.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_question_result_head, null);
		View footView = LayoutInflater.from(this).inflate(
				R.layout.layout_question_result_foot, null);
		topicText = (TextView) headView.findViewById(R.id.topic_text);
		listView = (ListView) findViewById(R.id.result_list);
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		// Histogram rows react to no item clicks.
		listView.setOnItemClickListener(null);

		gridView = (GridView) headView.findViewById(R.id.gridview);
		itemLay = (LinearLayout) footView.findViewById(R.id.item_lay);

		group = new RadioGroup(this);
		publishBtn = (TextView) findViewById(R.id.publish_btn);
		publishBtn.setOnClickListener(this);

		refershBtn = (TextView) headView.findViewById(R.id.refresh_btn);
		refershBtn.setOnClickListener(this);

		resultShowLay = (LinearLayout) headView.findViewById(R.id.result_lay);

		answeredNumText = (TextView) footView
				.findViewById(R.id.aleardy_ansdow_text);
		answeredNumText.setOnClickListener(this);
		unanswerNumText = (TextView) footView.findViewById(R.id.unansdow_text);
		unanswerNumText.setOnClickListener(this);
		correct = (TextView) headView.findViewById(R.id.correct);
		correct.setOnClickListener(this);
		error = (TextView) headView.findViewById(R.id.error);
		error.setOnClickListener(this);
		titleText = (TextView) headView.findViewById(R.id.question_title_text);
		infoText = (TextView) headView.findViewById(R.id.question_info_text);
		// The grid adapter wraps gridImgs itself, so replies change that list in place and call
		// notifyDataSetChanged instead of replacing the adapter.
		gridadapter = new GridImgAdapter(this, gridImgs);
		gridView.setAdapter(gridadapter);
		// Loading starts only after every view the handler writes to has been looked up.
		selectQuestionDetail();
	}

	/**
	 * 查询发布答案详情
	 */
	public void selectQuestionDetail() {
		// Request code 1 matches case 1 in handleMsg, which fills the options, and case 1 in
		// handOthers, which fills the question, counts and pictures.
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, "/lectureapi/selectQuestionDetail",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 发送答案
	 */
	private void postsAnswer() {
		// Builds the teacher's chosen answer from the footer rows and posts it with request code
		// 2.
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		String solution = "";
		// Reads each row's checkbox by index against the option at the same index. The ids are
		// joined with commas, e.g. options 3 and 5 checked gives "3,5".
		for (int i = 0; i < queryAnswers.size(); i++) {
			QueryAnswer item = queryAnswers.get(i);
			// Expects itemLay to hold exactly one row per entry of queryAnswers, in the same
			// order, as initItemLayout builds them.
			View view = itemLay.getChildAt(i);
			CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
			if (radioBtn.isChecked()) {
				solution += item.answerlistId + ",";
			}
			
			CommonTool.showLog("solution" + solution);
		}
		// An empty string means no box was checked, so the dialog is closed and a toast asks for a
		// correct answer without sending anything.
		if (!StringTool.isNotNull(solution)) {
			closeProgress();
			UiTool.showToast(this, "请选择正确答案！");
		}else{
			// Drops the comma left after the last id; the string is non-empty here, so the
			// substring end never goes negative.
			params.put("solution", solution.substring(0, solution.length() - 1));
			showProgress();
			NetParam netParam = new NetParam(this, "/lectureapi/postsAnswer", params, handler,2);
			netConnect.addNet(netParam);
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshAnswer() {
		if (question == null) {
			return;
		}
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		// Uses question.solution from the last detail load, so refresh does nothing until a
		// detail load has succeeded.
		params.put("solution", question.solution);
		// handleMsg ignores code 3; handOthers case 3 updates the counts, publish state and
		// histogram, but not the title, pictures or option rows.
		NetParam netParam = new NetParam(this, "/lectureapi/refreshAnswer",
				params, handler, 3);
		netConnect.addNet(netParam);
	}

	/**
	 * One handler serves all three requests, told apart by the request code given to each
	 * NetParam.
	 */
	public BaseHandler handler = new BaseHandler(this, false) {

		// Closes the progress dialog opened by whichever request method ran.
		@Override
		public void handleFirst() {
			QueryQuestionDetailActivity.this.closeProgress();
		}

		// Parses the detail string for request 1 as the option list; queryAnswers is cleared first
		// so a reload replaces the rows instead of appending to them.
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				queryAnswers.clear();
				ArrayList<QueryAnswer> temp = JsonTool.paraseObject(
						detail,new TypeToken<ArrayList<QueryAnswer>>() {
								}.getType());
				queryAnswers.addAll(temp);
				initItemLayout();
				break;
			default:
				break;
			}
		}

		// Parses the raw reply object for each request code; a JSON error is printed and the rest
		// of that branch is skipped.
		@Override
		public void handOthers(int returnCode, Object object) {
			CommonTool.showLog("list" + object.toString());
			switch (returnCode) {
			case 1:
				try {
					// gridImgs is emptied before the picture list is re-added below, so repeated
					// loads do not duplicate images.
					gridImgs.clear();
					JSONObject jsonObject = new JSONObject(object.toString());
					JSONArray obj = jsonObject.getJSONArray("answerCountList");
					ArrayList<QueryAnswer> temp = JsonTool.paraseObject(obj.toString(),
							new TypeToken<ArrayList<QueryAnswer>>() {
							}.getType());
					// A non-empty answerCountList replaces listBean; an empty result leaves
					// listBean as it was.
					if (temp != null&&temp.size()>0) {
						listBean.clear();
						listBean.addAll(temp);
					}
					// When no counts exist, a single placeholder row with replayThisNum "-1" and a
					// title saying no student has answered is shown, so the histogram always has a
					// row.
					if (listBean == null||listBean.size()<=0) {
						listBean = new ArrayList<QueryAnswer>();
						QueryAnswer bean = new QueryAnswer();
						bean.replayThisNum="-1";
						bean.answerTitle="未有学生回答问题";
						listBean.add(bean);
					}
					JSONObject js=jsonObject.getJSONObject("lectQuestionEntity");
					question = JsonTool.paraseObject(js.toString(),
							QueryQuestion.class);
					// Count strings are parsed as integers; a blank one shows zero on the label
					// but keeps the previous answeredStudentNum.
					if (StringTool.isNotNull(question.replyNum)) {
						answeredStudentNum = Integer
								.parseInt(question.replyNum);
						answeredNumText.setText("已答" + answeredStudentNum + "人");
					} else {
						answeredNumText.setText("已答0人");
					}
					CommonTool.showLog("已答:"+answeredStudentNum);
					if (StringTool.isNotNull(question.noReplyNum)) {
						unansweredStudentNum = Integer.parseInt(question.noReplyNum);
						unanswerNumText.setText("未答"+ unansweredStudentNum + "人");
						CommonTool.showLog("未答:"+unansweredStudentNum);
					} else {
						unanswerNumText.setText("未答0人");
					}
					
					if (StringTool.isNotNull(question.questionName)) {
						titleText.setText(question.questionName);
						CommonTool.showLog("标题:"+question.questionName);
					}
					if (StringTool.isNotNull(question.questionContent)) {
						infoText.setText(question.questionContent);
						CommonTool.showLog("内容:"+question.questionContent);
					}
					// answerType "1" marks a multiple-choice question; other values keep the
					// header's default topic text.
					if ("1".equals(question.answerType)) {
						topicText.setText("多选题结果展示");
					}
						
					// isPublish "1" means an answer is already out: results are shown and the
					// publish button is hidden and disconnected, so it cannot post again from this
					// screen.
					if ("1".equals(question.isPublish)) {
						resultShowLay.setVisibility(View.VISIBLE);
						publishBtn.setVisibility(View.GONE);
						publishBtn.setOnClickListener(null);
					}else{
						resultShowLay.setVisibility(View.GONE);
						publishBtn.setVisibility(View.VISIBLE);
					}
					JSONArray jsonArray = js
							.getJSONArray("picList");
					ArrayList<GridImg> temp1 = JsonTool.paraseObject(
							jsonArray.toString(), new TypeToken<ArrayList<GridImg>>() {
							}.getType());
					gridImgs.addAll(temp1);
					gridadapter.notifyDataSetChanged();
					// The adapter takes answeredStudentNum and question.solution as well as
					// listBean, so it is rebuilt whenever any of them changes.
					adapter = new QueryHistogramAdapter(QueryQuestionDetailActivity.this, listBean,
							answeredStudentNum, question.solution, questionId);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Only isSuccess "true" triggers a full reload through selectQuestionDetail; either
			// way the server's message is shown.
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					String isSuccess = jsonObject.getString("isSuccess");
					String message = jsonObject.getString("message");
					if ("true".equals(isSuccess)) {
						UiTool.showToast(getApplication(), message.toString());
						selectQuestionDetail();
					} else {
						UiTool.showToast(getApplication(), message.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Unlike the detail branch, listBean is cleared before parsing, so an empty
				// answerCountList leaves only the placeholder row.
				listBean.clear();
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					JSONArray obj = jsonObject.getJSONArray("answerCountList");
					ArrayList<QueryAnswer> temp = JsonTool.paraseObject(
							obj.toString(),
							new TypeToken<ArrayList<QueryAnswer>>() {
							}.getType());
					if (temp != null&&temp.size()>0) {
						listBean.clear();
						listBean.addAll(temp);
					}
					if (listBean == null||listBean.size()<=0) {
						listBean = new ArrayList<QueryAnswer>();
						QueryAnswer bean = new QueryAnswer();
						bean.replayThisNum="-1";
						bean.answerTitle="未有学生回答问题";
						listBean.add(bean);
					}
					// The refresh reply carries its counts at top level as answerCount and
					// noReplyNum, not inside a question entity.
					String answerCount = jsonObject.getString("answerCount");
					if (StringTool.isNotNull(answerCount)) {
						answeredStudentNum = Integer.parseInt(answerCount);
						answeredNumText.setText("已答" + answeredStudentNum + "人");
					} else {
						answeredNumText.setText("已答0人");
					}
					CommonTool.showLog("已答:"+answeredStudentNum);
					String noReplyNum = jsonObject.getString("noReplyNum");
					if (StringTool.isNotNull(noReplyNum)) {
						unansweredStudentNum = Integer.parseInt(noReplyNum);
						unanswerNumText.setText("未答"+ unansweredStudentNum + "人");
						CommonTool.showLog("未答:"+unansweredStudentNum);
					} else {
						unanswerNumText.setText("未答0人");
					}
					// This branch reads no question entity from the reply, so publish state comes
					// from the question stored by the last detail load.
					if ("1".equals(question.isPublish)) {
						resultShowLay.setVisibility(View.VISIBLE);
						publishBtn.setVisibility(View.GONE);
						publishBtn.setOnClickListener(null);
					}else{
						resultShowLay.setVisibility(View.GONE);
						publishBtn.setVisibility(View.VISIBLE);
					}
					adapter = new QueryHistogramAdapter(QueryQuestionDetailActivity.this, listBean,
							answeredStudentNum, question.solution, questionId);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The four count and result labels open StudentListActivity for this question with one filter
	 * set: isanswer "1" or "0" for answered or unanswered, isBingo "1" or "0" for correct or
	 * wrong; unused filters are sent as empty strings.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.publish_btn) {
			//发送问题答案
			postsAnswer();
		} else if (v.getId() == R.id.refresh_btn) {
			//刷新数据
			refreshAnswer();
		} else if (v.getId() == R.id.aleardy_ansdow_text) {
			//跳转到我的学生列表页面
			Intent intent = new Intent(this,StudentListActivity.class);
			intent.putExtra("questionId",questionId);
			intent.putExtra("answer", "");// 问题答案
			intent.putExtra("isBingo", "");// 是否正确
			intent.putExtra("isanswer", "1");// 是否回答
			startActivity(intent);
		} else if (v.getId() == R.id.unansdow_text) {
			//跳转到我的学生列表页面
			Intent intent = new Intent(this,StudentListActivity.class);
			intent.putExtra("questionId",questionId);
			intent.putExtra("answer", "");// 问题答案
			intent.putExtra("isBingo", "");// 是否正确
			intent.putExtra("isanswer", "0");// 是否回答
			startActivity(intent);
		} else if (v.getId() == R.id.correct) {
			//跳转到我的学生列表页面
			Intent intent = new Intent(this,StudentListActivity.class);
			intent.putExtra("questionId",questionId);
			intent.putExtra("answer", "");// 问题答案
			intent.putExtra("isBingo", "1");// 是否正确
			intent.putExtra("isanswer", "");// 是否回答
			startActivity(intent);
		} else if (v.getId() == R.id.error) {
			//跳转到我的学生列表页面
			Intent intent = new Intent(this,StudentListActivity.class);
			intent.putExtra("questionId",questionId);
			intent.putExtra("answer", "");// 问题答案
			intent.putExtra("isBingo", "0");// 是否正确
			intent.putExtra("isanswer", "");// 是否回答
			startActivity(intent);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initItemLayout() {
		// Rebuilds one footer row per option; removing the old rows first keeps row i aligned with
		// queryAnswers index i, which postsAnswer depends on. It reads question, so it must run
		// after the question entity is loaded.
		itemLay.removeAllViews();
		CommonTool.showLog("queryAnswers......"+queryAnswers.size());
		for (int i = 0; i < queryAnswers.size(); i++) {
			final QueryAnswer item = queryAnswers.get(i);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.layout_question_result_item, null);
			final TextView nameText = (TextView) itemView
					.findViewById(R.id.item_name_text);
			final ImageView rigntImg = (ImageView)itemView.findViewById(R.id.item_answer_text);
			nameText.setText(item.answerTitle);
			((TextView) itemView.findViewById(R.id.item_info_text))
					.setText(item.answerCotent);
			final CheckBox radioBtn = (CheckBox) itemView
					.findViewById(R.id.item_check_btn);
			// The tag "radioBtn" plus the index is unique per row and lets the single-choice
			// listener tell the clicked box apart from the others.
			String tagStr = "radioBtn" + i;
			radioBtn.setTag(tagStr);
			boolean isShowAnswer = false;
			// Published questions show the stored solution read-only; unpublished ones let the
			// teacher pick.
			if ("1".equals(question.isPublish)) {
				if (StringTool.isNotNull(question.solution)) {
					CommonTool.showLog("qaBean.questionType === "+question.questionType +" qaBean.solution == "+question.solution +" text == "+nameText.getText());
					// Single choice needs an exact title match; multiple choice checks whether the
					// solution text contains the title, e.g. solution "A,C" checks the rows titled
					// A and C but not B.
					if ("0".equals(question.answerType)) {
						if (question.solution.equals(""+nameText.getText())) {
							isShowAnswer = true;
						}
					}else{
						if (question.solution.contains(""+nameText.getText())) {
							isShowAnswer = true;
						}
					}
				}
				if(isShowAnswer)
			    {
					radioBtn.setChecked(true);
				    // INVISIBLE in both branches keeps the image's space in published rows, while
				    // unpublished rows use GONE and give it up.
				    rigntImg.setVisibility(View.INVISIBLE);
			    }
				else
				{
					radioBtn.setChecked(false);
				    rigntImg.setVisibility(View.INVISIBLE);
				}
				// The box is made non-clickable so the shown answer cannot be changed.
				radioBtn.setClickable(false);
			}else{
				rigntImg.setVisibility(View.GONE);
				radioBtn.setClickable(true);
				// Tapping anywhere on the row toggles its box, the same as tapping the box itself.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (radioBtn.isChecked()) 
							radioBtn.setChecked(false);
						else
							radioBtn.setChecked(true);

					}
				});
				if ("0".equals(question.answerType)) {
					// 单选题：选中一项时取消其他项
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only a check reacts: every other row is unchecked by comparing tags.
							// Unchecking fires their listeners with isChecked false, and
							// re-checking the clicked box changes no state, so no further
							// callbacks follow.
							if (isChecked) {
								for (int i = 0; i < itemLay.getChildCount(); i++) {
									View view = itemLay.getChildAt(i);
									CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
									CommonTool.showLog("buttonView.getTag ==== "+buttonView.getTag());
									if (radioBtn.getTag().equals(buttonView.getTag())) {
										radioBtn.setChecked(true);
									} else {
										radioBtn.setChecked(false);
									}
								}
							}
						}
					});
				}
			}
		
			itemLay.addView(itemView);
		}
	}
}
