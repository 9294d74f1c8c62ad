/*
 * Builds the screen from two menu lists passed as intent extras and shows each one in its own grid
 * through MainGridViewAdapter. Tapping a cell turns that menu's androidParam into an intent with
 * the inherited getForwardIntent and starts it, with the menu's name as the "title" extra.
 */
package com.evmenia.myschool.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.myschool.R;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;

import java.util.ArrayList;

/**
 * @Description : 全部应用。显示菜单页的已显示菜单（extra menusShow，去掉末尾的"更多"格）和隐藏菜单（menusHide），点击打开该菜单。
 */
public class ChannelActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channel);
		((TextView) findViewById(R.id.tv_common_title)).setText("全部应用");

		// Entries with no menuName are left out. The grid adapter draws such an entry as a "more"
		// cell, which has no place here. A missing extra yields an empty list.
		ArrayList<MenuBean> menusShow = new ArrayList<MenuBean>();
		ArrayList<MenuBean> extra = (ArrayList<MenuBean>) getIntent().getSerializableExtra("menusShow");
		for (int i = 0; extra != null && i < extra.size(); i++) {
			if (StringTool.isNotNull(extra.get(i).menuName)) {
				menusShow.add(extra.get(i));
			}
		}
		ArrayList<MenuBean> menusHide = (ArrayList<MenuBean>) getIntent().getSerializableExtra("menusHide");
		// A missing hidden list becomes an empty one, so the adapter and the click handler never
		// see null.
		if (menusHide == null) {
			menusHide = new ArrayList<MenuBean>();
		}
		bindGrid((GridView) findViewById(R.id.channelShowGrid), menusShow);
		bindGrid((GridView) findViewById(R.id.channelHideGrid), menusHide);
	}

	/**
	 * The same list object backs both the adapter and the click handler, so a tapped position
	 * always names the menu drawn in that cell.
	 */
	private void bindGrid(GridView gridView, final ArrayList<MenuBean> menus) {
		gridView.setAdapter(new MainGridViewAdapter(this, menus));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = getForwardIntent(menus.get(pos).androidParam);
				// A null intent from getForwardIntent means the tap opens nothing.
				if (intent != null) {
					intent.putExtra("title", menus.get(pos).menuName);
					startActivity(intent);
				}
			}
		});
	}
}
