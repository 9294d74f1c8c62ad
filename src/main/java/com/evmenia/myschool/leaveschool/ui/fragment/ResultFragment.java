/*
 * Shows the outcome of the leave-school application from the same summary query. onCreateView
 * binds three TextViews, builds the handler, then sends the request. handOthers takes the
 * collectInfo member from the response, turns it into CollectInfo and calls InitView. InitView
 * puts the status in the top view; only when the status contains 不 does it also show the middle
 * and bottom views, with the reason in the bottom one.
 */
package com.evmenia.myschool.leaveschool.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.CollectInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment {

	private CollectInfo mCollectInfo;
	private BaseHandler handler;
	private TextView top, middle, bottom;
	/**
	 * Hold the last parsed status and reason; they keep their earlier values when a later response
	 * yields no CollectInfo.
	 */
	private String dolicence;
	private String reason;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result_leaveshool, null);
		top = (TextView) view.findViewById(R.id.tv_top);
		middle = (TextView) view.findViewById(R.id.tv_midle);
		bottom = (TextView) view.findViewById(R.id.tv_bottom);
		// setHandler must run before GetData because the NetParam is built from the handler
		// field's value at that moment.
		setHandler();
		GetData();
		return view;
	}

	private void GetData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/lxxt/querySummarilyInfo", params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:

					break;

				default:
					break;
				}
			}

			@Override
			public void handleFirst() {

			}

			@Override
			public void handOthers(int returnCode, Object object) {
				// On a parse error the empty string is passed on; if that yields no CollectInfo,
				// InitView keeps any previous dolicence and reason.
				String jsonString = "";
				try {
					JSONObject json = new JSONObject(object.toString());
					jsonString = json.getString("collectInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mCollectInfo = JsonTool.paraseObject(jsonString,
						CollectInfo.class);
				InitView();
			}
		};
	}

	public void InitView() {
		if (mCollectInfo != null) {
			dolicence = mCollectInfo.dolicence;
			reason = mCollectInfo.reason;
		}
		// If no status has ever been received, nothing is changed and the three views keep what
		// the layout gave them.
		if (dolicence != null) {
			// A negative result shows the reason below the status
			if (dolicence.contains("不")) {
				middle.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);
				top.setText(dolicence);
				bottom.setText(reason);
			} else {
				// A status without 不 hides both lower views, so only the top line with the status
				// stays visible.
				middle.setVisibility(View.GONE);
				bottom.setVisibility(View.GONE);
				top.setText(dolicence);
			}
		}

	}
}
