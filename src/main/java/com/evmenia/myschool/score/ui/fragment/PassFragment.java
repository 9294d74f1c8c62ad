/*
 * Shows a pull-to-refresh list of passed or not-passed retake courses for the year and term the
 * fragment was built with. These three values travel through the fragment arguments: onCreateView
 * reads them back, inflates the layout and calls refresh. refresh clears the shared list, resets
 * the page and sends a request to one of two endpoints chosen by isPassed. On success the handler
 * replaces listBeans with the parsed JSON array, and initData binds it to a PassedAdapter or an
 * UnpassAdapter. Both adapters hold listBeans itself, so clearing it and notifying the adapter
 * empties the visible list at once.
 */
package com.evmenia.myschool.score.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.adapter.PassedAdapter;
import com.evmenia.myschool.score.ui.adapter.UnpassAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PassFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private ListView passList;
	private int pageIndex = 1;//数据页数
	private int pageSum = 10;//数据每页显示条数

	private PullToRefreshView pullToRefreshView;//刷新控件
	
	/**
	 * This list is shared with whichever adapter is current; it is cleared in refresh and again on
	 * each successful response.
	 */
	private ArrayList<BarChartBean> listBeans = new ArrayList<BarChartBean>();
	private PassedAdapter passedAdapter;
	
	private UnpassAdapter unpassAdapter;
	private ProgressDialog mProgressDialog;
	private Context context;
	private String year = "";
	private String team = "1";
	private boolean isPassed = false;
	
	/**
	 * The framework recreates the fragment through this constructor; onCreateView then takes year,
	 * term and isPassed from the arguments.
	 */
	public PassFragment(){
		
	}
	
	/**
	 * Only the part of year before the first "-" is kept, so "2016-2017" becomes "2016"; a value
	 * that StringTool.isNotNull rejects is stored unchanged. team and isPassed are kept as given.
	 */
	public PassFragment(String year, String team, boolean isPassed){
		if(StringTool.isNotNull(year)){
			
			String[] array = year.split("-");
			if(array != null && array.length > 0){
				this.year = array[0];
			}
			
		}else{
			this.year = year;
		}
		this.team = team;
		this.isPassed = isPassed;
		// onCreateView reads these arguments back, so they must hold the same values the fields
		// got here.
		Bundle bundle = new Bundle();
		bundle.putString("year", this.year);
		bundle.putString("team", team);
		bundle.putBoolean("isPassed", isPassed);
		setArguments(bundle);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These must be read before initView, because initView calls refresh, which sends year and
		// team with the request.
		year = getArguments().getString("year");
		team = getArguments().getString("team");
		isPassed = getArguments().getBoolean("isPassed");
		view = inflater.inflate(R.layout.fragment_pull_refresh_list, container, false);
		initView();
		return view;
	}

	private void initView() {
		//刷新控件
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		passList = (ListView) view.findViewById(R.id.list);
		refresh();
	}

	// 顶部按钮触发方法
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			// 销毁当前界面
			getActivity().finish();
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull reruns the same request type as refresh, chosen by isPassed, but without
		// clearing the list or resetting the page first.
		pageIndex++;
		if(isPassed){
			getPassedData();
		}else{
			getUnPassedData();
		}
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	// 刷新
	public void refresh(){
		listBeans.clear();
		// The adapter shares listBeans, so notifying right after the clear shows an empty list
		// while the request runs.
		if(passList.getAdapter() != null){
			((BaseAdapter) passList.getAdapter()).notifyDataSetChanged();
		}
		pageIndex = 1;
		// Starts the header animation, which handleFirst later ends.
		pullToRefreshView.onHeaderRefreshBegin();
		
		if(isPassed){
			getPassedData();
		}else{
			getUnPassedData();
		}
	}

	//获取数据
	public void getUnPassedData(){
		 
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);
		params.put("term", team);
		
		NetParam netParam = new NetParam(getActivity(),
				"/scoremanageapi/queryAgainExamScourse", params, handler,
				1);
		new NetConnect().addNet(netParam);
		
	}
	
	public void getPassedData(){
		 
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);
		params.put("term", team);
		
		NetParam netParam = new NetParam(getActivity(),
				"/scoremanageapi/againExamPass", params, handler,
				1);
		new NetConnect().addNet(netParam);
		
	}
	

	//网络解析监听
	public BaseHandler handler = new BaseHandler(context) {

		@Override
		public void handleMsg(int returnCode, String detail) {

			switch (returnCode) {

			//获取数据成功
			case 1:

				// Each successful response replaces the whole list with the parsed array.
				listBeans.clear();

				CommonTool.showLog("detail -------- " + detail);
				// The body must be a JSON array of BarChartBean objects; it is parsed by
				// JsonTool.paraseObject with a Gson TypeToken for ArrayList<BarChartBean>.
				ArrayList<BarChartBean> temp = (ArrayList<BarChartBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<BarChartBean>>() {}.getType());
				listBeans.addAll(temp);
				initData();

				break;
			
			case 2:
				
				try {
					// Code 2 expects an object with a boolean isSuccess. On true a success toast
					// shows and the list reloads; on false only the failure toast shows; a parse
					// error is only printed.
					JSONObject json = new JSONObject(detail);
					boolean isSuccess = json.getBoolean("isSuccess");
					if(isSuccess){
						UiTool.showToast(getActivity(), "催交作业成功");
						//重新获取数据
						refresh();
					}else{
						UiTool.showToast(getActivity(), "催交作业失败");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog and ends both the header and footer animations, whichever
			// kind of refresh started the request.
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};

	/**
	 * Builds a new adapter over the same listBeans each time and sets it on the list, which
	 * redraws the rows.
	 */
	private void initData() {

		if(isPassed){
			passedAdapter = new PassedAdapter(getActivity(), listBeans);
			passList.setAdapter(passedAdapter);
		}else{
			unpassAdapter = new UnpassAdapter(getActivity(), listBeans);
			passList.setAdapter(unpassAdapter);
		}
		//点击事件
		passList.setOnItemClickListener(null);
		
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
}
