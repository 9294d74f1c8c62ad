/*
 * init builds a fixed list of row maps, gives it to a MeetingAdapter on the layout's ListView, and
 * opens LogDetailActivity on any tap. init reads the view field, so it must run after onCreateView
 * has inflated the layout. A direct call made earlier fails on a null view.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher.MeetingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher's work logs (日志): subject, time and people concerned, from the rows below. A tap opens the detail.
 */
public class LogFragment extends Fragment {

	private View view;
	private ListView lv;
	private MeetingAdapter meetingAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.log_fragment_teacher_meeting, container, false);
		// init is called before the view is returned, because it finds the ListView through the
		// view field set on the line above.
		init();
		return view;
	}

	public void init() {
		lv = (ListView) view.findViewById(R.id.lv);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Both rows share one icon, and the last value is passed as a string, not a number.
		data.add(row(R.drawable.icon_tongzhi, "走访宿舍记录", "2016-7-22 09:30", "6"));
		data.add(row(R.drawable.icon_tongzhi, "学生谈心记录", "2016-7-23 15:00", "1"));
		meetingAdapter = new MeetingAdapter(getContext(), data);
		lv.setAdapter(meetingAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same detail screen. Neither the position nor the row's data
				// is passed to it.
				startActivity(new Intent(getContext(), LogDetailActivity.class));
			}
		});
	}

	/**
	 * Builds one row map with the keys "img", "content", "time" and "num". img holds a drawable
	 * resource id boxed as an Integer.
	 */
	private static Map<String, Object> row(int img, String content, String time, String num) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("img", img);
		item.put("content", content);
		item.put("time", time);
		item.put("num", num);
		return item;
	}
}
