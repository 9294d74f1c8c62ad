/*
 * Shows volunteer details fetched for the logged-in user. onCreate binds the views, installs the
 * handler, and sends one request under code 1, using the user name as studentId. The reply is
 * parsed into VolunteerModel and written to the views, which also reveals the call row and the
 * close button. Tapping the call row dials the volunteer only when the phone field is not null.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.config.UriConfig;
import com.evmenia.myschool.welcomemodule.volunteer.entity.VolunteerModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyVolunteerActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_my_volunteer);
		initView();
		// Must precede getInitData, because NetParam captures the handler reference when it is
		// constructed.
		setHandler();
		getInitData();
	}
	/**
	 * Created along with the activity, so the field is never null before the code 1 reply replaces
	 * it.
	 */
	private VolunteerModel model = new VolunteerModel();
	private ImageView voluntterImg;
	private TextView voluntterName;
	private TextView voluntterPhone;
	private TextView voluntterGradeName;
	private TextView voluntterMajorName;
	private TextView voluntterUnitName;
	private TextView voluntterSex;
	private LinearLayout tophone;
	private Button confirm;
	public void back(View v) {
		finish();
	}
	private void initView() {
		voluntterImg = (ImageView) findViewById(R.id.voluntterImg);
		voluntterName = (TextView) findViewById(R.id.voluntterName);
		voluntterPhone = (TextView) findViewById(R.id.voluntterPhone);
		voluntterGradeName = (TextView) findViewById(R.id.voluntterGradeName);
		voluntterMajorName = (TextView) findViewById(R.id.voluntterMajorName);
		voluntterUnitName = (TextView) findViewById(R.id.voluntterUnitName);
		voluntterSex = (TextView) findViewById(R.id.voluntterSex);
		tophone = (LinearLayout) findViewById(R.id.tophone);
		confirm = (Button) findViewById(R.id.confirm);
		tophone.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	public void setHandler() {
		handler = new BaseHandler(this) {
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				Gson gson = new Gson();
				switch (returnCode) {
					case 1:
						try {
							// Gson returns null for an empty reply. setInitData would then throw,
							// and the catch only prints the exception.
							model = gson.fromJson(detail, VolunteerModel.class);
							setInitData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							// Closes any open progress indicator before parsing, so it is
							// dismissed even when the JSON is malformed.
							closeProgress();
							JSONObject obj = new JSONObject(detail);
							String message = obj.optString("message");
							boolean isSuccess = obj.optBoolean("isSucced");
							ToastUtil.showMessage(message);
							if (isSuccess) {
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				
			};
		};
		
	}
	private void setInitData() {
		ImageLoader.getInstance().displayImage(model.getVoluntterImg(), voluntterImg);
		voluntterName.setText(model.getVoluntterName());
		voluntterPhone.setText(model.getVoluntterPhone());
		// Shown as soon as data arrives, even if the phone is empty, because onClick checks the
		// number before dialing.
		tophone.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.VISIBLE);
		voluntterGradeName.setText(model.getVoluntterGradeName());
		voluntterMajorName.setText(model.getVoluntterMajorName());
		voluntterUnitName.setText(model.getVoluntterUnitName());
		// String.valueOf always passes a String, so setText takes the value as text and never as a
		// string resource id.
		voluntterSex.setText(String.valueOf(model.getVoluntterSex()));
	}
	private void getInitData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// The logged-in user name goes under the studentId key, the same key the student detail
		// screen uses for the selected student.
		params.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(this, UriConfig.GET_MY_VOLUNTTER_INFO, params, handler, 1);
		netConnect.addNet(netParam);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// On this screen the confirm button only closes the page and sends no request.
		case R.id.confirm://关闭页面
			finish();
			break;
		case R.id.tophone://打电话给志愿者
			// Skips the call when the phone is null, so no intent is started with "tel:null".
			if (StringTool.isNotNull(model.getVoluntterPhone())) {
				//传递号码
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getVoluntterPhone()));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
