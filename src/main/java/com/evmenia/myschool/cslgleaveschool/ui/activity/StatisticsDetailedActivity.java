/*
 * Fetches and shows one record's statement detail. onCreate takes the record id from the "last_Id"
 * extra, binds every view in InitView, then GetDataWithHttp posts the id with a token through
 * Volley. The response callback parses the "error" and "results" keys into mDetailInfoVo, and
 * SetViewData fills the views from the first list element, hiding each optional row whose value is
 * null. The progress indicator shown in onCreate is closed on every outcome: display, absent
 * results, parse failure or network error.
 */
package com.evmenia.myschool.cslgleaveschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.DetailInfo;
import com.evmenia.myschool.cslgleaveschool.entity.DetailInfoVo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对账单明细
 */
public class StatisticsDetailedActivity extends BaseActivity{
	private TextView title;	//标题
	/**
	 * The record id is sent to the server as "workId". It is read inside getParams, so it must be
	 * set before the request is queued.
	 */
	private String workId;
	private TextView studentNum;//学号	
	private TextView graduate;
	private TextView studentName;//姓名
	private TextView grade;//年级
	private TextView department;//部门
	private TextView subject;//科目
	private TextView studentClass;//班级
	private TextView advanceAccept;
	private TextView actualAccept;
	private TextView actualAmount;
	private TextView returnMoney;//退款
	private TextView movieMoney;
	private TextView teachingTackle;
	private TextView dependResult;
	private TextView borrowResult;
	private TextView applyResult;
	private TextView remark;//备注
	private TextView subTotal;//合计
	/**
	 * These are the row containers for the optional amounts. SetViewData sets a row to GONE when
	 * its value is null, which removes the whole row from the layout, not just its text.
	 */
	private RelativeLayout rl_advanceAccept;
	private RelativeLayout rl_actualAccept;
	private RelativeLayout rl_actualAmount;
	private RelativeLayout rl_returnMoney;
	private RelativeLayout rl_movieMoney;
	private RelativeLayout rl_teachingTackle;
	private RelativeLayout rl_dependResult;
	private RelativeLayout rl_borrowResult;	
	private RelativeLayout rl_subTotal;
	//服务器返回值解析后的对象
	private DetailInfoVo mDetailInfoVo;
	/**
	 * The queue is created in GetDataWithHttp and stopped in onDestroy. The null check there
	 * covers the case where no queue was ever built.
	 */
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		workId = intent.getStringExtra("last_Id");
		setContentView(R.layout.cslgleaveschool_activity_statistics_detailed);
		showProgress("正在加载中。。。");
		InitView();
		// Runs after InitView because the response callback writes into the views InitView binds.
		GetDataWithHttp();
	}
	/**
	 * 初始化组件
	 */
	private void InitView(){
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("明细列表");
		
		studentNum = (TextView) findViewById(R.id.tv_studentNum);
		graduate = (TextView) findViewById(R.id.tv_graduate);
		studentName = (TextView) findViewById(R.id.tv_studentName);
		grade = (TextView) findViewById(R.id.tv_grade);
		department = (TextView) findViewById(R.id.tv_department);
		subject = (TextView) findViewById(R.id.tv_subject);
		studentClass = (TextView) findViewById(R.id.tv_studentClass);
		advanceAccept = (TextView) findViewById(R.id.tv_advanceAccept);
		actualAccept = (TextView) findViewById(R.id.tv_actualAccept);
		actualAmount = (TextView) findViewById(R.id.tv_actualAmount);
		returnMoney = (TextView) findViewById(R.id.tv_returnMoney);
		movieMoney = (TextView) findViewById(R.id.tv_movieMoney);
		teachingTackle = (TextView) findViewById(R.id.tv_teachingTackle);
		dependResult = (TextView) findViewById(R.id.tv_dependResult);
		borrowResult = (TextView) findViewById(R.id.tv_borrowResult);
		applyResult = (TextView) findViewById(R.id.tv_applyResult);
		remark = (TextView) findViewById(R.id.tv_remark);
		subTotal = (TextView) findViewById(R.id.tv_subTotal);
		rl_advanceAccept = (RelativeLayout) findViewById(R.id.rl_advanceAccept);
		rl_actualAccept = (RelativeLayout) findViewById(R.id.rl_actualAccept);
		rl_actualAmount = (RelativeLayout) findViewById(R.id.rl_actualAmount);
		rl_returnMoney = (RelativeLayout) findViewById(R.id.rl_returnMoney);
		rl_movieMoney = (RelativeLayout) findViewById(R.id.rl_movieMoney);
		rl_teachingTackle = (RelativeLayout) findViewById(R.id.rl_teachingTackle);
		rl_dependResult = (RelativeLayout) findViewById(R.id.rl_dependResult);
		rl_borrowResult = (RelativeLayout) findViewById(R.id.rl_borrowResult);
		rl_subTotal = (RelativeLayout) findViewById(R.id.rl_subTotal);
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatcher threads, so no queued request is sent after the
		// activity is gone.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds a new request queue on each call and posts one form request. Volley runs the
	 * listeners on the main thread, which lets them touch views directly.
	 */
	public void GetDataWithHttp() {

		// 1.创建Volley请求队列
		mQueue = Volley
				.newRequestQueue(StatisticsDetailedActivity.this);
		// 2.请求的地址
		String url = "http://app.school.example:8891/magus/lxxt/queryDetailInfo";

		// 3.创建StringRequest请求
		StringRequest mRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Any exception from parsing or from SetViewData ends in the catch below,
						// which still closes the progress indicator.
						try {
							mDetailInfoVo = new DetailInfoVo();
							JSONObject obj = new JSONObject(response);
							String errorString = obj.getString("error");
							String resultString = obj.getString("result");
							String resultsString = obj.getString("results");
							// org.json's getString turns a JSON null into the text "null", so each
							// key is compared to that string rather than to null. A missing key
							// throws and goes to the catch.
							if (!"null".equals(errorString)) {
								com.evmenia.common.entity.Error error = JsonTool
										.paraseObject(errorString,
												com.evmenia.common.entity.Error.class);
								// The error is only stored; it does not stop the results below
								// from being shown.
								mDetailInfoVo.setError(error);
							}
							if (!"null".equals(resultString)) {

							}
							if (!"null".equals(resultsString)) {
								// An anonymous TypeToken subclass keeps the generic type
								// List<DetailInfo> available at runtime, which a plain class
								// literal cannot express.
								List<DetailInfo> mDetailInfoList = (List<DetailInfo>) JsonTool
										.paraseObject(
												resultsString,
												new TypeToken<List<DetailInfo>>() {
												}.getType());
								mDetailInfoVo.setmDetailInfoList(mDetailInfoList);
								SetViewData();
							} else {
								closeProgress();
							}
						} catch (Exception e) {
							e.printStackTrace();
							closeProgress();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure leaves the views unfilled and only closes the
						// progress indicator.
						System.out.println(error);
						closeProgress();
					}
				}) {
			// 4.重写此方法设置请求使用的参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The fields are not sent as separate form entries. They are serialised into one
				// JSON object under the single form key "params"; for example, token t and workId
				// 42 give params={"token":"t","workId":"42"}, with key order not fixed.
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("token", GlobalParams.getUserPassword());
				params.put("workId", workId);
				
				JSONObject jsonString = new JSONObject(params);
				Map<String, String> map = new HashMap<String, String>();
				map.put("params", jsonString.toString());
				return map;
			}
		};

		// 发送请求
		mQueue.add(mRequest);

	}
	
	protected void SetViewData() {
		// Only the first element of the returned list is displayed; any further elements are
		// ignored.
		DetailInfo detailInfo = mDetailInfoVo.getmDetailInfoList().get(0);
		if (detailInfo != null) {
			studentNum.setText(detailInfo.getStudentNum());
			graduate.setText(detailInfo.getGraduate());
			studentName.setText(detailInfo.getStudentName());
			grade.setText(detailInfo.getGrade());
			department.setText(detailInfo.getDepartment());
			subject.setText(detailInfo.getSubject());
			studentClass.setText(detailInfo.getStudentClass());
			// Each optional amount follows the same rule: null hides its whole row, otherwise the
			// text is set. An empty string still shows the row.
			if (detailInfo.getAdvanceAccept() == null) {
				rl_advanceAccept.setVisibility(View.GONE);
			} else {
				advanceAccept.setText(detailInfo.getAdvanceAccept());
			}
			if (detailInfo.getActualAccept() == null) {
				rl_actualAccept.setVisibility(View.GONE);
			} else {
				actualAccept.setText(detailInfo.getActualAccept());
			}
			if (detailInfo.getActualAmount() == null) {
				rl_actualAmount.setVisibility(View.GONE);
			} else {
				actualAmount.setText(detailInfo.getActualAmount());
			}
			if (detailInfo.getReturnMoney() == null) {
				rl_returnMoney.setVisibility(View.GONE);
			} else {
				returnMoney.setText(detailInfo.getReturnMoney());
			}
			if (detailInfo.getMovieMoney() == null) {
				rl_movieMoney.setVisibility(View.GONE);
			} else {
				movieMoney.setText(detailInfo.getMovieMoney());
			}
			if (detailInfo.getTeachingTackle() == null) {
				rl_teachingTackle.setVisibility(View.GONE);
			} else {
				teachingTackle.setText(detailInfo.getTeachingTackle());
			}
			if (detailInfo.getDependResult() == null) {
				rl_dependResult.setVisibility(View.GONE);
			} else {
				dependResult.setText(detailInfo.getDependResult());
			}
			if (detailInfo.getBorrowResult() == null) {
				rl_borrowResult.setVisibility(View.GONE);
			} else {
				borrowResult.setText(detailInfo.getBorrowResult());
			}
			// Unlike the amounts above, these two have no row to hide and are set even when null.
			applyResult.setText(detailInfo.getApplyResult());
			remark.setText(detailInfo.getRemark());
			if (detailInfo.getSubTotal() == null) {
				rl_subTotal.setVisibility(View.GONE);
			} else {
				subTotal.setText(detailInfo.getSubTotal());
			}
		}
		// This line is reached for a null first element too, so the progress indicator closes
		// either way.
		closeProgress();
	}
}
