/*
 * Shows the allowance account screen. On creation it requests the account summary, and when the
 * user picks a month and taps query it requests that month's consumption history. Both requests go
 * through netConnect to the shared handler and are tagged with return code 1 for the account or 2
 * for the history. The handler sends code 1 through handOthers into the account, balance and total
 * views and through handleMsg into the today list, and sends code 2 into the history list. The
 * history query reads the account from tvAccount, so it carries the real account only after the
 * code-1 response has filled that view.
 */
package com.evmenia.myschool.campuscard.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.config.UriConfig;
import com.evmenia.myschool.campuscard.entity.CardConsumeInfo;
import com.evmenia.myschool.campuscard.entity.CardInfo;
import com.evmenia.myschool.campuscard.ui.adapter.CardConsumeAdapter;
import com.evmenia.myschool.campuscard.ui.adapter.CardHistorySpentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 财务的补助账户明细查询(有“查询”，“选择时间”等功能)
 */
public class AllowWanceActivity extends BaseActivity implements View.OnClickListener {

	private ListView cardConsumeListView; // 显示当天消费
	private ListView cardHistorySpentListView; // 显示补助历史消费
	private CardConsumeAdapter cardConsumeAdapter;
	private CardHistorySpentAdapter cardHistorySpentAdapter;
	private TextView tvStartTime;  /*查询开始时间*/
	private Button btnQuery;  /*查询按钮*/
	private TextView tvAccount; /*账号-4*/
	private TextView tvAccountBalance; /*当前余额-4*/	
	private TextView tvTotalAmount;	/*总金额-2*/	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_campuscard);
		((TextView) findViewById(R.id.tv_common_title)).setText("补助账户明细查询");
		setupView();
		getData();
	}

	/**
	 * Stores the date chosen in the dialog. The picker delivers the month zero-based, so choosing
	 * March 2016 stores month 2.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		/**
		 * 在TextView上显示选择的年月
		 */
		private void updateDate() {
			// The month is not zero-padded, so month 2 is displayed as 2016-3. The query button
			// passes this exact text to StringTool.formatDate.
			tvStartTime.setText(new StringBuilder().append(year).append("-").append((month + 1)));
		}
	};

	/**
	 * Holds the current selection, which setupView seeds with today's date and which the dialog
	 * uses as its starting date. The month is zero-based, as Calendar and DatePicker use it.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * onCreate calls this before getData because the request is built with the handler that is
	 * created here.
	 */
	private void setupView() {
		tvStartTime = (TextView) findViewById(R.id.tv_campuscard_origindate);
		btnQuery = (Button) findViewById(R.id.btn_account_query);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);
		tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		cardConsumeListView = (ListView) findViewById(R.id.listView_today_spent);
		cardHistorySpentListView = (ListView) findViewById(R.id.listView_history_spent);
		final Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate); // 为Calendar对象设置时间为当前日期
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		// Both views share onClick, which tells them apart by view id.
		tvStartTime.setOnClickListener(this);
		btnQuery.setOnClickListener(this);

		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);

				// returnCode is the tag given to each NetParam: 1 for the account request in
				// getData and 2 for the history request in getHistorySpent.
				switch (returnCode) {
				case 1:
					// detail is parsed as a JSON array of consumption records. Each response
					// builds a new adapter that replaces the one before it.
					ArrayList<CardConsumeInfo> temp1 = (ArrayList<CardConsumeInfo>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<CardConsumeInfo>>() {
					}.getType());
					cardConsumeAdapter = new CardConsumeAdapter(AllowWanceActivity.this, temp1);
					cardConsumeListView.setAdapter(cardConsumeAdapter);
					cardConsumeAdapter.notifyDataSetChanged();

					break;
				case 2:
					ArrayList<CardConsumeInfo> temp2 = (ArrayList<CardConsumeInfo>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<CardConsumeInfo>>() {
					}.getType());
					cardHistorySpentAdapter = new CardHistorySpentAdapter(AllowWanceActivity.this, temp2);
					cardHistorySpentListView.setAdapter(cardHistorySpentAdapter);
					cardHistorySpentAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				super.handOthers(returnCode, object);
				switch (returnCode) {
				case 1:

					// For the account request, the extra object is parsed as a single CardInfo.
					// Its account value then feeds later history queries through tvAccount.
					CardInfo cardInfo = JsonTool.paraseObject(object.toString(), CardInfo.class);
					tvAccount.setText(cardInfo.account);
					tvAccountBalance.setText(cardInfo.cardBalance);
					tvTotalAmount.setText(cardInfo.ebagamt);					
					break;
				}
			}
		};
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// getHistorySpent sends the same token and type values.
		map.put("type", "2");
		NetParam netParam = new NetParam(AllowWanceActivity.this, UriConfig.CARD_QUERY_ACCOUNT, map, handler, 1);
		netConnect.addNet(netParam);

	}

	/**
	 * Asks for page 1 with a length of 10000, so a range with up to 10000 records comes back in
	 * one page. The response arrives in handleMsg under code 2.
	 */
	private void getHistorySpent(String startTime, String endTime, String account) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("page", 1);
		map.put("length", 10000);
		map.put("account", account);
		map.put("type", "2");
		NetParam netParam = new NetParam(AllowWanceActivity.this, UriConfig.CARD_QUERY_HISTORY_ACCOUNT, map, handler, 2);
		netConnect.addNet(netParam);

	}

	/**
	 * Searches the view tree depth-first for the first DatePicker. Each child is tested before the
	 * search descends into it, and the first match ends the search. It returns null for a null
	 * group or when no picker exists.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_campuscard_origindate) {
			// The dialog opens on the stored year, month and day. It is shown before the search so
			// that its window's view tree holds the picker.
			DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
			dpd.show();
			DatePicker dp = findDatePicker((ViewGroup) dpd.getWindow().getDecorView());
			if (dp != null) {
				// 隐藏日期选择器中的“日”一栏，只选年月
				View outer = dp.getChildAt(0);
				// Steps down to the picker's first child and then to that child's first child,
				// checking the type and child count at each step. A picker with a different layout
				// therefore keeps all its columns instead of throwing. Index 2 is treated as the
				// day column.
				View inner = outer instanceof ViewGroup ? ((ViewGroup) outer).getChildAt(0) : null;
				if (inner instanceof ViewGroup && ((ViewGroup) inner).getChildCount() > 2) {
					((ViewGroup) inner).getChildAt(2).setVisibility(View.GONE);
				}
			}
		} else if (v.getId() == R.id.btn_account_query) {
			String startTime = tvStartTime.getText().toString();
			String account = tvAccount.getText().toString();
			// StringTool.formatDate turns the same year-month text into both bounds: true gives
			// the start and false gives the end.
			getHistorySpent(StringTool.formatDate(startTime, true), StringTool.formatDate(startTime, false), account);
		}
	}
}
