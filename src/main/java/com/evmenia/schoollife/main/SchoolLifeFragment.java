/*
 * Loads the menu for mode code "WDSH" and splits it into carousel, grid and hidden lists. Each
 * response rebuilds all three from scratch, refreshes the grid adapter, and replaces the carousel
 * with a new CommonViewPager built on the carousel image URLs. A grid tap either forwards to the
 * tapped menu's screen or, on the trailing empty cell, opens ChannelActivity with all three lists.
 */
package com.evmenia.schoollife.main;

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
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.myschool.main.ui.activity.ChannelActivity;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;
import com.evmenia.schoollife.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 校园生活Fragment，与 MySchoolFragment 同样显示"WDSH"菜单：menuDesc 为"LB"的做轮播图，status 为"1"的进宫格，末尾的"更多"格打开 ChannelActivity。
 */
public class SchoolLifeFragment extends BaseFragment {
	private View view;
	private GridView mGridView;
	private MainGridViewAdapter mGridViewAdapter;
	/**
	 * Backing data of mGridViewAdapter, shared by reference. After each response, its last entry
	 * is the empty "more" cell.
	 */
	private ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>();
	private ArrayList<MenuBean> menuBeansHide = new ArrayList<MenuBean>();
	private ArrayList<MenuBean> menuBeansImg = new ArrayList<MenuBean>();
	/**
	 * Parallel to menuBeansImg: index i holds the iconUrl of entry i, and that is how a carousel
	 * click finds its menu.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private final String modeCode = "WDSH";
	private FrameLayout layoutViewPager;
	private CommonViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myschool_main, null);
		((TextView) view.findViewById(R.id.tv_common_title)).setText("校园生活");
		view.findViewById(R.id.common_back_btn).setVisibility(View.GONE);
		layoutViewPager = (FrameLayout) view.findViewById(R.id.viewPagerContainer);
		mGridView = (GridView) view.findViewById(R.id.main_myschool_gridview);
		mGridViewAdapter = new MainGridViewAdapter(getActivity(), menuBeans);
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// A cell whose menuName fails StringTool.isNotNull, such as the empty placeholder,
				// opens the channel screen instead of forwarding.
				if (!StringTool.isNotNull(menuBeans.get(pos).menuName)) {
					Intent intent = new Intent(getActivity(), ChannelActivity.class);
					intent.putExtra("menusShow", menuBeans);
					intent.putExtra("menusHide", menuBeansHide);
					intent.putExtra("menusImg", menuBeansImg);
					intent.putExtra("type", modeCode);
					startActivity(intent);
				} else {
					forward(menuBeans.get(pos));
				}
			}
		});
		getData();
		return view;
	}

	private void forward(MenuBean menuBean) {
		Intent intent = getForwardIntent(menuBean.androidParam);
		// A null intent from getForwardIntent means no screen is started; otherwise the menu name
		// goes along as the title.
		if (intent != null) {
			intent.putExtra("title", menuBean.menuName);
			startActivity(intent);
		}
	}

	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("MODEL_CODE", modeCode);
		NetParam netParam = new NetParam(getActivity(), UriConfig.GET_MENU, params, new BaseHandler(getActivity()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int code, String detail) {
				super.handleMsg(code, detail);
				// Clearing first keeps a repeated response from duplicating entries. The lists are
				// emptied and refilled in place because the adapter and the pager click handler
				// hold these same objects.
				menuBeans.clear();
				menuBeansHide.clear();
				menuBeansImg.clear();
				imageUrls.clear();
				ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<MenuBean>>() {
						}.getType());
				if (temp != null)
				for (MenuBean menuBean : temp) {
					// For menus A (menuDesc "LB"), B (status "1") and C (status "0"), the carousel
					// gets A, the grid becomes [B, more cell] and the hidden list becomes [C].
					// Tapping grid position 1 then opens ChannelActivity.
					if ("LB".equals(menuBean.menuDesc)) {
						menuBeansImg.add(menuBean);
						imageUrls.add(menuBean.iconUrl);
					} else if ("1".equals(menuBean.status)) {
						menuBeans.add(menuBean);
					} else {
						menuBeansHide.add(menuBean);
					}
				}
				// 最后一个"更多"格
				menuBeans.add(new MenuBean());
				mGridViewAdapter.notifyDataSetChanged();

				// A click position here indexes menuBeansImg, which matches the order of
				// imageUrls.
				mViewPager = new CommonViewPager(getActivity(), imageUrls, true, new CommonViewPager.ClickIF() {
					@Override
					public void onPagerClick(int position) {
						forward(menuBeansImg.get(position));
					}
				});
				// The previous carousel view is removed so only the newest pager stays in the
				// container.
				layoutViewPager.removeAllViews();
				layoutViewPager.addView(mViewPager, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				mViewPager.start();
			}
		}, 1);
		new NetConnect().addNet(netParam);
	}

	@Override
	public void onStart() {
		super.onStart();
		// mViewPager stays null until the first menu response, so nothing starts before then;
		// after that, each return to the foreground restarts the carousel.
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
