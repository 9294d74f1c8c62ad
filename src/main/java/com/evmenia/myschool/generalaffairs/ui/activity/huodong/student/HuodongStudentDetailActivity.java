/*
 * Shows one activity's detail for a student and switches the sign-up area between "already signed
 * up" and "sign up" based on the Intent extra "type". The extra "deductPoint" is read into state
 * but is only written to the log. When type is "1", the label is grey and tapping the image shows
 * a toast. Any other value, including a missing extra, shows the white "报名" label with a sign-up
 * toast.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;

/**
 * 学生界面  活动详情
 * 
 * @title HuodongStudentDetailActivity
 * @package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student
 */
public class HuodongStudentDetailActivity extends BaseActivity{
	private ImageView img;
	private LinearLayout layout_baoming;
	private TextView layout_text;
	private MainGridViewAdapter mGridViewAdapter;
	
	private String state;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_activity_teacher_detail);
		init();
	}

	public void init(){
		// getStringExtra returns null when the extra is absent. That is harmless here: state is
		// only concatenated into the log line, and type is compared with "1".equals.
		state = getIntent().getStringExtra("deductPoint");
		type = getIntent().getStringExtra("type");
		img = (ImageView) findViewById(R.id.img);
		
		CommonTool.showLog("deductPoint..."+state+"type..."+type);
		
		layout_baoming = (LinearLayout) findViewById(R.id.layout_baoming);
		layout_text = (TextView) findViewById(R.id.layout_text);
		img.setClickable(true);
		layout_baoming.setClickable(true);
		
		((TextView) findViewById(R.id.tv_common_title)).setText("活动详情");
		
		layout_baoming.setVisibility(View.VISIBLE);
		
		// Comparing in the form "1".equals(type) means a null type falls through to the else
		// branch instead of throwing.
		if ("1".equals(type)) {
			layout_text.setTextColor(Color.rgb(218, 221, 226));
			layout_text.setText("已报名");
			img.setClickable(true);
			layout_baoming.setClickable(true);
			img.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					UiTool.showToast(getApplicationContext(), "点击图片");
				}
				
			});
			
		}else{
			layout_text.setText("报名");
			// The image stays unclickable in this branch. The sign-up layout does not:
			// setOnClickListener below makes a view clickable again, so setClickable(false) here
			// is overridden and the sign-up toast fires on tap.
			img.setClickable(false);
			layout_baoming.setClickable(false);
			layout_text.setTextColor(Color.rgb(255, 255, 255));
			layout_baoming.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					UiTool.showToast(getApplicationContext(), "点击报名了");
				}});
		}
	}
}
