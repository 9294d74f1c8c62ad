/*
 * Shows a paged list of activity posts from /communityapi/activityList, with a sort popup and an
 * activity-type popup that both change the query and reload from page 1. The type popup can only
 * open after the type list from /communityapi/intentTypeList has arrived. One BaseHandler takes
 * every response and switches on the request code given to NetParam: 1 for types, 2 for a page of
 * posts, 3 for a like. listBeans is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged. init must run before refresh or getAllFuncType, because those use the
 * adapter, the pull view and the handler it creates.
 */
package com.evmenia.community.ui.fragment.organizations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.entity.organizations.FunctionTypeBean;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.community.ui.adapter.PostListAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActiveFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, CommonPopControl.OnDismiss, PostListAdapter.PostOperaionImp {

	private View view;
	private ListView list;
	private PullToRefreshView pullToRefreshView;
	private PostListAdapter adapter;// 列表适配器
	private NetConnect netConnect;// 网络请求控制器
	private BaseHandler handler;// 网络请求响应handler
	private LinearLayout sortLayout;// 排序显示布局
	private TextView sortTv;// 排序显示控件
	private LinearLayout typeLayout;// 类型显示布局
	private TextView typeTv;// 类型显示控件
	private int pageIndex = 1;// 查询页码
	private int pageSum = 10;// 每页记录数
	private ArrayList<PostListBean> listBeans = new ArrayList<PostListBean>();// 列表数据集合
	private CommonPopControl control;// 排序弹窗控制类
	private CommonPopControl typeControl;// 活动类型弹窗控制类
	private final String[] textsSort = { "默认排序", "热度从高到低", "热度从低到高" };// 排序显示控件显示文本
	private ArrayList<FunctionTypeBean> typeBeans;// 功能类型列表
	private String[] textsType;// 活动类型显示文本
	private int orderType = 3;// 查询排序参数：排序类型
	private int orderSort = 1;// 查询排序参数：排序方式
	private String code;// 查询参数：功能类型编码
	private static final String FILE_NAME = "/share_pic_xn.png";// 图片名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_active, null);
		// 新建的视图显示默认排序和全部类型，查询参数与之一致
		orderType = 3;
		orderSort = 1;
		code = null;
		init();
		// Both requests go through the same NetConnect and handler, and their results are told
		// apart only by request code.
		getAllFuncType();
		refresh();
		return view;
	}

	/**
	 * 初始化
	 */
	public void init() {
		netConnect = new NetConnect();
		list = (ListView) view.findViewById(R.id.list);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);// 下拉，下拉控件
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		sortLayout = (LinearLayout) view.findViewById(R.id.sortLayout);// 菜单-排序
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);// 菜单-活动类型
		sortTv = (TextView) view.findViewById(R.id.sortTv);
		typeTv = (TextView) view.findViewById(R.id.typeTv);
		control = new CommonPopControl(getActivity(), this);// 初始化弹窗
		control.bindLayout(textsSort, new CommonPopControl.OnItemClickLis() {
			@Override
			public void onItemClick(int position) {
				sortTv.setText(textsSort[position]);
				// Turns the popup index into the query pair; for example index 2 sends ORDER_TYPE
				// 1 and ORDER_SORT 2, and an index outside 0..2 keeps the previous pair.
				switch (position) {
				case 0:
					orderType = 3;
					orderSort = 1;
					break;
				case 1:
					orderType = 1;
					orderSort = 1;
					break;
				case 2:
					orderType = 1;
					orderSort = 2;
					break;
				}
				// Reloads from page 1 so pages fetched under the old order are not mixed with the
				// new ones.
				refresh();
				control.dismiss();
			}
		});
		list = (ListView) view.findViewById(R.id.list);
		// The adapter is built on listBeans itself, so clear and addAll on that list change what
		// it shows; passing this makes like and share taps call back into zanClick and shareClick.
		adapter = new PostListAdapter(getActivity(), listBeans, this, 1);
		list.setAdapter(adapter);
		setListener();
		setHandler();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.sortLayout) {
					// The menu whose popup is open is shown in blue and the other is reset to
					// black.
					control.showAsDropDown(sortTv);
					sortTv.setTextColor(0xff169aff);
					typeTv.setTextColor(0xff000000);
				} else if (v.getId() == R.id.typeLayout) {
					// typeControl stays null until the type list response arrives, so a tap on the
					// type menu before then does nothing.
					if (typeControl != null) {
						typeControl.showAsDropDown(typeTv);
						typeTv.setTextColor(0xff169aff);
						sortTv.setTextColor(0xff000000);
					}
				}
			}
		};
		sortLayout.setOnClickListener(listener);
		typeLayout.setOnClickListener(listener);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						PostDetailActivity.class);
				// The row position is used directly as the index into listBeans.
				intent.putExtra("postId",
						listBeans.get(position).postsId);
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 设置网络请求响应handler
	 */
	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				// The cases match the codes passed to NetParam: 1 in getAllFuncType, 2 in getData,
				// 3 in zanClick.
				switch (returnCode) {
				case 1:
					typeBeans = (ArrayList<FunctionTypeBean>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<FunctionTypeBean>>() {
									}.getType());
					if (typeBeans != null) {
						// Slot 0 holds the all-types entry, so popup position p maps to typeBeans
						// entry p-1; with 3 types the array has 4 labels and position 2 selects
						// typeBeans.get(1).code.
						textsType = new String[typeBeans.size() + 1];
						textsType[0] = "全部类型";
						for (int i = 0; i < typeBeans.size(); i++) {
							textsType[i + 1] = typeBeans.get(i).intentDesc;
						}
						typeControl = new CommonPopControl(getActivity(),
								ActiveFragment.this);// 初始化弹窗
						typeControl.bindLayout(textsType,
								new CommonPopControl.OnItemClickLis() {
									@Override
									public void onItemClick(int position) {
										typeTv.setText(textsType[position]);
										if (position == 0) {
											// A null code makes getData leave CODE out, which asks
											// for every type.
											code = null;
										} else {
											code = typeBeans.get(position - 1).code;
										}
										refresh();
										typeControl.dismiss();
									}
								});
					}
					break;
				case 2:
					ArrayList<PostListBean> temp = (ArrayList<PostListBean>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<PostListBean>>() {
									}.getType());
					// Appends rather than replaces; refresh has already emptied the list, so a
					// footer pull adds the next page below the current rows.
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					CommonBean bean = JsonTool.paraseObject(
							detail, CommonBean.class);
					// A successful like reloads the whole list from page 1 so the liked state
					// comes from the server, and the server message is shown whether or not it
					// succeeded.
					if (bean.isSuccess) {
						refresh();
					}
					UiTool.showToast(getActivity(), bean.message);
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Both indicators are stopped, whichever pull started the request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is advanced before the request, and case 2 appends the result.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		listBeans.clear();
		// The adapter is told about the emptied list before the request goes out, so old rows are
		// not shown while the new page loads.
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * 根据当前页面查询参数查询数据
	 */
	public void getData() {
		// The map is serialized as JSON and appended after ?params=, for example a JSON object
		// with CURRENT_PAGE 1, NUM_PER_PAGE 10, ORDER_TYPE 3 and ORDER_SORT 1 for the first page
		// in default order.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		param.put("ORDER_TYPE", orderType);
		param.put("ORDER_SORT", orderSort);
		// CODE is sent only when a specific type has been picked.
		if (StringTool.isNotNull(code)) {
			param.put("CODE", code);
		}
		String str = new JSONObject(param).toString();
		String params = "?params=" + str;
		NetParam netParam = new NetParam(getActivity(),
				"/communityapi/activityList" + params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 获取所有功能类型
	 */
	public void getAllFuncType() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		String str = new JSONObject(param).toString();
		String params = "?params=" + str;
		NetParam netParam = new NetParam(getActivity(),
				"/communityapi/intentTypeList" + params, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void zanClick(int position) {
		// An already liked post only gets a toast and no request is sent.
		if (listBeans.get(position).like) {
			UiTool.showToast(getActivity(), "您已经赞过了！");
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			PostListBean listBean = listBeans.get(position);
			param.put("token", GlobalParams.getUserPassword());
			// The like names the post's author and the post; the response is handled by case 3.
			param.put("OTHER_USER_ID", listBean.userId);
			param.put("POSTS_ID", listBean.postsId);
			String str = new JSONObject(param).toString();
			String params = "?params=" + str;
			NetParam netParam = new NetParam(getActivity(),
					"/communityapi/communityLikes" + params, handler, 3);
			netConnect.addNet(netParam);
		}
	}

	@Override
	public void shareClick(int position, View v) {
		PostListBean bean = listBeans.get(position);
		String info = StringTool.cutShareStr(bean.postsInfo);
		String path;
		// When the post has no first image URL, a local image path built from FILE_NAME is shared
		// instead.
		if (!StringTool.isNotNull(bean.firstPostsUrl)) {
			path = CommonTool.initImagePath(getActivity(), FILE_NAME);
		} else {
			path = bean.firstPostsUrl;
		}
		UmengShare.addUmeng(getActivity());
		UmengShare.setShareContent(getActivity(), path, bean.postsTitle, info,
				"http://app.campus.example:8891/magus/appapi/downloadpage");
		// 添加自定义的平台
		UmengShare.addCustomPlatforms(getActivity());
	}
}
