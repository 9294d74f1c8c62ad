/*
 * Lists four fixed selection entries through SelectionStudentAdapter. On a tap it opens one of
 * four screens, chosen by two tests: the entry's type and whether CommonTool reports a teacher.
 * onCreateView inflates the layout and calls init, which finds the ListView, builds the entries,
 * attaches the adapter and registers the listener.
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

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.EventDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.VotingListStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.AuditListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.EventDetailsActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student.SelectionStudentAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectionStudentFragment extends Fragment {

	private ListView lv;
	private List<Item> list;
	private SelectionStudentAdapter selectionStudentAdapter;
	private View view;
	private Item im;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.scholarship_frament_student_selection, null);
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
		item1.text_title = "WWWWW测试标题";
		item1.text_time = "2016-07-20 11:05";
		item1.text_context = "南海是菲律宾的.菲律宾是中国的..";
		item1.text_yes = "已读(9)";
		item1.text_no = "未读(12)";
		// Types run "3", "1", "2", "3", so tapping the first or last row takes the voting branch
		// and the middle two rows take the event branch.
		item1.type = "3";
		item1.id = "1";
		// id and choose are set only on the two type "3" entries, with choose "1" here and "0" on
		// item4; the other entries leave both unassigned.
		item1.choose = "1";
		// number is set on the first three entries only; item4 has none.
		item1.number = "20人报名";
		list.add(item1);
		
		Item item2 = new Item();
		item2.text_title = "QQQQ测试标题";
		item2.text_time = "2016-07-20 11:05";
		item2.text_context = "南海是菲律宾的.菲律宾是中国的..";
		item2.text_yes = "已读(5)";
		item2.text_no = "未读(13)";
		item2.type = "1";
		item2.number = "30人报名";
		list.add(item2);
		
		Item item3 = new Item();
		item3.text_title = "XX测试标题";
		item3.text_time = "2016-07-20 11:05";
		item3.text_context = "南海是菲律宾的.菲律宾是中国的..";
		item3.text_yes = "已读(10)";
		item3.text_no = "未读(22)";
		item3.type = "2";
		item3.number = "40人报名";
		list.add(item3);
		
		Item item4 = new Item();
		item4.text_title = "关于测试标题";
		item4.text_time = "2016-07-20 11:05";
		item4.text_context = "南海是菲律宾的.菲律宾是中国的..";
		item4.text_yes = "已读(9)";
		item4.text_no = "未读(3)";
		item4.type = "3";
		item4.id = "1";
		item4.choose = "0";
		list.add(item4);
			
		selectionStudentAdapter = new SelectionStudentAdapter(getContext(), list);
		lv.setAdapter(selectionStudentAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped entry comes from the adapter at that position and is kept in im, so
				// im holds the last tapped row.
				im = (Item)parent.getAdapter().getItem(position);
				String type = im.type;
				// Only "3" opens the voting list (a teacher's: its audit); "1", "2" or any other value
				// opens event details (a teacher's own detail screen).
				// A null type also lands there, because the comparison starts from the literal.
				if("3".equals(im.type)){
					//投票
					Intent intent = new Intent(getContext(), CommonTool.isTeacher() ? AuditListActivity.class : VotingListStudentActivity.class);
					intent.putExtra("im", im);
					// CommonTool.isTeacher() is asked on every tap rather than once. Both branches
					// send the same Item under the "im" key, so only the target screen differs
					// between users.
					startActivity(intent);
				}else{
					//活动
					Intent intent = new Intent(getContext(), CommonTool.isTeacher() ? EventDetailsActivity.class : EventDetailsStudentActivity.class);
					intent.putExtra("im", im);
					startActivity(intent);
				}
				
			}
		});
	}
}
