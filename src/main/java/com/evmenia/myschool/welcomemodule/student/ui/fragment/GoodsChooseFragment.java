/*
 * Shows a package offer in the welcome flow and lets the student buy it or skip ahead.
 * onCreateView wires the views, builds the shared handler and then requests the student's package.
 * Request code 1 brings the package back, and setData decides whether the submit button responds.
 * Submitting either reuses an existing order number or first creates an order with request code 2,
 * whose reply feeds the payment helper. The payment listener moves on after a success and reloads
 * the package after a cancel, so ispay and orderNo reflect the server again.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.GoodsBean;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 套餐选择
 * 
 */
public class GoodsChooseFragment extends WelcomeBaseFragment implements
		View.OnClickListener {

	/**
	 * Last package returned by the server; it is null until the first reply parses, and the submit
	 * branch does nothing while it stays null.
	 */
	private GoodsBean goodsBean;

	private Button submit;
	private Button ignore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_choose_goods, container, false);

		initView(view);
		// setHandler must run before getInitData because NetParam takes the value of the handler
		// field when it is built; in the reverse order the request would get a null or stale
		// handler.
		setHandler();
		
		getInitData();

		return view;
	}

	private void getInitData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());

		// Request code 1 routes the reply to case 1 of the handler, which parses it into
		// goodsBean.
		NetParam netParam = new NetParam(getActivity(),
				"/welcomecommodityapi/get_welcome_commodity_by_xn", params, handler, 1);
		new NetConnect().addNet(netParam);
		
	}

	public void setHandler() {
		/** Call Back Function: 处理网络操作消息 */
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				CommonTool.showLog(returnCode + detail);

				Gson gson = new Gson();
				JSONObject obj;

				switch (returnCode) {
				case 1:
					try {
						// A parse failure is only printed, which leaves goodsBean unchanged and
						// the submit button without a listener.
						goodsBean = gson.fromJson(detail, GoodsBean.class);
						setData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// This is the reply to the order request from pay(). When isSucced is
						// true, message is handed to PayUtis as the payment string; otherwise it
						// is shown as text.
						obj = new JSONObject(detail);
						String message = obj.optString("message");
						boolean isSuccess = obj.optBoolean("isSucced");

						if (isSuccess) {
							PayUtis pay = new PayUtis(getActivity());
							pay.setListener(mAlipayListener);
							pay.pay(message);
						} else {
							ToastUtil.showMessage(message);
						}
					} catch (Exception e) {
					}
					break;
				}
			}

			@Override
			public void handleError() {
				closeProgress();
			}
		};
	}

	/**
	 * Only "1" and "0" are acted on: "1" relabels submit as bought and detaches its listener, and
	 * "0" attaches this fragment as its listener. A null, empty or other ispay leaves submit with
	 * no click handling, since initView wires only ignore.
	 */
	private void setData() {
		if (goodsBean != null && StringTool.isNotNull(goodsBean.ispay)) {
			CommonTool.showLog("goodsBean.isPay ---------------- " + goodsBean.ispay);
			if ("1".equals(goodsBean.ispay)) {
				submit.setText("已购买");
				submit.setOnClickListener(null);
			} else if ("0".equals(goodsBean.ispay)) {
				submit.setOnClickListener(this);
			}
		}
	}

	private void initView(View view) {
		submit = (Button) view.findViewById(R.id.submit);
		ignore = (Button) view.findViewById(R.id.ignore);

		ignore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ignore:
			
			toNextPage();

			break;

		case R.id.submit:
			if (goodsBean != null) {
				// With an order number already on the bean, the order exists, so it goes straight
				// to the inherited two-argument pay with the config path. Without one, pay()
				// creates the order first.
				if (StringTool.isNotNull(goodsBean.orderNo)) {// 已提交订单 走支付流程
					pay(goodsBean.orderNo, "/welcomecommodityapi/get_ali_config_info");
				} else {// 未提交订单，支付流程未走完
					pay();
				}
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * 支付
	 */
	protected void pay() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		params.put("flowId", flowId);
		
		// An empty commodityComboId is sent when the bean is missing or its id is empty, instead
		// of leaving the key out.
		String goodsId = "";
		if (goodsBean != null && StringTool.isNotNull(goodsBean.commodityComboId)) {
			goodsId = goodsBean.commodityComboId;
		}
		
		params.put("commodityComboId", goodsId);

		// Request code 2 sends the reply to case 2 of the handler, which starts payment.
		NetParam netParam = new NetParam(getActivity(),
				"/welcomecommodityapi/insert_welcome_commodity_by_xn", params, handler, 2);
		new NetConnect().addNet(netParam);
	}

	/**
	 * Receives the payment outcome from PayUtis; onWait takes no action.
	 */
	private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {

		@Override
		public void onWait() {
		}

		@Override
		public void onSuccess() {

			// 支付成功
			onPaySuccess();

			ToastUtil.showMessage("支付成功");
			toNextPage();
		}

		@Override
		public void onCancel() {

			ToastUtil.showMessage("支付失败");

			// 支付失败
			onPayCancel();
		}
	};

	@Override
	protected void onPaySuccess() {
	}

	/**
	 * After a cancelled payment the package is reloaded. If the server now reports an orderNo, the
	 * next submit takes the direct payment branch.
	 */
	@Override
	protected void onPayCancel() {
		getInitData();
	}
	
}
