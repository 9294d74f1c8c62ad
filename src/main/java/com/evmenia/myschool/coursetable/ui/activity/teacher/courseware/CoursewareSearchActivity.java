/*
 * Lets a teacher pick a school year, one of their courses and a courseware name, then passes these
 * to SubjectAttachmentActivity as intent extras. onCreate builds the views and seeds each
 * spinner's list with a prompt entry at index 0. It then requests the filter options from
 * /coursewareapi/queryCondition. The reply is appended after the prompts, and initData turns both
 * lists into spinner adapters whose listeners keep teamYearStr and courseNameStr current. The
 * search button reads those two fields, so it sends whatever was last selected, or empty strings
 * if no selection event has fired yet.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件搜索
 */
public class CoursewareSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private Spinner yearSpinner, courseNameSpinner;
	private EditText coursewareNameText;
	private Button searchBtn;
	private TextView titleText;
	private TeacherCourseBean course;
	
	/**
	 * Each array mirrors the labels of yearData or teacherData index for index, prompt included,
	 * and is rebuilt on every initData call.
	 */
	private String[] yearArray, teacherArray;
	
	private ArrayList<TeacherCourseInfoBean> yearData = new ArrayList<TeacherCourseInfoBean>();
	private ArrayList<TeacherCourseBean> teacherData = new ArrayList<TeacherCourseBean>();
	
	/**
	 * Holds either one chosen year or a comma-joined list of every loaded year; it becomes the
	 * "teamYear" extra.
	 */
	private String teamYearStr = "";//学期
	private String courseNameStr = "";//老师课程
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_search);
		initView();
		
		getYearListData();
	}
	
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			this.finish();
		}
	}
	
	private void initView() {
		
		// The "course" extra is not used on this screen and is forwarded unchanged to the next
		// one.
		course = (TeacherCourseBean)this.getIntent().getSerializableExtra("course");
		titleText = (TextView)this.findViewById(R.id.tv_common_title);
		titleText.setText("课件搜索");
		
		yearSpinner = (Spinner)findViewById(R.id.study_year_spinner);
		courseNameSpinner = (Spinner)findViewById(R.id.course_name_spinner);
		coursewareNameText = (EditText)findViewById(R.id.courseware_etext);
		searchBtn = (Button)findViewById(R.id.courseware_search_btn);
		searchBtn.setOnClickListener(this);
		
	
		// Index 0 of each list is a prompt item, not real data; the spinner listeners rely on this
		// by treating position 0 as "no specific choice".
		yearData = new ArrayList<TeacherCourseInfoBean>();
		TeacherCourseInfoBean teacherBean = new TeacherCourseInfoBean();
		teacherBean.schoolYear = "请选择学年";
		yearData.add(teacherBean);
		
		teacherData = new ArrayList<TeacherCourseBean>();
		TeacherCourseBean courseBean = new TeacherCourseBean();
		courseBean.courseName = "请选择课程";
		teacherData.add(courseBean);
		
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.courseware_search_btn) {
			Intent intent = new Intent(this, SubjectAttachmentActivity.class);
			intent.putExtra("teamYear", teamYearStr);
			intent.putExtra("courseName", courseNameStr);
			// Appending "" turns the Editable into a plain String for the extra, which is empty if
			// nothing was typed.
			intent.putExtra("coursewareName", coursewareNameText.getText() + "");
			intent.putExtra("course", course);
			startActivity(intent);
			// Because this form is finished here, going back from the results screen skips it.
			this.finish();
		}
	}
	
	
	
	/**
	 * 	获取学年学期列表的请求
	 */
	
	public void getYearListData(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is nested inside a JSON string under the single "params" key rather than sent
		// as its own field.
		params.put("token", GlobalParams.getUserPassword());
		
		String paramsJson = new JSONObject(params).toString();
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("params", paramsJson);
		
		// Request code 1 routes the reply to the case 1 branch of handler.
		NetParam netParam = new NetParam(this, "/coursewareapi/queryCondition", query , handler, 1);
		netConnect.addNet(netParam);
		
	}
	
	
	    public BaseHandler handler = new BaseHandler(this){
		@Override
		public void handleMsg(int resultCode, String resultStr) {
			switch (resultCode){
			case 1:
				// On success parseData has already called initData, so the adapters are built
				// there and rebuilt here; on a parse failure only this call runs, building the
				// spinners from whatever the lists hold.
				parseData(resultStr);
				initData();
				break;
			}
		
		}
		@Override
		public void handleFirst() {
			// Closes the progress indicator opened by getYearListData.
			closeProgress();
		}

	};
	    
	    public void initData(){
	    	
	    	if(yearData!=null){
	    		yearArray = new String[yearData.size()];
	    		for(int i = 0; i < yearData.size(); i++){
	    			TeacherCourseInfoBean bean = yearData.get(i);
	    			yearArray[i] = bean.schoolYear;
	    		}
	    		
	    		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearArray);
	    		yearSpinner.setAdapter(adapter);
	    		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0, the prompt, stands for every loaded year: with labels
						// [prompt, "2019", "2020"] the loop builds ",2019,2020" and substring(1)
						// drops the leading comma to give "2019,2020". With only the prompt
						// loaded, teamYearStr keeps its previous value.
						if(position > 0){
							teamYearStr = adapter.getItem(position);
						}else{	
							if(yearArray.length > 1){
								teamYearStr = "";
								for(int i = 1; i < yearArray.length; i++){
									teamYearStr = teamYearStr + "," + yearArray[i];
								}
								teamYearStr = teamYearStr.substring(1, teamYearStr.length());
							}
						}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// Applies the same all-years fallback as choosing the prompt.
						if(yearArray.length > 1){
							teamYearStr = "";
							for(int i = 1; i < yearArray.length; i++){
								teamYearStr = teamYearStr + "," + yearArray[i];
							}
							teamYearStr = teamYearStr.substring(1, teamYearStr.length());
						}
					}
				});
	    		
	    	}
	    	
	    	if(teacherData!=null){
	    		teacherArray = new String[teacherData.size()];
	    		for(int i = 0; i < teacherData.size(); i++){
	    			TeacherCourseBean bean = teacherData.get(i);
	    			// The label itself, not an id, is what ends up in courseNameStr and is sent as
	    			// "courseName".
	    			teacherArray[i] = bean.courseName;
	    		}
	    		
	    		final ArrayAdapter<String> courseNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, teacherArray);
	    		courseNameSpinner.setAdapter(courseNameAdapter);
	    		courseNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Choosing the prompt clears courseNameStr, so no course is sent.
						if(position > 0){
							courseNameStr = courseNameAdapter.getItem(position);
						}else{
							courseNameStr = "";
						}					
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
	    	}  	 		
	    }
	    
	
	    /**
	     * 处理数据，显示在spinner中
	     * @param result
	     */
	   public void parseData(String result){
		   // A null or empty reply is ignored, leaving only the prompt entries.
		   if(StringTool.isNotNull(result)){
			   try {
				   JSONObject obj = new JSONObject(result);
				   
				   // getJSONArray throws if "courseInfo" or "teacherCourse" is missing. Because
				   // yearData is filled first, a missing "teacherCourse" still leaves the years
				   // added before the failure toast. addAll appends after the prompt, so index 0
				   // stays the prompt.
				   ArrayList<TeacherCourseInfoBean> temp =JsonTool.paraseObject(obj.getJSONArray("courseInfo").toString(), new TypeToken<ArrayList<TeacherCourseInfoBean>>(){}.getType());
				   yearData.addAll(temp);
				   
				   ArrayList<TeacherCourseBean> temp1 =JsonTool.paraseObject(obj.getJSONArray("teacherCourse").toString(), new TypeToken<ArrayList<TeacherCourseBean>>(){}.getType());
				   teacherData.addAll(temp1);
				   
				   initData();
			   }catch(Exception e){
				   e.printStackTrace();
				   Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
			   }
		   }
	   }
}
