/*
 * Shows one exercise for the signed-in student, with three tabs that share a single content area:
 * the student's own answer, the teacher's marking and the teacher's answer. onCreate reads the
 * exercise id, builds the view and sends a detail request, and the handler's code 1 parses the
 * reply into exerciseBean and calls initData. initData fills the header and opens the "my answer"
 * tab. Each tab refills the shared urls list and rebinds the grid, and the edit icon opens a
 * posting screen whose RESULT_OK return triggers a fresh load.
 */
package com.evmenia.userself.ui.activity.myexercise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.config.CourseConfig;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExerciseDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleText,infoText,scoreText;
	/**
	 * Read from the "exerciseId" extra and sent as a parameter of the detail request.
	 */
	private String exerciseId;
	/**
	 * Stays null until the handler parses a code 1 reply, so every method that fills views checks
	 * it first.
	 */
	private ExerciseBean exerciseBean;
	
	private LinearLayout contentLay;
	private Button myanswerBtn,teacherAnswerBtn,teacherMakingBtn;
	
	private TextView subjectNameText,teacherNameText,addressText,nodeText,noneText;
	private LinearLayout rightView;
	private ImageView answerStateImg;
	
	private GridView gridView;
	private MyGridImgAdapter gridadapter;
	/**
	 * Shared by all three tabs: each tab clears and refills it, so a grid position always indexes
	 * the pictures of the tab last shown.
	 */
	private ArrayList<MyPic> urls=new ArrayList<MyPic>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercises_detail);
		
		
		/**get intent data*/
		exerciseId = getIntent().getStringExtra("exerciseId");
		
		// The request is queued here, and its reply later fills the views that initView looks up.
		getDetailData();
		initView();
	}
	
	/**
	 * Looks up the views, wires the three tab buttons and the title-bar edit icon to onClick, and
	 * opens a full image when a grid cell is tapped.
	 */
	private void initView(){
		((TextView) findViewById(R.id.tv_common_title)).setText("习题详情");
		rightView=(LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		ImageView imgv=(ImageView) findViewById(R.id.right_img);
		imgv.setVisibility(View.VISIBLE);
		imgv.setImageDrawable(getResources().getDrawable(R.drawable.icon_bianji));
		rightView.setOnClickListener(this);
		
	
		myanswerBtn=(Button) findViewById(R.id.myanswer_btn);
		teacherMakingBtn=(Button) findViewById(R.id.teacher_making_btn);
		teacherAnswerBtn=(Button) findViewById(R.id.teacher_answer_btn);
		
		myanswerBtn.setOnClickListener(this);
		teacherMakingBtn.setOnClickListener(this);
		teacherAnswerBtn.setOnClickListener(this);
		

		noneText=(TextView) findViewById(R.id.none_text);
		subjectNameText=(TextView) findViewById(R.id.subject_name_text);
		teacherNameText=(TextView) findViewById(R.id.teacher_name_text);
		addressText=(TextView) findViewById(R.id.address_text);
		nodeText=(TextView) findViewById(R.id.node_text);
		contentLay=(LinearLayout) findViewById(R.id.content_lay);
		titleText=(TextView) findViewById(R.id.title_text);
		scoreText=(TextView) findViewById(R.id.score_text);
		answerStateImg=(ImageView) findViewById(R.id.answer_icon);
		infoText=(TextView) findViewById(R.id.info_text);
		
		
		gridView=(GridView) findViewById(R.id.gridview);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	// arg2 is the tapped cell's position, which is also its index in urls; the full-size
        	// uri is passed on, not the thumbnail.
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
            {
        		Intent intent=new Intent(ExerciseDetailActivity.this,ShowImageActivity.class);
        		intent.putExtra("url", urls.get(arg2).uri.toString());
        		startActivity(intent);
            }
        });
		
	}
	
	
	/**
	 * Only fields with text are written to the header, so an empty field keeps whatever the layout
	 * shows.
	 */
	private void initData(){
		if(exerciseBean!=null){
			
			if(StringTool.isNotNull(exerciseBean.subjectName)){
				subjectNameText.setText(exerciseBean.subjectName);
			}
			if(StringTool.isNotNull(exerciseBean.teacherName)){
				teacherNameText.setText("教师:"+exerciseBean.teacherName);
			}
			if(StringTool.isNotNull(exerciseBean.address)){
				addressText.setText("地址:"+exerciseBean.address);
			}
			// The node line is built in parts. With studyWeek "3", a week value and node "2", it
			// reads the prefix, then "第3周" and two spaces, then the text CourseConfig gives for
			// the week, then two spaces and "第2节课".
			String weekNodeStr="课节:";
			if(StringTool.isNotNull(exerciseBean.studyWeek)){
				weekNodeStr+="第"+exerciseBean.studyWeek +"周"+"  ";	
			}
			if(StringTool.isNotNull(exerciseBean.week)){
				weekNodeStr+=CourseConfig.getWeekShowValue(exerciseBean.week);

			}
			if(StringTool.isNotNull(exerciseBean.node)){
				weekNodeStr+="  第"+exerciseBean.node+"节课";
			}
			// The score view is hidden when there is no score, not left blank.
			if(StringTool.isNotNull(exerciseBean.score)){
				scoreText.setVisibility(View.VISIBLE);
				scoreText.setText(exerciseBean.score);
			}else{
				scoreText.setVisibility(View.GONE);
			}
			nodeText.setText(weekNodeStr);
		}
		// Runs even when parsing gave null, so the "my answer" tab then shows the empty-state
		// text.
		showMyAnswer();
	}

	@Override
	public void onClick(View v) {
		// All clicks come here and are told apart by view id: three tab buttons and the title-bar
		// right view.
		if(v.getId()==R.id.myanswer_btn){//我的作答
			showMyAnswer();
			
		}else if(v.getId()==R.id.teacher_making_btn){//教师批改
			// Each tab first restyles all three buttons so that only the chosen one looks pressed,
			// then fills the shared content area.
			closeProgress();
			myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			myanswerBtn.setTextColor(getResources().getColor(R.color.black));
			
			teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			teacherAnswerBtn.setTextColor(getResources().getColor(R.color.black));

			teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
			teacherMakingBtn.setTextColor(getResources().getColor(R.color.blue_background));
			
			// The marking tab shows content when it has either a picture list or text. titleText
			// is not changed, so it keeps the title set by showMyAnswer.
			if(exerciseBean!=null&&(StringTool.isNotNull(exerciseBean.reviewingPicture)||StringTool.isNotNull(exerciseBean.reviewingContent))){
				contentLay.setVisibility(View.VISIBLE);
				noneText.setVisibility(View.GONE);
				
				if(StringTool.isNotNull(exerciseBean.reviewingContent)){
					infoText.setText("内容:"+exerciseBean.reviewingContent);
				}else{
					infoText.setText("内容:");
				}
				
				if(StringTool.isNotNull(exerciseBean.reviewingPicture)){
					String picUrl="/exercise/downAttach";

					// reviewingPicture holds comma-separated picture ids. For example, "a,b" gives
					// two MyPic entries, one per id.
					String pictures[]=exerciseBean.reviewingPicture.split(",");
					if(pictures!=null){
						urls.clear();
						for(int i=0;i<pictures.length;i++){
							MyPic myPic=new MyPic();
							// The query parameter is a JSON object holding the user token and the
							// picture id. The thumbnail uses the same form with "LS" put before
							// the id.
							String uri="http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+pictures[i]+"\"}";
							CommonTool.showLog("pictureId ------- "+pictures[i]);
							myPic.uri=Uri.parse(uri);
							myPic.thumbnailUri=Uri.parse("http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+"LS"+pictures[i]+"\"}");
							urls.add(myPic);
						}
					}

				}	else{
					urls.clear();
				}
				// A new adapter is built over the same list each time, so the grid shows the
				// refilled contents.
				gridadapter=new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
				
			}else{
				noneText.setVisibility(View.VISIBLE);
				contentLay.setVisibility(View.GONE);
			}
		}else if(v.getId()==R.id.teacher_answer_btn){//教师答案
			closeProgress();
			myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			myanswerBtn.setTextColor(getResources().getColor(R.color.black));
			
			teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
			teacherAnswerBtn.setTextColor(getResources().getColor(R.color.blue_background));

			teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			teacherMakingBtn.setTextColor(getResources().getColor(R.color.black));
			
			// Same steps as the marking tab, but it uses the teacher's published content and
			// pictures.
			if(exerciseBean!=null&&(StringTool.isNotNull(exerciseBean.publishPicture)||StringTool.isNotNull(exerciseBean.publishContent))){
				contentLay.setVisibility(View.VISIBLE);
				noneText.setVisibility(View.GONE);
				if(StringTool.isNotNull(exerciseBean.publishContent)){
					infoText.setText("内容:"+exerciseBean.publishContent);
				}else{
					infoText.setText("内容:");
				}
				
				
				
				
				if(StringTool.isNotNull(exerciseBean.publishPicture)){
					String picUrl="/exercise/downAttach";
					
					String pictures[]=exerciseBean.publishPicture.split(",");
					if(pictures!=null){
						urls.clear();
						for(int i=0;i<pictures.length;i++){
							MyPic myPic=new MyPic();
							String uri="http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+pictures[i]+"\"}";
							CommonTool.showLog("pictureId ------- "+pictures[i]);
							myPic.uri=Uri.parse(uri);
							myPic.thumbnailUri=Uri.parse("http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+"LS"+pictures[i]+"\"}");
							urls.add(myPic);
						}
					}
					
				}	else{
					urls.clear();
				}
				gridadapter=new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
			}else{
				noneText.setVisibility(View.VISIBLE);
				contentLay.setVisibility(View.GONE);
			}
		}else if(v.getId()==R.id.right_view){
			// The posting screen is found at run time by key, and nothing happens when no class is
			// registered or the detail has not loaded yet.
			Class<?> descClass=UiTool.getUiClass(this, "uikey_post_exercise");
			if(descClass!=null&&exerciseBean!=null){
				Intent intent=new Intent(this,descClass);
				intent.putExtra("node", exerciseBean.node);
				intent.putExtra("subjectName", exerciseBean.subjectName);
				intent.putExtra("address", exerciseBean.address);
				intent.putExtra("studyWeek", exerciseBean.studyWeek);
				intent.putExtra("subjectCode", exerciseBean.subjectCode);
				intent.putExtra("teacherName", exerciseBean.teacherName);
				intent.putExtra("week", exerciseBean.week);
				
				// Passes the exercise's course fields along with isEdit so the screen opens in
				// edit mode.
				intent.putExtra("isEdit", true);
				
				// The result comes back through onActivityResult, which reloads the detail on
				// RESULT_OK.
				startActivityForResult(intent, 0);
			}
		}
		
	}
	
	/**
	 * Sends the user token and exercise id to the detail endpoint, and the request code 1 given
	 * here is the case the handler matches.
	 */
	private void getDetailData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("exerciseId", exerciseId);
		NetParam netParam = new NetParam(this,"/exercise/queryExerciseInfoByStudent", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// The reply text is turned into an ExerciseBean through a Gson type token, then
				// the views are refreshed.
				exerciseBean=(ExerciseBean) JsonTool.paraseObject(detail, new TypeToken<ExerciseBean>() {}.getType());
				initData();
				break;

			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};
	
	/**
	 * Default tab: shows the exercise's own title, content and pictures, and is the only tab that
	 * sets the title line.
	 */
	private void showMyAnswer(){
		myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
		myanswerBtn.setTextColor(getResources().getColor(R.color.blue_background));
		
		teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		teacherAnswerBtn.setTextColor(getResources().getColor(R.color.black));

		teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		teacherMakingBtn.setTextColor(getResources().getColor(R.color.black));
		
		if(exerciseBean!=null){
			contentLay.setVisibility(View.VISIBLE);
			noneText.setVisibility(View.GONE);
			// A missing title or content still shows its label with nothing after it, so old text
			// never stays from an earlier load.
			if(StringTool.isNotNull(exerciseBean.exerciseTitle)){
				titleText.setText("标题:"+exerciseBean.exerciseTitle);
			}else{
				titleText.setText("标题:");
			}
			
			if(StringTool.isNotNull(exerciseBean.exerciseContent)){
				infoText.setText("内容:"+exerciseBean.exerciseContent);
			}else{
				infoText.setText("内容:");
			}
			
			
			// Same id splitting and URL building as the teacher tabs, but the ids come from
			// exercisePicture.
			if(StringTool.isNotNull(exerciseBean.exercisePicture)){
				String picUrl="/exercise/downAttach";
				String pictures[]=exerciseBean.exercisePicture.split(",");
				if(pictures!=null){
					urls.clear();
					for(int i=0;i<pictures.length;i++){
						MyPic myPic=new MyPic();
						String uri="http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+pictures[i]+"\"}";
						CommonTool.showLog("pictureId ------- "+pictures[i]);
						myPic.uri=Uri.parse(uri);
						myPic.thumbnailUri=Uri.parse("http://app.school.example:8891/magus"+picUrl+"?params={\"token\":\""+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""+"LS"+pictures[i]+"\"}");
						urls.add(myPic);
					}
				}		
			}else{
				// With no pictures the list is emptied, so the grid shows nothing and no picture
				// from another tab is left behind.
				urls.clear();
			}
			gridadapter=new MyGridImgAdapter(this, urls);
			gridView.setAdapter(gridadapter);
		}else{
			noneText.setVisibility(View.VISIBLE);
			contentLay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The back button in the title bar returns RESULT_OK, so the calling screen can react to the
	 * exercise having been viewed.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts. The reload ends in initData, which moves the view back to the
		// "my answer" tab.
		if(resultCode==RESULT_OK){
			getDetailData();
		}
	}

}
