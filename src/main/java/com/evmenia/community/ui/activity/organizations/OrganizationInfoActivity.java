/*
 * Shows an association's notice text. onCreate reads the association id and a title from the
 * intent, and init sets the title and builds the handler. getData then requests the same
 * associationDetail record the detail screen uses, of which only assnNotice is shown.
 */
package com.evmenia.community.ui.activity.organizations;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrganizationInfoActivity extends BaseActivity {

	private String assnId;
	private String title;
	private TextView textView;
	private TextView titleTv;
	private OrganizationDetailBean bean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_info);
		assnId = getIntent().getStringExtra("assnId");
		// This title comes from the moduleName extra that the detail screen puts when it opens a
		// module page.
		title = getIntent().getStringExtra("moduleName");
		init();
		getData();
	}

	public void init() {
		textView = (TextView) findViewById(R.id.infoTv);
		titleTv= (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(title);
		// Created before getData runs, because the request is queued with this handler; code 1 is
		// the only reply handled.
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					bean = JsonTool.paraseObject(detail, OrganizationDetailBean.class);
					textView.setText(bean.assnNotice);
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				closeProgress() ;
			}
		};
	}
	
	/**
	 * Packs token and ASSN_ID into one JSON object that is sent as the params query value.
	 */
	private void getData(){
		showProgress();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("token", GlobalParams.getUserPassword());
		maps.put("ASSN_ID", assnId);
		
		String string = new JSONObject(maps).toString();
		String	postUrl = "?params=" + string;
		NetParam netParam = new NetParam(this, "/communityapi/associationDetail"+postUrl, handler, 1);
		netConnect.addNet(netParam);
	}
}
