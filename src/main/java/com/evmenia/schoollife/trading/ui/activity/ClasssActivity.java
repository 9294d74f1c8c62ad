/*
 * Builds a titled screen with three tabs, All, Price and Newest, each hosting its own goods list
 * activity. The search word and the category come from the launching intent. They are stored in
 * the static fields before the tabs are added, so the tab activities can read them when they are
 * created.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.schoollife.R;

/**
 * 分类/搜索结果：三个标签页（全部、价格、最新）各是一个商品列表 Activity。
 * 进入时把 "GOODS_NAME"（搜索词）和 "DICT_DATA_ID"（分类）放到静态字段 name / dictDataId，各列表创建时读取。
 */
public class ClasssActivity extends TabActivity {

	/** 搜索的商品名，没有时为空串 */
	public static String name = "";
	/** 分类ID，没有时为空串 */
	public static String dictDataId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because window features must be set before the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		name = valueOf(getIntent().getStringExtra("GOODS_NAME"));
		dictDataId = valueOf(getIntent().getStringExtra("DICT_DATA_ID"));
		setContentView(R.layout.trading_classs);
		((TextView) findViewById(R.id.tv_common_title)).setText(name.length() > 0 ? name : "分类商品");
		findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator("全部")
				.setContent(new Intent(this, AllGoodsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("price").setIndicator("价格")
				.setContent(new Intent(this, PriceGoodsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("time").setIndicator("最新")
				.setContent(new Intent(this, TimeGoodsActivity.class)));
	}

	private static String valueOf(String extra) {
		// A missing extra becomes an empty string, so the static fields and the title check never
		// see null.
		return extra == null ? "" : extra;
	}
}
