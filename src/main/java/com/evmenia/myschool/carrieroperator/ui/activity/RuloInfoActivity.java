/*
 * Fetches the exchange rule text from the same endpoint ExchangeActivity uses for its rules and
 * shows it in a TextView. The handler is set before the request is queued so that the reply
 * reaches case 1.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则说明
 */
public class RuloInfoActivity extends BaseActivity {

	private TextView rule_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator_rulo_info);
		rule_info = (TextView) findViewById(R.id.rule_info);
		setHandler();
		Map<String, String> map = new HashMap<String, String>();
		NetParam netParam = new NetParam(this,
				"/operator/get_convert_rule_info", map, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode+detail);
				closeProgress();
				try {
					JSONObject obj = new JSONObject(detail);
					switch (returnCode) {
					case 1:
						String content = obj.optString("ruleContent");
						// Set as plain text, so any HTML tags in ruleContent show literally,
						// unlike ExchangeActivity, which renders the same content in a WebView.
						rule_info.setText(content);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only printed, and the TextView keeps its layout text.
					e.printStackTrace();
				}
			}
		};

	}

	public void back(View v) {
		finish();
	}
}
