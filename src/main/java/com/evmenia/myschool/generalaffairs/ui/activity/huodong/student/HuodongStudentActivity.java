/*
 * Shows the student-side list of campus activities. init builds six fixed entries, each a map of
 * display fields, and hands the whole list to HuodongStudentListAdapter, which is set on the
 * ListView. No data is loaded from outside; the list is rebuilt each time the activity is created.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.huodong.student.HuodongStudentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生界面  活动列表
 * 
 * @title HuodongStudentActivity
 * @package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student
 */
public class HuodongStudentActivity extends BaseActivity{
	private ListView lv;
	private HuodongStudentListAdapter huodongListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the teacher list layout, which must contain both the shared title view and the
		// list with id lv.
		setContentView(R.layout.huodong_activity_teacher_list);
		init();
	}
	public void init(){
		((TextView) findViewById(R.id.tv_common_title)).setText("活动");
		
		lv = (ListView) findViewById(R.id.lv);
				
		// Each entry is a map with the keys img, content, address, time, number and type. img
		// holds a drawable resource id (an Integer); the other values are Strings, so number is
		// the text "10", not an int.
		List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
		Map<String,Object> item = new HashMap<String, Object>();
		item.put("img", R.drawable.user_icon_man);
		item.put("content", "XXXXX分享大会");
		item.put("address", "示例大厦");
		item.put("time", "2016-7-22 11:11");
		item.put("number", "10");
		//0为我的活动，1为报名的
		item.put("type", "1");
		// Entries keep their insertion order. This one, with type "1", is first in the list.
		data.add(item);
		
		Map<String,Object> item1 = new HashMap<String, Object>();
		item1.put("img", R.drawable.user_icon_women);
		item1.put("content", "如何成为百万富翁");
		item1.put("address", "示例大厦");
		item1.put("time", "2016-7-23 11:11");
		item1.put("number", "90");
		// Type "0" marks this entry as one of the user's own activities, per the key comment
		// above.
		item1.put("type", "0");
		data.add(item1);
		
		Map<String,Object> item2 = new HashMap<String, Object>();
		item2.put("img", R.drawable.user_icon_women);
		item2.put("content", "如何侵虐小日本");
		item2.put("address", "示例大厦");
		item2.put("time", "2016-7-24 11:11");
		item2.put("number", "50");
		item2.put("type", "0");
		data.add(item2);
		
		Map<String,Object> item3 = new HashMap<String, Object>();
		item3.put("img", R.drawable.user_icon_man);
		item3.put("content", "销售渠道分享会");
		item3.put("address", "示例大厦");
		item3.put("time", "2016-7-25 11:11");
		item3.put("number", "60");
		item3.put("type", "1");
		data.add(item3);
		
		Map<String,Object> item4 = new HashMap<String, Object>();
		item4.put("img", R.drawable.user_icon_women);
		item4.put("content", "校园选美大赛");
		item4.put("address", "示例大厦");
		item4.put("time", "2016-7-25 11:11");
		item4.put("number", "80");
		item4.put("type", "0");
		data.add(item4);
		
		Map<String,Object> item5 = new HashMap<String, Object>();
		item5.put("img", R.drawable.user_icon_man);
		item5.put("content", "谁的身材最完美");
		item5.put("address", "示例大厦");
		item5.put("time", "2016-7-25 11:11");
		item5.put("number", "70");
		item5.put("type", "1");
		data.add(item5);
		
		// The adapter receives the whole list at once; entries are not added after this point.
		huodongListAdapter = new HuodongStudentListAdapter(this, data);
		lv.setAdapter(huodongListAdapter);
	}
}
