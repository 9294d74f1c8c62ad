/*
 * Routes the user on start. With a non-empty stored password, it opens a web page in
 * WebViewActivity that carries that value as a URL-encoded token. Without one, it opens the screen
 * registered under the uikey_pwd_login key. After starting either screen, it finishes itself.
 * onCreate sets no layout and does not call initView; initView wires six tiles to the notice,
 * document, meeting, download, to-do and to-read screens through onClick.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;

public class OAMainActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout notifyLay,documentLay,meetLay,downloadLay,todoLay,toreadLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(StringTool.isNotNull(GlobalParams.getUserPassword())){
			try {
				Intent intent = new Intent(this,WebViewActivity.class);
				// URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException. If
				// anything in this block throws, the stack trace is logged and the activity stays
				// open.
				intent.putExtra("url", "http://oa63.campus.example/mobile3/index.html?token="+URLEncoder.encode(GlobalParams.getUserPassword(), "UTF-8"));
				startActivity(intent);
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Class<?> descClass = UiTool.getUiClass(this, "uikey_pwd_login");
    		// When no class is registered for the key, nothing is started and the activity is not
    		// finished.
    		if (null != descClass) {
    			this.startActivity(new Intent(this,descClass));
    			this.finish();
    		}
		}
	}
	
	public void initView(){
		((TextView) findViewById(R.id.tv_common_title)).setText("OA首页");
		notifyLay = (RelativeLayout) findViewById(R.id.notify_lay);
		notifyLay.setOnClickListener(this);
		
		documentLay = (RelativeLayout) findViewById(R.id.document_lay);
		documentLay.setOnClickListener(this);
		
		meetLay = (RelativeLayout) findViewById(R.id.meet_lay);
		meetLay.setOnClickListener(this);
		
		downloadLay = (RelativeLayout) findViewById(R.id.download_lay);
		downloadLay.setOnClickListener(this);
		
		todoLay = (RelativeLayout) findViewById(R.id.todo_lay);
		todoLay.setOnClickListener(this);
		
		toreadLay = (RelativeLayout) findViewById(R.id.toread_lay);
		toreadLay.setOnClickListener(this);
	}
	
	@Override
	public void leftbuttonclick(View v) {
		// Only the common back button finishes the screen; other views passed here are ignored.
		if(v.getId()==R.id.common_back_btn){
			this.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each tile id maps to exactly one screen; an unmatched id does nothing.
		if(R.id.notify_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,NotificationActivity.class);
			startActivity(intent);
		}else if(R.id.document_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,DocumentActivity.class);
			startActivity(intent);
		}else if(R.id.meet_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,MeetingActivity.class);
			startActivity(intent);
		}else if(R.id.download_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,DownloadActivity.class);
			startActivity(intent);
		}else if(R.id.todo_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,ToDoActivity.class);
			startActivity(intent);
		}else if(R.id.toread_lay == v.getId()){
			Intent intent = new Intent(OAMainActivity.this,ToReadActivity.class);
			startActivity(intent);
		}
	}
}
