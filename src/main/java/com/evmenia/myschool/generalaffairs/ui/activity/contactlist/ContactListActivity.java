/*
 * Shows a contacts screen as an expandable list. initView sets up the list view and empty
 * containers, then initData fills three fixed group titles and one child list per group and binds
 * them through ContactListAdapter.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.contactlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.contactlist.ContactListAdapter;

import java.util.ArrayList;

/**
 * 通讯录Activity
 */
public class ContactListActivity extends BaseActivity {

	private ExpandableListView expandableListView;
	private int count_expand = 0;
	private int indicatorGroupId = -1;
	private int indicatorGroupHeight;
	private ArrayList responList;
	/**
	 * childList[i] holds the children of group i in responList, so its length must match the
	 * number of group titles, three here.
	 */
	private ArrayList[] childList;
	private ContactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		this.initView();
	}

	/**
	 * 初始化views
	 */
	public void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通讯录");
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		expandableListView.setDividerHeight(0);
		expandableListView.setGroupIndicator(null);

		responList = new ArrayList();
		
		// Must exist before initData runs. initData fills the slots in the order 1, 2, 0, but all
		// three are set before the adapter is built, so no group reaches the adapter as null.
		childList = new ArrayList[3];
		this.initData();
	}

	/**
	 * Finishes the activity only when the view is left_view; clicks from any other view are
	 * ignored.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	public void initData() {

		responList.add("分组一");
		responList.add("分组二");
		responList.add("分组三");

		// Each group gets its own list instance, with a different size per group: three, one and
		// four children.
		childList[1] = new ArrayList();
		childList[1].add("张三");
		childList[1].add("李四");
		childList[1].add("王五");

		childList[2] = new ArrayList();
		childList[2].add("无聊沙拉酱的");

		childList[0] = new ArrayList();
		childList[0].add("张三1");
		childList[0].add("李四2");
		childList[0].add("王五3");
		childList[0].add("王五4");
		adapter = new ContactListAdapter(this, responList, childList);
		// The adapter is attached only after all groups and children are filled, so the first draw
		// already sees the complete data.
		expandableListView.setAdapter(adapter);

	}
}
