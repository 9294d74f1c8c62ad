/*
 * Shows the detail of one entry tapped in LeaveSchoolHandleInfoAdapter's list. onCreate reads four
 * string extras from the launching Intent into fields, then initView copies them into the layout's
 * text views under a fixed title.
 */
package com.evmenia.myschool.cslgleaveschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 离校办理环节详细信息
 */
public class LeaveSchoolShowItemActivity extends BaseActivity {
	/**
	 * Each of these four fields holds the extra of the same name. A missing extra leaves the field
	 * null, and setText(null) then shows an empty view.
	 */
	private String wxblxsBefore;
	private String bldd;
	private String bz;
	private String hjpzbt;
	private TextView titile;
	private TextView name;
	private TextView link_content;
	private TextView prompt_content;
	private TextView note_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent it = getIntent();
		wxblxsBefore = it.getStringExtra("wxblxsBefore");
		bldd = it.getStringExtra("bldd");
		bz = it.getStringExtra("bz");
		hjpzbt = it.getStringExtra("hjpzbt");
		setContentView(R.layout.cslgleaveschool_activity_applyinfo_show);
		// Runs after the extras are read, because initView writes those fields into the views.
		initView();
	}

	private void initView() {
		titile = (TextView) findViewById(R.id.tv_common_title);
		titile.setText("详细");
		name = (TextView) findViewById(R.id.name);
		link_content = (TextView) findViewById(R.id.link_content);
		prompt_content = (TextView) findViewById(R.id.prompt_content);
		note_content = (TextView) findViewById(R.id.note_content);
		
		name.setText(hjpzbt);
		link_content.setText(wxblxsBefore);
		prompt_content.setText(bldd);
		note_content.setText(bz);
	}
}
