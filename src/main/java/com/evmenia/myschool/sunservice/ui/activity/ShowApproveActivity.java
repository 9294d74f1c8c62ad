/*
 * Shows one approve record, picked by the id and receptNum extras from the list screens, and lets
 * the user check a password against it. onCreate calls init to bind the views and read the extras.
 * It then requests the record with no entered password and isQuery false. The query button sends
 * the same request again with the trimmed input and isQuery true. Each response is parsed into an
 * Approve and passed to loadData, which fills the text views, and only query requests also toast
 * whether approve.password came back as "1".
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowApproveActivity extends BaseActivity implements View.OnClickListener {
	private EditText etPassword;
	private Button btQuery;
	private TextView tvReceptNum; // 回执号码
	private TextView tvType; // 0咨询 1建议 2投诉 3表扬
	private TextView tvAddTime; // 提交日期
	private TextView tvExpectTime; // 期望回复时间
	private TextView tv_dealTime; // 处置日期
	private TextView tvTimeLimit; // 办理时限
	private TextView tvDeptName; // 所在部门
	private TextView tvDeptFullName; // 具体责任部门
	private TextView tvTopic; // 提议主题
	private TextView tvContent; // 提议内容
	private TextView tvHaveReply; // 是否已回复
	private TextView tvReplyTime; // 回复日期
	private TextView tvReplyContent; // 回复内容
	private TextView tvStatus; // 当前状态
	private String approveId;
	private String receptNum;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sunservices_showapprove);

		((TextView) findViewById(R.id.tv_common_title)).setText("查看舆情反映内容");
		init();
		// password has not been assigned yet, so this first load carries no user input and shows
		// no toast.
		getApproveDataFromServer(receptNum, approveId, password, false);
	}

	private void init() {
		etPassword = (EditText) findViewById(R.id.et_password);
		tvReceptNum = (TextView) findViewById(R.id.tv_receptNum);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvAddTime = (TextView) findViewById(R.id.tv_addTime);
		tvExpectTime = (TextView) findViewById(R.id.tv_expectTime);
		tv_dealTime = (TextView) findViewById(R.id.tv_dealTime);
		tvTimeLimit = (TextView) findViewById(R.id.tv_timeLimit);
		tvDeptName = (TextView) findViewById(R.id.tv_deptName);
		tvDeptFullName = (TextView) findViewById(R.id.tv_deptFullName);
		tvTopic = (TextView) findViewById(R.id.tv_topic);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvHaveReply = (TextView) findViewById(R.id.tv_haveReply);
		tvReplyTime = (TextView) findViewById(R.id.tv_replyTime);
		tvReplyContent = (TextView) findViewById(R.id.tv_replyContent);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		btQuery = (Button) findViewById(R.id.btn_approve_query);
		Intent intent = getIntent();
		// getStringExtra returns null when an extra is missing, and that null is then sent as the
		// id or receptNum.
		approveId = intent.getStringExtra("id");
		receptNum = intent.getStringExtra("receptNum");
		btQuery.setOnClickListener(this);
	}

	/**
	 * isQuery is final so the anonymous handler can read it; it only decides whether a password
	 * toast is shown, and the view is filled either way.
	 */
	private void getApproveDataFromServer(String receptNum, String id, String password, final boolean isQuery) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("receptNum", receptNum);
		params.put("id", id);
		params.put("password", password);
		String paramsJson = new JSONObject(params).toString();
		String ops = "?params=" + paramsJson;
		NetParam np = new NetParam(this, "/appapi/getApproveByIDRecNumPwd" + ops, new BaseHandler(this) {

			@Override
			public void handleMsg(int statusCode, String json) {
				super.handleMsg(statusCode, json);
				Approve approve = JsonTool.paraseObject(json, Approve.class);
				if (isQuery) {
					// A "1" in the returned password field counts as correct; any other value,
					// null included, counts as wrong.
					if ("1".equals(approve.password)) {
						UiTool.showToast(ShowApproveActivity.this, "密码正确");
					} else {
						UiTool.showToast(ShowApproveActivity.this, "密码错误");
					}
				}
				loadData(approve);
			}
		}, 1);
		netConnect.addNet(np);
	}
	
	@SuppressWarnings("deprecation")
	protected void loadData(Approve approve) {
		tvReceptNum.setText(approve.receptNum);
		// A type outside "0" to "3" leaves tvType showing whatever it showed before.
		if ("0".equals(approve.type)) {
			tvType.setText("咨询");
		} else if ("1".equals(approve.type)) {
			tvType.setText("建议");
		} else if ("2".equals(approve.type)) {
			tvType.setText("投诉");
		} else if ("3".equals(approve.type)) {
			tvType.setText("表扬");
		}
		tvAddTime.setText(approve.addTime);
		tvExpectTime.setText(approve.expectTime);
		tv_dealTime.setText(approve.dealTime);
		// The limit is shown with the day unit appended, so a timeLimit of 3 is shown as "3天".
		tvTimeLimit.setText(approve.timeLimit + "天");
		tvDeptName.setText(approve.deptName);
		tvDeptFullName.setText(approve.deptFullName);
		tvTopic.setText(approve.topic);
		tvContent.setText(approve.content);
		// Only "0" reads as not replied; any other value, null included, reads as replied.
		if ("0".equals(approve.haveReply)) {
			tvHaveReply.setText("未");
		} else {
			tvHaveReply.setText("已");
		}
		tvReplyTime.setText(approve.replyTime);
		// Reply content is filled only for exactly "1" and is rendered as HTML, so a haveReply
		// value other than "0" or "1" shows replied with no content.
		if ("1".equals(approve.haveReply)) {
			tvReplyContent.setText(Html.fromHtml(approve.replyContent));
		}
		tvStatus.setText(approve.status);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_approve_query) {
			password = etPassword.getText().toString().trim();
			// Blank input sends no request and only prompts for a password.
			if (StringTool.isNotNull(password)) {
				getApproveDataFromServer(receptNum, approveId, password, true);
			} else {
				UiTool.showToast(this, "请输入密码");
			}
		}
	}
}
