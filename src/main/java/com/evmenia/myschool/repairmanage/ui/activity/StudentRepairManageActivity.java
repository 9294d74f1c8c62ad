/*
 * Lists the current user's repair requests page by page in a pull-to-refresh list, with search by
 * request number. Every load goes through getDatas, which sends currentPage, numPerPage and
 * repairsNo to the user list endpoint with request code 1. The reply is appended to repairs, which
 * the adapter shares. Search, header refresh and the refreshRepairs event clear the list before
 * loading page 1, while footer refresh appends the next page. Tapping a row opens
 * RepairDetailActivity in student mode.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StudentRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private PullToRefreshView ptrlvRepairs; //刷新布局
	private ListView list; //展示列表
	private RepairListAdapter mAdapter; //适配器
	private int totalPages; //总页数
	private int currentPage; //当前页
	private int numPerPage = 10; //每页请求个数
	/**
	 * Shared with mAdapter. The handler only appends to it, so callers must clear it before
	 * reloading page 1 or rows would repeat.
	 */
	private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>(); //数据列表
	private EditText mEditText; //搜索框
	private ImageButton search; //搜索按钮
	/**
	 * An empty value is still sent to the server with each request; a non-empty one filters the
	 * list by request number.
	 */
	private String repairsNo = ""; //故障单号（进行搜索）
	private TextView toRepair; //去报修
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairmanage_student_repair_manage);
		EventBus.getDefault().register(this);
		currentPage = 1;
		initView();
		setHandler();
		// The list is still empty here, so the first load needs no clearing.
		newsrefresh();
	}
	
	/**
	 * 
	 *@Description 布局初始化 以及事件监听
	 */
	private void initView() {
		ptrlvRepairs = (PullToRefreshView)findViewById(R.id.pull_repair);
		list = (ListView)findViewById(R.id.list);
		list.setOnItemClickListener(this);
		ptrlvRepairs.setOnHeaderRefreshListener(this);
		ptrlvRepairs.setOnFooterRefreshListener(this);
		mAdapter = new RepairListAdapter(this, repairs);
		list.setAdapter(mAdapter);
		mEditText = (EditText)findViewById(R.id.search_text);
		search = (ImageButton)findViewById(R.id.search);
		toRepair = (TextView)findViewById(R.id.toRepair);
		search.setOnClickListener(this);
		toRepair.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
	}
	
	/**
	 *@Description 搜索故障单
	 */
	public void search() {
		repairsNo = mEditText.getText().toString().trim();
		// An empty search term does nothing. Otherwise the list is cleared and page 1 is loaded
		// for that number. The button stays disabled until a reply arrives.
		if(!TextUtils.isEmpty(repairsNo)) {
			repairs.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			search.setEnabled(false);
			getDatas();
		}
	}
	
	/**
	 * 网络请求handler
	 */
	public void setHandler() {

		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				closeProgress();
				switch (returnCode) {
				case 1: //数据请求
					search.setEnabled(true);
					try {
						JSONObject obj = new JSONObject(detail)
								.getJSONObject("pageResult");
						totalPages = obj.getInt("totalPages");
						// The reply's pageResult object holds totalPages and resultList. Rows are
						// appended, so page 2 lands after page 1.
						ArrayList<RepairModel> _list = (ArrayList<RepairModel>) JsonTool.paraseObject(
								obj.getJSONArray("resultList").toString(),
								new TypeToken<ArrayList<RepairModel>>() {
								}.getType());
						repairs.addAll(_list);
						// The toast appears only when the whole list is empty, not when a later
						// page adds nothing.
						if(repairs.size() == 0) {
							ToastUtil.showMessage("暂无数据");
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
		
				}
			}

			@Override
			public void handleFirst() {

				ptrlvRepairs.onHeaderRefreshComplete();
				ptrlvRepairs.onFooterRefreshComplete();
				search.setEnabled(true);
			}
		};
	}

	/**
	 *@Description 刷新界面函数
	 */
	public void newsrefresh() {
		currentPage = 1;
		ptrlvRepairs.onHeaderRefreshBegin();
		getDatas();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) { // 上拉回调
		// Advances before loading, for example from page 1 to 2, which with numPerPage 10 asks for
		// rows 11 to 20.
		currentPage++;
		getDatas();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) { // 下拉回调
		// Pulling down also drops the search term, so the list returns unfiltered from page 1.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	/**
	 *@Description 构造请求
	 */
	public void getDatas() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("repairsNo", repairsNo);
		NetParam netParam = new NetParam(this,
				"/repairapi/get_repairs_list_user", params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	/**
	 *@Description 返回点击事件
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.search) {
			search();
		}else if(id == R.id.toRepair) { //申请报修
			Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class);
			intent.putExtra("isUpdate", false);
			startActivity(intent);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean _result = false;
		// The keyboard search action does the same as the button; returning true consumes the
		// event.
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			_result = true;
		}
		return _result;
	}


	@Subscriber(tag="refreshRepairs")
	public void onRecieve(String result) {
		// A refreshRepairs event from another screen resets the list and search the same way a
		// pull-down does.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The row position indexes straight into repairs, because the adapter shows that list in
		// order.
		RepairModel repairsModel = repairs.get(position);
		Intent intent = new Intent(this, RepairDetailActivity.class); //跳转到报修详情界面
		intent.putExtra("repairsNo", repairsModel.repairsNo);
		// Student mode makes the detail screen use the user endpoint and allows its edit/withdraw
		// menu.
		intent.putExtra("isStudent", true);
		intent.putExtra("repairsId", repairsModel.repairsId);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the destroyed screen no longer gets
		// refreshRepairs events.
		EventBus.getDefault().unregister(this);
	}
}
