/*
 * Shows one lecture question to a student together with the class's answer statistics. onCreate
 * reads questionId from the intent, builds the handler, sets up the views and sends one
 * QUERY_QUESTION_INFO request. The handler's case 1 parses stdAnswer, question, picList,
 * answerCountList and alreadyAnswerCount from the reply, then fills the ListView header, the
 * footer and two adapters. When isPublish is "1" the screen shows the solution and right or wrong
 * marks, and the count labels become clickable; otherwise the refresh button stays so the student
 * can ask again. Clicks on the count labels open StudentListActivity, filtered by answered or
 * correct state.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.config.UriConfig;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.lectures.student.entity.AnswerCountNum;
import com.evmenia.myschool.lectures.student.entity.PicList;
import com.evmenia.myschool.lectures.student.entity.StdAnswer;
import com.evmenia.myschool.lectures.student.entity.StudentQuestionBean;
import com.evmenia.myschool.lectures.student.ui.adapter.AnswerAdapter;
import com.evmenia.myschool.lectures.student.ui.adapter.PicAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView answer_head_name, answer_head_content, tv_answer_referch;
	private TextView tv_collect_yida, tv_collect_weida, answer_head_myanswer,
			answer_head_correctanswer;
	/**
	 * Id of the question on screen; it is sent with every request and passed to
	 * StudentListActivity and AnswerAdapter.
	 */
	private String questionId;
	private ListView lv_tongji;
	private LinearLayout topicLay;
	private LayoutInflater inflater;
    private TextView rightShowText;
    private TextView wrongShowText;
    private ImageView iv_student;
    private ImageView iv_teacher;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		((TextView) findViewById(R.id.tv_common_title)).setText("问答详情");
		// The title bar's right button is relabelled as refresh; a click reloads through the
		// right_btn branch of onClick.
		tv_referch = (Button) findViewById(R.id.right_btn);
		tv_referch.setText("刷新");
		tv_referch.setTextSize(14);
		tv_referch.setOnClickListener(this);
		// A missing extra gives null, which goes into the request params unchanged.
		questionId = getIntent().getStringExtra("questionId");
		// setHandler must run before getPageData because NetParam takes the handler field when the
		// request is built. initView must run before any reply arrives, so the handler finds its
		// views already assigned.
		setHandler();
		initView();
		getPageData();
	}

	private void getPageData() {
		// The dialog is dismissed in handleFirst.
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", "1");
		params.put("questionId", questionId);
		// Request code 1 is the only case handOthers matches; a refresh reuses it, so every reply
		// goes through the same parsing.
		NetParam netParam = new NetParam(this, UriConfig.QUERY_QUESTION_INFO,
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this, false) {
			@Override
			public void handOthers(int returnCode, Object detail) {
				CommonTool.showLog("gridImg" + detail.toString());
				// Any other return code is ignored.
				switch (returnCode) {
				case 1:
					try {
						// Each getJSONObject or getJSONArray below throws JSONException when its
						// key is missing. The catch then skips every later step, so views set
						// before the failing key show new values while the rest keep their old
						// ones.
						JSONObject obj = new JSONObject(detail.toString());
						JSONObject object = obj.getJSONObject("stdAnswer");
						stdAnswer = JsonTool.paraseObject(
								object.toString(), StdAnswer.class);
						JSONObject question = obj.getJSONObject("question");
						questionBean = (StudentQuestionBean) JsonTool
								.paraseObject(question.toString(),
										StudentQuestionBean.class);
						answer_head_name.setText(questionBean.questionName);
						answer_head_content
								.setText(questionBean.questionContent);

						JSONArray list = question.getJSONArray("picList");
						picLists= (ArrayList<PicList>) JsonTool.paraseObject(list.toString() , new TypeToken<ArrayList<PicList>>(){}.getType());
						// For a published question, refresh is hidden and the result block shows
						// the solution. The student's mark compares the strings exactly: answer
						// "AB" against solution "AB" shows the right icon, but "BA" shows the
						// wrong icon.
						if ("1".equals(questionBean.isPublish)) {
							tv_referch.setVisibility(View.GONE);
							tv_referch.setClickable(false);
	                        topicLay.setVisibility(View.VISIBLE);
	                        answer_head_correctanswer.setText(questionBean.solution);
	                        iv_teacher.setImageResource(R.drawable.icon_rignt_answer);
	                        // With no recorded answer, the student icon is left as it was.
	                        if (stdAnswer.answer!=null) {
								if (stdAnswer.answer.equals(questionBean.solution)) {
									iv_student.setImageResource(R.drawable.icon_rignt_answer);
								} else {
									iv_student.setImageResource(R.drawable.icon_cuowu);
								}
							}
	                        rightShowText.setVisibility(View.VISIBLE);
	                        wrongShowText.setVisibility(View.VISIBLE);
	                        // Both branches set the same background, so the labels look alike
	                        // whether or not they can be clicked.
	                        tv_collect_yida.setBackgroundDrawable(getResources()
	                        		.getDrawable(R.drawable.bg_button_normal_style));
	                        tv_collect_weida.setBackgroundDrawable(getResources()
	                        		.getDrawable(R.drawable.bg_button_normal_style));
	                        // Only a published question lets the count labels and the right and
	                        // wrong labels open student lists.
	                        tv_collect_yida.setOnClickListener(AnswerDetailActivity.this);
	                        tv_collect_weida.setOnClickListener(AnswerDetailActivity.this);
	                        rightShowText.setOnClickListener(AnswerDetailActivity.this);
	                        wrongShowText.setOnClickListener(AnswerDetailActivity.this);
	                    }
						else{
							// For an unpublished question, refresh stays available and the
							// solution reads as not published. The count labels lose their click
							// listeners, so the lists cannot be opened yet.
							tv_referch.setVisibility(View.VISIBLE);
							tv_referch.setClickable(true);
							answer_head_correctanswer.setText("未公布");
	                        topicLay.setVisibility(View.GONE);
	                        rightShowText.setVisibility(View.GONE);
	                        wrongShowText.setVisibility(View.GONE);
	                        tv_collect_yida.setBackgroundDrawable(getResources()
	                        		.getDrawable(R.drawable.bg_button_normal_style));
	                        tv_collect_weida.setBackgroundDrawable(getResources()
	                        		.getDrawable(R.drawable.bg_button_normal_style));
	                        tv_collect_yida.setOnClickListener(null);
	                        tv_collect_weida.setOnClickListener(null);
						}

						JSONArray answerCountList = obj
								.getJSONArray("answerCountList");
						listBean = (ArrayList<AnswerCountBean>) JsonTool
								.paraseObject(
										answerCountList.toString(),
										new TypeToken<ArrayList<AnswerCountBean>>() {
										}.getType());
						JSONObject alreadyAnswerCount = obj
								.getJSONObject("alreadyAnswerCount");
						answerCountNum = (AnswerCountNum) JsonTool
								.paraseObject(alreadyAnswerCount.toString(),
										AnswerCountNum.class);
						// Counts are shown as received; for example, alreadyanswer "12" gives
						// 已答12人.
						tv_collect_yida.setText("已答"
								+ answerCountNum.alreadyanswer + "人");
						tv_collect_weida.setText("未答"
								+ answerCountNum.notanswer + "人");
						tv_answer_referch.setOnClickListener(AnswerDetailActivity.this);
						if ("1".equals(questionBean.isPublish)) {
							tv_collect_yida.setOnClickListener(AnswerDetailActivity.this);
							tv_collect_weida.setOnClickListener(AnswerDetailActivity.this);
						}

						// sum is the answered count handed to AnswerAdapter; a null or empty
						// alreadyanswer leaves it at 0, and "12" gives 12.
						int sum = 0;
						if (answerCountNum.alreadyanswer != null && answerCountNum.alreadyanswer.length() > 0) {
							sum = Integer.parseInt(answerCountNum.alreadyanswer);
						}
						if (stdAnswer!=null) {
							answer_head_myanswer.setText(stdAnswer.answer);
						}
						// Both adapters are rebuilt on each reply, so a refresh replaces the
						// statistics and pictures instead of adding to them.
						lv_tongji.setAdapter(new AnswerAdapter(AnswerDetailActivity.this, listBean,sum,questionBean.solution,questionId));
						gridView.setAdapter(new PicAdapter(AnswerDetailActivity.this,
								picLists));

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}

			// Dismisses the progress dialog that getPageData opened.
			@Override
			public void handleFirst() {
				AnswerDetailActivity.this.closeProgress();
			}
		};
	}

	/**
	 * The response state below is replaced on each successful reply.
	 */
	private StdAnswer stdAnswer;
	private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
	private AnswerCountNum answerCountNum;
	private AnswerCountBean bean;
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private ArrayList<PicList> picLists = new ArrayList<PicList>();
	private Button tv_referch;
	private StudentQuestionBean questionBean;

	/**
	 * The header and footer are added here, before handOthers calls setAdapter, because ListView
	 * on older Android versions rejects addHeaderView once an adapter is set.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		// Both layouts are inflated with no parent, so their views are looked up on headview and
		// footView, not on the activity.
		View headview = inflater.inflate(R.layout.answer_head1, null);
		View footView = inflater.inflate(R.layout.answer_foot1, null);
		topicLay = (LinearLayout) headview.findViewById(R.id.result_lay);
		lv_tongji = (ListView) findViewById(R.id.lv_tongji);
		tv_collect_yida = (TextView) footView
				.findViewById(R.id.aleardy_ansdow_text);
		tv_collect_weida = (TextView) footView.findViewById(R.id.unansdow_text);
		gridView = (GridView) headview.findViewById(R.id.gridview);
		// A transparent selector hides the grid's press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answer_head_myanswer = (TextView) headview
				.findViewById(R.id.answer_head_myanswer);
		tv_answer_referch = (TextView) headview.findViewById(R.id.answer_referch1);
		tv_answer_referch.setVisibility(View.GONE);
		answer_head_correctanswer = (TextView) headview
				.findViewById(R.id.answer_head_correctanswer);

		answer_head_name = (TextView) headview
				.findViewById(R.id.answer_head_name);
		answer_head_content = (TextView) headview
				.findViewById(R.id.answer_head_content);

		iv_student = (ImageView) headview.findViewById(R.id.iv_student);
		iv_teacher = (ImageView) headview.findViewById(R.id.iv_teacher);
		
		rightShowText = (TextView) headview.findViewById(R.id.tv_collect_true);
        wrongShowText = (TextView) headview.findViewById(R.id.tv_collect_false);
		
		lv_tongji.addHeaderView(headview);
		lv_tongji.addFooterView(footView);
	}

	/**
	 * The left title view reports RESULT_OK to the caller and closes the screen.
	 */
	public void titlebuttonclick(View view) {
		if (view.getId() == R.id.left_view) {
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	/**
	 * Each list click opens StudentListActivity for questionId with three filters, and the filters
	 * not in use are sent as empty strings. For example, the answered label sends isanswer "1",
	 * while the correct label sends isBingo "1".
	 */
	@Override
	public void onClick(View v) {
		// Refresh sends the same request again; the button is hidden once the question is
		// published.
		if (v.getId() == R.id.right_btn) {
			getPageData();
		} else if (v.getId() == R.id.aleardy_ansdow_text) {
			Intent intent = new Intent(this, StudentListActivity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("answer", "");
			intent.putExtra("isBingo", "");
			intent.putExtra("isanswer", "1");
			startActivity(intent);
		} else if (v.getId() == R.id.unansdow_text) {
			Intent intent = new Intent(this, StudentListActivity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("answer", "");
			intent.putExtra("isBingo", "");
			intent.putExtra("isanswer", "0");
			startActivity(intent);
		} else if (v.getId() == R.id.tv_collect_true) {
			Intent intent = new Intent(this, StudentListActivity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("answer", "");
			intent.putExtra("isBingo", "1");
			intent.putExtra("isanswer", "");
			startActivity(intent);
		}else if (v.getId() == R.id.tv_collect_false) {
			Intent intent = new Intent(this, StudentListActivity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("answer", "");
			intent.putExtra("isBingo", "0");
			intent.putExtra("isanswer", "");
			startActivity(intent);
		}
	}
}
