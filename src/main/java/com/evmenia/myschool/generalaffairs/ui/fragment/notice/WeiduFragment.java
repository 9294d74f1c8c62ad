/*
 * Shows six fixed Item rows, each with a name, a class and a time string, in a ListView through
 * YiduAdapter. onCreateView inflates the layout and then calls init. init looks up the list view
 * inside that inflated root, builds the data and attaches the adapter, so it relies on the view
 * field already being set.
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

public class WeiduFragment extends Fragment {
	
	private View view;
	private ListView lv;
	private YiduAdapter yiduAdapter;
	private List<Item> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The inflated root is kept in the view field because init searches it for the list view.
		view = inflater.inflate(R.layout.log_fragment_teacher_meeting, null);
		init();
		return view;
	}

	/**
	 * 获取控件
	 */
	public void init(){
		lv = (ListView) view.findViewById(R.id.lv);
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
		
		Item item5 = new Item();
		item5.name = "小垃圾";
		item5.mClass = "跟班三班";
		item5.time = "2016-8-18 16:44";
		list.add(item5);
		
		Item item6 = new Item();
		item6.name = "测试";
		item6.mClass = "跟班三班";
		item6.time = "2016-8-18 16:44";
		list.add(item6);
		
		// Rows appear in insertion order, so item1 is the top row and item6 the bottom.
		yiduAdapter = new YiduAdapter(getContext(), list);
		lv.setAdapter(yiduAdapter);
	}
}
