/*
 * Home page fragment that shows the "SY" menu as a grid and opens the tapped entry. onCreateView
 * builds the grid over the shared menuBeans list and then calls getData. getData posts the module
 * code to the menu endpoint. The reply handler refills menuBeans with only the entries whose
 * status is "1" and refreshes the grid. Clicks read the same list, so grid positions and menuBeans
 * indices stay aligned.
 */
package com.xn.evmenia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.xn.evmenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 首页Fragment（com.xx.evmenia 包的起始页）：宫格显示"SY"菜单中 status 为"1"的项，点击打开该菜单。
 */
public class XxyFirstFragment extends BaseFragment {
	private GridView mGridView;
	private MainGridViewAdapter mGridViewAdapter;
	/**
	 * The adapter and the click listener share this list; it is refilled in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>();
	/**
	 * Sent as MODEL_CODE to choose which module's menu the server returns.
	 */
	private final String modeCode = "SY";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_xxy_first, null);
		((TextView) view.findViewById(R.id.tv_common_title)).setText("首页");
		view.findViewById(R.id.common_back_btn).setVisibility(View.GONE);
		mGridView = (GridView) view.findViewById(R.id.xxy_first_gridview);
		mGridViewAdapter = new MainGridViewAdapter(getActivity(), menuBeans);
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// When getForwardIntent returns null, the tap does nothing.
				Intent intent = getForwardIntent(menuBeans.get(pos).androidParam);
				if (intent != null) {
					// The menu's name goes along as "title" for the opened screen.
					intent.putExtra("title", menuBeans.get(pos).menuName);
					startActivity(intent);
				}
			}
		});
		// Called after the adapter is set, so the reply handler always has an adapter to notify.
		getData();
		return view;
	}

	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The token parameter takes the value of GlobalParams.getUserPassword.
		params.put("token", GlobalParams.getUserPassword());
		params.put("MODEL_CODE", modeCode);
		NetParam netParam = new NetParam(getActivity(), "/commonalityapi/queryCommoalityMenu", params,
				new BaseHandler(getActivity()) {
					@SuppressWarnings("unchecked")
					@Override
					public void handleMsg(int code, String detail) {
						super.handleMsg(code, detail);
						// Cleared before parsing, so an unparseable reply leaves the grid empty
						// instead of stale.
						menuBeans.clear();
						ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool.paraseObject(detail,
								new TypeToken<ArrayList<MenuBean>>() {
								}.getType());
						if (temp != null)
						for (MenuBean menuBean : temp) {
							// Only status "1" entries are shown; calling equals on the literal
							// keeps a null status from throwing.
							if ("1".equals(menuBean.status)) {
								menuBeans.add(menuBean);
							}
						}
						// Runs on every reply, empty ones included, so the grid always matches
						// menuBeans.
						mGridViewAdapter.notifyDataSetChanged();
					}
				}, 1);
		new NetConnect().addNet(netParam);
	}
}
