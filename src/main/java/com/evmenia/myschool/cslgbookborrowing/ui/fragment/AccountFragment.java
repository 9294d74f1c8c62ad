/*
 * Shows one reader's library account in eight text views. onCreateView inflates the layout, binds
 * the views, builds the reply handler and only then sends the querReaderInfo request, because the
 * NetParam takes whatever handler the field holds at that moment. A reply with code 1 is parsed
 * into a LibraryAccountBean, and each of its string fields is copied into its matching text view.
 * A spinner dialog stays up while the request runs and is dismissed by the handler or when the
 * view is destroyed.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.evmenia.myschool.cslgbookborrowing.entity.LibraryAccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 读者信息的fragment
 */
public class AccountFragment extends Fragment {

	private View view;

	private TextView reader_id_text , reader_name_text , reader_type_text , validity_state_text ,
	registration_time_text , arrears_text , borrow_state_text , cumulative_number_text;    // 要显示的内容

	/**
	 * Holds the last parsed reply; it is only read inside handleMsg.
	 */
	private LibraryAccountBean bean;

	/**
	 * Created by setHandler; it must be set before querReaderInfo builds its NetParam, or the
	 * request is sent with a null handler.
	 */
	public BaseHandler handler;

	protected NetConnect netConnect = new NetConnect();

	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.cslgbook_fragment_account_info, container, false);
		initView();
		setHandler();
		querReaderInfo();
		return view;
	}

	private void initView() {
		reader_id_text = (TextView) view.findViewById(R.id.reader_id_text);
		reader_name_text = (TextView) view.findViewById(R.id.reader_name_text);
		reader_type_text = (TextView) view.findViewById(R.id.reader_type_text);
		validity_state_text = (TextView) view.findViewById(R.id.validity_state_text);
		registration_time_text = (TextView) view.findViewById(R.id.registration_time_text);
		arrears_text = (TextView) view.findViewById(R.id.arrears_text);
		borrow_state_text = (TextView) view.findViewById(R.id.borrow_state_text);
		cumulative_number_text = (TextView) view.findViewById(R.id.cumulative_number_text);
	}
	
	public void querReaderInfo() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		// The value from GlobalParams.getUserPassword is sent under the token key.
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/csust-libraryapi/querReaderInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {
				// Dismisses the spinner whatever code the reply carries.
				closeProgress();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// With code 1, detail holds the account JSON; any other code leaves the text
					// views unchanged.
					bean = JsonTool.paraseObject(detail, LibraryAccountBean.class);
					// Each field falls back to an empty string when null or empty, so a blank
					// value from the server clears any old text instead of leaving it in place.
					if (!"".equals(bean.zjhm) && !TextUtils.isEmpty(bean.zjhm)) {
						reader_id_text.setText(bean.zjhm);
					} else {
						reader_id_text.setText("");
					}
					if (!"".equals(bean.dzxm) && !TextUtils.isEmpty(bean.dzxm)) {
						reader_name_text.setText(bean.dzxm);
					} else {
						reader_name_text.setText("");
					}
					if (!"".equals(bean.dzlx) && !TextUtils.isEmpty(bean.dzlx)) {
						reader_type_text.setText(bean.dzlx);
					} else {
						reader_type_text.setText("");
					}
					if (!"".equals(bean.zjzt) && !TextUtils.isEmpty(bean.zjzt)) {
						validity_state_text.setText(bean.zjzt);
					} else {
						validity_state_text.setText("");
					}
					if (!"".equals(bean.bzrq)&& !TextUtils.isEmpty(bean.bzrq)) {
						registration_time_text.setText(bean.bzrq);
					} else {
						registration_time_text.setText("");
					}
					if (!"".equals(bean.qkje) && !TextUtils.isEmpty(bean.qkje)) {
						arrears_text.setText(bean.qkje);
					} else {
						arrears_text.setText("");
					}
					if (!"".equals(bean.yjcs) && !TextUtils.isEmpty(bean.yjcs)) {
						borrow_state_text.setText(bean.yjcs);
					} else {
						borrow_state_text.setText("");
					}
					if (!"".equals(bean.ljcc) && !TextUtils.isEmpty(bean.ljcc)) {
						cumulative_number_text.setText(bean.ljcc);
					} else {
						cumulative_number_text.setText("");
					}
					
					break;
				default:
					break;
				}
			}

		};
	}

	protected void showProgress(String msg) {
		// The dialog is built only once, so a later call with a different msg still shows the
		// first message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void closeProgress() {
		// Failures of dismiss are only logged, so view teardown goes on.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		closeProgress();
		// Dropped so that a recreated view builds a fresh dialog for the current activity.
		mProgressDialog = null;
		super.onDestroyView();
	}

}
