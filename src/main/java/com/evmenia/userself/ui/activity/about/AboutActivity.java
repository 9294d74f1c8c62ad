/*
 * Shows an about screen with the app's version name, a back control, a link to the feedback screen
 * and a link to update notes. On create it asks the server for update info. The JSON response
 * fills the description, bak, apkurl and isupdate fields and decides whether tv_codeIndex shows
 * the installed version name. bak is only read when tv_jieshao is tapped, so it stays null until
 * that response has been handled.
 */
package com.evmenia.userself.ui.activity.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.FeedbacksActivity;

import org.json.JSONObject;

/**
* 关于我们
*/
public class AboutActivity extends BaseActivity { 
	
	private TextView tv_versionName;
	/**
	 * Hidden in onCreate and shown again only by the update response, when the installed version
	 * code is at least the server's code.
	 */
	private TextView tv_codeIndex;
	private TextView tv_Feedback;
	private TextView tv_jieshao;
	private LinearLayout setting_feedback_back_ly;
	private String apkurl;
	protected String description;
	protected String isupdate = "true";
	protected String bak;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		tv_versionName = (TextView) findViewById(R.id.tv_versionName);
		// getVersion yields an empty string when the package lookup fails, leaving only the app
		// name and a trailing space.
		tv_versionName.setText("掌上校园"+" "+getVersion());
		
		setting_feedback_back_ly=(LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		
		setting_feedback_back_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_Feedback = (TextView) findViewById(R.id.tv_Feedback);
		tv_Feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, FeedbacksActivity.class);
				startActivity(intent);
			}
		});
		
		tv_codeIndex = (TextView) findViewById(R.id.tv_codeIndex);
		tv_codeIndex.setVisibility(View.GONE);
		
		tv_jieshao = (TextView) findViewById(R.id.tv_jieshao);
		tv_jieshao.setOnClickListener(new OnClickListener() {      //进入下一个界面软件升级的其他信息
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,UpdateIntroductionActivity.class);
				// bak is still null here if the update response has not arrived, or if it failed
				// before its key was read.
				intent.putExtra("jieshao", bak);
				startActivity(intent);
			}
		});
		
		checkUpdate();
	}
	
	//检查更新
	private void checkUpdate() {
		NetParam netParam = new NetParam(this, "/updateinfo.html", new BaseHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					String detail=msg.obj.toString();
					JSONObject jobj=new JSONObject(detail);
					
					// Each getString throws if its key is missing, and the catch below drops the
					// rest of this block. Fields assigned earlier in the sequence keep their new
					// values, and later ones keep their old values.
					String codeIndex = jobj.getString("code");
					description = jobj.getString("description");
					bak = jobj.getString("bak");
					apkurl = jobj.getString("apkurl");
					isupdate = jobj.getString("isupdate");
					CommonTool.showLog(codeIndex+"=="+getVersion());
					// Compares integer version codes, not names. Installed 12 with server "10"
					// shows the label, and installed 9 hides it. A non-numeric code throws into
					// the catch and leaves the label unchanged.
					if(getVersions() >= Integer.parseInt(codeIndex)){
						tv_codeIndex.setVisibility(View.VISIBLE);
						tv_codeIndex.setText(getVersion());
					}else{
						tv_codeIndex.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);

		new NetConnect().addNet(netParam);
	}
	
	/**
	 * Returns the installed versionCode, or 0 if the lookup fails, so a failed lookup hides the
	 * label for any server code above 0.
	 */
	private int getVersions() {
		int version=0;
		PackageManager pm = this.getPackageManager();
		 PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(this.getPackageName(),0);
			version=packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public String getVersion() {
		String version;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "";
		}
		return version;
	}
	
}
