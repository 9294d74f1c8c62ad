/*
 * Shows the audit remark of one lecture. On view creation it reads the lecture id from
 * AuditDetailActivity's static field and builds the response handler. It then posts a
 * selectLectDetail request while a spinner shows. The handler closes the spinner in handleFirst
 * and, for return code 1, puts the lectAuditRemark field of the JSON reply into the single text
 * view.
 */
package com.evmenia.myschool.lectures.teacher.ui.fragment.audit;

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
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditCommentFragment extends Fragment {

	private View view;
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;
	private ProgressDialog mProgressDialog;

	/**
	 * Copied from AuditDetailActivity.lectId in init, so that static must be set before this
	 * fragment's view is created.
	 */
	private String lectId;

	private TextView text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_audit, null);
		init();
		return view;
	}

	public void init() {
		lectId = AuditDetailActivity.lectId;
		text = (TextView) view.findViewById(R.id.text);
		// Must run before selectLectDetail, because NetParam is given the handler field's current
		// value; in the other order it would get null.
		setHandler();
		selectLectDetail();
	}

	/**
	 * 获取讲座详情
	 */
	public void selectLectDetail() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "2");
		NetParam netParam = new NetParam(this.getActivity(),
				"/lectureapi/selectLectDetail", params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				closeProgress();
			}

			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 1:
					try {
						JSONObject json = new JSONObject(object.toString());
						String lectAuditRemark = json
								.getString("lectAuditRemark");
						// Android's getString returns a JSON null as the text "null", so both that
						// and an empty remark clear the view instead of showing the word.
						if ("null".equals(lectAuditRemark)
								|| TextUtils.isEmpty(lectAuditRemark)) {
							text.setText("");
						}else{
							text.setText(lectAuditRemark);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
		// The dialog is built once and reused, so the message passed on later calls is ignored.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this.getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
			mProgressDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void closeProgress() {
		// Any exception thrown while dismissing is printed and swallowed rather than rethrown.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
