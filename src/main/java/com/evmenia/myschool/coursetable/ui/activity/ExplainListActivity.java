/*
 * Lists the solutions to one question, identified by the questionId and questionName extras from
 * the intent. refresh clears the list and sends querySolutionListByQuestionId with request code 1,
 * and the response replaces the whole list. ExplainAdapter calls back through RecommendAction to
 * recommend or cancel a recommendation (codes 2 and 3), and each success reloads the list. The
 * "我要解答" button asks for the user's solution (code 4) and opens PostExplainActivity for a result.
 * Any result coming back triggers refresh.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.adapter.question.ExplainAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解答列表
 * 
 */
public class ExplainListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener, ExplainAdapter.RecommendAction {
	private int pageIndex = 1;
	private int pageSum = 10;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private ExplainAdapter adapter;// 列表适配器
	/**
	 * Shared by reference with ExplainAdapter; changes are shown only after notifyDataSetChanged.
	 */
	private ArrayList<ExplainBean> listBeans = new ArrayList<>();
	private String questionId = "";
	private String questionName = "";
	
	private Button rightBtn;

	/** 处理网络请求的返回结果 */
	BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1: {
				// The list is cleared before adding, so each code-1 response, from refresh or from
				// a footer pull, replaces the whole list rather than appending to it.
				listBeans.clear();
				ArrayList<ExplainBean> temp = (ArrayList<ExplainBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<ExplainBean>>() {
								}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2: {// 推荐解答
				try {
					boolean isSuccess = new JSONObject(detail)
							.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(ExplainListActivity.this, "推荐成功");
						// The list is reloaded after a successful change so its recommend state
						// matches the server.
						refresh();
					} else {
						UiTool.showToast(ExplainListActivity.this, "推荐失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 3: {// 取消推荐解答
				try {
					boolean isSuccess = new JSONObject(detail)
							.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(ExplainListActivity.this, "取消推荐成功");
						refresh();
					} else {
						UiTool.showToast(ExplainListActivity.this, "取消推荐失败");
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
				if (bean != null && StringTool.isNotNull(bean.solutionId)) {
					// 进入解答页面
					Intent intent = new Intent(context,
							PostExplainActivity.class);
					intent.putExtra("explainBean", bean);
					// Request code 0; onActivityResult reloads the list whatever result comes
					// back.
					startActivityForResult(intent, 0);
				} else {
					UiTool.showToast(ExplainListActivity.this, "解答不能进行");
				}
				break;
			}
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	/** 创建页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_explain_list);

		initView();
		// initView must come first, because refresh uses adapter and pullToRefreshView and getData
		// sends questionId.
		refresh();
	}

	/**
	 * 初始化参数及视图
	 */
	public void initView() {
		questionId = this.getIntent().getStringExtra("questionId");
		questionName = this.getIntent().getStringExtra("questionName");
		// Falls back to a fixed title when questionName is null or empty.
		if(StringTool.isNotNull(questionName)){
			((TextView) this.findViewById(R.id.tv_common_title)).setText(questionName);
		}else{
			((TextView) this.findViewById(R.id.tv_common_title)).setText("问答列表");
		}
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listView = (ListView) findViewById(R.id.explainList);
		// This activity is passed as the RecommendAction, so the adapter's recommend actions
		// arrive at recommend and cancleRecommend below.
		adapter = new ExplainAdapter(this, listBeans,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		
		LinearLayout rightView = (LinearLayout) this
				.findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (Button) this.findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("我要解答");
		rightBtn.setOnClickListener(this);
		
		
		listView.setOnItemClickListener(null);
	}

	/**
	 * 根据问题Id获取解答列表
	 */
	public void getData() {
		showProgress();
		// Sends only token and questionId, so every call asks for the same list.
		Map params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);
		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionListByQuestionId", params, handler,
				1);
		netConnect.addNet(netParam);
	}

	/**
	 * 查询更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		// The footer indicator is closed by the handler's handleFirst when the response arrives.
		getData();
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
		listBeans.clear();
		// Notifying here makes the list show empty while the request is pending, before the
		// response refills it.
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.right_btn){
			querySolution(questionId);
		}
	}

	/**
	 * 标题栏按钮监听事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {// 返回
			ExplainListActivity.this.finish();
		}
	}

	@Override
	public void recommend(String solutionId) {
		//推荐解答
		showProgress();
		Map params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("solutionId", solutionId);
		// Both recommend and cancel use the same endpoint: isRecommend "1" with code 2 recommends,
		// and "0" with code 3 cancels, and the code chooses the toast text.
		params.put("isRecommend", "1");
		NetParam netParam = new NetParam(this,
				"/classroomqst/recommendSolution", params, handler, 2);
		netConnect.addNet(netParam);
	}

	@Override
	public void cancleRecommend(String solutionId) {
		//取消推荐解答
		showProgress();
		Map params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("solutionId", solutionId);
		params.put("isRecommend", "0");
		NetParam netParam = new NetParam(this,
				"/classroomqst/recommendSolution", params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	/***
	 * 解答
	 * @param questionId
	 */
	public void querySolution(String questionId) {
		// Overwrites the field; onClick passes the field itself, so from the button the value does
		// not change.
		this.questionId = questionId;
		showProgress();
		// 进入解答页面
		Map<String, Object> params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);
		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionByQuestionIdAndCard", params,
				handler, 4);
		netConnect.addNet(netParam);
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Reloads for any request or result code, including a cancelled child screen.
		refresh();
	}
}
