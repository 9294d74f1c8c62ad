/*
 * Shows an audit list for the Item in extra "im": its title and time, plus three fixed candidate
 * rows with vote counts. Two bottom bars take turns. onResume shows release and hides publish, a
 * tap on release swaps them, and a tap on publish passes im to ReleasePublicActivity and closes
 * this screen. Because the reset lives in onResume, coming back to the activity shows the release
 * bar again even after it was tapped.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.AuditListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditListActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private LinearLayout release;
	private LinearLayout publish;
	private LinearLayout line;
	private List<Item> list;
	private AuditListAdapter auditListAdapter;
	private TextView time;
	private Item im;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_audit_list);
		init();
	}

	public void init() {
		// The intent must carry "im", because text_time and text_title are read from it below
		// without a check.
		im = (Item) getIntent().getSerializableExtra("im");
		((TextView) findViewById(R.id.tv_common_title)).setText("物理二班");
		line = (LinearLayout) findViewById(R.id.line);
		line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		lv = (ListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.title);

		release = (LinearLayout) findViewById(R.id.release);
		release.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		publish = (LinearLayout) findViewById(R.id.publish);
		publish.setOnClickListener(this);
		time.setText(im.text_time);
		title.setText(im.text_title);

		list = new ArrayList<Item>();
		Item im1 = new Item();
		im1.name = "张三";
		im1.number = "70";
		im1.text_number = "70票";
		im1.id = "1";
		list.add(im1);

		Item im2 = new Item();
		im2.name = "李四";
		im2.number = "10";
		im2.text_number = "10票";
		im2.id = "2";
		list.add(im2);

		Item im3 = new Item();
		im3.name = "王五";
		im3.number = "20";
		im3.text_number = "20票";
		im3.id = "3";
		list.add(im3);

		auditListAdapter = new AuditListAdapter(this, list);
		lv.setAdapter(auditListAdapter);

	}

	/**
	 * onResume runs after onCreate on every start, so it also sets the first bar state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		release.setVisibility(View.VISIBLE);
		publish.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.release) {
			release.setVisibility(View.GONE);
			publish.setVisibility(View.VISIBLE);
		} else if (id == R.id.publish) {
			// 发布公示
			Intent intent = new Intent(this,ReleasePublicActivity.class);
			intent.putExtra("im", im);
			startActivity(intent);
			// finish takes this activity off the back stack, so going back from
			// ReleasePublicActivity skips it.
			finish();
		}
	}
}
