/*
 * Lists sign-ups through YiduAdapter, which shows each Item's name, class and time. The rows are
 * built in onCreate rather than loaded.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher.YiduAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名列表: the students who signed up for a selection, with class and time, from the rows below.
 */
public class RegistrationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_registration_list);
		((TextView) findViewById(R.id.tv_common_title)).setText("报名列表");
		// The list is built in code each time onCreate runs, so it always holds these two rows in
		// this order.
		List<Item> list = new ArrayList<Item>();
		list.add(item("张三", "物电一班", "2016-07-21 09:10"));
		list.add(item("李四", "物电二班", "2016-07-21 10:25"));
		((ListView) findViewById(R.id.lv)).setAdapter(new YiduAdapter(this, list));
	}

	/**
	 * Sets only the three Item fields that YiduAdapter reads. Every other field keeps its default.
	 */
	private static Item item(String name, String mClass, String time) {
		Item im = new Item();
		im.name = name;
		im.mClass = mClass;
		im.time = time;
		return im;
	}
}
