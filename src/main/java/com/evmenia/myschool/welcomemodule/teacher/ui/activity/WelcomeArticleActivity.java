/*
 * Lets the user look up a student either by typing an id or by scanning a QR code whose JSON holds
 * a studentId. Both paths send the same get_is_student request with request code 1. The handler
 * then opens WelcomeArticleListActivity on success or toasts the server message otherwise.
 * setHandler runs in onCreate, so the handler field is set before any click or scan can build a
 * NetParam.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeArticleActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText content;
	private Button submit;
	private ImageView report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_article);
		initView();
		setHandler();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		report = (ImageView) findViewById(R.id.report);
		report.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than submit, which here is the report icon, opens the scanner
		// with request code 10.
		switch (v.getId()) {
		case R.id.submit:
			checkInput();
			break;
		default:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 10);
			break;
		}
	}

	private void checkInput() {
		String mContent = content.getText().toString().trim();
		// Input is trimmed first, so text made only of blanks counts as empty and just triggers
		// the toast.
		if (TextUtils.isEmpty(mContent)) {
			ToastUtil.showMessage("请输入正确的查询信息！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", GlobalParams.getUserPassword());
			// The typed text itself is sent as the studentId parameter.
			map.put("studentId", mContent);
			NetParam netParam = new NetParam(this,
					"/welcomebaseapi/get_is_student", map, handler, 1);
			netConnect.addNet(netParam);
		}
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				closeProgress();
				try {
					// Parsing before the switch means a non-JSON detail ends in the catch, with
					// only a stack trace, for every return code.
					JSONObject resultObj = new JSONObject(detail);
					switch (returnCode) {
					case 1:
						JSONObject obj = new JSONObject(detail);
						String message = obj.optString("message");
						// The success flag is read from isSucced; a missing key gives false, and
						// the message is toasted.
						boolean isSuccess = obj.optBoolean("isSucced");
						if (isSuccess) {
							// On success the message field of the response, not the typed text, is
							// passed on as the student id.
							toListPage(message);
						} else {
							ToastUtil.showMessage(message);
						}

						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	public void back(View v) {
		this.finish();
	}

	private void toListPage(String studentId) {
		Intent intent = new Intent(this, WelcomeArticleListActivity.class);
		intent.putExtra("studentId", studentId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither requestCode nor resultCode is checked, so any result carrying data is treated as
		// a scan.
		if (data != null) {
			String content = data.getStringExtra("scan_result");
			try {
				JSONObject jsonObject = new JSONObject(content);
				// The scanned text must be a JSON object with a studentId key; anything else,
				// including text that is not JSON, shows the invalid-code toast.
				if (jsonObject.has("studentId")) {
					String _studentId=jsonObject.optString("studentId");
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", GlobalParams.getUserPassword());
					map.put("studentId", _studentId);
					NetParam netParam = new NetParam(this,
							"/welcomebaseapi/get_is_student", map, handler, 1);
					netConnect.addNet(netParam);
				} else {
					ToastUtil.showMessage("无效二维码！");
				}
			} catch (JSONException e) {
				ToastUtil.showMessage("无效二维码！");
				e.printStackTrace();
			}
		}
	}
}
