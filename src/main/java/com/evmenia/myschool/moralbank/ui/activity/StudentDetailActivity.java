/*
 * Shows one student's moral-bank details, taken from the Serializable "studentBean" intent extra,
 * and lets the user like the student or open the comment screen. onCreate binds the views, fills
 * them from the bean, then calls getData. Replies reach handler.handleMsg keyed by return code: 2
 * and 5 set the like count, 3 sets iszan and the like button background, and 4 sets the comment
 * count. iszan is shared by the click listener and the handler: zan() is only called while it is
 * true, and a successful like (code 5) sets it false. Coming back from MoralCommentActivity with
 * RESULT_OK calls getData again.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class StudentDetailActivity extends BaseActivity {

	private StudentBean studentBean;

	private CourseBean course;

	private TextView syudentSubjectText;

	private TextView studentClassText;

	private TextView pointText;

	private TextView rankText;

	private TextView eventsText;

	private TextView assessNumText;

	private TextView assessBtn;

	private TextView likesText;

	private TextView likeBtn;
	private SimpleDraweeView studentIcon;

	private TextView eventsInfoText;

	private TextView studentPointsText;

	private TextView studentNameText;

	private LinearLayout rankLay;

	/**
	 * Starts false, so until a code-3 reply sets it from the server's "validate" flag, a like tap
	 * only shows the toast and never calls zan().
	 */
	private boolean iszan;
	

	/**
	 * One listener serves both the like and assess buttons and tells them apart by view id; any
	 * other id does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.detail_like_btn) {
				if (!iszan) {
					UiTool.showToast(StudentDetailActivity.this, "您已经点过赞了");
				} else {
					zan();
				}
			} else if (v.getId() == R.id.detail_assess_btn) {
				Intent intent = new Intent(StudentDetailActivity.this,
						MoralCommentActivity.class);
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_detail);
		initView();
		initData();
		getData();
	}

	private void initView() {
		studentNameText = (TextView) findViewById(R.id.detail_student_name);
		syudentSubjectText = (TextView) findViewById(R.id.detail_student_subject);
		studentClassText = (TextView) findViewById(R.id.detail_class_name);
		pointText = (TextView) findViewById(R.id.detail_point);
		rankText = (TextView) findViewById(R.id.detail_student_rank);
		eventsText = (TextView) findViewById(R.id.detail_events);
		assessNumText = (TextView) findViewById(R.id.detail_assess_text);
		assessBtn = (TextView) findViewById(R.id.detail_assess_btn);
		assessBtn.setOnClickListener(listener);
		likesText = (TextView) findViewById(R.id.detail_like_text);
		likeBtn = (TextView) findViewById(R.id.detail_like_btn);
		likeBtn.setOnClickListener(listener);
		studentIcon = (SimpleDraweeView) findViewById(R.id.student_icon);
		eventsInfoText = (TextView) findViewById(R.id.detail_events_info);
		studentPointsText = (TextView) findViewById(R.id.detail_student_points);
		TextView title_text = (TextView) findViewById(R.id.tv_common_title);
		title_text.setText("排名详情");
		rankLay = (LinearLayout) findViewById(R.id.student_rank_lay);
		// make the rank box square
		if (rankLay != null) {
			ViewGroup.LayoutParams lp = rankLay.getLayoutParams();
			// Copies the width's layout value, so the box is square only when the width is a fixed
			// pixel size; MATCH_PARENT or WRAP_CONTENT would be copied as the same constant.
			lp.height = lp.width;
			rankLay.setLayoutParams(lp);
		}
		// setPadding takes pixels, so this is 5 px per side whatever the screen density.
		rankLay.setPadding(5, 5, 5, 5);
	}

	private void initData() {
		studentBean = (StudentBean) getIntent().getSerializableExtra(
				"studentBean");
		// With no extra nothing is filled; each field that fails StringTool.isNotNull is skipped
		// and its view keeps the layout's text.
		if (studentBean != null) {
			if(StringTool.isNotNull(studentBean.studentName)){
				studentNameText.setText(studentBean.studentName);
			}
			if(StringTool.isNotNull(studentBean.subjectName)){
				syudentSubjectText.setText(studentBean.subjectName);
			}
			if(StringTool.isNotNull(studentBean.className)){
				studentClassText.setText(studentBean.className);
			}
			if(StringTool.isNotNull(studentBean.moralPoints)){
				pointText.setText(studentBean.moralPoints);
				// The same points string fills both pointText and studentPointsText.
				studentPointsText.setText(studentBean.moralPoints);
			}
			if(StringTool.isNotNull(studentBean.subjectRank)){
				// Wraps the rank, so a subjectRank of "3" shows as "第3名".
				rankText.setText("第" + studentBean.subjectRank + "名");
			}
			if(StringTool.isNotNull(studentBean.recentEvents)){
				eventsText.setText(studentBean.recentEvents);
			}
			if(StringTool.isNotNull(studentBean.eventDetails)){
				eventsInfoText.setText(studentBean.eventDetails);
			}
			if(StringTool.isNotNull(studentBean.studentIconUrl)){
				studentIcon.setImageURI(Uri.parse(studentBean.studentIconUrl));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getData();
		}
	}

	public void getData() {
		
	}

	/**
	 * Each case parses result as JSON; a parse error or missing key is caught and printed, leaving
	 * the views as they were.
	 */
	public BaseHandler handler = new BaseHandler(
			StudentDetailActivity.this) {

		@Override
		public void handleMsg(int returnCode, String result) {
			switch (returnCode){
			case 2:{
				try{
					JSONObject jsonObject = new JSONObject(result);
					likesText.setText(jsonObject.getString("prizeNum"));
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			case 3:{
				try{
					JSONObject jsonObject = new JSONObject(result);
					iszan = jsonObject.getBoolean("validate");
					// validate false selects the pressed icon, matching the state after a
					// successful like; true selects the unpressed one.
					if (!iszan) {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
					} else {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_unpress);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			case 4:{
				try{
					JSONObject jsonObject = new JSONObject(result);
					assessNumText.setText(jsonObject.getString("discussNum"));
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			}
			case 5:{
				try{
					JSONObject jsonObject = new JSONObject(result);
					// isSuccess and prizeNum are both read before any toast, so a reply missing
					// prizeNum throws into the catch and shows neither message.
					boolean issuccess = jsonObject.getBoolean("isSuccess");
					likesText.setText(jsonObject.getString("prizeNum"));
					if (issuccess) {
						UiTool.showToast(StudentDetailActivity.this, "点赞成功");
						// Clearing iszan makes later taps show the already-liked toast instead of
						// calling zan() again.
						iszan = false;
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
					} else {
						UiTool.showToast(StudentDetailActivity.this, "点赞失败");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};

	public void zan() {
		
	}
	
	public void titlebuttonclick(View v){
		// Only the left title view is handled; it closes this screen.
		if(v.getId()==R.id.left_view){
			finish();
		}
	}
}
