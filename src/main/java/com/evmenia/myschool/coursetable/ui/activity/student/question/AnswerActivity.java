/*
 * Shows the detail of one classroom question to a student, loaded by the questionId passed in the
 * intent. The first response (returnCode 1) is parsed into the student's answer, the question,
 * per-option counts and answered/unanswered totals. It then attaches header and footer views to
 * the statistics list and fills them, so parseData, initView and setData must run in that order.
 * The refresh button (returnCode 2) re-requests only the counts and rebuilds the histogram
 * adapter, reusing the views and question from the first load.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.lectures.student.entity.AnswerCountNum;
import com.evmenia.myschool.lectures.student.entity.StdAnswer;
import com.evmenia.myschool.lectures.student.entity.StudentQuestionBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.HistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question detail screen; a single BaseHandler receives both network responses and dispatches on
 * the request code given to NetParam.
 */
public class AnswerActivity extends BaseActivity implements
		View.OnClickListener {

	private AnswerCountBean bean;
	/**
	 * Per-option answer counts shown by HistogramAdapter; replaced whole on each response that
	 * carries answerCountList.
	 */
	private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
	private StdAnswer stdAnswer;
	private StudentQuestionBean questionBean;
	/**
	 * Totals are held as strings; alreadyanswer is parsed to an int and used as the histogram
	 * total.
	 */
	private AnswerCountNum answerCountNum;
	private GridView gridView;
	private MyGridImgAdapter gridadapter;
	private String questionId;

	private LayoutInflater inflater;
	private TextView answer_head_myanswer,answer_head_correctanswer,tv_collect_weida,tv_collect_yida,answer_head_content,answer_head_name;
	private ImageView iv_student,iv_teacher;
	private Button tv_referch;
	/**
	 * Full-size and thumbnail URIs of the question pictures, in the same order as the grid cells,
	 * so a grid position indexes this list directly.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private LinearLayout topicLay;

	private ListView lv_tongji;
	private ArrayList<String> imagelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);

		((TextView)this.findViewById(R.id.tv_common_title)).setText("问答详情");
		tv_referch = (Button) findViewById(R.id.right_btn);
		tv_referch.setText("刷新");
		tv_referch.setOnClickListener(this);
		// Sent in both the initial and the refresh request.
		questionId = getIntent().getStringExtra("questionId");
		// The handler must exist before getPageData, because NetParam is built with the current
		// handler field.
		setHandler();
		getPageData();

	}

	private void getPageData() {

		showProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", "1");
		params.put("questionId", questionId);

		// Request code 1 routes the response to the full-load branch of handleMsg.
		NetParam netParam = new NetParam(this,
				"/classroomqst/queryQuestionInfo", params, handler, 1);

		netConnect.addNet(netParam);

	}

	private void setHandler() {

		handler = new BaseHandler(this) {

			@Override
			public void handOthers(Object object) {

			}

			@Override
			public void handleFirst() {
				// Closes the progress shown by either getPageData or referchData.
				closeProgress();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// parseData fills the fields that initView and setData read, and initView
					// creates the views that setData fills.
					parseData(detail);
					initView();
					setData();
					break;
				case 2:
					JSONObject obj;
					try {
						obj = new JSONObject(detail);
						// The key test is a substring search on the raw text, not a JSON key
						// lookup.
						if (detail.contains("answerCountList")) {
							String object = obj.getString("answerCountList");
							listBean = JsonTool.paraseObject(object,
									new TypeToken<ArrayList<AnswerCountBean>>() {
									}.getType());
						}
						if (detail.contains("alreadyAnswerCount")) {
							String object = obj.getString("alreadyAnswerCount");
							answerCountNum = JsonTool.paraseObject(object,
									AnswerCountNum.class);
							CommonTool.showLog(answerCountNum.alreadyanswer+"ren");

						}
						// If the response lacks alreadyAnswerCount, the totals from the previous
						// response are shown again.
						tv_collect_yida.setText("已答" + answerCountNum.alreadyanswer + "人");
						tv_collect_weida.setText("未答" + answerCountNum.notanswer + "人");
						int sum = 0;
						// An empty or null count leaves the total at 0; for example "12" gives 12.
						if (answerCountNum.alreadyanswer != null && answerCountNum.alreadyanswer.length() > 0) {
							sum = Integer.parseInt(answerCountNum.alreadyanswer);
						}
						// A new adapter replaces the old one; the solution still comes from the
						// question parsed on the first load.
						lv_tongji.setAdapter(new HistogramAdapter(AnswerActivity.this, listBean, sum, questionBean.solution, ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				}

			}
		};

	}

	/**
	 * Assigns each section only when its key text appears, so a missing section keeps the previous
	 * value: null for stdAnswer and questionBean, the empty list for listBean. A malformed body is
	 * logged and leaves every field unchanged.
	 */
	private void parseData(String detail) {
		JSONObject obj;
		try {
			obj = new JSONObject(detail);
			if (detail.contains("stdAnswer")) {
				String object = obj.getString("stdAnswer");
				stdAnswer = JsonTool
						.paraseObject(object, StdAnswer.class);
			}
			if (detail.contains("question")) {
				String object = obj.getString("question");
				questionBean = JsonTool.paraseObject(object,StudentQuestionBean.class);
			}
			if(detail.contains("answerCountList")){
				String object = obj.getString("answerCountList");
				listBean = JsonTool.paraseObject(object,new TypeToken<ArrayList<AnswerCountBean>>(){}.getType());
			}
			if(detail.contains("alreadyAnswerCount")){
				String object = obj.getString("alreadyAnswerCount");
				answerCountNum = JsonTool.paraseObject(object, AnswerCountNum.class);
				CommonTool.showLog(answerCountNum.alreadyanswer+"ren");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 2 routes the response to the refresh branch, which updates only counts and the
	 * histogram.
	 */
	private void referchData() {

		showProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);

		NetParam netParam = new NetParam(this,"/classroomqst/refreshAnswerInfo", params, handler, 2);

		netConnect.addNet(netParam);

	}

	/**
	 * Each call adds one more header and footer to lv_tongji, so it runs only once per full load.
	 * It also reads answerCountNum and questionBean, so parseData must have set them.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		View headview = inflater.inflate(R.layout.answer_head, null);
		View footView = inflater.inflate(R.layout.answer_foot, null);
		topicLay = (LinearLayout) headview.findViewById(R.id.result_lay);
		lv_tongji = (ListView) findViewById(R.id.lv_tongji);
		
		tv_collect_yida = (TextView) footView.findViewById(R.id.aleardy_ansdow_text);
		tv_collect_weida = (TextView) footView.findViewById(R.id.unansdow_text);

		gridView = (GridView) headview.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		answer_head_myanswer = (TextView) headview
				.findViewById(R.id.answer_head_myanswer);
		answer_head_correctanswer = (TextView) headview
				.findViewById(R.id.answer_head_correctanswer);
		tv_collect_yida.setText("已答" + answerCountNum.alreadyanswer + "人");
		tv_collect_weida.setText("未答" + answerCountNum.notanswer + "人");
		
		answer_head_name = (TextView) headview
				.findViewById(R.id.answer_head_name);
		answer_head_content = (TextView) headview
				.findViewById(R.id.answer_head_content);

		iv_student = (ImageView) headview.findViewById(R.id.iv_student);
		iv_teacher = (ImageView) headview.findViewById(R.id.iv_teacher);

		answer_head_name.setText(questionBean.questionName);
		answer_head_content.setText(questionBean.questionContent);

		// The header and footer are attached before setData sets the list adapter.
		lv_tongji.addHeaderView(headview);
		lv_tongji.addFooterView(footView);
	}

	private void setData() {
		int sum = 0;
		// Same total derivation as in the refresh branch: an empty or null count gives 0.
		if(answerCountNum.alreadyanswer!=null&&answerCountNum.alreadyanswer.length()>0){
			sum = Integer.parseInt(answerCountNum.alreadyanswer);
		}
		if (stdAnswer != null) {
			answer_head_myanswer.setText(stdAnswer.answer);
		}
		// isPublish "1" reveals the solution and marks the student's answer by exact string
		// equality; for example answer "A" with solution "A" gets the right icon, while "a" gets
		// the wrong one.
		if ("1".equals(questionBean.isPublish)) {
			topicLay.setVisibility(View.VISIBLE);
			answer_head_correctanswer.setText(questionBean.solution);
			iv_teacher.setImageResource(R.drawable.icon_rignt_answer);
			if (stdAnswer != null && stdAnswer.answer != null) {
				if (stdAnswer.answer.equals(questionBean.solution)) {
					iv_student.setImageResource(R.drawable.icon_rignt_answer);
				} else {
					iv_student.setImageResource(R.drawable.icon_cuowu);
				}
			}

		} else {
			// Unpublished questions show "未公布" and hide the result layout.
			answer_head_correctanswer.setText("未公布");
			topicLay.setVisibility(View.GONE);
		}

		lv_tongji.setAdapter(new HistogramAdapter(this, listBean, sum,questionBean.solution,""));
		// Once the solution is published the refresh button is hidden, since the counts are then
		// shown as final.
		if ("1".equals(questionBean.isPublish)) {

			tv_referch.setVisibility(View.GONE);
			tv_referch.setClickable(false);
		} else {
			tv_referch.setVisibility(View.VISIBLE);
			tv_referch.setClickable(true);
		}
		// questionPicture is a comma-separated list of picture ids; for example "7,9" yields two
		// grid cells.
		if (StringTool.isNotNull(questionBean.questionPicture)) {
			//题目里面有图片
			
			String[] str = questionBean.questionPicture.split(",");
			for (int i = 0; i < str.length; i++) {
				imagelist.add(str[i]);
			}

			//显示GridView
			String picUrl = "/classroomqst/downAttach";
			if (StringTool.isNotNull(questionBean.questionPicture)) {

				String[] picArray = questionBean.questionPicture.split(",");
				if (picArray != null) {
					urls.clear();
					for (int i = 0; i < picArray.length; i++) {
						MyPic pic = new MyPic();
						// The download URL carries a JSON params query holding the token and
						// picture id; the thumbnail URL is the same with a prefix added to the id.
						String picUrlStr = "http://app.campus.example:8891/magus" + picUrl
								+ "?params={" + "\"token\":" + "\""
								+ GlobalParams.getUserPassword() + "\","
								+ "\"pictureId\":" + "\"" + picArray[i]
								+ "\"}";
						pic.uri = Uri.parse(picUrlStr);
						pic.thumbnailUri = Uri.parse("http://app.campus.example:8891/magus" + picUrl
								+ "?params={" + "\"token\":" + "\""
								+ GlobalParams.getUserPassword() + "\","
								+ "\"pictureId\":" + "\"LS" + picArray[i]
										+ "\"}");
						urls.add(pic);
					}
					// The adapter gets the same list that the click listener indexes.
					gridadapter = new MyGridImgAdapter(this, urls);
					gridView.setAdapter(gridadapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							Intent intent = new Intent(AnswerActivity.this,
									ShowImageActivity.class);
							// Opens the full-size URI of the tapped cell, not the thumbnail.
							intent.putExtra("url", urls.get(arg2).uri
									.toString());
							startActivity(intent);
						}
					});

				}

			}
			

			
		}
	}
	
	

	@Override
	public void onClick(View v) {
		// Only the title bar's right button is wired to this listener.
		if (v == tv_referch) referchData();
	}

	/** 标题栏按钮事件 **/
	public void titlebuttonclick(View v) {
		// Only the left title view is handled; it closes the screen.
		if (v.getId() == R.id.left_view)
			finish();
	}

}
