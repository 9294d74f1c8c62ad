/*
 * Fills a ListView with four fixed Item rows (name, class, time) through YiduAdapter, using the
 * same layout as WeiduFragment. onCreateView inflates the layout and calls init, which finds the
 * list view in the stored root and attaches the adapter.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher.YiduAdapter;

import java.util.ArrayList;
import java.util.List;

public class YiduFragment extends Fragment {
	
	private View view;
	private ListView lv;
	private YiduAdapter yiduAdapter;
	private List<Item> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Stored before init runs, since init calls findViewById on this field and a null value
		// would throw.
		view = inflater.inflate(R.layout.log_fragment_teacher_meeting, null);
		init();
		return view;
	}

	/**
	 * 获取控件
	 */
	public void init(){
		lv = (ListView) view.findViewById(R.id.lv);
		// The four entries equal the first four that WeiduFragment builds, and the rows keep this
		// insertion order.
		list = new ArrayList<Item>();
		
		Item item1 = new Item();
		item1.name = "张三";
		item1.mClass = "渣渣九班";
		item1.time = "2016-8-18 16:44";
		list.add(item1);
		
		Item item2 = new Item();
		item2.name = "小样";
		item2.mClass = "老大一般";
		item2.time = "2016-8-18 16:44";
		list.add(item2);
		
		Item item3 = new Item();
		item3.name = "仇虎";
		item3.mClass = "渣渣九班";
		item3.time = "2016-8-18 16:44";
		list.add(item3);
		
		Item item4 = new Item();
		item4.name = "小跟班";
		item4.mClass = "跟班三班";
		item4.time = "2016-8-18 16:44";
		list.add(item4);
		
		yiduAdapter = new YiduAdapter(getContext(), list);
		lv.setAdapter(yiduAdapter);
	}
}
