/*
 * Lists three fixed publicity entries, each a title plus a type of "0" or "1", through
 * PublicityAdapter, and opens PublicityDetailsStudentActivity for the tapped row. onCreateView
 * inflates the layout and calls init, which finds the ListView, builds the data, attaches the
 * adapter and registers the click listener. The tapped Item travels to the detail screen as the
 * "im" extra, so Item has to be a type putExtra accepts, such as Serializable or Parcelable.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.PublicityDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicStudentFragment extends Fragment {

	private ListView lv;
	private List<Item> list;
	private PublicityAdapter publicityAdapter;
	private View view;
	private Item im;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.scholarship_frament_student_public, null);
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
		item1.text_title = "WWWWW测试标题公事结果大叔大叔大叔的黑色的受到火山灰色调";
		item1.type = "1";
		list.add(item1);
		
		Item item2 = new Item();
		item2.text_title = "QQQQ测试标题QQQQ测试标题";
		item2.type = "0";
		list.add(item2);
		
		Item item3 = new Item();
		item3.text_title = "标题标题标题标题";
		item3.type = "1";
		list.add(item3);
			
		publicityAdapter = new PublicityAdapter(getContext(), list);
		lv.setAdapter(publicityAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				// The entry is read back from the adapter by position and kept in im, which then
				// holds the last tapped row.
				im = (Item)parent.getAdapter().getItem(position);
				Intent intent = new Intent(getContext(),PublicityDetailsStudentActivity.class);
				intent.putExtra("im", im);
				startActivity(intent);
			}
		});
	}
}
