/*
 * Loads one classroom question by the id passed in the starting intent, then shows its title,
 * content, options, attached pictures and a per-answer histogram. It lets the teacher pick and
 * publish the correct answer, or refresh the answer counts. getData, refershData and publishAnswer
 * queue requests that all report back to the single handler, which tells them apart by request
 * codes 1, 2 and 3. parseData fills the shared fields qaBean, listBean and the two counts from a
 * response, and initData then rebuilds the screen from those fields. When the publish request
 * returns, the question is loaded again, so the screen can switch to its published layout with
 * locked options and clickable count labels.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.myschool.lectures.student.entity.QuestionItemBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.HistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课堂老师端提问（详情）
 */
public class QuestionResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView unanswerNumText, answeredNumText, titleText, infoText,topicText;
	private ListView listView;
	private HistogramAdapter adapter;
	private LinearLayout itemLay;// 题目布局
	/**
	 * Histogram rows from the last response; parseData replaces its content only when a non-empty
	 * answerCountList arrives.
	 */
	private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
	private ArrayList<QuestionItemBean> questionList = new ArrayList<QuestionItemBean>();
	/**
	 * Full-size and thumbnail picture addresses in grid order, so a grid position indexes straight
	 * into this list.
	 */
	private ArrayList<MyPic>urls = new ArrayList<MyPic>();
	private RadioGroup group;
	private TextView publishBtn;// 发布
	private TextView refershBtn;// 刷新
	private boolean isPublished = false;
	/**
	 * Last parsed question; stays null until a response carries a question object, and while null
	 * initData only writes the counts.
	 */
	private QAResultBean qaBean;
	private boolean isOneChoice = true;
	private int totalStudentNum = 50;
	private int answeredStudentNum = 0;
	private int unansweredStudentNum = 0;
	private LinearLayout resultShowLay;
	/**
	 * Read from the intent in getData and reused by refresh, publish and the student-list screens.
	 */
	private String questionId = "";// id
	private GridView gridView;
	private MyGridImgAdapter gridadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_result);
		// Views must be looked up before getData, because the response handler writes into them.
		initView();
		getData();
		UiTool.showNewGuide(this, "TeacherQuestionResultFirst",
				R.drawable.teacher_show_question_guide);
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("查看答题");
		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_question_result_head, null);
		View footView = LayoutInflater.from(this).inflate(
				R.layout.layout_question_result_foot, null);
		// Topic, title, content and result views live in the inflated header, and the counts in
		// the footer, so they are looked up there, not on the activity.
		topicText = (TextView) headView.findViewById(R.id.topic_text);
		listView = (ListView) findViewById(R.id.result_list);
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		// Histogram rows do nothing when tapped.
		listView.setOnItemClickListener(null);
		gridView = (GridView) findViewById(R.id.gridview);
		itemLay = (LinearLayout) findViewById(R.id.item_lay);
		group = new RadioGroup(this);
		publishBtn = (TextView) findViewById(R.id.publish_btn);
		publishBtn.setOnClickListener(this);
		refershBtn = (TextView) findViewById(R.id.refresh_btn);
		refershBtn.setOnClickListener(this);
		resultShowLay = (LinearLayout) headView.findViewById(R.id.result_lay);
		answeredNumText = (TextView) footView.findViewById(R.id.aleardy_ansdow_text);
		unanswerNumText = (TextView) footView.findViewById(R.id.unansdow_text);
		titleText = (TextView) headView.findViewById(R.id.question_title_text);
		infoText = (TextView) headView.findViewById(R.id.question_info_text);
		//点击查看图片
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(QuestionResultActivity.this, ShowImageActivity.class);
				// arg2 matches an index in urls because the grid adapter is built from that same
				// list; only the full-size address is opened.
				intent.putExtra("url", urls.get(arg2).uri.toString());
				startActivity(intent);
			}
		});
	}

	// 初始化界面中数据
	private void initData() {
		// Counts are written even when qaBean is null, showing parsed values or zero.
		answeredNumText.setText("已答" + answeredStudentNum + "人");
		unanswerNumText.setText("未答" + unansweredStudentNum + "人");
		if(qaBean != null){
			if(StringTool.isNotNull(qaBean.questionName)){
				titleText.setText("提问标题：" + qaBean.questionName);
			}
			if(StringTool.isNotNull(qaBean.questionContent)){
				infoText.setText("提问内容：" + qaBean.questionContent);
			}
			// answerType "1" marks multiple choice; any other value leaves the layout's default
			// topic text.
			if("1".equals(qaBean.answerType)){
				topicText.setText("多选题结果展示");
			}
			// Published: results shown, publish button removed, counts get a button background and
			// open the student lists; unpublished reverses all of this.
			if("1".equals(qaBean.isPublish)){
				resultShowLay.setVisibility(View.VISIBLE);
				publishBtn.setVisibility(View.GONE);
				publishBtn.setOnClickListener(null);
				answeredNumText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
				unanswerNumText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
				answeredNumText.setOnClickListener(this);
				unanswerNumText.setOnClickListener(this);
			}else{
				resultShowLay.setVisibility(View.GONE);
				publishBtn.setVisibility(View.VISIBLE);
				answeredNumText.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				unanswerNumText.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				answeredNumText.setOnClickListener(null);
				unanswerNumText.setOnClickListener(null);
			}
			// questionList and qaBean.answerList are then the same list object.
			questionList = qaBean.answerList;
			// 动态添加选项单选按钮
			initItemLayout();
			CommonTool.showLog("listBean.size() --------- " + listBean.size());
			//判断是否为空
			if(listBean == null || listBean.size() <= 0){ 	//网绢获取柱状图出错，返回数据为空时，自已动态生成一些数据	
				listBean = new ArrayList<AnswerCountBean>();
				AnswerCountBean bean = new AnswerCountBean();
				bean.amount = "-1";
				bean.answer = "未有学生回答问题";
				listBean.add(bean);
			}
			// Rebuilt on each load so it carries the current rows, answered count and solution.
			adapter = new HistogramAdapter(this, listBean,answeredStudentNum, qaBean.solution,questionId);
			listView.setAdapter(adapter);
			//为图片点URL做处理
			String picUrl = "http://app.campus.example:8891/magus" + "/classroomqst/downAttach";
			if(StringTool.isNotNull(qaBean.questionPicture)){
				String[]picArray = qaBean.questionPicture.split(",");
				if(picArray != null){
					// Cleared so a reload does not append duplicates; for questionPicture "a,b"
					// the grid gets two cells, and position 1 opens picture b.
					urls.clear();
					for(int i = 0;i<picArray.length;i++){
						MyPic mypic = new MyPic();
						String picUrlStr = 
								picUrl + "?params={\"token\":\""
								+ GlobalParams.getUserPassword() + "\",\"pictureId\":\""+  picArray[i] + "\"}";
						CommonTool.showLog("picUrl ------- " + picUrl + " pictureId " + picArray[i]);
						mypic.uri = Uri.parse(picUrlStr);
						mypic.thumbnailUri = Uri.parse("http://app.campus.example:8891/magus" + "/classroomqst/downAttach"
								+ "?params={\"token\":\""
								+ GlobalParams.getUserPassword() + "\",\"pictureId\":\"LS"+  picArray[i] + "\"}");					
						urls.add(mypic);
					}
					gridadapter = new MyGridImgAdapter(this, urls);
					gridView.setAdapter(gridadapter);
				}
				
			}			
		}
	}

	// 请求数据
	private void getData() {
		// 问题id
		questionId = getIntent().getStringExtra("questionId");
		// The progress shown here is closed in handler.handleFirst.
		this.showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		// Request code 1 makes the handler parse the response and then rebuild the whole screen.
		NetParam netParam = new NetParam(this, "/classroomqst/queryQuestionInfo", params,
				handler, 1);
		netConnect.addNet(netParam);
	}
	 // 刷新数据
    private void refershData() {
        this.showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", questionId);
        params.put("token", GlobalParams.getUserPassword());
        // Request code 3 updates only the histogram and counts; options and pictures are left as
        // they are.
        NetParam netParam = new NetParam(this, "/classroomqst/refreshAnswerInfo", params, handler, 3);
        netConnect.addNet(netParam);
    }

	// 发布答案
	private void publishAnswer() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		String solution = "";
		// Joins the titles of every checked row in display order, e.g. checked rows A and C give
		// "AC"; each child is a row inflated by initItemLayout.
		for (int i = 0; i < itemLay.getChildCount(); i++) {
			View view = itemLay.getChildAt(i);
			CheckBox radioBtn = (CheckBox) view
					.findViewById(R.id.item_check_btn);
			TextView nameText = (TextView) view.findViewById(R.id.item_name_text);
			if(radioBtn.isChecked()){
				solution += nameText.getText();// 勾选的选项
			}	
		}
		// With nothing checked, only a toast is shown and no request is sent.
		if(!StringTool.isNotNull(solution)){
			UiTool.showToast(this, "请选择正确答案！");
		}else{
			params.put("solution", solution);
			this.showProgress();
			NetParam netParam = new NetParam(this, "/classroomqst/publishAnswer", params,
					handler, 2);
			netConnect.addNet(netParam);
		}
	}

	// 动态添加选项
	private void initItemLayout() {
		// Old rows are removed so repeated loads do not stack options.
		itemLay.removeAllViews();
		for (int i = 0; i < questionList.size(); i++) {
			final QuestionItemBean item = questionList.get(i);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.layout_question_result_item, null);
			TextView nameText = (TextView) itemView.findViewById(R.id.item_name_text);
			ImageView rigntImg = (ImageView) itemView.findViewById(R.id.item_answer_text);
			nameText.setText(item.answerTitle);
			TextView infoText = (TextView) itemView
					.findViewById(R.id.item_info_text);
			infoText.setText(item.answerCotent);
			final CheckBox radioBtn = (CheckBox) itemView
					.findViewById(R.id.item_check_btn);
			// Unique per position; the single-choice listener compares these tags to find the box
			// that was checked.
			String tagStr = "radioBtn" + i;
			radioBtn.setTag(tagStr);
			boolean isShowAnswer = false;
			// Published rows are locked and reflect the solution: single choice needs the exact
			// title, multiple choice accepts any title contained in it, so solution "AC" checks A
			// and C.
			if("1".equals(qaBean.isPublish)){
				if(StringTool.isNotNull(qaBean.solution))
				{
					CommonTool.showLog("qaBean.questionType === " + qaBean.questionType + " qaBean.solution == " + qaBean.solution + " text == " + nameText.getText());
					if("0".equals(qaBean.answerType)){
						if(qaBean.solution.equals("" + nameText.getText())){
							isShowAnswer = true;
						}
					}else{
						if(qaBean.solution.contains("" + nameText.getText())){
							isShowAnswer = true;
						}
					}
				}
				if(isShowAnswer){ //显示答案
					radioBtn.setChecked(true);
					rigntImg.setVisibility(View.INVISIBLE);
				}else{
					radioBtn.setChecked(false);
					rigntImg.setVisibility(View.INVISIBLE);
				}
				radioBtn.setClickable(false);
			}else{
				// Unpublished rows stay editable, and tapping anywhere on the row toggles its box.
				rigntImg.setVisibility(View.GONE);
				radioBtn.setClickable(true);
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(radioBtn.isChecked()){
							radioBtn.setChecked(false);
						}else{
							radioBtn.setChecked(true);
						}						
					}
				});
				// Single choice: when a box becomes checked, every row is visited and only the box
				// with the matching tag stays checked.
				if("0".equals(qaBean.answerType)) //单选
				{
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								for(int i = 0;i < itemLay.getChildCount();i++){
									View view = itemLay.getChildAt(i);
									CheckBox radioBtn = (CheckBox) view
											.findViewById(R.id.item_check_btn);
									CommonTool.showLog("buttonView.getTag ==== " + buttonView.getTag());
									// Unchecking the others calls their listener with false, which
									// does nothing, and checking the already-checked box does not
									// call it again, so this cannot recurse.
									if(radioBtn.getTag().equals(buttonView.getTag())){
										radioBtn.setChecked(true);
									}else{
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

	// 标题栏按钮点击
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {// 返回
			// Tells the caller with RESULT_OK before closing.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.publish_btn) { // 发布
			publishAnswer();
		} else if (v.getId() == R.id.refresh_btn) { // 刷新
			refershData();
		} else if (v.getId() == R.id.aleardy_ansdow_text) {//已答学生
			Intent intent = new Intent(this, AnswerStudentListActivity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("isanswer", "1");
			startActivity(intent);
		} else if (v.getId() == R.id.unansdow_text) {//未答学生
			Intent intent = new Intent(this, AnswerStudentListActivity.class);
			intent.putExtra("isanswer", "0");
			intent.putExtra("questionId", questionId);
			startActivity(intent);
		}
	}

	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			// returnCode is the request code given to NetParam: 1 load, 2 publish, 3 refresh.
			switch (returnCode) {
			case 1:// 获取数据
				parseData(detail);
				initData();
				break;

			case 2:// 发布数据
				// Reloads the question, so the published state and solution come from the server.
				getData();
				break;
			case 3://刷新 数据				
				// Same placeholder rule as in initData, so a refresh with no rows still shows one
				// row.
				parseData(detail);
				//判断是否为空
				if(listBean == null || listBean.size() <= 0){ 	//网绢获取柱状图出错，返回数据为空时，自已动态生成一些数据	
					listBean = new ArrayList<AnswerCountBean>();
					AnswerCountBean bean = new AnswerCountBean();
					bean.amount = "-1";
					bean.answer = "未有学生回答问题";
					listBean.add(bean);
				}
				adapter = new HistogramAdapter(QuestionResultActivity.this,
						listBean, answeredStudentNum, qaBean != null ? qaBean.solution : null,questionId);
				listView.setAdapter(adapter);
				answeredNumText.setText("已答" +answeredStudentNum+ "人");
				answeredNumText.setOnClickListener(QuestionResultActivity.this);
				unanswerNumText.setText("未答" +unansweredStudentNum+ "人");
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress opened by getData, refershData or publishAnswer.
			QuestionResultActivity.this.closeProgress();
		}
	};

	private void parseData(String detail) {
		// An empty or null detail leaves every field as it was.
		if (StringTool.isNotNull(detail)) {
			try {
				JSONObject jsonObject = new JSONObject(detail);
				// Each key is checked for by a substring match on the raw text before it is read
				// as JSON.
				if (detail.contains("alreadyAnswerCount")) {// 答题统计人数
					JSONObject obj = jsonObject
							.getJSONObject("alreadyAnswerCount");
					String answeredStr = obj
							.getString("alreadyanswer");
					String unansweredStr = obj.getString("notanswer");
					// An empty count string keeps the previous value.
					if(StringTool.isNotNull(answeredStr)){
						answeredStudentNum = Integer.parseInt(answeredStr);
					}
					if(StringTool.isNotNull(unansweredStr)){
						unansweredStudentNum = Integer.parseInt(unansweredStr);
					}
				}
				if (detail.contains("answerCountList")) {// 答题统计列表
					JSONArray obj = jsonObject
							.getJSONArray("answerCountList");
					ArrayList<AnswerCountBean> temp = (ArrayList<AnswerCountBean>) JsonTool
							.paraseObject(obj.toString(),
									new TypeToken<ArrayList<AnswerCountBean>>() {
									}.getType());
					// An empty or unparsable list keeps the previous rows, which is what lets a
					// refresh without rows keep the old histogram.
					if (temp != null && temp.size() > 0) {
						listBean.clear();
						listBean.addAll(temp);
					}
				}
				if (detail.contains("question")) {
					JSONObject obj = jsonObject
							.getJSONObject("question");
					qaBean = (QAResultBean) JsonTool.paraseObject(obj.toString(),
							new TypeToken<QAResultBean>() {
							}.getType());
				}

			} catch (JSONException e) {
				// A JSON error stops parsing at that step; fields set before it keep their new
				// values.
				e.printStackTrace();
			}
		}
	}
}
