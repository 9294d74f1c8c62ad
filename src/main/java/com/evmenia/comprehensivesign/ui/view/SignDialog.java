/*
 * Builds several dialog bodies on one Dialog by swapping its content view: a prompt to turn on
 * Bluetooth, a sign-in status message, a list of search history, and a filter picker for week and
 * attendance state. Each init method calls setContentView and then wires the views of that layout
 * to the listeners passed in, so one of them must be called before the dialog is shown. The
 * Bluetooth and status dialogs share one layout and differ in which button row is visible. The
 * filter picker keeps its grid adapters in fields so their click listeners can mark the selected
 * cell.
 */
package com.evmenia.comprehensivesign.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.comprehensivesign.ui.adapter.student.ChooseGridAdapter;
import com.evmenia.comprehensivesign.ui.adapter.student.SearchHistoryAdapter;

import java.util.ArrayList;

/**
 * @Description: 签到相关的view
 */
public class SignDialog extends Dialog {

	/**
	 * Passed as the Context to the adapters; only the two Activity constructors set it.
	 */
	private Activity activity;
	private Context Context;
	private ChooseGridAdapter timeAdapter;
	int selectorPosition = 0;
	private ChooseGridAdapter stateAdapter;

	public SignDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public SignDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	public SignDialog(Context activity, int theme) {
		super(activity, theme);
		Context = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * @Description: 打开蓝牙的弹出框
	 */
	public void initOpneBluetoothDialog(View.OnClickListener oklistener,
			View.OnClickListener listener) {
		// Reuses the status layout, but hides the single confirm button and shows the two-button
		// row instead, with cancel going to listener and OK going to oklistener.
		setContentView(R.layout.comsign_layout_bluetooth_isopen_dialog);
		TextView titleText = (TextView) findViewById(R.id.sign_dialog_title);
		titleText.setText("签到失败");

		TextView infoText = (TextView) findViewById(R.id.info_text);
		infoText.setText("检测为蓝牙未打开");

		LinearLayout bluetootnLay = (LinearLayout) findViewById(R.id.bluetooth_open_bottom_view);
		TextView okBtn1 = (TextView) findViewById(R.id.queren_btn);
		okBtn1.setVisibility(View.GONE);
		bluetootnLay.setVisibility(View.VISIBLE);
		TextView cancleBtn = (TextView) findViewById(R.id.cancle_btn);
		TextView okBtn = (TextView) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(listener);
		okBtn.setOnClickListener(oklistener);
	}

	public void initSignStateDialog(String msg, View.OnClickListener listener,
			String showTitle) {
		setContentView(R.layout.comsign_layout_bluetooth_isopen_dialog);

		TextView titleText = (TextView) findViewById(R.id.sign_dialog_title);
		// When StringTool.isNotNull rejects showTitle, the title text from the layout is left
		// unchanged.
		if (StringTool.isNotNull(showTitle)) {
			titleText.setText(showTitle);
		}

		TextView infoText = (TextView) findViewById(R.id.info_text);
		infoText.setText(msg);

		// Only the single confirm button is wired here; the two-button row stays as the layout
		// defines it.
		TextView okBtn = (TextView) findViewById(R.id.queren_btn);
		okBtn.setOnClickListener(listener);
	}

	/**
	 * @param listBean 数据
	 * @param listener
	 * @Description: 搜索历史数据
	 */
	public void initSignSearchListDialog(ArrayList<HistoryBean> listBean,
			AdapterView.OnItemClickListener listener) {
		setContentView(R.layout.comsign_layout_search_hestory_dialog);
		ListView listview = (ListView) findViewById(R.id.history_list);
		// The adapter is built from the activity field and the given list, and row taps go
		// straight to the caller's listener.
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(activity,
				listBean);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listener);
	}

	/**
	 * @param currentWeek 当前周,可选择的周只能为当前周之前
	 * @param oklistener
	 * @Description: 筛选条件选择
	 */
	public void initSignChooseDialog(int currentWeek,
			View.OnClickListener oklistener, int type) {
		setContentView(R.layout.comsign_layout_choose_dialog);

		// 时间筛选
		GridView timeGrid = (GridView) findViewById(R.id.time_choose_grid);
		// Weeks 1 to currentWeek map to weekData indexes 0 to currentWeek-1; with currentWeek 3
		// the grid lists weekData[0], weekData[1] and weekData[2].
		ArrayList<String> timeList = new ArrayList<String>();
		for (int i = 1; i < currentWeek + 1; i++) {// 只能查0-current-1周
			// If currentWeek is larger than the number of entries in weekData, every iteration is
			// skipped and the grid is empty; a currentWeek of 0 or less also adds no weeks.
			if (currentWeek <= NumberUtils.weekData.length) {
				timeList.add(NumberUtils.weekData[i - 1]);
			}
		}
		timeAdapter = new ChooseGridAdapter(activity, timeList, "timeCondition");
		timeGrid.setAdapter(timeAdapter);

		// type 为 2 时显示状态筛选
		LinearLayout stateLay = (LinearLayout) findViewById(R.id.state_lay);
		// Only type 2 shows the state row; any other value hides it and stateAdapter is not
		// rebuilt.
		if (type == 2) {
			stateLay.setVisibility(View.VISIBLE);
			GridView stateGrid = (GridView) findViewById(R.id.state_choose_grid);
			ArrayList<String> stateList = new ArrayList<String>();
			// Grid positions follow this order, from 0 for 全部 through 5 for 旷课.
			stateList.add("全部");
			stateList.add("出勤");
			stateList.add("请假");
			stateList.add("迟到");
			stateList.add("未签");
			stateList.add("旷课");
			stateAdapter = new ChooseGridAdapter(activity, stateList,
					"stateCondition");
			stateGrid.setAdapter(stateAdapter);
			stateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Passes the tapped position to the adapter so it can update the selected
					// cell.
					stateAdapter.changeState(position);
				}
			});
		} else {
			stateLay.setVisibility(View.GONE);
		}

		timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				timeAdapter.changeState(position);
			}
		});
		// Preselects the last listed week; with currentWeek 3 this is position 2.
		timeAdapter.changeState(currentWeek - 1);// 默认为最后一周
		TextView okBtn = (TextView) findViewById(R.id.ok_btn);
		TextView resetBtn = (TextView) findViewById(R.id.reset_btn);
		// OK only calls the caller's listener, while the button with id reset_btn only dismisses
		// the dialog and does not change any selection.
		okBtn.setOnClickListener(oklistener);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignDialog.this.dismiss();
			}
		});
	}
}
