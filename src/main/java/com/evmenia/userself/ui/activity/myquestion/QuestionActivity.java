/*
 * Shows one classroom question and lets the student submit an answer. onCreate binds the views,
 * builds the handler, requests the question and sets listeners; the handler's reply with code 1
 * fills the question header, picture grid and one checkable row per option. The rows act as radio
 * buttons for single-choice questions and as free checkboxes otherwise. Submitting sends the
 * checked option titles under code 2; on success the submit button is hidden and the view-answer
 * title button, hidden until then, becomes visible and clickable.
 */
package com.evmenia.userself.ui.activity.myquestion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.AnswerListBean;
import com.evmenia.userself.entity.myquestion.StdAnswer;
import com.evmenia.userself.entity.myquestion.StudentQuestionBean;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity{
	private TextView student_question_context,student_question_name;
	private LinearLayout item_question;
	private TextView tv_look_answer,tv_question;
	private Button bt_answer_submit;
	int type = 0;
	private StdAnswer stdAnswer;	
	private MyGridImgAdapter gridadapter;
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	public static ArrayList<Integer> imagelist = new ArrayList<Integer>();
	private GridView gridView;
	private LinearLayout lin_choose;
	private RadioGroup rg_choose;
	private StudentQuestionBean questionBean;
	private String questionId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		bt_answer_submit = (Button) findViewById(R.id.bt_answer_submit);
		tv_look_answer = (TextView) findViewById(R.id.right_btn);
		student_question_name = (TextView) findViewById(R.id.student_question_name);
		student_question_context = (TextView) findViewById(R.id.student_question_content);
		item_question = (LinearLayout) findViewById(R.id.item_question);
		gridView = (GridView) findViewById(R.id.gridview);
		tv_question = (TextView) findViewById(R.id.tv_question);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The view-answer button starts hidden and unclickable; only a successful submission in
		// handleMsg code 2 enables it.
		tv_look_answer.setVisibility(View.GONE);
		tv_look_answer.setText("查看答案");
		tv_look_answer.setTextSize(14);
		tv_look_answer.setClickable(false);
		// The same questionId is used by the fetch, the submission and the AnswerActivity extra.
		questionId = getIntent().getStringExtra("questionId");
		// The handler must exist before getData, because NetParam takes the handler field when the
		// request is built.
		setHandler();
		getData();
		setListener();
	}
	/**
	 * 从网络获取数据
	 */
	private void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", "1");
		params.put("questionId", questionId);
		// Request code 1 sends the reply to the first branch of handleMsg.
		NetParam netParam = new NetParam(this, "/classroomqst/queryQuestionInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					parseData(detail);
					// If parsing failed or the reply had no question, nothing is drawn and the
					// screen stays empty.
					if (questionBean == null) {
						break;
					}
					// setAnswer runs before setView; both read questionBean, so they run only
					// after the null check above.
					setAnswer();
					setView();
					break;
				case 2:
					try {
						// Any other reply, or a reply without an isSuccess field, throws
						// JSONException, which is ignored, so the screen stays as it was.
						boolean isSuccess = new JSONObject(detail).getBoolean("isSuccess");
						if (isSuccess) {
							tv_look_answer.setVisibility(View.VISIBLE);
							tv_look_answer.setClickable(true);
							bt_answer_submit.setVisibility(View.GONE);
						}else{
							UiTool.showToast(getApplicationContext(), "回答失败");
						}
					} catch (JSONException e) {
					}
					
					break;

				default:
					break;
				}

			}

			@Override
			public void handOthers(Object object) {

			}

			@Override
			public void handleFirst() {
				// Hides the progress dialog; in this class only publishAnswer shows one.
				closeProgress();
			}
		};
	}

	private void parseData(String detail) {
		try {
			JSONObject obj = new JSONObject(detail);
			// Each key is read only when its name appears in the raw text. A missing key still
			// throws from getString, and the catch below then leaves the field unchanged.
			if (detail.contains("stdAnswer")){
				String object = obj.getString("stdAnswer");
				stdAnswer = (StdAnswer) JsonTool
						.paraseObject(object, StdAnswer.class);
			}
			if (detail.contains("question")){
				String object = obj.getString("question");
				questionBean = (StudentQuestionBean) JsonTool
						.paraseObject(object, StudentQuestionBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Picture ids come as a comma-separated string, e.g. "12,34" gives two MyPic entries. Each
	 * entry has a full image URI and a thumbnail URI, which uses the same id prefixed with "LS".
	 * Both carry the token and pictureId as JSON in the params query.
	 */
	private void setView() {
		student_question_name.setText(questionBean.questionName);
		student_question_context.setText(questionBean.questionContent);	
		if ("1".equals(questionBean.answerType)) {
			tv_question.setText("多选题");
		}else{
			tv_question.setText("单选题");
		}
		String picUrlStr;
		String picUrl = "/classroomqst/downAttach";
		if (StringTool.isNotNull(questionBean.questionPicture)) {
			String[] picArray = questionBean.questionPicture.split(",");
			if (picArray != null) {
				// urls is cleared first so a second load does not duplicate the pictures; the
				// adapter is then rebuilt over the new list.
				urls.clear();				
				for (int i = 0; i < picArray.length; i++) {
					MyPic pic = new MyPic();
					picUrlStr = "http://app.campus.example:8891/magus" + picUrl
							+ "?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\""
							+ picArray[i] + "\"}";
					CommonTool.showLog("picUrl ------- " + picUrl + " pictureId=" + picArray[i]);
					pic.uri = Uri.parse(picUrlStr);	
					pic.thumbnailUri = Uri.parse("http://app.campus.example:8891/magus" + picUrl
							+ "?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\"LS"
							+ picArray[i] + "\"}");									
					urls.add(pic);
				}
				gridadapter = new MyGridImgAdapter(QuestionActivity.this,urls);
				gridView.setAdapter(gridadapter);
			}
		}
	}
	private void setAnswer() {
		// Old rows are removed so a reload does not append a second set of options.
		item_question.removeAllViews();
		for (int i = 0; i < questionBean.answerList.size(); i++) {
			final AnswerListBean item = questionBean.answerList.get(i);
			View itemView = LayoutInflater.from(QuestionActivity.this).inflate(
					R.layout.layout_question_result_item, null);
			final TextView nameText = (TextView) itemView.findViewById(R.id.item_name_text);			
			nameText.setText(item.answerTitle);
			TextView infoText = (TextView) itemView.findViewById(R.id.item_info_text);
			infoText.setText(item.answerCotent);
			final CheckBox radioBtn = (CheckBox) itemView.findViewById(R.id.item_check_btn);
			// The tag "radioBtn" plus the row index is unique per row; the single-choice listener
			// uses it to find which box was clicked.
			String tagStr = "radioBtn" + i;
			radioBtn.setTag(tagStr);
			// Only answerType "0" gets the exclusive-selection listener; for any other type, such
			// as "1" for multiple choice, boxes toggle independently.
			if ("0".equals(questionBean.answerType)) {//单选				
				radioBtn
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Unchecking others fires this listener with isChecked false,
								// which does nothing. Re-checking the clicked box causes no change
								// event, so the loop cannot recurse.
								if (isChecked) {
									{
										for (int i = 0; i < item_question
												.getChildCount(); i++) {
											View view = item_question.getChildAt(i);
											CheckBox radioBtn = (CheckBox) view
													.findViewById(R.id.item_check_btn);
											CommonTool.showLog("buttonView.getTag ==== " + buttonView.getTag());
											if (radioBtn.getTag().equals(buttonView.getTag())) {
												radioBtn.setChecked(true);
											}else{
												radioBtn.setChecked(false);
											}
										}
									}
								}
							}
						});
			}

			item_question.addView(itemView);
		}
	}
	private void setListener()
	{
		tv_look_answer.setOnClickListener(new View.OnClickListener() {  // 查看答案按钮
			
			@Override
			public void onClick(View arg0) {
				// Opens the answer screen for the same question and closes this one, so back does
				// not return here.
				Intent intent = new Intent(QuestionActivity.this,AnswerActivity.class);
				intent.putExtra("questionId",questionId);
				startActivity(intent);
				QuestionActivity.this.finish();
			}
			
		});
		bt_answer_submit.setOnClickListener(new View.OnClickListener() {  // 提交答案
			
			@Override
			public void onClick(View arg0) {
				publishAnswer();
			}
			
		});
	}
	private void publishAnswer() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		// The titles of the checked rows are joined in list order without separators; e.g.
		// checking rows titled "A" and "C" gives "AC".
		String solution = "";
		for (int i = 0; i < item_question.getChildCount(); i++) {
			View view = item_question.getChildAt(i);
			CheckBox radioBtn = (CheckBox) view
					.findViewById(R.id.item_check_btn);
			TextView nameText = (TextView) view.findViewById(R.id.item_name_text);
			if (radioBtn.isChecked()) {
				solution = solution + nameText.getText();
			}
		}
		
		// With nothing checked, no request is sent and a toast asks for a choice.
		if (StringTool.isNotNull(solution)) {
			params.put("answer", solution);
			showProgress();
			NetParam netParam = new NetParam(this,
					"/classroomqst/stdSubmitAnswer",
					params, handler, 2);
			netConnect.addNet(netParam);
		}else{
			UiTool.showToast(this, "请选择正确答案！");
		}
		
	}
	/**
	 * Returns RESULT_OK and closes only for the left title view; other ids are ignored.
	 */
	public void titlebuttonclick(View v) {
		if(v.getId() == R.id.left_view)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
