/*
 * Loads the current user's survey, draws each question with its options, records choices in the
 * loaded entities and submits them back. initData sends request code 1; handOthers turns the
 * response object into surveyTitleInfo and handleMsg turns the detail into surveyContentInfoList,
 * then calls setUpView, which reads both. Click listeners write isCheck on each SurveyAnswer and
 * isAnswer on each SurveyContentInfo. Because questionList is the same list as
 * surveyContentInfoList, submitSurvey sends those edits as they stand. Request code 2 is the
 * submission, and a null-payload reply with that code shows a toast and closes the screen.
 */
package com.evmenia.myschool.survey.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.survey.config.UriConfig;
import com.evmenia.myschool.survey.entity.SurveyAnswer;
import com.evmenia.myschool.survey.entity.SurveyContentInfo;
import com.evmenia.myschool.survey.entity.SurveyTitleInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查
 *
 */
public class SurveyActivity extends BaseActivity {
	/**
	 * 问卷调查标题
	 */
	private TextView surveyTitleTv;
	/**
	 * 容纳题目的容器
	 */
	private LinearLayout surveyLL;
	
	/**
	 * 布局加载类
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 题目View
	 */
	private View questionView;
	
	/**
	 * Submit button; it gets a click listener only when the survey has not been filled and is
	 * disabled when it has.
	 */
	private Button surveyBtn;

	/**
	 * Set from the query response; an isCheck of "1" disables every option and the submit button.
	 */
	private SurveyTitleInfo surveyTitleInfo;
	/**
	 * 题目集合
	 */
	private List<SurveyContentInfo> surveyContentInfoList;
	/**
	 * Same list object as surveyContentInfoList, assigned in setUpView; the listeners update
	 * answers through it.
	 */
	private List<SurveyContentInfo> questionList;
	/**
	 * 选项集合
	 */
	private List<SurveyAnswer> answerList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏掉系统的Title部分，因为已经使用自定的类似于Title的布局了
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window feature request above has to come before this call; requesting it afterwards
		// makes Android throw.
		setContentView(R.layout.activity_survey);

		layoutInflater = (LayoutInflater) SurveyActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Request codes tie responses to calls: 1 for the survey query in initData, 2 for the
		// submission in submitSurvey.
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handNullMsg(int returnCode) {
				super.handNullMsg(returnCode);
				switch (returnCode) {
				case 2:
					UiTool.showToast(SurveyActivity.this, "提交问卷调查成功！");
					finish();
					break;
				}
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);

				switch (returnCode) {
				case 1:
					surveyContentInfoList = (List<SurveyContentInfo>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<SurveyContentInfo>>() {
									}.getType());

					// setUpView reads surveyTitleInfo, so it must already have been set by
					// handOthers when this runs, or the title lookup throws NullPointerException.
					setUpView();
					break;
				}
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				super.handOthers(returnCode, object);

				switch (returnCode) {
				case 1:
					surveyTitleInfo = JsonTool.paraseObject(
							object.toString(), SurveyTitleInfo.class);
					break;
				}
			}
		};

		initData();
	}

	private void setUpView() {
		ImageButton ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
		ib_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resolves the main screen's class by the key uikey_main; if no class is found the
				// click does nothing.
				Class<?> descClass = UiTool.getUiClass(SurveyActivity.this,
						"uikey_main");
				if (descClass != null) {
					Intent intent = new Intent(SurveyActivity.this, descClass);
					startActivity(intent);
					finish();
				}
			}
		});

		TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("问卷调查");

		surveyLL = (LinearLayout) findViewById(R.id.survey_ll);
		surveyTitleTv = (TextView) findViewById(R.id.survey_title_tv);
		surveyTitleTv.setText(surveyTitleInfo.titleName);

		TextView teacherTV = (TextView) findViewById(R.id.survey_teacher_tv);
		// Without an fdyName the tip label survey_teacher_tip_tv is hidden as well.
		if (TextUtils.isEmpty(surveyTitleInfo.fdyName)) {
			findViewById(R.id.survey_teacher_tip_tv).setVisibility(View.GONE);
		} else {
			teacherTV.setText(surveyTitleInfo.fdyName);
		}

		questionList = surveyContentInfoList;
		for (int i = 0; i < questionList.size(); i++) {
			SurveyContentInfo question = questionList.get(i);
			questionView = layoutInflater.inflate(
					R.layout.view_survey_question_layout, null);
			TextView questionTV = (TextView) questionView
					.findViewById(R.id.question_item_tv);
			questionTV.setText(question.ord + "、" + question.contentName);

			LinearLayout answerLL = (LinearLayout) questionView
					.findViewById(R.id.answer_ll);
			// answerList is overwritten for each question, so listeners receive their own
			// question's list through the constructor rather than reading this field later.
			answerList = question.surveyAnswerList;

			// 如果是单选
			if (question.type.equals("0")) {
				// Type "0" builds one RadioGroup so the options are mutually exclusive on screen,
				// type "1" builds independent CheckBoxes, and any other type shows the question
				// with no options; a null type throws NullPointerException in the type check.
				RadioGroup group = new RadioGroup(this);
				for (int j = 0; j < answerList.size(); j++) {
					final SurveyAnswer answer = answerList.get(j);
					RadioButton radio = new RadioButton(this);
					radio.setText(answer.answerCode + "." + answer.answerName);
					radio.setTextAppearance(this,
							android.R.style.TextAppearance_Small);
					// 设置颜色
					radio.setTextColor(getResources().getColorStateList(
							R.color.survey_selector));
					// A survey already marked filled ("1") shows its saved choices but cannot be
					// changed.
					if ("1"
							.equals(surveyTitleInfo.isCheck)) {
						//禁止点击  
						radio.setEnabled(false);
					}
					// 已选过的选项设为选中
					if ("1".equals(answer.isCheck)) {
						radio.setChecked(true);
					}
					// The indices i and j let the listener update question i's isAnswer and option
					// j's isCheck.
					radio.setOnClickListener(new AnswerItemOnClickListener(i,
							j, answerList));
					group.addView(radio);
				}
				answerLL.addView(group);
			} else if (question.type.equals("1")) {
				for (int j = 0; j < answerList.size(); j++) {
					final SurveyAnswer answer = answerList.get(j);
					final CheckBox checkBox = new CheckBox(this);
					checkBox.setText(answer.answerCode + "." + answer.answerName);
					checkBox.setTextAppearance(this,
							android.R.style.TextAppearance_Small);
					// 设置颜色
					checkBox.setTextColor(getResources().getColorStateList(
							R.color.survey_selector));
					if ("1"
							.equals(surveyTitleInfo.isCheck)) {
						//禁止点击  
						checkBox.setEnabled(false);
					}
					// 已选过的选项设为选中
					if ("1".equals(answer.isCheck)) {
						checkBox.setChecked(true);
					}
					checkBox.setOnClickListener(new AnswerCheckBoxOnClick(i,
							j, answerList));
					answerLL.addView(checkBox);

				}
			}
			surveyLL.addView(questionView);

		}

		surveyBtn = (Button) findViewById(R.id.survey_btn);
		// Any isCheck other than "0" or "1" leaves the button enabled but with no click listener,
		// so nothing is submitted.
		if("0".equals(surveyTitleInfo.isCheck)) {
			surveyBtn.setOnClickListener(new SubmitOnClickListener());
		}
		//如果是已经答题过的，置灰，不可点击
		else if("1".equals(surveyTitleInfo.isCheck)) {
			surveyBtn.setEnabled(false);
		}
		
	}

	private void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, UriConfig.SURVER_QUERY_INFO,params,handler,1);
		netConnect.addNet(netParam);
		
	}
	private void submitSurvey() {
		Map<String, Object> params = new HashMap<String, Object>();
		// 放入TOKEN
		params.put("token", GlobalParams.getUserPassword());

		// 用于添加问卷调查资助的内容（全部）
		Map<String, Object> surverInfo = new HashMap<String, Object>();
		// The payload nests the title and the full question list, with the isCheck and isAnswer
		// values the listeners left, under surverInfo beside the token.
		surverInfo.put("surveyTitleInfo", surveyTitleInfo);
		surverInfo.put("listSurveyContextInfo", surveyContentInfoList);
		params.put("surverInfo", surverInfo);
		NetParam netParam = new NetParam(this, UriConfig.SURVER_ADD_INFO,params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 判断是否全部作答，如果没有提示
	 */
	private boolean validateSurvey() {
		for (int i = 0; i < questionList.size(); i++) {
			SurveyContentInfo surveyContentInfo = questionList.get(i);
			if (!surveyContentInfo.isAnswer) {
				// Stops at the first unanswered question and reports it one-based, e.g. list index
				// 2 is shown as question 3.
				UiTool.showToast(this, "第" + (i + 1) + "题尚未选择选项，请选择！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 针对单选按钮的点击事件
	 * 
	 *
	 */
	private class AnswerItemOnClickListener implements View.OnClickListener {
		private int i;
		private int j;
		private List<SurveyAnswer> answerList;

		public AnswerItemOnClickListener(int i, int j,
				List<SurveyAnswer> answerList) {
			this.i = i;
			this.j = j;
			this.answerList = answerList;
		}

		@Override
		public void onClick(View v) {
			// 只处理从未选变为选中的情况
			if ("0".equals(answerList.get(j).isCheck)) {
				// Reached only when the clicked option was "0"; a click on an already selected
				// option, or one whose isCheck is null, changes nothing.
				answerList.get(j).isCheck = "1";
				questionList.get(i).isAnswer = true;
				// 由于是单选题目，所以其他选项设置为未选
				for (int n = 0; n < answerList.size(); n++) {
					// Clearing every other option keeps at most one isCheck of "1" per
					// single-choice question, matching the RadioGroup.
					if (n != j) {
						answerList.get(n).isCheck = "0";
					}
				}
			}
		}

	}

	/**
	 * 针对多选按钮的点击事件
	 * 
	 *
	 */
	private class AnswerCheckBoxOnClick implements View.OnClickListener {
		private int i;
		private int j;
		private List<SurveyAnswer> answerList;

		public AnswerCheckBoxOnClick(int i, int j,
				List<SurveyAnswer> answerList) {
			this.i = i;
			this.j = j;
			this.answerList = answerList;
		}

		@Override
		public void onClick(View v) {
			// 切换选中状态后遍历，判断是否还有选中项
			if ("0".equals(answerList.get(j).isCheck)) {
				// Toggles the flag: "0" becomes "1", and anything else, including "1" or null,
				// becomes "0".
				answerList.get(j).isCheck = "1";
			} else {
				answerList.get(j).isCheck = "0";
			}
			// isAnswer is recomputed from all options, e.g. unchecking the only checked option
			// leaves none at "1" and sets isAnswer to false.
			boolean flag = false;
			for (int n = 0; n < answerList.size(); n++) {
				if ("1".equals(answerList.get(n).isCheck)) {
					flag = true;
				}
			}
			questionList.get(i).isAnswer = flag;
		}

	}

	/**
	 * 提交问卷调查信息
	 * 
	 *
	 */
	private class SubmitOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Submission happens only if every question is answered; otherwise validateSurvey has
			// already shown which one is missing.
			if (validateSurvey()) {
				submitSurvey();
			}
		}

	}
}
