/*
 * Shows the notice screen as a ListView of nine fixed rows. init runs once from onCreate, after
 * the layout is set. It builds one HashMap per row with the keys text_title, text_time,
 * text_context, text_yes and text_no, then passes the list to NoticeListAdapter. This class does
 * not change the data again after init.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.notice.student;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher.NoticeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知列表
 */
public class NoticeStudentActivity extends BaseActivity {
	private ListView lv;
	private NoticeListAdapter noticeListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity_teacher_list);
		// Runs after setContentView, because findViewById can only find lv once the layout is
		// inflated.
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通知");
		lv = (ListView) findViewById(R.id.lv);
		// 准备要添加的数据条目
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Each row gets a new HashMap; reusing one map would make every entry in data the same
		// object, holding the last values written.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("text_title", "XXXXX分享大会");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的..");
		// Read and unread counts are stored as finished label text with the number inside, not as
		// integers.
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		// The map is added only after all five keys are set, so each row reaches the adapter with
		// every field filled.
		data.add(item);

		item = new HashMap<String, Object>();
		item.put("text_title", "关于选美大赛的比拼");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);

		item = new HashMap<String, Object>();
		item.put("text_title", "关于选美大赛的比拼");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "XXXXXXXXXXXXXXXXXXXXXXXXX");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "不知道题目所在.我来测试");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "天空飘来五个字");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "那都不是事");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "就算是事也不怕");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item.put("text_yes", "已读(9)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		item = new HashMap<String, Object>();
		item.put("text_title", "躲起来就好了");
		item.put("text_time", "2016-7-22 11:11");
		item.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		// Only this last row has a different read count from the other rows.
		item.put("text_yes", "已读(99)");
		item.put("text_no", "未读(12)");
		data.add(item);
		
		// The adapter gets all nine maps, one list row per map, in the order they were added.
		noticeListAdapter =  new NoticeListAdapter(this, data);
		lv.setAdapter(noticeListAdapter);
	}
}
