/*
 * Shows the information card discount notes, with one warning phrase recoloured, and a submit
 * button that opens InformationCardReservationFragment. onCreateView wires the views and then
 * builds the handler. The handler answers request code 1, the card-info request built by
 * getInitData from the flow and the student. It shows the server message and moves on through
 * toNextPage when isSucced is true.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信息卡资费优惠介绍
 * 
 */
public class InformationCardDisCountFragment extends WelcomeBaseFragment
		implements View.OnClickListener {

	private Button submit;

	private TextView name;
	private TextView discountInfo1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_info_card_discount, container, false);

		initView(view);
		setHandler();

		return view;
	}

	private void initView(View view) {

		setTitleText("信息卡优惠介绍");

		name = (TextView) view.findViewById(R.id.name);
		discountInfo1 = (TextView) view.findViewById(R.id.discount_info1);

		// 重要提示处理
		String info = "此校园信息卡套餐额度内免费体验三个月（体验期至2017年 9月30日）如修改套餐则免费体验失效，"
				+ "凭此卡办理校园网宽带享受折扣优惠。"
				+ "所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，"
				+ "请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。";
		// The span starts at the warning phrase's first occurrence and ends just after it, so only
		// those characters take the #505050 colour. The phrase is part of info itself, so indexOf
		// cannot return -1 here.
		SpannableString replyName = new SpannableString(info);
		replyName.setSpan(
				new ForegroundColorSpan(Color.parseColor("#505050")),
				info.indexOf("请勿使用、谨防受骗！"),
				info.indexOf("请勿使用、谨防受骗！") + "请勿使用、谨防受骗！".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discountInfo1.setText(replyName);

		submit = (Button) view.findViewById(R.id.submit);

		// Submit is the only button with a listener, and its click sends no request; it only swaps
		// in the reservation fragment.
		submit.setOnClickListener(this);
	}

	private void getInitData() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// flowId is inherited; the reply comes back under request code 1.
		params.put("flowId", flowId);
		params.put("studentId", GlobalParams.getUserName());
		
		NetParam netParam = new NetParam(getActivity(),
				"/welcomeintegratedapi/insert_one_card_Info", params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		// Call Back Function: 处理网络操作消息
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				CommonTool.showLog(returnCode + detail);

				Gson gson = new Gson();
				JSONObject obj;

				try {
					// A non-JSON reply throws here and is only printed, with no message shown.
					obj = new JSONObject(detail);
					switch (returnCode) {

					case 1:
						
						String message = obj.optString("message");
						
						// Success is read from isSucced; a missing key counts as false, so the
						// page stays put and only the message is shown.
						boolean isSuccess = obj.optBoolean("isSucced");

						ToastUtil.showMessage(message);

						if (isSuccess) {
							toNextPage();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void handleError() {
				closeProgress();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:

			InformationCardReservationFragment informationCardChooseFragment = new InformationCardReservationFragment();
			changeContent(informationCardChooseFragment);

			break;

		default:
			break;
		}
	}
}
