/*
 * Fetches a list of campus-scene entries from the server and shows them under the title 校园风采;
 * tapping a row passes that entry's meetPicture to UiTool.showPic. onCreate first builds the views
 * and the handler in initView, then getData queues a request tagged with code 1. When the reply
 * comes back, the handler parses it into SchoolSence objects, appends them to schoolSences and
 * puts a new adapter on the list.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.SchoolSence;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.SchoolSenceAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchoolSceneActivity extends BaseActivity{
	private ListView listView;

	/**
	 * The click listener and the adapter both use this list, so a click position indexes it
	 * directly.
	 */
	private ArrayList<SchoolSence> schoolSences =  new ArrayList<SchoolSence>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_sence_list);
		// initView has to run first, because getData passes the handler field to NetParam and
		// initView is where that field is set.
		initView();
		getData();
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_common_title)).setText("校园风采");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list has no header view, so the click position lines up with the index in
				// schoolSences.
				UiTool.showPic(SchoolSceneActivity.this,schoolSences.get(position).meetPicture);
			}

		});
		handler = new BaseHandler(this){
			@Override
			public void handleFirst() {
				super.handleFirst();
			}
			@Override
			public void handleMsg(int what, String jsonString) {
				super.handleMsg(what, jsonString);
				switch (what) {
				case 1:
					ArrayList<SchoolSence> temp = JsonTool.paraseObject(jsonString, new TypeToken<ArrayList<SchoolSence>>(){}.getType());
					// The call appends, so a second reply would add its entries after the existing
					// ones instead of replacing them.
					schoolSences.addAll(temp);
					SchoolSenceAdapter adapter = new SchoolSenceAdapter(SchoolSceneActivity.this,schoolSences);
					listView.setAdapter(adapter);
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	public void getData(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// The last argument, 1, is the code that handleMsg's switch matches.
		NetParam netParam = new NetParam(this, "/appmeet/querymeetPicture", params, handler, 1);
		netConnect.addNet(netParam);
	}
}
