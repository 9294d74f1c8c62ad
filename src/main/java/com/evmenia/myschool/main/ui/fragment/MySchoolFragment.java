/*
 * Builds the university home screen: it inflates the layout, binds a grid of menu entries and
 * fetches the menu for mode code "WDDX". The fetch runs from onCreateView and again on every
 * onResume. The reply handler sorts the returned MenuBean list into three shared lists: carousel
 * items, visible grid items and hidden items. It then appends an empty MenuBean as the last grid
 * cell, refreshes the grid and rebuilds the image pager from the carousel URLs. A grid click opens
 * ChannelActivity with all three lists when the empty cell is tapped, and otherwise forwards
 * through getForwardIntent. onStart and onStop resume and pause the pager.
 */
package com.evmenia.myschool.main.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.myschool.R;
import com.evmenia.myschool.main.ui.activity.ChannelActivity;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 大学Fragment
 */

public class MySchoolFragment extends BaseFragment {
	private View view;
	private GridView mGridView;
	private MainGridViewAdapter mGridViewAdapter;
	/**
	 * Visible grid items, handed to the grid adapter in initView; the reply handler clears and
	 * refills this same list, then notifies the adapter instead of replacing it.
	 */
	private ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>();
	private ArrayList<MenuBean> menuBeansHide = new ArrayList<MenuBean>();
	/**
	 * Sent as MODEL_CODE in the menu request and passed to ChannelActivity as the "type" extra.
	 */
	private final String modeCode = "WDDX";
	private FrameLayout layoutViewPager;
	private ArrayList<MenuBean> menuBeansImg = new ArrayList<MenuBean>();
	private ArrayList<String> imageUrls = new ArrayList<String>();

	private ProgressDialog mProgressDialog;
	private CommonViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myschool_main, null);
		initView();
		setListener();
		// getData also runs in onResume, so the menu is requested again each time the fragment
		// comes back to the front.
		getData();

		return view;
	}

	public void initView() {
		TextView tvTitle = ((TextView) view.findViewById(R.id.tv_common_title));
		tvTitle.setText("大学");

		view.findViewById(R.id.common_back_btn).setVisibility(View.GONE);
		
		layoutViewPager = (FrameLayout) view
				.findViewById(R.id.viewPagerContainer);

		mGridView = (GridView) view.findViewById(R.id.main_myschool_gridview);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridViewAdapter = new MainGridViewAdapter(getActivity(), menuBeans);
		mGridView.setAdapter(mGridViewAdapter);
	}

	@SuppressWarnings("unchecked")
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("MODEL_CODE", modeCode);

		// Returns the dialog to keep, which handleFirst closes when the reply arrives.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);

		NetParam netParam = new NetParam(getActivity(),
				"/commonalityapi/queryCommoalityMenu", params, new BaseHandler(
				getActivity()) {
			@Override
			public void handleFirst() {
				UiTool.closeProgress(mProgressDialog);
			}

			@SuppressWarnings("serial")
			@Override
			public void handleMsg(int code, String detail) {
				super.handleMsg(code, detail);
				// All four lists are emptied before sorting so that repeated fetches from onResume
				// do not pile up duplicates.
				menuBeans.clear();
				menuBeansHide.clear();
				menuBeansImg.clear();
				imageUrls.clear();
				ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool
						.paraseObject(
								detail,
								new TypeToken<ArrayList<MenuBean>>() {
								}.getType());
				// If parsing yields null, the lists stay empty but the placeholder cell is still
				// added below, so the grid shows one cell.
				if (temp != null)
				for (int i = 0; i < temp.size(); i++) {
					// "LB" is tested before status, so a carousel item never reaches the grid
					// whatever its status; e.g. items A(menuDesc "LB"), B(status "1"), C(status
					// "0") give carousel [A], grid [B, placeholder], hidden [C].
					if ("LB".equals(temp.get(i).menuDesc)) {
						menuBeansImg.add(temp.get(i));
						imageUrls.add(temp.get(i).iconUrl);
					}else if ("1".equals(temp.get(i).status)) {
						menuBeans.add(temp.get(i));
					} else {
						menuBeansHide.add(temp.get(i));
					}
				}
				//添加最后一个无功能item
				 MenuBean menuBean = new MenuBean();
				 // The grid click listener treats an item without a menuName as this cell and
				 // opens the channel list for it.
				 menuBeans.add(menuBean);
				mGridViewAdapter.notifyDataSetChanged();

				CommonTool.showLog("图片："+imageUrls.size());
				// A new pager is built on each reply; imageUrls and menuBeansImg were filled
				// together, so a page position indexes the matching MenuBean.
				mViewPager = new CommonViewPager(getActivity(), imageUrls, true, new CommonViewPager.ClickIF(){
					@Override
					public void onPagerClick(int position) {
						// getForwardIntent can return null, in which case the click opens nothing.
						Intent intent = getForwardIntent(menuBeansImg.get(position).androidParam);
						if (intent != null) {
							intent.putExtra("title", menuBeansImg.get(position).menuName);
							startActivity(intent);
						}
					}
				});
				// The previous pager is removed first so only the newest one sits in the
				// container.
				layoutViewPager.removeAllViews();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				layoutViewPager.addView(mViewPager, layoutParams);
				mViewPager.start();
			}
		}, 1);

		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int pos, long arg3) {
				// An empty menuName marks the appended placeholder cell.
				if (!StringTool.isNotNull(menuBeans.get(pos).menuName)) {
					// 功能数量点击事件
					Intent intent = new Intent(getActivity(),
							ChannelActivity.class);
					// The three lists travel as Serializable extras, so ChannelActivity gets them
					// together with the mode code.
					intent.putExtra("menusShow", menuBeans);
					intent.putExtra("menusHide", menuBeansHide);
					intent.putExtra("menusImg", menuBeansImg);
					intent.putExtra("type", modeCode);
					startActivity(intent);
				} else {
					Intent intent = getForwardIntent(menuBeans.get(pos).androidParam);
					if (intent != null) {
						intent.putExtra("title", menuBeans.get(pos).menuName);
						startActivity(intent);
					}
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onStart() {
		super.onStart();
		// mViewPager stays null until the first menu reply builds it, hence the check here and in
		// onStop.
		if (mViewPager != null) {
			mViewPager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mViewPager != null) {
			mViewPager.stop();
		}
	}
}
