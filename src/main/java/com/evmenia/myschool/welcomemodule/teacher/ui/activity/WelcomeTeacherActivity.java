/*
 * Looks up a student for a teacher, either from a typed ID or from a scanned QR code whose JSON
 * holds a "studentId" field. Both paths post the same get_is_student request with request code 1
 * to the shared handler, which must already exist because each NetParam is built with the current
 * handler field. When the reply's "isSucced" flag is true, the reply's "message" is passed on as
 * the student ID to WelcomeTeacherListActivity. Otherwise that message is shown as a toast.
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

public class WelcomeTeacherActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private Button submit;
	private ImageView report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher);
		initView();
		setHandler();
	}

	private void initView(){
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		report = (ImageView) findViewById(R.id.report);
		report.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only submit and report get this listener, so the else branch is the report image, which
		// opens the scanner.
		if (v.getId() == R.id.submit) {
			// 点击查询
			checkInput();
		} else {
			// 二维码扫描
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 10);
		}
	}

	private void checkInput(){
		// Trimmed so that input of only spaces counts as empty and sends no request; "  2017001 "
		// is sent as "2017001".
		String mContent = content.getText().toString().trim();
		if(TextUtils.isEmpty(mContent)){
			ToastUtil.showMessage("请输入正确的查询信息！");
			return;
		}


		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", mContent);
		NetParam netParam = new NetParam(this, "/welcomebaseapi/get_is_student", map, handler, 1);
		netConnect.addNet(netParam);
	}


	private void setHandler(){
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				// The progress indicator is closed before parsing, so it also goes away when the
				// reply is not valid JSON.
				closeProgress();
				try {
					// Parses once only to check the reply: non-JSON text throws here into the
					// catch below, and the user sees nothing.
					new JSONObject(detail);
					switch (returnCode) {
					case 1:
						JSONObject obj = new JSONObject(detail);
						String message = obj.optString("message");
						boolean isSuccess = obj.optBoolean("isSucced");
						if(isSuccess){
							// On success the server's "message" field, not the typed text, becomes
							// the student ID for the next page.
							toListPage(message);
						}else{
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

	public void back(View v){
		finish();
	}



	private void toListPage(String studentId){
		Intent intent = new Intent(this, WelcomeTeacherListActivity.class);
		intent.putExtra("studentId", studentId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is not checked, so any result that carries data is treated as a scan
		// result.
		if(data!=null){
			String content = data.getStringExtra("scan_result");
			try {
				JSONObject jsonObject = new JSONObject(content);
				// A scan that is valid JSON but has no "studentId" key gets the same invalid-code
				// toast as non-JSON text does in the catch.
				if(jsonObject.has("studentId")){
					String _studentId = jsonObject.optString("studentId");

					Map<String, String> map = new HashMap<String, String>();
					map.put("token", GlobalParams.getUserPassword());
					map.put("studentId", _studentId);
					NetParam netParam = new NetParam(this, "/welcomebaseapi/get_is_student", map, handler, 1);
					netConnect.addNet(netParam);					
				}else{
					ToastUtil.showMessage("无效二维码！");
				}

			} catch (JSONException e) {
				ToastUtil.showMessage("无效二维码！");
				e.printStackTrace();
			}

		}
	}
}
