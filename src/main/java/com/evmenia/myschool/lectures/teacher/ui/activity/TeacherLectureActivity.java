/*
 * Entry screen for the teacher lecture section, where three tiles open the release, manage and
 * audit screens. On creation, and again on every restart, it builds a fresh BaseHandler and then
 * asks /lectureapi/checkAuditPri whether the audit tile should be shown. A progress indicator is
 * shown during the request. The reply comes back to the handler with code 1. setHandler must run
 * before checkAuditPri, because NetParam receives whatever handler the field holds when the
 * request is built.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.release.ReleaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 教师版讲座入口页面
 */
@SuppressWarnings("deprecation")
public class TeacherLectureActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Found in init before any request is sent, because the permission reply changes their
	 * visibility.
	 */
	private LinearLayout release,manage,audit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_tlectuer);
		
		init();
	}
	public void init(){
		TextView tv=(TextView)this.findViewById(R.id.tv_common_title);
		tv.setText("讲座");
		release=(LinearLayout) findViewById(R.id.release);//发布讲座
		manage=(LinearLayout) findViewById(R.id.manage);//管理讲座
		audit=(LinearLayout) findViewById(R.id.audit);//审核讲座
		release.setOnClickListener(this);
		manage.setOnClickListener(this);
		audit.setOnClickListener(this);
		// Building the handler first means the request below carries this handler and not an older
		// one.
		setHandler();
		checkAuditPri();
	}
	
	
	/**
	 * Returning to this screen repeats the permission check, so a changed audit right shows up
	 * without recreating the activity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setHandler();
		checkAuditPri();
		CommonTool.showLog("onRestart");
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.release) {
			Intent release = new Intent(this, ReleaseActivity.class);
			release.putExtra("lectId", "0");
			release.putExtra("type", "1");
			startActivity(release);
		} else if (id == R.id.manage) {
			Intent manage = new Intent(this, ManageActivity.class);
			startActivity(manage);
		} else if (id == R.id.audit) {
			Intent audit = new Intent(this, AuditActivity.class);
			startActivity(audit);
		}
	}
	
	    //判断是否有权限
	    public void checkAuditPri(){
			// The progress shown here is closed by handleFirst in the handler.
			showProgress("正在获取数据...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			
			// Request code 1 is the case that handOthers switches on.
			NetParam netParam = new NetParam(this,
				"/lectureapi/checkAuditPri",
					params, handler, 1);
			netConnect.addNet(netParam);
		}
	public void setHandler(){
		handler = new BaseHandler(this, false) {
			// Closes the progress indicator opened by checkAuditPri.
			public void handleFirst() {
				TeacherLectureActivity.this.closeProgress();
			};
			@Override
			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 1:
					try {
						// The reply must be a JSON object with an isSuccess string. A parse
						// failure or a missing key only prints a stack trace and leaves the tiles
						// as they were.
						JSONObject jsonObject = new JSONObject(object.toString());
					    String isSuccess=jsonObject.getString("isSuccess");
						// Example: "true" shows all three tiles and "false" hides only audit. Any
						// other value changes nothing.
						if("true".equals(isSuccess)){
							release.setVisibility(View.VISIBLE);
							manage.setVisibility(View.VISIBLE);
							audit.setVisibility(View.VISIBLE);
						}else if("false".equals(isSuccess)){
							release.setVisibility(View.VISIBLE);
							manage.setVisibility(View.VISIBLE);
							audit.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}
}
