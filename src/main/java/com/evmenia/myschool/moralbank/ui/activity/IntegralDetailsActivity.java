/*
 * Shows the details of a single points record that the launching screen passes in through intent
 * extras. onCreate inflates the details layout first and then calls init, which sets the title,
 * reads eight string extras and copies each into its matching TextView.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class IntegralDetailsActivity extends BaseActivity {
	/**
	 * Views for the eight detail fields, each bound in init to a layout id of the same name.
	 */
	private TextView tv_realname;
	private TextView tv_bankmoney;
	private TextView tv_departmentname;
	private TextView tv_classname;
	private TextView tv_majorname;
	private TextView tv_catetype;
	private TextView tv_addtime;
	private TextView tv_applycode;
	private TextView title;
	private ImageView post; 
	/**
	 * Raw extra values, kept in fields only between reading the intent and filling the views.
	 */
	private String realname;
	private String bankmoney;
	private String departmentname;
	private String classname;
	private String majorname;
	private String catetype;
	private String addtime;
	private String applycode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init runs, because findViewById looks views up in this
		// content view and would return null without it.
		setContentView(R.layout.details); 
		init();
	}
	
	public void init() {
		title = (TextView) findViewById(R.id.tv_common_title);
		post = (ImageView) findViewById(R.id.iv_add_channel);
		title.setText("积分详情");
		// getStringExtra returns null when the sender did not supply this key, and that null is
		// passed to setText unchanged.
		realname = getIntent().getStringExtra("realname");
		bankmoney = getIntent().getStringExtra("bankmoney");
		departmentname = getIntent().getStringExtra("departmentname");
		classname = getIntent().getStringExtra("classname");
		majorname = getIntent().getStringExtra("majorname");
		catetype = getIntent().getStringExtra("catetype");
		addtime = getIntent().getStringExtra("addtime");
		applycode = getIntent().getStringExtra("applycode");
		tv_realname = (TextView) findViewById(R.id.realname);
		tv_bankmoney = (TextView) findViewById(R.id.bankmoney);
		tv_departmentname = (TextView) findViewById(R.id.departmentname);
		tv_classname = (TextView) findViewById(R.id.classname);
		tv_majorname = (TextView) findViewById(R.id.majorname);
		tv_catetype = (TextView) findViewById(R.id.catetype);
		tv_addtime = (TextView) findViewById(R.id.addtime);
		tv_applycode = (TextView) findViewById(R.id.applycode);
		// Values are shown exactly as received, with no formatting or unit added to bankmoney or
		// addtime.
		tv_realname.setText(realname);
		tv_bankmoney.setText(bankmoney);
		tv_departmentname.setText(departmentname);
		tv_classname.setText(classname);
		tv_majorname.setText(majorname);
		tv_catetype.setText(catetype);
		tv_addtime.setText(addtime);
		tv_applycode.setText(applycode);
	}

}
