/*
 * Shows a user's coin balance, sign-in totals and a swipeable calendar of recent months with
 * signed days marked. onCreate binds the views, installs the shared handler, builds the pager and
 * then queues two requests, whose replies that handler tells apart by return codes 1 and 2. Each
 * calendar page is a grid built once per position and cached in map. Building a page also queues a
 * month request, whose own handler appends day numbers to that page's list in datas, and the
 * page's adapter reads that list. Arrow buttons and swipes both move the pager, and onPageSelected
 * keeps the date title, currPager and arrow visibility in step.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.ui.adapter.CalendarGridViewAdapter;
import com.evmenia.myschool.carrieroperator.ui.adapter.TitleGridAdapter;
import com.evmenia.myschool.carrieroperator.ui.view.CalendarGridView;
import com.evmenia.myschool.carrieroperator.ui.view.CalendarViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView myCoin;
	private TextView signCount;
	private TextView signContinuous;
	private TextView date;
	// 签到日历
	private LinearLayout mCalendarLayout;
	/**
	 * Reference point for every page: offsets are added to copies of it, so it is never modified
	 * and stays at the moment the activity was created.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Number of calendar pages; the last one, index SIZE - 1, is the current month.
	 */
	final private int SIZE = 4;
	/**
	 * Index of the page shown; it starts on the current month and is moved by the arrow buttons
	 * and by onPageSelected.
	 */
	private int currPager = SIZE - 1;
	/**
	 * One list of signed day numbers per page, indexed by page position; each list is handed to
	 * that page's adapter and filled later by its network reply.
	 */
	private List<ArrayList<Integer>> datas = new ArrayList<ArrayList<Integer>>();
	/**
	 * Page views cached by position, so a page removed by destroyItem is re-added as it was,
	 * without a new grid or a second month request.
	 */
	private Map<Integer, GridView> map = new HashMap<Integer, GridView>();

	//获取兑换数据的onActivityResult返回值标识
	private static final int EXCHANGE_CODE = 1;
	private CalendarViewPager viewPager;
	public MyPagerAdapter pagerAdapter;
	private GridView title_gView;
	private ImageView turn_left;
	private ImageView turn_right;
	private TextView btn_rule;
	private ImageView btn_exchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator_sign_info);
		// Order matters: initView fills datas and finds the date view, which initCalendar's pages
		// and updateUi need, and setHandler must run before getData because each NetParam is built
		// with the current handler.
		initView();
		setHandler();
		initCalendar();
		// The page listener is attached after the initial setCurrentItem, so this call titles the
		// first month shown.
		updateUi(calStartDate);
		getData();
	}

	/**
	 * 网络数据获取
	 */
	private void getData() {
		getCoin();
		getSignCounts();

	}

	/**
	 * 获取签到的次数
	 */
	private void getSignCounts() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// Return code 2 routes the reply to the sign-count branch of the handler from setHandler.
		NetParam netParam = new NetParam(SignInfoActivity.this,
				"/operator/get_sign_count", map, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 获取我的金币
	 */
	private void getCoin() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// Return code 1 selects the coin branch in handleMsg.
		NetParam netParam = new NetParam(SignInfoActivity.this,
				"/operator/get_integration_count", map, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(SignInfoActivity.this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				// Closes the progress indicator for every reply, whatever its code, before
				// parsing.
				closeProgress();
				JSONObject obj;
				try {
					obj = new JSONObject(detail);
					switch (returnCode) {
					// 获取我的金币
					case 1:
						// A missing field shows as 0 instead of failing; the enclosing row is made
						// visible only once a reply arrives.
						myCoin.setText(obj.optString("integrationCount", "0"));
						((LinearLayout) myCoin.getParent()).setVisibility(View.VISIBLE);
						break;

					// 获取签到次数
					case 2:
						// Both counts get the 天 (days) suffix, and a missing field shows as 0.
						signCount.setText(obj.optString("signCount", "0")+"天");
						signContinuous.setText(obj.optString("signContinuous",
								"0")+"天");
						((LinearLayout) signCount.getParent()).setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON leaves the fields unchanged and their rows hidden.
					e.printStackTrace();
				}

			}

		};

	}

	private void initView() {
		btn_rule = (TextView) findViewById(R.id.btn_rule);
		myCoin = (TextView) findViewById(R.id.myCoin);
		signCount = (TextView) findViewById(R.id.signCount);
		signContinuous = (TextView) findViewById(R.id.signContinuous);
		date = (TextView) findViewById(R.id.date);
		btn_exchange = (ImageView) findViewById(R.id.btn_exchange);
		turn_left = (ImageView) findViewById(R.id.turn_left);
		turn_right = (ImageView) findViewById(R.id.turn_right);
		// 签到说明
		btn_rule.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		turn_left.setOnClickListener(this);
		turn_right.setOnClickListener(this);
		// 切换月份
		viewPager = (CalendarViewPager) this
				.findViewById(R.id.stc_calendar_viewpager);
		mCalendarLayout = (LinearLayout) this
				.findViewById(R.id.stc_calendar_layout);
		// Builds the weekday header grid, which is added into mCalendarLayout just below.
		setTitleGirdView();
		// 添加日历
		LinearLayout.LayoutParams params_cal_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mCalendarLayout.addView(title_gView, params_cal_title);
		// Must run before the pager adapter is set, since instantiateItem reads
		// datas.get(position).
		initCalendarData();

	}

	private void initCalendarData() {
		for (int i = 0; i < SIZE; i++) {
			datas.add(new ArrayList<Integer>());
		}
	}

	private void setTitleGirdView() {
		title_gView = setGirdView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		title_gView.setLayoutParams(params);
		title_gView.setVerticalSpacing(1);
		title_gView.setHorizontalSpacing(1);
		TitleGridAdapter titleAdapter = new TitleGridAdapter(SignInfoActivity.this);
		title_gView.setAdapter(titleAdapter);
	}

	private GridView setGirdView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		GridView gridView = new GridView(this);
		gridView.setLayoutParams(params);
		// Seven columns, one per weekday.
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalSpacing(2);
		gridView.setHorizontalSpacing(2);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		// A transparent selector keeps a pressed header cell from being highlighted.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return gridView;
	}

	private void initCalendar() {
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Opens on the last page, the current month.
		viewPager.setCurrentItem(SIZE - 1);
		viewPager.setPageMargin(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Calendar tempSelected = Calendar.getInstance();
				tempSelected.setTime(calStartDate.getTime());
				// Pages count back from the last one: with SIZE 4, position 1 gives -2, two months
				// before calStartDate's month.
				int count = position - (SIZE - 1);
				tempSelected.add(Calendar.MONTH, count);
				@SuppressWarnings("unused")
				int i = tempSelected.get(Calendar.MONTH) + 1;
				updateUi(tempSelected);
				currPager = position;
				// Hiding the arrow at each end stops the arrow clicks in onClick from stepping
				// past page 0 or SIZE - 1 once a page has been selected.
				if (position == 0) {
					turn_left.setVisibility(View.GONE);
				} else {
					turn_left.setVisibility(View.VISIBLE);
				}
				if (position == SIZE - 1) {
					turn_right.setVisibility(View.GONE);
				} else {
					turn_right.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

		});
	}

	private void updateUi(Calendar tempSelected) {
		String formatStr = getString(R.string.sign_date);
		date.setText(String.format(formatStr, tempSelected.get(Calendar.YEAR),
				tempSelected.get(Calendar.MONTH) + 1));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_exchange) {
			Intent intent = new Intent(this, ExchangeActivity.class);
			// EXCHANGE_CODE lets onActivityResult recognise the return from the exchange screen.
			startActivityForResult(intent, EXCHANGE_CODE);
		} else if (id == R.id.turn_left) {
			// The pre-decrement moves currPager before the scroll; onPageSelected then sets it
			// again to the same position.
			viewPager.setCurrentItem(--currPager, true);
		} else if (id == R.id.turn_right) {
			viewPager.setCurrentItem(++currPager, true);
		} else if (id == R.id.btn_rule) {
			startActivity(new Intent(SignInfoActivity.this,
					RuloInfoActivity.class));
		}
	}

	/**
	 * Pager over SIZE months whose page objects are the grid views themselves, taken from map or
	 * built by initCalendarView.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
		}

		@Override
		public int getCount() {
			return (SIZE);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in map and is reused by instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView gv;
			if (map.containsKey(position)) {
				gv = map.get(position);
			} else {
				gv = initCalendarView(position);
				map.put(position, gv);
			}
			container.addView(gv);
			return gv;
		}
	}

	/**
	 * Builds one page's grid and starts its month request; the adapter and the reply share the
	 * list datas.get(position), so appending to that list and calling notifyDataSetChanged redraws
	 * the marks.
	 */
	private GridView initCalendarView(final int position) {
		// 最后一页为本月，每往前一页早一个月
		int count = position - (SIZE - 1);

		Calendar tempSelected = Calendar.getInstance();
		tempSelected.setTime(calStartDate.getTime());
		GridView gView = new CalendarGridView(SignInfoActivity.this);
		// A negative month count rolls the year back when needed; for example, January minus 2
		// gives November of the previous year.
		tempSelected.add(Calendar.MONTH, count);

		final CalendarGridViewAdapter gAdapter = new CalendarGridViewAdapter(
				SignInfoActivity.this, tempSelected, datas.get(position));
		gView.setAdapter(gAdapter);
		// 获取数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("searchYear", String.valueOf(tempSelected.get(Calendar.YEAR)));
		map.put("searchMonth",
				String.valueOf(tempSelected.get(Calendar.MONTH) + 1));
		NetParam netParam = new NetParam(SignInfoActivity.this,
				"/operator/get_month_sign_list", map, new BaseHandler(
						SignInfoActivity.this) {

					@Override
					public void handleMsg(int returnCode, String detail) {
						super.handleMsg(returnCode, detail);
						CommonTool.showLog(returnCode + detail);
						JSONObject obj;
						try {
							obj = new JSONObject(detail);
							Gson gson = new Gson();
							// getJSONArray throws JSONException when signList is absent, which
							// leaves the page unmarked.
							List<Integer> _list = gson.fromJson(obj.getJSONArray("signList").toString(),
									new TypeToken<List<Integer>>() {}.getType());
							// Appends instead of replacing; each position is built only once
							// because of map, so one reply fills the list.
							datas.get(position).addAll(_list);
							gAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, 0);
		netConnect.addNet(netParam);
		return gView;
	}

	
	/**
	 * Finishes the activity; the View parameter fits the signature of a click handler.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 兑换成功刷新数据
		if (requestCode == EXCHANGE_CODE && resultCode == RESULT_OK) {
			getCoin();
		}
	}
}
