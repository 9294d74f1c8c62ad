/*
 * Shows one classroom question to a student and lets them submit an answer. onCreate builds the
 * handler first, then requests the question details (request code 1). When the reply arrives, the
 * handler parses it, fills one checkbox row per answer option and then shows the text and picture
 * grid. The submit button joins the titles of the checked rows and sends them (request code 2). A
 * successful reply swaps the submit button for a link that opens the student's answer screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmenia.myschool.lectures.student.entity.AnswerListBean;
import com.evmenia.myschool.lectures.student.entity.StdAnswer;
import com.evmenia.myschool.lectures.student.entity.StudentQuestionBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QusertionActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance of this screen and lives as long as the process.
	 */
	public static ArrayList<Integer> imagelist = new ArrayList<Integer>();

	private TextView student_question_name;
	private TextView student_question_context;
	/**
	 * 所有的回答的答案布局
	 */
	private LinearLayout item_question;
	
	private TextView tv_question;
	
	private TextView tv_look_answer;
	
	private Button bt_answer_submit;

	private GridView gridView;
	
	
	private MyGridImgAdapter gridadapter;
	/**
	 * Picture entries for the grid; refilled by setView and also read by the grid's item click to
	 * find the full-size address.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	
	
	/**
	 * Filled by parseData from the request-1 reply; setAnswer and setView both read it, so they
	 * must run after parsing.
	 */
	private StudentQuestionBean questionBean;
	
	private StdAnswer stdAnswer;
	
	private String questionId;			//问题id
	
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qusertion);
		
		questionId = getIntent().getStringExtra("questionId");
		
		bt_answer_submit = (Button)findViewById(R.id.bt_answer_submit);
		tv_look_answer = (TextView)findViewById(R.id.right_btn);
		student_question_name = (TextView)findViewById(R.id.student_question_name);
		student_question_context = (TextView)findViewById(R.id.student_question_content);
		item_question = (LinearLayout)findViewById(R.id.item_question);
		tv_question = (TextView)findViewById(R.id.tv_question);
		gridView = (GridView) findViewById(R.id.gridview1);
		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		tv_look_answer.setVisibility(View.GONE);
		tv_look_answer.setText("查看答案");
		tv_look_answer.setTextSize(14);
		tv_look_answer.setClickable(false);
		// The handler must exist before getData, because getData passes the current handler field
		// into its NetParam.
		setHandler();
		getData();
		setListener();
	}
	
	/**
	 * 获取问题详情
	 */
	private void getData(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", "1");
		params.put("questionId", questionId);
		// Request code 1 routes the reply to the first branch of the handler's switch.
		NetParam netParam = new NetParam(this, "/classroomqst/queryQuestionInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	
	private void setHandler(){
		handler = new BaseHandler(this) {
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:			    //问题答案详情
					// Parsing must come first because the two calls after it read questionBean.
					parseData(detail);
					setAnswer();
					setView();
					break;
				case 2:			    //回答问题
					try {
						JSONObject obj = new JSONObject(detail);
						boolean isSuccess = obj.getBoolean("isSuccess");
						// On success the student cannot resubmit from this screen; the only way on
						// is the look-answer link.
						if(isSuccess){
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
				// Called on every reply, so the progress shown by publishAnswer is closed whether
				// the reply succeeds or fails.
				closeProgress();
			}
		};
	}
	
	private void parseData(String detail){
		try {
			JSONObject obj = new JSONObject(detail);
			
			// The check is a substring test on the whole reply text, not a key lookup. If
			// getString then throws, the catch ends parsing, so a failure on stdAnswer also skips
			// the question block.
			if(detail.contains("stdAnswer")){
				String object = obj.getString("stdAnswer");
				stdAnswer = JsonTool.paraseObject(object,StdAnswer.class);
			}
			if(detail.contains("question")){
				String object = obj.getString("question");
				questionBean = JsonTool.paraseObject(object,StudentQuestionBean.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setView(){
		student_question_name.setText(questionBean.questionName);
		student_question_context.setText(questionBean.questionContent);
		// Only "1" is shown as multiple choice; every other value is labelled single choice.
		if("1".equals(questionBean.answerType)){		//多选题
			tv_question.setText("多选题");
		}else{											//单选题
			tv_question.setText("单选题");
		}
		String picUrl = "/classroomqst/downAttach";
		if(StringTool.isNotNull(questionBean.questionPicture)){
			// Each comma-separated entry is a picture id. For example, "12,34" gives two grid
			// cells, ids 12 and 34, with thumbnails LS12 and LS34.
			String[] picArray = questionBean.questionPicture.split(",");
			if(picArray != null){
				urls.clear();
				for(int i=0;i<picArray.length;i++){
					MyPic pic = new MyPic();
					String picUrlStr = "http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\""+picArray[i]+"\"}";
					CommonTool.showLog("picUrl ------- pictureId="+picArray[i]);
					pic.uri = Uri.parse(picUrlStr);
					//缩略图使用 LS 前缀的图片id
					pic.thumbnailUri = Uri.parse("http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"LS"+picArray[i]+"\"}");
					urls.add(pic);
				}
				gridadapter = new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
				
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> arg0, View view, int position,
	                        long id) {
                        Intent intent = new Intent(QusertionActivity.this, ShowImageActivity.class);
                        // Opens the full-size address, not the thumbnail, of the tapped cell.
                        intent.putExtra("url", urls.get(position).uri.toString());
                        startActivity(intent);
	                    
	                }
	            });
			}
		}
		
	}
	
	private void setAnswer(){
		// Clears rows from any earlier reply so options are not duplicated.
		item_question.removeAllViews();
		for (int i = 0; i < questionBean.answerList.size(); i++) {
			AnswerListBean item = questionBean.answerList.get(i);
			
			View itemView = LayoutInflater.from(this).inflate(R.layout.layout_question_result_item, null);
			TextView nameText = (TextView) itemView.findViewById(R.id.item_name_text);
			ImageView imgText = (ImageView)itemView.findViewById(R.id.item_answer_text);
			imgText.setVisibility(View.GONE);
			nameText.setText(item.answerTitle);
			
			TextView jindu = (TextView)itemView.findViewById(R.id.item_info_text);
			jindu.setText(item.answerCotent);
			
			CheckBox radioBtn = (CheckBox) itemView.findViewById(R.id.item_check_btn);
			
			// The tag holds the row index, so it is unique per row; the exclusivity listener uses
			// it to pick out the tapped box.
			String tagStr = "radioBtn" + i;
			radioBtn.setTag(tagStr);
			
			// Only type "0" gets exclusive behaviour. For other types the boxes stay independent,
			// so several can be checked.
			if ("0".equals(questionBean.answerType)) {
				radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking the other boxes fires this listener again with isChecked
						// false, which does nothing, so the loop does not recurse.
						if (isChecked) {
							for (int i = 0; i < item_question.getChildCount(); i++) {
								View view = item_question.getChildAt(i);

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

			item_question.addView(itemView);
		}
	}
	
	private void setListener(){
		tv_look_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target screen is looked up by key rather than named directly.
				Class<?> descClass = UiTool.getUiClass(QusertionActivity.this, "uikey_myanswer");

				Intent intent = new Intent(QusertionActivity.this, descClass);
				intent.putExtra("questionId", questionId);
				startActivity(intent);
				// Finishing here means Back from the answer screen skips this question screen.
				finish();
			}
		});
		
		bt_answer_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//回答问题
				publishAnswer();
			}
		});
	}
	
	/**
	 * 回答问题
	 */
	private void publishAnswer(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionId", questionId);
		params.put("token", GlobalParams.getUserPassword());
		
		String solution="";
		// Rows are walked in display order, so the answer lists the checked titles in that order.
		for (int i = 0; i < item_question.getChildCount(); i++) {
			View view = item_question.getChildAt(i);

			CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
			TextView nameText = (TextView) view.findViewById(R.id.item_name_text);

			if (radioBtn.isChecked()) {
				// Titles are joined with no separator; for example, checked rows "A" and "C" give
				// "AC".
				solution+=nameText.getText();
			}
		}
		// If nothing is checked, no request is sent and no progress is shown.
		if (!StringTool.isNotNull(solution)) {
			UiTool.showToast(this, "请选择正确答案！");
		} else {
			params.put("answer", solution);
			showProgress();
			// Request code 2 routes the reply to the submit branch of the handler.
			NetParam netParam = new NetParam(this, "/classroomqst/stdSubmitAnswer", params, handler, 2);
			netConnect.addNet(netParam);
		}
		
	}
	
	/**
	 * @方法功能  按钮点击事件
	 * @接收参数 @param v
	 */
	public void titlebuttonclick(View v){
		if (v.getId() == R.id.left_view) {
			// Reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
		}
	}

}
