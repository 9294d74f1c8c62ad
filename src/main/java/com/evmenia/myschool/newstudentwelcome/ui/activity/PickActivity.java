/*
 * Lets the user browse, search and reserve a phone number. Numbers come from
 * /pre-rechargapi/prePhoneList one page at a time and fill a grid; a tap marks one as the
 * selection. The list, page number, search text and selection are fields shared by the search box,
 * the pull-to-refresh callbacks and the handler. refresh resets everything to page 1 and reloads,
 * while a footer pull requests the next page and appends it. Confirming sends the chosen number to
 * /pre-rechargapi/savePrePhone. A true flag in the reply opens PickDepositActivity; otherwise the
 * server message is shown. init must run before refresh, because refresh uses the adapter and
 * refresh view that init creates.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;
import com.evmenia.myschool.newstudentwelcome.entity.PreRecharge;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.PickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PickActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	private EditText et_phone;
	private String phone_num;
	private TextView tv_common_title;
	private Button bt_ok;
	private GridView gridview;
	private Phone phone;
	private PreRecharge preRecharge;
	private PickAdapter pickAdapter;
	private PullToRefreshView pullToRefreshView;
	
	/**
	 * pageIndex is sent as currentPage and pageSum as numPerPage. After two footer pulls, the
	 * request carries currentPage=3 and numPerPage=10.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<Phone> phones = new ArrayList<Phone>();
	/**
	 * An empty haoma means no number is selected. refresh resets it to empty and bt_ok checks for
	 * that.
	 */
	private String haoma = "";
	private TextView sousuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_pick);
		setHandler();
		init();
		refresh();
	}

	public void init() {
		
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		
		
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("选号");
		et_phone = (EditText) findViewById(R.id.et_shousuo);
		// The first load searches with whatever text the box holds at this point.
		phone_num = et_phone.getText().toString();
		sousuo = (TextView) findViewById(R.id.sousuo);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		// The confirm button stays hidden until a page of numbers arrives in handler case 1.
		bt_ok.setVisibility(View.GONE);
		sousuo.setOnClickListener(this);
		pickAdapter = new PickAdapter(getApplicationContext(), phones);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(pickAdapter);

		et_phone.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search runs on the IME send or done action, or on an Enter key-down. Returning
				// false leaves the event unconsumed, so the keyboard's default handling still
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (null != event && KeyEvent.KEYCODE_ENTER == event
								.getKeyCode() && KeyEvent.ACTION_DOWN == event
								.getAction())) {
					phone_num = et_phone.getText().toString().trim();
					
					CommonTool.showLog("shousuo ----- "+phone_num);
					refresh();
				}
				return false;
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped Phone supplies haoma for confirmation. setSeclection records the
				// position so the adapter can mark it when it redraws.
				phone = (Phone) parent.getItemAtPosition(position);
				pickAdapter.setSeclection(position);
				pickAdapter.notifyDataSetChanged();
				haoma = phone.phonenumber;

			}
		});

	}

	/**
	 * Builds the paged list request. The phone argument is the search text, not the phone field.
	 */
	public void prePhoneList(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		 params.put("currentPage", "" + pageIndex);
		 params.put("numPerPage",  ""+pageSum);
		params.put("phoneNumber", phone);
		NetParam netParam = new NetParam(PickActivity.this,
				"/pre-rechargapi/prePhoneList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void savePrePhone(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("phoneNumber", phone);
		NetParam netParam = new NetParam(PickActivity.this,
				"/pre-rechargapi/savePrePhone", params, handler, 2);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(PickActivity.this) {
			@Override
			public void handleFirst() {
				// Both refresh indicators are stopped on every response, whichever pull started
				// the request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}			
			
			@Override
			public void handleMsg(int what, String detail) {
				switch (what) {
				case 1:

					ArrayList<Phone> temp = (ArrayList<Phone>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<Phone>>() {
							}.getType());
					// Results are appended, not replaced. refresh must therefore clear the list
					// before a new search, while footer pages add to the end.
					phones.addAll(temp);
					pickAdapter.notifyDataSetChanged();
					bt_ok.setVisibility(View.VISIBLE);
					break;
				case 2:
					preRecharge = JsonTool.paraseObject(detail,
							PreRecharge.class);
					// Case 2 is the savePrePhone reply: a true flag moves on to the deposit
					// screen, and false shows the server's mess text.
					if (preRecharge.flag) {
						Intent intent = new Intent(PickActivity.this,
								PickDepositActivity.class);
						startActivity(intent);
					} else {
						UiTool.showToast(getApplicationContext(), preRecharge.mess);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sousuo) {
			phone_num = et_phone.getText().toString();
			hideInput(PickActivity.this,v);
			refresh();
		} else if (id == R.id.bt_ok) {
			if ("".equals(haoma)) {
				UiTool.showToast(PickActivity.this, "请选择号码");
			} else {
				savePrePhone(haoma);
			}
		}
	}
	/**
	 * The list is emptied and the adapter notified before the request, so old numbers disappear at
	 * once. The selection is cleared because its position referred to the old list.
	 */
	public void refresh(){
		pageIndex = 1;
		phones.clear();
		pickAdapter.notifyDataSetChanged();
		haoma = "";
		phone = null;
		pickAdapter.setSeclection(-1);
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	public void getData(){
		prePhoneList(phone_num);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page counter moves forward before the request, so the next response is appended as
		// the following page.
		pageIndex = pageIndex + 1;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		phones.clear();
		
		refresh();
	}
	private void hideInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs a window token; it is taken from the tapped view.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
