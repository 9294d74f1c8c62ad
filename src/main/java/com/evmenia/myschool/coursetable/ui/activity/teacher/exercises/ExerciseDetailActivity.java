/*
 * Shows one exercise, taken from the "exerciseListBean" intent extra, as two tabs in one
 * container: a student list and an answer view. The student tab is rebuilt on every switch with a
 * filter chosen in a popup list, either reviewed or unreviewed students. The answer fragment is
 * one instance that is reused, and it also receives photo and image results from onActivityResult.
 * The SharedPreferences file "exerciseConfig" is cleared when the activity is destroyed.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseTopAdapter;
import com.evmenia.myschool.coursetable.ui.fragment.ExerciseAnswerFragment;
import com.evmenia.myschool.coursetable.ui.fragment.ExerciseStudentFragment;

import java.util.ArrayList;

/**
 * 练习详情
 *
 */
public class ExerciseDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleText;//标题
	private Button answerBtn;
	private TextView exerciseSpinner;
	private PopupWindow popupWindow;//下拉列表
	private ExerciseListBean exerciseListBean;//练习列表Bean
	private FragmentManager fragmentManager;  // fragment管理者
	private ExerciseAnswerFragment answerFragment;//答案
	private ExerciseStudentFragment studentFragment;//学生
	private SharedPreferences exerciseConfig;
	private SharedPreferences signConfig;
	private SharedPreferences.Editor answerEdit;
	private SharedPreferences.Editor editor ;
	ArrayList<String> choiceData = new ArrayList<String>();//下拉框选择
	/**
	 * Decides the flag passed to the student fragment: "1" when true, "0" when false.
	 */
	private boolean isSubmit = true;//true 时显示已批阅的学生
	private String subjectRollcall = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_detail);
		initView();
		
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		exerciseConfig = getSharedPreferences("exerciseConfig", Context.MODE_PRIVATE);
		answerEdit = exerciseConfig.edit();
		exerciseListBean = (ExerciseListBean) getIntent().getSerializableExtra("exerciseListBean");
		// Created once here and kept for the activity's life, so its state survives tab switches.
		answerFragment = new ExerciseAnswerFragment(exerciseListBean);
		titleText = (TextView)findViewById(R.id.tv_common_title);
		titleText.setText("习题详情");
		answerBtn = (Button) findViewById(R.id.answer_btn);
		exerciseSpinner = (TextView) findViewById(R.id.exercise_spinner);
		fragmentManager = getSupportFragmentManager();
		answerBtn.setOnClickListener(this);
		exerciseSpinner.setOnClickListener(this);
		// Opens on the student tab with the default reviewed filter.
		clickAnswerBtn();
	}
	
	public void titlebuttonclick(View v){
		if(v.getId() == R.id.left_view){
			this.finish();
		}
	}
	
	/**
	 * 替换fragment 0为学生 ，1为答案
	 * @param tab
	 */
	public void changeFragment(int tab){
		CommonTool.showLog("tab ------------- " + tab);
        FragmentTransaction transaction =  fragmentManager.beginTransaction();
		// Tab 0 always builds a new student fragment, so the isAdded check passes and the
		// container is replaced each time, picking up the current filter.
		if(tab == 0){
			//学生fragment
			initFragment();
			if(!studentFragment.isAdded()){
				transaction.replace(R.id.exercise_container, studentFragment);
			}
			transaction.show(studentFragment);
		}else{
			//答案fragment
			if(!answerFragment.isAdded()){
				transaction.replace(R.id.exercise_container, answerFragment);
			}
			transaction.show(answerFragment);
		}
		//避免调用异常
        transaction.commitAllowingStateLoss();
	}
	/**
	 * 点击效果
	 */
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.answer_btn){
			//答案按钮
			answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
			answerBtn.setTextColor(getResources().getColor(R.color.blue_background));
			exerciseSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
			exerciseSpinner.setTextColor(getResources().getColor(R.color.black));
			changeFragment(1);
		}else if(v.getId() == R.id.exercise_spinner){
			//学生下拉选择
			initPopWindow();
		}
	}
	
	/**
	 * Highlights the student selector instead of the answer button and shows the student tab.
	 */
	public void clickAnswerBtn(){
		//选中学生列表
		answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		answerBtn.setTextColor(getResources().getColor(R.color.black));
		exerciseSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
		exerciseSpinner.setTextColor(getResources().getColor(R.color.blue_background));
		changeFragment(0);
	}
	
	/**
	 * 初始化下拉列表
	 */
	private void initPopWindow(){
		// The two options are added again on each open, so clearing first keeps the list at two
		// entries.
		choiceData.clear();
		View  contentView = LayoutInflater.from(getApplicationContext()).inflate(
	                R.layout.layout_week_popup_list, null);
		contentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
		if(popupWindow == null){
			// The popup is created once with the first inflated content view and a fixed 500 by
			// 400 size.
			popupWindow = new PopupWindow(exerciseSpinner, 500, 400);
			popupWindow.setContentView(contentView);
		}
		ListView listView = (ListView) contentView.findViewById(R.id.week_list);
		choiceData.add("已批阅的学生");
		choiceData.add("未批阅的学生");
		
		
		if(choiceData.size() > 0){
			ExerciseTopAdapter adapter = new ExerciseTopAdapter(this,choiceData);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemListener);
		}
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setFocusable(true);
		// A negative x offset of half the width difference centres the popup under the selector; a
		// 500-wide popup under a 300-wide selector gives xpos 100.
		int xpos = popupWindow.getWidth()/2 - exerciseSpinner.getWidth()/2;
		popupWindow.showAsDropDown(exerciseSpinner, -xpos, 0);
	}
	
	/**
	 * 监听事件
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String choice = choiceData.get(position);
			if(StringTool.isNotNull(choice))exerciseSpinner.setText(choice);
			// Position 0 is "已批阅的学生" and sets the reviewed filter; position 1 sets unreviewed.
			if(position == 0){
				isSubmit = true;
			}else{
				isSubmit = false;
			}
			CommonTool.showLog("isSubmit == " + isSubmit);
			popupWindow.dismiss();
			// Switching back to the student tab builds a new student fragment with the chosen
			// filter.
			clickAnswerBtn();
		}
	};
	
	private void initFragment(){
		if(isSubmit){
			studentFragment = new ExerciseStudentFragment("1",exerciseListBean);
		}else{
			studentFragment = new ExerciseStudentFragment("0",exerciseListBean);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every entry in exerciseConfig, and commit writes the change synchronously.
		answerEdit.clear();
		answerEdit.commit();
	}
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("requestCode ----------------- " + requestCode + " resultCode ----------- " + resultCode);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Camera and gallery results both go to the answer fragment with their request code,
			// and the view then switches to the answer tab to show them.
			case TAKE_PICTURE:
				answerFragment.setData(this, requestCode, data);
				changeFragment(1);
				break;
			case IMAGE_CODE:
				answerFragment.setData(this, requestCode, data);
				changeFragment(1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
