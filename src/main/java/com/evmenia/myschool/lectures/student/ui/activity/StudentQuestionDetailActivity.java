/*
 * Shows one question with its text and images, and lets a student pick and submit choice answers.
 * onCreate calls init, which builds the list header and footer and then calls selectQuestionDetail
 * to send request 1 for the question id. The shared handler reacts to request 1 in two methods.
 * handOthers parses a JSON object into the question entity, picture grid and histogram adapter.
 * handleMsg parses a list of options into queryAnswers and rebuilds the option rows through
 * initItemLayout. initItemLayout reads question, so the entity must already be set when it runs.
 * Submitting sends request 2 with the checked option ids. On success it opens the answer list
 * screen and closes this one.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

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
 * 问答详情
 */
public class StudentQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView topicText;
	private RadioGroup group;
	private ListView listView;
	private QueryHistogramAdapter adapter;
	private int answeredStudentNum = 0;
	private int unansweredStudentNum = 0;
	private LinearLayout itemLay;
	private TextView answeredNumText;
	private TextView unanswerNumText;
	private GridView gridView;
	private GridImgAdapter gridadapter;
	private TextView publishBtn;// 提交问题
	private TextView refershBtn;// 刷新
	private TextView titleText;
	private TextView infoText;
	private LinearLayout resultShowLay;
	private QueryQuestion question;
	
	private String questionId;
	private String lectId;
	private ArrayList<GridImg> gridImgs = new ArrayList<GridImg>();
	/**
	 * listBean gets a single placeholder entry for each detail response, and the histogram adapter
	 * receives it.
	 */
	private ArrayList<QueryAnswer> listBean = new ArrayList<QueryAnswer>();
	/**
	 * Options appear in the same order as the rows in itemLay. postsAnswer pairs option i with
	 * child row i.
	 */
	private ArrayList<QueryAnswer> queryAnswers = new ArrayList<QueryAnswer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_student_query_question);
		init();
	}

	public void init() {
		TextView mTitle = (TextView) findViewById(R.id.tv_common_title);
		mTitle.setText("问答详情");
		questionId = getIntent().getStringExtra("questionId");
		lectId = getIntent().getStringExtra("lectId");
		// The header and footer scroll with the list. They are added here, before the handler sets
		// an adapter, which older ListView versions require.
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_question_result_head, null);
		View footView = LayoutInflater.from(this).inflate(R.layout.layout_question_result_foot, null);
		topicText = (TextView) headView.findViewById(R.id.topic_text);
		listView = (ListView) findViewById(R.id.result_list);
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		listView.setOnItemClickListener(null);
		gridView = (GridView) headView.findViewById(R.id.gridview);
		itemLay = (LinearLayout) footView.findViewById(R.id.item_lay);
		group = new RadioGroup(this);
		publishBtn = (TextView) findViewById(R.id.publish_btn);
		publishBtn.setOnClickListener(this);

		refershBtn = (TextView) headView.findViewById(R.id.refresh_btn);
		refershBtn.setOnClickListener(this);
		refershBtn.setVisibility(View.GONE);
		
		resultShowLay = (LinearLayout) headView.findViewById(R.id.result_lay);
		answeredNumText = (TextView) footView.findViewById(R.id.aleardy_ansdow_text);
		unanswerNumText = (TextView) footView.findViewById(R.id.unansdow_text);
		titleText = (TextView) headView.findViewById(R.id.question_title_text);
		infoText = (TextView) headView.findViewById(R.id.question_info_text);
		gridadapter = new GridImgAdapter(this, gridImgs);
		gridView.setAdapter(gridadapter);

		selectQuestionDetail();
	}
	/**
	 * 问答详情
	 */
	public void selectQuestionDetail() {

		// The image list is cleared before reloading so picList is not appended twice.
		gridImgs.clear();
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token",GlobalParams.getUserPassword());

		NetParam netParam = new NetParam(this,"/lectureapi/selectQuestionDetail", params, handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * 提交问答题
	 */
	private void postsAnswer() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		// For example, if the options with ids 5 and 7 are checked, solution becomes "5,7,", and
		// the substring below trims it to "5,7".
		String solution = "";
		for (int i = 0; i < queryAnswers.size(); i++) {
			QueryAnswer item = queryAnswers.get(i);
			// Row i matches option i because initItemLayout clears itemLay and adds exactly one
			// row per option, in order.
			View view = itemLay.getChildAt(i);
			CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
			if (radioBtn.isChecked()) {
				solution+=item.answerlistId +",";
			}
			CommonTool.showLog("solution"+solution);

		}
			// If nothing is checked, the user gets a toast, the progress shown above is closed,
			// and no request is sent.
			if (StringTool.isNotNull(solution)){
				String answer = solution.substring(0,solution.length()-1);
				CommonTool.showLog("answer"+answer);
				params.put("answer", answer);
				// Request code 2 is matched by case 2 in handOthers.
				NetParam netParam = new NetParam(this,"/lectureapi/stdSubmitAnswer",params, handler, 2);
				netConnect.addNet(netParam);
			}else{
				UiTool.showToast(this, "请选择正确答案！");
				closeProgress();
				return;
			}
		
	}

	/**
	 * This field is set when the activity is constructed, before onCreate, so it already exists
	 * when selectQuestionDetail passes it to NetParam.
	 */
	public BaseHandler handler = new BaseHandler(this, false) {
		@Override
		public void handleFirst() {
			closeProgress();
		}

		@Override
		public void handOthers(int what, Object msg) {
			CommonTool.showLog("list" + msg.toString());
			switch (what) {
			case 1:// 问答详情
				try {
					JSONObject jsonObject = new JSONObject(msg.toString());
					JSONArray obj = jsonObject.getJSONArray("answerCountList");
					ArrayList<QueryAnswer> list = (ArrayList<QueryAnswer>) JsonTool.paraseObject(obj.toString(),
									new TypeToken<ArrayList<QueryAnswer>>(){}.getType());
					// A new list is made with one entry, replayThisNum "-1" and an empty title,
					// and this is what the histogram adapter receives below.
					listBean = new ArrayList<QueryAnswer>();
					QueryAnswer bean = new QueryAnswer();
					bean.replayThisNum = "-1";
					bean.answerTitle = "";
					listBean.add(bean);
					
					JSONObject js = jsonObject.getJSONObject("lectQuestionEntity");
					question = JsonTool.paraseObject(js.toString(),QueryQuestion.class);

					// Both answer-count labels in the footer are hidden.
					answeredNumText.setVisibility(View.GONE);
					CommonTool.showLog("已答:" + answeredStudentNum);
					unanswerNumText.setVisibility(View.GONE);
					if (StringTool.isNotNull(question.questionName)) {
						titleText.setText(question.questionName);
						CommonTool.showLog("标题:" + question.questionName);

					}

					if (StringTool.isNotNull(question.questionContent)) {
						infoText.setText(question.questionContent);
						CommonTool.showLog("内容:" + question.questionContent);

					}

					// answerType "1" sets the multiple-choice heading. initItemLayout treats "0"
					// as single choice.
					if ("1".equals(question.answerType)) {
						topicText.setText("多选题结果展示");
					}

					// A non-empty mySolution marks the question as already answered. The submit
					// button is then hidden and its listener removed. The result layout is hidden
					// in both branches.
					if (StringTool.isNotNull(question.mySolution)) {
						resultShowLay.setVisibility(View.GONE);
						publishBtn.setVisibility(View.GONE);
						publishBtn.setOnClickListener(null);
					} else {
						resultShowLay.setVisibility(View.GONE);
						publishBtn.setVisibility(View.VISIBLE);
					}

					// Pictures come from the nested entity and are appended to gridImgs, which
					// selectQuestionDetail cleared.
					JSONArray jsonArray = js.getJSONArray("picList");
					ArrayList<GridImg> temp1 = (ArrayList<GridImg>) JsonTool.paraseObject(jsonArray.toString(),
							new TypeToken<ArrayList<GridImg>>() {}.getType());
					gridImgs.addAll(temp1);
					gridadapter.notifyDataSetChanged();

					// A new adapter is built for each response rather than refilling the old one.
					adapter = new QueryHistogramAdapter(StudentQuestionDetailActivity.this, listBean, answeredStudentNum, question.solution, questionId);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					// On a parse error the fields set before the failing step keep their new
					// values, and the rest stay as before.
					e.printStackTrace();
				}
				break;
			case 2:// 提交题答案
				try {
					JSONObject jsonObject = new JSONObject(msg.toString());
					String isSuccess = jsonObject.getString("isSuccess");
					String message = jsonObject.getString("message");
					// isSuccess is compared as the string "true". On success this screen finishes,
					// so going back does not return to the submitted form.
					if ("true".equals(isSuccess)) {
						UiTool.showToast(getApplication(), message.toString());
						
						Intent intent = new Intent(StudentQuestionDetailActivity.this, StudentQueryAnswerActivity.class);
						intent.putExtra("lectId", lectId);
			            startActivity(intent);
			            finish();
					} else {
						// On failure the server message is shown and the form stays open for
						// another try.
						UiTool.showToast(getApplication(), message.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void handleMsg(int what, String msg) {
			switch (what) {
			case 1: {// 问答详情
				// Options are replaced, not appended, so a repeated response does not duplicate
				// rows.
				queryAnswers.clear();
				ArrayList<QueryAnswer> temp = (ArrayList<QueryAnswer>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<QueryAnswer>>() {}.getType());
				queryAnswers.addAll(temp);
				initItemLayout();
			}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Only the publish button triggers an action.
		if(v.getId()==R.id.publish_btn){
			postsAnswer();
		}
	}

	/**
	 * Builds one row per option in queryAnswers. Each check box is tagged "radioBtn" plus its
	 * index, which lets the single-choice listener find the clicked box among the rows.
	 */
	private void initItemLayout() {

		itemLay.removeAllViews();
		CommonTool.showLog("queryAnswers......" + queryAnswers.size());
		for (int i = 0; i < queryAnswers.size(); i++) {
			final QueryAnswer item = queryAnswers.get(i);
			View itemView = LayoutInflater.from(this).inflate(R.layout.layout_question_result_item, null);
			TextView nameText = (TextView) itemView.findViewById(R.id.item_name_text);
			ImageView rigntImg = (ImageView) itemView.findViewById(R.id.item_answer_text);
			nameText.setText(item.answerTitle);
			TextView infoText = (TextView) itemView.findViewById(R.id.item_info_text);
			infoText.setText(item.answerCotent);

			final CheckBox radioBtn = (CheckBox) itemView.findViewById(R.id.item_check_btn);
			String tagStr = "radioBtn" + i;
			radioBtn.setTag(tagStr);

			boolean isShowAnswer = false;
			// Answered mode: the boxes are set to show the stored answer and made unclickable.
			if (StringTool.isNotNull(question.mySolution)) {

				if (StringTool.isNotNull(question.mySolution)) {
					CommonTool.showLog("qaBean.questionType === " + question.questionType + " qaBean.solution == " + question.mySolution + " text == " + nameText.getText());
					// For single choice ("0") the stored answer must equal the option title
					// exactly. Otherwise it only has to contain the title, so a stored "A,C"
					// checks the rows titled "A" and "C".
					if ("0".equals(question.answerType)) {
						if (question.mySolution.equals(nameText.getText() + "")) {
							isShowAnswer = true;
						}
					} else {
						if (question.mySolution.contains(nameText.getText() + "")) {
							isShowAnswer = true;
						}
					}
				}
				if (isShowAnswer) {
					radioBtn.setChecked(true);
					rigntImg.setVisibility(View.INVISIBLE);
				} else {
					radioBtn.setChecked(false);
					rigntImg.setVisibility(View.INVISIBLE);
				}
				radioBtn.setClickable(false);
			} else {
				// In answer mode the mark image is INVISIBLE and keeps its space. Here it is GONE
				// and takes none.
				rigntImg.setVisibility(View.GONE);
				radioBtn.setClickable(true);
				// Tapping anywhere on the row toggles its box, not just the box itself.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (radioBtn.isChecked()) {
							radioBtn.setChecked(false);
						} else {
							radioBtn.setChecked(true);
						}
					}
				});

				if ("0".equals(question.answerType)) {
					// single choice: checking one item unchecks all others
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								// Unchecking the other boxes fires their listeners with isChecked
								// false, which do nothing. Re-checking the clicked box does not
								// change its state, so no further events follow.
								for (int i = 0; i < itemLay.getChildCount(); i++) {
									View view = itemLay.getChildAt(i);
									CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
									CommonTool.showLog("buttonView.getTag ==== " + buttonView.getTag());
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

			// The row is added only after it is fully set up, which keeps child i aligned with
			// option i.
			itemLay.addView(itemView);
		}
	}

}
