/*
 * Lists the student's fees, split into paid and unpaid sections, and sends the single button
 * either to an online payment page or onward. On creation it builds the views, installs the
 * handler and then requests the payment info. The reply supplies the list and a pay URL, which
 * setData turns into rows. The hasUnpay flag, set in setData, decides what the button does.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfoFragment extends WelcomeBaseFragment implements
		OnClickListener {

	private Button submit;
	private LinearLayout payedLay, unpayLay;
	private String studentId;
	/**
	 * Cleared and refilled on each successful reply, so it mirrors the latest response instead of
	 * accumulating entries.
	 */
	private ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
	private String payUrl;
	/**
	 * Stays false until a reply lists an unpaid entry, so a press before the list loads moves
	 * straight to the next page.
	 */
	boolean hasUnpay = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_pay_info, container, false);
		initView(view);
		// The handler must exist before getList builds its request with it.
		setHandler();
		getList();
		return view;
	}

	private void initView(View view) {
		payedLay = (LinearLayout) view.findViewById(R.id.payed_lay);
		unpayLay = (LinearLayout) view.findViewById(R.id.unpayed_lay);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	private void getList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(getActivity(),
				"/welcomeintegratedapi/get_student_payment_info", map, handler,
				1);
		new NetConnect().addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int id, String msg) {
				CommonTool.showLog(id + msg);
				closeProgress();
				switch (id) {
				case 1:
					try {
						JSONObject resultObj = new JSONObject(msg);
						// getJSONArray and getString throw if paymentList or payUrl is missing,
						// and the catch then leaves the old list and rows untouched.
						JSONArray productArray = resultObj
								.getJSONArray("paymentList");
						payUrl = resultObj.getString("payUrl");

						ArrayList<PaymentBean> listTemp = (ArrayList<PaymentBean>) JsonTool
								.paraseObject(
										productArray.toString(),
										new TypeToken<ArrayList<PaymentBean>>() {
										}.getType());
						paymentList.clear();
						paymentList.addAll(listTemp);
						setData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * Entries with an empty PAYSTATUS are skipped. Status "3" goes under paid, and any other
	 * status goes under unpaid and sets hasUnpay. For example, the statuses "3", "1" and "" give
	 * one paid row, one unpaid row and hasUnpay set to true.
	 */
	private void setData() {
		hasUnpay = false;
		if (paymentList != null && paymentList.size() > 0) {
			// Old rows are removed only when the new list is non-empty, so an empty reply leaves
			// the previous rows on screen.
			payedLay.removeAllViews();
			unpayLay.removeAllViews();
			for (PaymentBean bean : paymentList) {
				if (StringTool.isNotNull(bean.PAYSTATUS)) {
					RelativeLayout layout = (RelativeLayout) LayoutInflater
							.from(getActivity())
							.inflate(
									R.layout.welcomemodule_item_teacher_ariticle_layout,
									null);
					TextView itemName = (TextView) layout
							.findViewById(R.id.item_name);
					TextView itemInfo = (TextView) layout
							.findViewById(R.id.item_info);
					if (StringTool.isNotNull(bean.OBJECTNAME)) {
						itemName.setText(bean.OBJECTNAME + ":");
					}
					if (StringTool.isNotNull(bean.ISPAY)) {
						// ISPAY is shown as the amount with the yuan suffix.
						itemInfo.setText(bean.ISPAY + "元");
					}
					if (bean.PAYSTATUS.equals("3")) {
						payedLay.addView(layout);
					} else {
						hasUnpay = true;
						unpayLay.addView(layout);
					}
				}
			}
		}
		// When nothing is unpaid, the button text changes to mark completion, and no shown code
		// sets it back if a later reply has unpaid items.
		if (!hasUnpay) {
			submit.setText("完成");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// When there are unpaid items but payUrl is empty, a press does nothing.
			if (hasUnpay) {
				if (StringTool.isNotNull(payUrl)) {
					WebViewForStudentFragment wf = new WebViewForStudentFragment();
					wf.setUrl(payUrl);
					wf.setHasParams(false);
					changeContent(wf);
				}
			} else {
				toNextPage();
			}
		}
	}
}
