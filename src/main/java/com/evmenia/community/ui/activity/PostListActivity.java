/*
 * Shows a paged, pull-to-refresh list of community posts, either for a plate or, when the "type"
 * extra is "1", for an association module. onCreate reads the launch extras, init wires the views
 * and a BaseHandler, and refresh then resets the page and calls getData, which picks the endpoint
 * and queues a request tagged with a result code. The handler parses each reply by that code into
 * listBeans, the list shared with the adapter. Liking a post, pulling the footer, and returning
 * from the detail or new-post screen all feed back into this same request and handler path.
 */
package com.evmenia.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.ui.adapter.PostListAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, CommonPopControl.OnDismiss,
		PostListAdapter.PostOperaionImp {

	private PullToRefreshView pullToRefreshView;
	private TextView titleTv;
	private ImageView choiceBtn;
	private CommonPopControl control;
	private ListView listView;
	private LinearLayout postBtnLayout;
	/**
	 * Parallel to socialTypes by index: picking texts[i] from the drop-down sends socialTypes[i]
	 * as SOCIAL_TYPE.
	 */
	private final String[] texts = new String[] { "校友圈", "学院", "专业", "班级",
			"关注圈" };
	private final String[] socialTypes = new String[] { "0", "1", "2", "3", "4" };
	private String socialType = "0";
	private String plateTitle, plateId, type;
	/**
	 * pageIndex is 1-based and rises by one per footer pull; pageSum is the fixed page size sent
	 * as NUM_PER_PAGE.
	 */
	private int pageIndex = 1, pageSum = 10;
	private PostListAdapter adapter;
	private ArrayList<PostListBean> listBeans = new ArrayList<PostListBean>();
	private boolean assnMember;
	private int adapterType = 0;
	/**
	 * When set, getData switches to the organization activity endpoint instead of the plate post
	 * list.
	 */
	private String assnId;
	private final static String FILE_NAME = "/share_pic_xn.png";
	public String moduleId;
	public String code;
	public String isAdmin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Fresco.initialize(this);
		setContentView(R.layout.activity_post_list);
		plateId = getIntent().getStringExtra("plateCode");
		type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			moduleId = getIntent().getStringExtra("moduleId");
			assnId = getIntent().getStringExtra("assnId");
			plateTitle = getIntent().getStringExtra("moduleName");
			code = getIntent().getStringExtra("code");
			isAdmin = getIntent().getStringExtra("isAdmin");
			adapterType = 1;
		} else {
			plateTitle = getIntent().getStringExtra("plateName");
			adapterType = 0;
		}
		// init must come before refresh, because refresh and getData use the adapter, the pull
		// view and the handler that init creates.
		init();
		refresh(true);
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		titleTv = (TextView) findViewById(R.id.titleTv);
		choiceBtn = (ImageView) findViewById(R.id.choiceBtn);
		postBtnLayout = (LinearLayout) findViewById(R.id.postBtnLayout);
		// Only the "plate0" plate gets the drop-down chooser; elsewhere control stays null, which
		// is why the click listener checks it before showing the pop-up. For "plate0" the title is
		// forced to the first label, whatever name came in the extras.
		if (!"plate0".equals(plateId)) {
			choiceBtn.setVisibility(View.GONE);
		} else {
			plateTitle = "校友圈";
			control = new CommonPopControl(this, this);
			control.bindLayout(texts, new CommonPopControl.OnItemClickLis() {

				@Override
				public void onItemClick(int position) {
					titleTv.setText(texts[position]);
					plateTitle = texts[position];
					socialType = socialTypes[position];
					refresh(true);
					control.dismiss();
				}
			});
			choiceBtn.setVisibility(View.VISIBLE);
		}
		titleTv.setText(plateTitle);
		listView = (ListView) findViewById(R.id.postList);
		adapter = new PostListAdapter(this, listBeans, this, adapterType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PostListActivity.this,
						PostDetailActivity.class);
				// The list position indexes listBeans directly, since no header views are added to
				// this ListView.
				intent.putExtra("postId", listBeans.get(position).postsId);
				startActivityForResult(intent, 0);
			}
		});
		postBtnLayout.setOnClickListener(listener);

		// In module mode only an admin ("1") sees the post button; in plate mode it is always
		// shown.
		if ("1".equals(type)) {
			if ("1".equals(isAdmin)) {
				postBtnLayout.setVisibility(View.VISIBLE);
			} else {
				postBtnLayout.setVisibility(View.GONE);
			}
		} else {
			postBtnLayout.setVisibility(View.VISIBLE);
		}

		titleTv.setOnClickListener(listener);
		choiceBtn.setOnClickListener(listener);
		findViewById(R.id.back).setOnClickListener(listener);
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 10:
					ArrayList<PostListBean> temp = (ArrayList<PostListBean>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<PostListBean>>() {
							}.getType());
					// listBeans is cleared and refilled in place, so the field remains the same
					// object that was handed to the adapter.
					listBeans.clear();
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					ArrayList<PostListBean> temp1 = (ArrayList<PostListBean>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<PostListBean>>() {
							}.getType());

					listBeans.addAll(temp1);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					CommonBean bean = JsonTool.paraseObject(detail,
							CommonBean.class);
					// A like reply reloads page 1 with refresh(false), so the old rows stay on
					// screen until the new page replaces them. The server message is shown whether
					// or not the like succeeded.
					if (bean.isSuccess) {
						refresh(false);
					}
					UiTool.showToast(PostListActivity.this, bean.message);
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Ends both the header and footer indicators, so one callback serves either pull
				// direction and also closes the progress opened by zanClick.
				closeProgress();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		};
	}

	public void getData(boolean isShowRefresh) {
		if (StringTool.isNotNull(assnId)) {
			getOrganizationData(isShowRefresh);
		} else {

			// 1 appends the result to the list, 10 replaces the list
			int what;
			if (isShowRefresh) {
				what = 1;
			} else {
				what = 10;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("PLATE_ID", plateId);
			params.put("SOCIAL_TYPE", socialType);
			params.put("CURRENT_PAGE", pageIndex);
			params.put("NUM_PER_PAGE", pageSum);
			params.put("TIME_SORT", "DESC");
			// All arguments travel as one JSON object in a single "params" query argument, which
			// is appended to the path as is.
			String paramsJson = new JSONObject(params).toString();
			String query = "?params=" + paramsJson;
			NetParam netParam = new NetParam(
					this,
					"/communityapi/queryCommunityPostsList"
							+ query, handler, what);
			netConnect.addNet(netParam);
		}
	}

	public void getOrganizationData(boolean isShowRefresh) {
		int what;
		if (isShowRefresh) {
			what = 1;
		} else {
			what = 10;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		// Unlike the plate query, this one sends the association, module and plate ids, with fixed
		// ordering values.
		params.put("ORDER_TYPE", 3);
		params.put("ORDER_SORT", 2);
		params.put("ASSN_ID", assnId);
		params.put("MODULE_ID", moduleId);
		params.put("PLATE_ID", plateId);
		String paramsJson = new JSONObject(params).toString();
		String query = "?params=" + paramsJson;
		NetParam netParam = new NetParam(this,
				"/communityapi/activityList" + query, handler,
				what);
		netConnect.addNet(netParam);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first page, a footer pull makes pageIndex 2, and getData(true)
		// appends that page (code 1) after the rows already shown.
		pageIndex++;
		getData(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh(true);
	}

	public void refresh(boolean isShowRefresh) {
		pageIndex = 1;
		// With true, the list is emptied at once and the header spinner shown, and page 1 is then
		// appended to the empty list. With false, old rows stay visible until code 10 replaces
		// them.
		if (isShowRefresh) {
			listBeans.clear();
			adapter.notifyDataSetChanged();
			pullToRefreshView.onHeaderRefreshBegin();
		}
		getData(isShowRefresh);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				finish();
			} else if (v.getId() == R.id.postBtnLayout) {
				CommonTool.showLog("点击");
				Intent intent = new Intent(PostListActivity.this,
						PostedNewActivity.class);
				// Passes the current title, which is the drop-down label chosen last, not
				// necessarily the plate name from the launch extras. In plate mode assnId and
				// moduleId may be null.
				intent.putExtra("plateTitle", plateTitle);
				intent.putExtra("plateId", plateId);
				intent.putExtra("assnId", assnId);
				intent.putExtra("moduleId", moduleId);
				startActivityForResult(intent, 0);
			} else if ((v.getId() == R.id.titleTv || v.getId() == R.id.choiceBtn)
					&& control != null) {
				control.showAsDropDown(titleTv);
			}
		}
	};

	@Override
	public void onDismiss() {

	}

	@Override
	public void zanClick(int position) {
		// The already-liked check uses the locally loaded flag only, so no request is sent for a
		// post already marked as liked.
		if (listBeans.get(position).like) {
			UiTool.showToast(PostListActivity.this, "您已经赞过了！");
		} else {
			showProgress();
			Map<String, Object> params = new HashMap<String, Object>();
			PostListBean listBean = listBeans.get(position);
			params.put("token", GlobalParams.getUserPassword());
			params.put("OTHER_USER_ID", listBean.userId);
			params.put("POSTS_ID", listBean.postsId);
			String paramsJson = new JSONObject(params).toString();
			String query = "?params=" + paramsJson;
			NetParam netParam = new NetParam(
					this,
					"/communityapi/communityLikes"
							+ query, handler, 2);
			netConnect.addNet(netParam);
		}
	}

	@Override
	public void shareClick(int position, View v) {
		PostListBean bean = listBeans.get(position);
		String info = StringTool.cutShareStr(bean.postsInfo);
		String path = null;
		// Falls back to a local image built from FILE_NAME when the post has no first image URL.
		if (!StringTool.isNotNull(bean.firstPostsUrl)) {
			path = CommonTool.initImagePath(this, FILE_NAME);
		} else {
			path = bean.firstPostsUrl;
		}
		// The share service is registered first, then given its content, then given its custom
		// platforms.
		UmengShare.addUmeng(this);
		UmengShare.setShareContent(this, path, bean.postsTitle, info,
				"http://app.example:8891/appapi/downloadpage");
		UmengShare.addCustomPlatforms(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Both the detail and the new-post screens are started with request code 0, so either
			// one returning RESULT_OK reloads the list from page 1.
			if (resultCode == RESULT_OK) {
				refresh(true);
			}
			break;

		default:
			break;
		}
	}

}
