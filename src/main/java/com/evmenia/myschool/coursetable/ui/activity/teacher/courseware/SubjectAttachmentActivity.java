/*
 * Shows courseware grouped by school year and term, loading each group's items from the server the
 * first time that group is clicked. The comma-separated "teamYear" extra is expanded into two
 * group labels per year in responList, and childList is a parallel array whose null slots mark
 * groups with nothing loaded. A click on such a group parses year and term back out of its label
 * and calls getYearListData; handler1 files the reply into the matching slots and expands the
 * clicked group. addCourse, called through the adapter's AddCourseIf interface, posts a link
 * request that handler1 answers in case 2.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.SubjectAttachmentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectAttachmentActivity extends BaseActivity implements SubjectAttachmentAdapter.AddCourseIf {
	
	private ExpandableListView expandableListView;
	/**
	 * Holds the group label strings; their order fixes the group positions shared with childList
	 * and the adapter.
	 */
	private ArrayList responList;
	/**
	 * One slot per group: null means nothing is loaded, so a click fetches; non-null means a click
	 * only toggles the group.
	 */
	private ArrayList[] childList;
	private SubjectAttachmentAdapter baseELAdapter = null;
	private int count_expand = 0;
	private int indicatorGroupId = -1;
	/**
	 * Group whose fetch is in flight; handler1 expands this position once the reply is filed.
	 */
	private int currentPosition = -1;
	private int indicatorGroupHeight;
	private String hostName;
	private String loginID;
    private String[] tearYearArray;
	private String courseName;
	private String coursewareName;
	private TeacherCourseBean course;
	private String teamYearStr;
	private int sign = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_attachment);
		initView();
		
	}
	
	public void initView() {

		((TextView) findViewById(R.id.tv_common_title)).setText("专业附件列表");
		
		expandableListView = (ExpandableListView) findViewById(R.id.sa_list);
		GroupClickListener();
		expandableListView.setDividerHeight(0);
		expandableListView.setGroupIndicator(null);
		responList = new ArrayList();
		
		teamYearStr = this.getIntent().getStringExtra("teamYear");
		courseName = this.getIntent().getStringExtra("courseName");
		coursewareName = this.getIntent().getStringExtra("coursewareName");
		course = (TeacherCourseBean)this.getIntent().getSerializableExtra("course");
		
		// With "2019,2020" the groups become 2019 first term, 2019 second term, 2020 first term,
		// 2020 second term, in that order; an empty or null extra yields no groups.
		if(StringTool.isNotNull(teamYearStr)){
			tearYearArray = teamYearStr.split(",");
			for (String year : tearYearArray) {
				responList.add(year+"年上学期");
				responList.add(year+"年下学期");
			}
		}
		
		// Sized after the labels are built so each group has exactly one slot.
		childList = new ArrayList[responList.size()];
		baseELAdapter = new SubjectAttachmentAdapter(this,responList,childList, this, course);
		
		expandableListView.setAdapter(baseELAdapter);

		
	}
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
	
	public void GroupClickListener(){
		
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if(childList[groupPosition]==null){

					String yearStr = (String) responList.get(groupPosition);
					// The year is the text before the first "年", so "2019年下学期" gives "2019", and
					// the label's 上 or 下 becomes term "0" or "1".
					String year = yearStr.substring(0,yearStr.indexOf("年"));
					String team = "";
					
					CommonTool.showLog("yearStr  ----------------------- 1"+yearStr);
					
					if(yearStr.contains("上")){
						team = "0";
						
					}else if(yearStr.contains("下")){
						team = "1";
					}							
					
					currentPosition = groupPosition;
					
					getYearListData(year,team);
				}else{
					setELVGroup(parent,groupPosition);
				}
				
				// Returning true consumes the click, so the list never expands a group by itself;
				// expansion happens only through setELVGroup or handler1.
				return true;
			}
		});
		
		
		
	}
	
	
	/**
	 * ExpandableListView 展开
	 * @param parent
	 * @param groupPosition
	 */
	public void setELVGroup(ExpandableListView parent,int groupPosition){
		
		// Toggles the group; on expand, setSelectedGroup scrolls it to the top.
		if (parent.isGroupExpanded(groupPosition)){
			expandableListView.collapseGroup(groupPosition);
		}else{
			expandableListView.expandGroup(groupPosition);
			expandableListView.setSelectedGroup(groupPosition);
		}
		
		for(int i = 0; i< baseELAdapter.getGroupCount();i++){
			if(parent.isGroupExpanded(i)){
				count_expand = i+1;
				break;
			}else{
				count_expand = 0;
			}
		}
		count_expand = 1;
		indicatorGroupId = groupPosition;
	}
	
	
	private int getHeight(){
		final int showHeight = indicatorGroupHeight;
		// Looks up the item at y = indicatorGroupHeight. If no item lies there, or it belongs to
		// group indicatorGroupId, the full height is returned; otherwise that item's top is
		// returned.
		int nEndPos = expandableListView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos == AdapterView.INVALID_POSITION){
			return showHeight;
		}
		long pos = expandableListView.getExpandableListPosition(nEndPos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		if (groupPos != indicatorGroupId){
			View viewNext = expandableListView.getChildAt(nEndPos - expandableListView.getFirstVisiblePosition());
			return viewNext.getTop();
		}
		return showHeight;
	}
	
	public TextView getGenericView(String content) {		
		// Builds a full-width row 64 px tall, left-aligned with 36 px left padding; a tap opens
		// TeacherCoursewareDetailActivity with no extras.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		TextView text = new TextView(this);
		text.setLayoutParams(layoutParams);
		
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		text.setPadding(36 , 5 , 0, 5);
		
		text.setText(content);
		text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(SubjectAttachmentActivity.this, TeacherCoursewareDetailActivity.class);
				startActivity(intent);
				
			}
		});
		return text;
	}
	

	
	public void getYearListData(String schoolYear,String schoolTerm){
		showProgress();
		// Unlike the other two requests, these fields are sent directly, not wrapped in JSON under
		// "params"; courseWareName and courseName may be empty strings from the search form.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("schoolYear", schoolYear);
		params.put("schoolTerm", schoolTerm);
		params.put("courseWareName", coursewareName);
		params.put("courseName", courseName);
		
		NetParam netParam = new NetParam(this, "/coursewareapi/queryYeartermList", params , handler1, 1);
		netConnect.addNet(netParam);
		
	}
	
	
	  public BaseHandler handler1 = new BaseHandler(this){
			@Override
			public void handleMsg(int resultCode, String resultStr) {
				switch (resultCode){
				case 1:
					CommonTool.showLog("detail  ----------------------- "+resultStr);
					int parentIndex = 0;
					// Each item is filed under the group whose label matches its year and term
					// ("0" for 上, "1" for 下). parentIndex resets to 0 for every item, so an item
					// matching no label lands in group 0.
					ArrayList<TeacherCourseInfoBean> temp =JsonTool.paraseObject(resultStr, new TypeToken<ArrayList<TeacherCourseInfoBean>>(){}.getType());
					for (TeacherCourseInfoBean bean : temp) {
						parentIndex = 0;
						for(int i = 0; i< responList.size(); i++){
							String responData = (String) responList.get(i);
							if("0".equals(bean.schoolTerm)){
	
								if(responData.equals(bean.schoolYear+"年上学期")){
									parentIndex = i;
									break;
								}
							}else if("1".equals(bean.schoolTerm)){	
								if(responData.equals(bean.schoolYear+"年下学期")){
									parentIndex = i;
									break;
								}
							}							
						}

						if(childList[parentIndex]==null){
							childList[parentIndex] = new ArrayList<TeacherCourseInfoBean>();
						}
						childList[parentIndex].add(bean);	
					}
						
						// If the reply was empty, the clicked group's slot stays null, so the next
						// click on it fetches again.
						count_expand = 1;
						expandableListView.expandGroup(currentPosition);
						expandableListView.setSelectedGroup(currentPosition);
						indicatorGroupId = currentPosition;
					
						break;
			// Reply to insertCourseLinkinfo. If the JSON cannot be parsed, the failure message is shown.
			case 2:
				
				try {
					JSONObject obj = new JSONObject(resultStr);
					// A missing or non-boolean "isSuccess" also throws and ends in the catch.
					boolean isSuccess = obj.getBoolean("isSuccess");
					
					if(isSuccess){
						UiTool.showToast(SubjectAttachmentActivity.this, "关联成功");
					}else{
						UiTool.showToast(SubjectAttachmentActivity.this, "关联失败");
					}
				}catch(Exception e){
					e.printStackTrace();
					UiTool.showToast(SubjectAttachmentActivity.this, "关联失败");
				}
			
			}
			}
			@Override
			public void handleFirst() {
				closeProgress();
			}

		};
		
		
		/**
		 * 添加课程
		 */
		@Override
		public void addCourse(TeacherCourseInfoBean bean) {
			// The courseware id, year and term come from the item the adapter passes in.
			// subjectCode, studyWeek, weekDay and node come from the "course" extra, so the item
			// is linked to the course forwarded by the search screen.
			showProgress();
	    	Map<String, Object> params = new HashMap<String, Object>();
	    	params.put("token",GlobalParams.getUserPassword());
	    	params.put("courseWareId", bean.courseWareId);
	    	
	    	params.put("subjectCode", course.subjectCode);	    
	    	params.put("schoolYear", bean.schoolYear);
	    	params.put("schoolTerm", bean.schoolTerm);
			params.put("studyWeek", course.studyWeek);	     
			params.put("weekDay", course.weekDay);	      
			params.put("node", course.node);
	    	
			String paramsJson = new JSONObject(params).toString();
			Map<String, Object> query = new HashMap<String, Object>();
			query.put("params", paramsJson);
			
	    	// Request code 2 sends the reply to handler1's case 2, which only shows a toast and
	    	// leaves the list unchanged.
	    	NetParam netParam = new NetParam(this, "/coursewareapi/insertCourseLinkinfo", query, handler1, 2);
			netConnect.addNet(netParam);
		}	
		
}
