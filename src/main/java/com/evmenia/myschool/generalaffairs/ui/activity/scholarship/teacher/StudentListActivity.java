/*
 * Lets the user tick any of four names in a multiple-choice ListView and returns the choice to the
 * caller. onCreate sets the choice mode, so the ListView tracks which rows are ticked. onClick
 * walks the names in array order, builds both results from the same ticked positions and ends with
 * RESULT_OK. Every confirm returns RESULT_OK, even when nothing was ticked.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;

/**
 * 选择人员: tick students, then 确定 returns them as "names" (ArrayList of StudentBean, for
 * AddSelectActivity) and their names joined by spaces as "type" (for AddMeetingActivity).
 */
public class StudentListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index i in this array is list position i, which is what lets onClick look names up by their
	 * checked position.
	 */
	private String[] students = { "张三", "李四", "王五", "赵六" };
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_student_list);
		((TextView) findViewById(R.id.tv_common_title)).setText("选择人员");
		lv = (ListView) findViewById(R.id.lv);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, students));
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			ArrayList<StudentBean> names = new ArrayList<StudentBean>();
			String type = "";
			// The array holds only positions that were toggled. get(i) returns false for the
			// others, so unticked rows are skipped.
			SparseBooleanArray checked = lv.getCheckedItemPositions();
			for (int i = 0; i < students.length; i++) {
				if (checked.get(i)) {
					StudentBean bean = new StudentBean();
					bean.zhName = students[i];
					names.add(bean);
					// Each name is followed by one space, which the trim below removes. For
					// example, ticking 张三 and 王五 gives "张三 王五". Ticking nothing gives an empty
					// string and an empty list.
					type = type + students[i] + " ";
				}
			}
			Intent data = new Intent();
			data.putExtra("names", names);
			data.putExtra("type", type.trim());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
