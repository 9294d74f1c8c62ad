/*
 * Shows a paged list of the members taking part in one post, fetched from particMemberList with
 * the post ID read from the host activity's intent. refresh empties the list and asks for page 1,
 * a footer pull asks for the next page, and handler code 1 appends each page to listBeans, which
 * backs the adapter. Tapping a row opens the main screen when the row is the logged-in user, and a
 * user-info screen for anyone else.
 */
package com.evmenia.community.ui.fragment.organizations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.ui.adapter.ManagerPersonAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivePersonFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private View view;
	private ListView list;
	private PullToRefreshView pullToRefreshView;
	private ManagerPersonAdapter adapter;
	private BaseHandler handler;
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<PersonBean> listBeans = new ArrayList<PersonBean>();
	private String postId;// 帖子ID
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_manager_person, null);
		init();
		refresh();
		return view;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		// The post ID comes from the host activity's intent extra "postId", so this fragment
		// depends on that activity having been started with it.
		postId = getActivity().getIntent().getStringExtra("postId");
		list = (ListView) view.findViewById(R.id.list);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);// 下拉，下拉控件
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new ManagerPersonAdapter(getActivity(), listBeans, 2);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row is treated as the current user when its card equals
				// GlobalParams.getUserName().
				if (GlobalParams.getUserName().equals(listBeans.get(position).card)) {
					// UiTool.getUiClass resolves the target screen by key; if it returns null, the
					// tap does nothing.
					Class<?> descClass = UiTool.getUiClass(getActivity(), "uikey_main");
					if (descClass != null) {
						Intent intent = new Intent(getActivity(), descClass);
						intent.putExtra("type", "4");
						getActivity().startActivity(intent);
					}
				} else {
					Class<?> descClass = UiTool.getUiClass(getActivity(), "uikey_user_info");
					if (descClass != null) {
						Intent intent = new Intent(getActivity(), descClass);
						intent.putExtra("CARD", listBeans.get(position).card);
						intent.putExtra("userid", listBeans.get(position).userId);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		setHandler();
	}
	
	/**
	 * 设置网络请求响应handler
	 */
	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<PersonBean> temp = (ArrayList<PersonBean>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<PersonBean>>() {
							}.getType());
					// Each page is added after the rows already shown, and refresh clears them
					// first.
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				// Both pull indicators are stopped on every response.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		};
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Clearing and notifying before the request keeps old rows off screen while page 1 loads.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	/**
	 * 根据当前页面查询参数查询数据
	 */
	public void getData() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		param.put("POSTS_ID", postId);
		String str = new JSONObject(param).toString();
		String params = "?params=" + str;
		NetParam netParam = new NetParam(getActivity(), "/communityapi//particMemberList" + params, handler, 1);
		// A new NetConnect is made for each request instead of being kept in a field.
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is advanced first, so the request fetches the next page.
		pageIndex++;
		getData();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
}
