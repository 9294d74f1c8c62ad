/*
 * Shows the title passed in the "title" extra, and opens ClasssActivity for a result when the
 * image is tapped. When the result comes back with RESULT_OK and data, it reads two serialized
 * StudentBean lists under "temp" and "temp1". setPersons then fills cllist with each entry's
 * CzhName and names with each entry's zhName from temp, and the result is logged.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class LaunchVoteActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private ImageView img;
	private ArrayList<StudentBean> temp;
	private ArrayList<StudentBean> temp1;
	private String title;
	private List<String> names;
	private List cllist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scholarship_activity_teacher_launch_vote);
		init();
	}

	public void init() {
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_common_title)).setText(title);
		lv = (ListView) findViewById(R.id.lv);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img) {
			Intent intent = new Intent(this, ClasssActivity.class);
			// Request code 1 is the only code that onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					temp = (ArrayList<StudentBean>) data
							.getSerializableExtra("temp");
					temp1 = (ArrayList<StudentBean>) data
							.getSerializableExtra("temp1");

					// setPersons must run before the log line, because it is what creates cllist
					// and names.
					setPersons();
					CommonTool.showLog("返回值:" + "班级..." + cllist.toString()
							+ "学生..." + names.toString());

				}
			}
		}
	}

	/**
	 * Builds cllist and names again from scratch, leaving out null values. For example, entries
	 * (A, x) and (null, y) give cllist [A] and names [x, y], so the two lists can end up with
	 * different lengths.
	 */
	public void setPersons() {
		String str = "";
		String ctr = "";
		cllist = new ArrayList();
		names = new ArrayList<String>();
		// temp must not be null here; onActivityResult fills it from the "temp" extra.
		for (int i = 0; i < temp.size(); i++) {
			ctr += temp.get(i).CzhName + " ";
			str += temp.get(i).zhName +" ";
			if (temp.get(i).CzhName != null) {
				cllist.add(temp.get(i).CzhName);
			}
			if (temp.get(i).zhName != null) {
				names.add(temp.get(i).zhName);
			}
		}
		CommonTool.showLog("学生......" + names.toString() + "...班级......."
				+ cllist.toString());

	}

}
