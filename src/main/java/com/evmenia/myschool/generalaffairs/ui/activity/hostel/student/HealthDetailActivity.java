/*
 * Shows the detail page of a dormitory cleaning check: header fields and an image grid sit above a
 * message list that is filled through pull-to-refresh. onCreate builds the views and then calls
 * onHeaderRefresh once, so the list is filled without a user gesture. Both refresh callbacks go
 * through refresh, which clears listBeans and refills it with five fixed sample messages in
 * getData; the footer callback first advances pageIndex. Tapping a grid image opens
 * ShowImageActivity with that picture's URI as a string extra.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HealthMessageBean;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.HealthMessageAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.MyGridImgAdapter;

import java.util.ArrayList;

/**
 * 卫生值日分页详情页面
 */
public class HealthDetailActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pullToRefreshView;
	private HealthMessageAdapter adapter; // 适配器
	private TextView hostelNameText; // 宿舍楼名和宿舍号
	private TextView hostelPeopleText; // 宿舍长姓名
	private TextView checkPeopleText; // 检查人
	private TextView checkTimeText; // 检查时间
	private TextView hostelStateText; // 卫生是否合格
	private TextView detailInfoText; // 卫生详细描述
	private TextView rewardText; // 奖励描述
	private GridView gridview;// GridView
	private ListView messageList;
	/**
	 * Grows by one on each footer pull and is never reset by a header pull; getData does not read
	 * it.
	 */
	private int pageIndex = 0; // 当前的页码
	private int pageSum = 10; // 每一页加载的数量
	/**
	 * Passed to HealthMessageAdapter and then changed in place, so every change must be followed
	 * by notifyDataSetChanged before the list redraws.
	 */
	private ArrayList<HealthMessageBean> listBeans = new ArrayList<HealthMessageBean>(); // list集合
	private MyGridImgAdapter gridadapter;
	/**
	 * The grid click handler uses the tapped position directly as an index here, so this list must
	 * stay in the same order as the grid's items.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private TextView bottomBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_detail);
		this.initView();
		// Reuses the pull-down path for the first load, so the initial and refreshed states come
		// from the same code.
		this.onHeaderRefresh(pullToRefreshView);
	}

	// 初始化控件
	private void initView() {
		((TextView) this.findViewById(R.id.tv_common_title)).setText("卫生详情");

		View headView = getLayoutInflater().inflate(
				R.layout.layout_health_detail_head, null);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		messageList = (ListView) findViewById(R.id.msgList);
		adapter = new HealthMessageAdapter(this, listBeans); // 适配器
		messageList.setAdapter(adapter);
		messageList.addHeaderView(headView);

		hostelNameText = (TextView) findViewById(R.id.hostel_name_text);
		hostelPeopleText = (TextView) findViewById(R.id.hostel_people_text);
		checkTimeText = (TextView) findViewById(R.id.check_time_text);
		checkPeopleText = (TextView) findViewById(R.id.check_people_text);
		hostelStateText = (TextView) findViewById(R.id.health_state_text);
		detailInfoText = (TextView) findViewById(R.id.detail_info_text);
		rewardText = (TextView) findViewById(R.id.reward_text);
		gridview = (GridView) findViewById(R.id.gridview);
		hostelStateText.setBackgroundColor(Color.RED);

		// 卫生图片
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(HealthDetailActivity.this,
						ShowImageActivity.class);
				// urls.get(position) assumes grid position and list index line up; a position past
				// the end of urls would throw IndexOutOfBoundsException.
				MyPic pic = urls.get(position);
				// The picture is passed as the string form of its URI under the "url" extra key.
				intent.putExtra("url", pic.uri.toString());
				startActivity(intent);
			}
		});

	}

	private void initData() {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is advanced before the reload. Because refresh clears the list, the
		// screen shows only the latest load instead of appending to the earlier one.
		pageIndex++;
		this.refresh();

	}

	public void refresh() {

		// Clearing first makes each refresh replace the rows rather than append to them, so
		// repeated pulls never duplicate the five sample messages.
		listBeans.clear();
		getData();

	}

	private void getData() {
		// 模拟 message里的数据
		HealthMessageBean bean = new HealthMessageBean();
		bean.magInfo = "就是了记得啦";
		bean.magStudentName = "掌上2";
		bean.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean);

		HealthMessageBean bean2 = new HealthMessageBean();
		bean2.magInfo = "就是了记得啦";
		bean2.magStudentName = "掌上4e3";
		bean2.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean2);

		HealthMessageBean bean3 = new HealthMessageBean();
		bean3.magInfo = "就是了记得啦sdjlaad;jd;ajd;jas;ldjl;ajd";
		bean3.magStudentName = "掌上";
		bean3.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean3);

		HealthMessageBean bean4 = new HealthMessageBean();
		// This sample has no magInfo, so its info field keeps the default null and the adapter
		// receives one row without message text.
		bean4.magStudentName = "掌上1";
		bean4.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean4);

		HealthMessageBean bean5 = new HealthMessageBean();
		bean5.magInfo = "就是了记得啦";
		bean5.magStudentName = "掌上111";
		bean5.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean5);
		// Without this call the ListView would keep drawing the old rows, because listBeans was
		// changed in place.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void leftbuttonclick(View v) {
		// Only common_back_btn closes the page; any other view id is ignored.
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}
}
