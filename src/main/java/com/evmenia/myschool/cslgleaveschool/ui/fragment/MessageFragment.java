/*
 * Shows one student's details in six text views, fetched once when the fragment's activity is
 * created. onActivityCreated builds the response handler and then posts a token-bearing request to
 * querLeavingInfoDetail with request code 1, with a spinner shown meanwhile. The handler closes
 * the spinner in handleFirst. For code 1, handOthers parses the response object as JSON and copies
 * six string fields into the views. The views already exist when the response comes back, because
 * onCreateView runs before onActivityCreated.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
	private TextView name;
	private TextView sex;
	private TextView num;
	private TextView department;
	private TextView studentClass;
	private TextView card;
	private View view;
	
	private ProgressDialog mProgressDialog;
	/**
	 * Created by setHandler; querLeavingInfoDetail hands whatever this field holds to NetParam, so
	 * it has to be set first.
	 */
	public BaseHandler handler;
	protected NetConnect netConnect = new NetConnect();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no layout parameters from container are applied to the root.
        view = inflater.inflate(R.layout.cslgleaveschool_fragment_message_item, null);
        initView();
        return view;
    }
	
	private void initView(){
		if(view != null){
			name = (TextView) view.findViewById(R.id.tv_name);
			sex = (TextView) view.findViewById(R.id.tv_sex);
			num = (TextView) view.findViewById(R.id.tv_num);
			department = (TextView) view.findViewById(R.id.tv_department);
			studentClass = (TextView) view.findViewById(R.id.tv_studentClass);
			card = (TextView) view.findViewById(R.id.tv_card);
			
		}
		
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: NetParam receives the handler field's value when it is built, so
        // requesting first would pass null.
        setHandler();
        querLeavingInfoDetail();
    }
	
	public void querLeavingInfoDetail() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		// The stored user password is sent under the key token.
		params.put("token", GlobalParams.getUserPassword());
		// Request code 1 is what handOthers switches on to recognise this response.
		NetParam netParam = new NetParam(getActivity(),
				"/school-leaving-api/querLeavingInfoDetail", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {
				// Dismisses the spinner opened by querLeavingInfoDetail.
				MessageFragment.this.closeProgress();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {}

			@Override
			public void handOthers(int returnCode, Object object) {
				super.handOthers(returnCode, object);
				switch (returnCode) {
				case 1:
					try {
						// The object's toString is parsed as JSON. getString throws JSONException
						// for a missing key, which skips every field after it and leaves those
						// views unchanged.
						JSONObject jsonObject = new JSONObject(object.toString());
						String xm = jsonObject.getString("xm");
						// The same pattern repeats for all six keys: a non-empty value is shown,
						// and an empty one clears the view.
						if (!"".equals(xm) && !TextUtils.isEmpty(xm)) {
							name.setText(xm);
						} else {
							name.setText("");
						}
						
						String xbmc = jsonObject.getString("xbmc");
						if (!"".equals(xbmc) && !TextUtils.isEmpty(xbmc)) {
							sex.setText(xbmc);
						} else {
							sex.setText("");
						}
						
						String xh = jsonObject.getString("xh");
						if (!"".equals(xh) && !TextUtils.isEmpty(xh)) {
							num.setText(xh);
						} else {
							num.setText("");
						}
						
						String dwbzmc = jsonObject.getString("dwbzmc");
						if (!"".equals(dwbzmc) && !TextUtils.isEmpty(dwbzmc)) {
							department.setText(dwbzmc);
						} else {
							department.setText("");
						}
						
						String bjmc = jsonObject.getString("bjmc");
						if (!"".equals(bjmc) && !TextUtils.isEmpty(bjmc)) {
							studentClass.setText(bjmc);
						} else {
							studentClass.setText("");
						}
						
						String sfzh = jsonObject.getString("sfzh");
						if (!"".equals(sfzh) && !TextUtils.isEmpty(sfzh)) {
							card.setText(sfzh);
						} else {
							card.setText("");
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		};
	}
	
	protected void showProgress(String msg) {
		// The dialog is built once and reused, so later calls keep the first call's message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);
			// Back can cancel the dialog, but a touch outside it cannot.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		// Showing only when hidden keeps repeated calls from re-showing the same dialog.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

	}
	
	protected void closeProgress() {
		try {
			// Does nothing when no dialog exists or it is hidden; any exception from dismiss is
			// printed and ignored.
			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
