/*
 * Shows one solution in detail, with its comments listed below it. onCreate reads solutionId from
 * the intent and sends the detail request. It then calls refresh, which fills the comment list
 * with entries built in code rather than fetched. The shared handler routes each server response
 * by the request code given to NetParam: 2 stores explainBean and fills the header, 3 reports the
 * delete, and 4 opens PostExplainActivity. The title-bar edit and delete buttons do nothing until
 * explainBean has arrived.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.ExplainCommentAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解答详情
 * 
 */
public class ExplainDetailActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener {
	private int pageIndex = 1;
	private int pageSum = 10;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private ExplainCommentAdapter adapter;// 列表适配器
	/**
	 * This list is shared by reference with ExplainCommentAdapter, so every change to it must be
	 * followed by adapter.notifyDataSetChanged() before the list view shows it.
	 */
	private ArrayList<CommentBean> listBeans = new ArrayList<>();
	private String solutionId = "";
	private TextView timeText;
	private SimpleDraweeView explainIcon;
	private TextView contentText;
	private TextView zanNumText;
	private TextView commentNumText;
	private TextView nameText;

	private GridView gridView;
	private MyGridImgAdapter gridadapter;
	/**
	 * Each grid position maps to the same index in this list, because the grid adapter is built
	 * from it and the item-click handler reads urls.get(position).
	 */
	private ArrayList<MyPic> urls = new ArrayList<>();
	private ImageView rightBtn;
	private ImageView rightImg;
	/**
	 * Stays null until the detail response (code 2) is parsed; onClick returns early while it is
	 * null.
	 */
	private ExplainBean explainBean;
	/** 处理网络请求的返回结果 */
	BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			// Each case number matches the last argument passed to NetParam: 2 from getDetailData,
			// and 3 and 4 from onClick; 1 replaces the comment list.
			switch (returnCode) {
			case 1: {
				listBeans.clear();
				ArrayList<CommentBean> temp = (ArrayList<CommentBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<CommentBean>>() {
								}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2: {// 获取解答详情
				explainBean = (ExplainBean) JsonTool.paraseObject(detail,
						new TypeToken<ExplainBean>() {
						}.getType());
				// initData runs only after explainBean has been assigned, so the header is filled
				// from the parsed bean.
				initData();
				break;
			}
			case 3: {// 删除解答
				try {
					// The response must be a JSON object with a boolean isSuccess; bad JSON or a
					// missing key throws, the catch below swallows it, and no toast is shown.
					boolean isSuccess = new JSONObject(detail)
							.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(ExplainDetailActivity.this, "删除成功");
						// RESULT_OK lets an activity that started this one for a result know the
						// solution was deleted; finish() then closes the detail screen.
						setResult(RESULT_OK);
						finish();
					} else {
						UiTool.showToast(ExplainDetailActivity.this, "删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 4: {
				// 进入答题
				ExplainBean bean = (ExplainBean) JsonTool.paraseObject(detail,
						new TypeToken<ExplainBean>() {
						}.getType());
				// Only a bean with a non-empty solutionId opens the edit screen; a null bean or an
				// empty id shows a toast instead.
				if (bean != null && StringTool.isNotNull(bean.solutionId)) {
					// 进入解答页面
					Intent intent = new Intent(context,
							PostExplainActivity.class);
					intent.putExtra("explainBean", bean);
					startActivity(intent);
				} else {
					UiTool.showToast(ExplainDetailActivity.this, "解答不能进行");
				}
				break;
			}
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog and both pull indicators, whichever of the requests
			// responded.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	/** 创建页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain_detail);
		initView();
		// initView must run first: getDetailData reads solutionId, and refresh uses
		// pullToRefreshView and adapter, all of which initView sets.
		getDetailData();
		refresh();
	}

	/**
	 * 初始化参数及视图
	 */
	public void initView() {
		// If the extra is absent, solutionId becomes null and is sent as null in the detail
		// request.
		solutionId = this.getIntent().getStringExtra("solutionId");
		((TextView) this.findViewById(R.id.tv_common_title)).setText("解答详情");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.explainList);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_explain_detail_head, null);
		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		listView.addHeaderView(headView);
		adapter = new ExplainCommentAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);

		explainIcon = (SimpleDraweeView) headView.findViewById(R.id.explain_icon);
		timeText = (TextView) headView.findViewById(R.id.explain_time);
		nameText = (TextView) headView.findViewById(R.id.explain_name);
		contentText = (TextView) headView.findViewById(R.id.explain_content);
		commentNumText = (TextView) headView
				.findViewById(R.id.explain_comment_num);
		zanNumText = (TextView) headView.findViewById(R.id.explain_zan_num);

		LinearLayout rightView = (LinearLayout) this
				.findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) this.findViewById(R.id.right_btn);
		rightImg = (ImageView) this.findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.VISIBLE);
		// The same listener serves both buttons; onClick tells them apart by view id: right_btn
		// asks for an edit and right_img asks for a delete.
		rightBtn.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		rightImg.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_shanchu));
		rightBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_bianji));
		listView.setOnItemClickListener(null);
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 点击图片执行显示大图
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ExplainDetailActivity.this,
						ShowImageActivity.class);
				// Opens the full-size uri, not the thumbnail, of the tapped picture.
				intent.putExtra("url", urls.get(position).uri.toString());
				startActivity(intent);
			}

		});
	}

	/** 将解答详情填充到视图 */
	private void initData() {
		if (explainBean != null) {
			// Every avatar, picture and thumbnail URL is this download path with a params query
			// whose JSON holds the token from GlobalParams.getUserPassword() and a pictureId.
			String picUrlStr = "/classroomqst/downAttach";
			if (StringTool.isNotNull(explainBean.avatarUrl)) {
				// For example, avatarUrl "42" gives a URL ending in
				// downAttach?params={"token":"<token>","pictureId":"42"}.
				String picUrl = "http://app.campus.example:8891/magus" + picUrlStr + "?params={\"token\":\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + explainBean.avatarUrl
						+ "\"}";
				explainIcon
						.setImageURI(Uri
								.parse(picUrl));
			}
			if (StringTool.isNotNull(explainBean.personName)) {
				nameText.setText(explainBean.personName);
			}

			if (StringTool.isNotNull(explainBean.solutionContent)) {
				contentText.setText(explainBean.solutionContent);
			}

			if (StringTool.isNotNull(explainBean.solutionTime)) {
				timeText.setText(explainBean.solutionTime);
			}

			if (StringTool.isNotNull(explainBean.approvalNum)) {
				zanNumText.setText("点赞:" + explainBean.approvalNum);
			}

			// The count is the size of listBeans when the detail response is handled, not a field
			// of explainBean.
			commentNumText.setText("评论:" + listBeans.size());
			// 解答图片：原图与缩略图（图片Id前加"LS"）
			if (StringTool.isNotNull(explainBean.solutionPicture)) {
				// For example, "a1,b2" gives two MyPic entries: the first has uri pictureId "a1"
				// and thumbnailUri pictureId "LSa1", the second "b2" and "LSb2".
				String[] picArray = explainBean.solutionPicture.split(",");
				if (picArray != null) {
					// Clearing first means that loading the detail again replaces the pictures
					// rather than adding more.
					urls.clear();
					for (int i = 0; i < picArray.length; i++) {
						MyPic pic = new MyPic();
						String picUrl = "http://app.campus.example:8891/magus" + picUrlStr + "?params={\"token\":\""
								+ GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\"" + picArray[i]
								+ "\"}";
						CommonTool.showLog("pictureId ------- " + picArray[i]);
						pic.uri = Uri.parse(picUrl);
						String thumbnailUrl = "http://app.campus.example:8891/magus" + picUrlStr + "?params={\"token\":\""
								+ GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\"LS"
								+ picArray[i] + "\"}";
						pic.thumbnailUri = Uri.parse(thumbnailUrl);
						urls.add(pic);
					}
					// A new adapter is created over urls on each detail load, so the grid always
					// shows the current list.
					gridadapter = new MyGridImgAdapter(this, urls);
					gridView.setAdapter(gridadapter);
				}
			}
		}
	}

	/**
	 * 填充评论列表（固定的测试数据）
	 */
	public void getData() {
		// Makes no network request: it ends the header refresh at once and appends two fixed
		// comments. Callers that want a fresh list must clear listBeans first.
		pullToRefreshView.onHeaderRefreshComplete();
		CommentBean bean1 = new CommentBean();
		bean1.discussContent = "紧凑司机哦送到";
		bean1.xm = "张三三";
		listBeans.add(bean1);
		CommentBean bean2 = new CommentBean();
		bean2.discussContent = "haihdhadllkadklahdahls";
		bean2.xm = "张三三1";
		listBeans.add(bean2);
		adapter.notifyDataSetChanged();
	}

	/***
	 * 获取解答详情数据
	 */
	public void getDetailData() {
		showProgress();
		Map params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("solutionId", solutionId);
		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionBySolutionId", params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 查询更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		// getData appends without clearing, so each footer pull adds two more entries to the list.
		getData();
		pullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 刷新事件
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		pageIndex = 1;
		// The list is cleared here and notified inside getData after the new entries are added.
		listBeans.clear();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		// Both actions need fields of the loaded bean: edit uses questionId and delete uses
		// solutionId.
		if (explainBean == null) {
			return;
		}
		if (v.getId() == R.id.right_btn) {
			showProgress();
			// 进入解答页面
			Map<String, Object> params = new HashMap<>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("questionId", explainBean.questionId);
			// Request code 4: the handler opens PostExplainActivity with startActivity, so no
			// result comes back to this screen.
			NetParam netParam = new NetParam(this,
					"/classroomqst/querySolutionByQuestionIdAndCard", params,
					handler, 4);
			netConnect.addNet(netParam);
		} else if (v.getId() == R.id.right_img) {
			// The delete is sent only when explainBean has a solutionId; the outcome is handled in
			// case 3.
			if (StringTool.isNotNull(explainBean.solutionId)) {
				showProgress();
				Map<String, Object> params = new HashMap<>();
				params.put("token", GlobalParams.getUserPassword());
				params.put("solutionId", explainBean.solutionId);
				NetParam netParam = new NetParam(this,
						"/classroomqst/removeSolution", params, handler, 3);
				netConnect.addNet(netParam);
			}
		}
	}

	/**
	 * 标题栏按钮监听事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {// 返回
			ExplainDetailActivity.this.finish();
		}
	}

}
