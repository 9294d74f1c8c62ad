/*
 * Shows the teacher's teaching-management menu. initView sets the title and registers this
 * activity as the click listener for four panels. onClick matches the tapped panel's id and starts
 * the course table, courseware list, question list or exercise list screen. titlebuttonclick
 * closes the screen when the left title view is tapped.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionListActivity;

/**
 * @类功能说明 教学管理
 * 
 */
public class TeachingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 课程表、课件、课堂提问、考试
	 */
	private LinearLayout courseView,courseWareView,questionView,exerciseView;
	/**
	 * These two panels are never looked up or given a listener here, so tapping them does nothing
	 * in this class.
	 */
	private LinearLayout signView,studentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching);
		
		initView();
	}
	
	private void initView() {
		TextView title=(TextView) findViewById(R.id.tv_common_title);
        title.setText("教学管理");
        
        courseView=(LinearLayout) findViewById(R.id.course_view);
        courseWareView=(LinearLayout) findViewById(R.id.courseware_view);
        questionView=(LinearLayout) findViewById(R.id.course_question_view);
        exerciseView=(LinearLayout) findViewById(R.id.course_exercise_view);
        // All four panels share one listener, so onClick must tell them apart by view id.
        courseView.setOnClickListener(this);
        courseWareView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        exerciseView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		//课程表
		if(v.getId()==R.id.course_view){
			Intent intent=new Intent(this,CourseTableActivity.class);
			// This activity is not finished, so Back returns to the menu.
			startActivity(intent);
		}
		//课件
		if(v.getId()==R.id.courseware_view){
			Intent intent=new Intent(this,CoursewareListActivity.class);
			startActivity(intent);
		}
		//课堂提问
		if(v.getId()==R.id.course_question_view){
			Intent intent=new Intent(this,QuestionListActivity.class);
			startActivity(intent);
		}
		//考试管理
		if(v.getId()==R.id.course_exercise_view){
			Intent intent=new Intent(this,ExerciseListActivity.class);
			startActivity(intent);
		}
	}
	
	/**
     * @方法功能  按钮点击事件
     * @接收参数 @param v
     */
    public void titlebuttonclick(View v) {
        // Any other view routed here is ignored.
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }
	
}
