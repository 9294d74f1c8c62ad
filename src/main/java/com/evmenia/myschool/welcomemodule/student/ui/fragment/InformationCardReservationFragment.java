/*
 * Shows the student's information-card details, lets them choose how to receive the card, and
 * submits that reservation. On creation it wires the views, installs the response handler and
 * requests the card info. The id-1 reply fills infoBean and the labels, and then the values handed
 * back by the mail or school-pickup forms are layered onto the bean. Those forms open a fresh
 * instance of this fragment with their input as arguments, so the choice travels through arguments
 * rather than shared state. Submit posts the bean as id 2 and advances on success, while ignore
 * advances without submitting.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.evmenia.myschool.welcomemodule.student.entity.InfomationCardInfoBean;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信息卡预约
 * 
 */
public class InformationCardReservationFragment extends WelcomeBaseFragment
		implements OnClickListener {

	private Button submit, ignore;
	/**
	 * Holds the server's card data, replaced by each id-1 reply and then patched with the argument
	 * values; it stays null until that reply arrives.
	 */
	private InfomationCardInfoBean infoBean;

	private TextView nameTextView, sexTextView, unitName, className,
			infoCardNum;
	private TextView resInfo1, resInfo2, freeMailState, schoolReceiveState,
			mathodTip, useInfoCardBtn;
	private RelativeLayout freeMailLay, schoolReceiveLay, moreDiscountLay;

	/**
	 * Values returned by the mail or pickup forms; each is null when the bundle lacks its key, and
	 * then it does not override the server data.
	 */
	private String studentName, telePhone, harverstAddress, appointmentMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_info_card_reservation,
				container, false);
		initView(view);
		// setHandler must run before getInitData, because the request is built with the handler
		// field.
		setHandler();
		getInitData();
		return view;
	}

	private void initView(View view) {

		// Arguments are read without a null check, so this fragment must be created with a bundle.
		studentName = getArguments().getString("studentName");
		telePhone = getArguments().getString("telePhone");
		harverstAddress = getArguments().getString("harverstAddress");
		appointmentMode = getArguments().getString("appointmentMode");

		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone + " harverstAddress -- " + harverstAddress
				+ " appointmentMode -- " + appointmentMode);

		nameTextView = (TextView) view.findViewById(R.id.name);
		sexTextView = (TextView) view.findViewById(R.id.sex);
		mathodTip = (TextView) view.findViewById(R.id.mathod_tip);
		// The span from 0 to 1 colors only the leading asterisk red, marking the choice as
		// required.
		SpannableString s = new SpannableString("*信息卡预约方式：");
		s.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mathodTip.setText(s);

		String info1 = "注:\n1. 此校园信息卡套餐额度内免费体验三个月（体验期至2017年9月30日）";
		String info2 = "2. 所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。";
		resInfo1 = (TextView) view.findViewById(R.id.res_info1);
		resInfo2 = (TextView) view.findViewById(R.id.res_info2);
		SpannableString ss1 = new SpannableString(info1);
		// The span starts where the phrase is found and runs for its four characters, so the
		// literal length must match the phrase if either is edited.
		ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")),
				info1.indexOf("免费体验"), info1.indexOf("免费体验") + 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString ss2 = new SpannableString(info2);
		// This follows the same pattern: 10 is the length of the warning phrase, so the span
		// covers it exactly.
		ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")),
				info2.indexOf("请勿使用、谨防受骗！"),
				info2.indexOf("请勿使用、谨防受骗！") + 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		resInfo1.setText(ss1);
		resInfo2.setText(ss2);

		unitName = (TextView) view.findViewById(R.id.unitName);
		className = (TextView) view.findViewById(R.id.className);
		infoCardNum = (TextView) view.findViewById(R.id.infocardname);

		freeMailState = (TextView) view.findViewById(R.id.free_mail_state);
		schoolReceiveState = (TextView) view
				.findViewById(R.id.school_receive_state);

		useInfoCardBtn = (TextView) view.findViewById(R.id.use_info_card_btn);

		moreDiscountLay = (RelativeLayout) view
				.findViewById(R.id.more_discount_lay);
		freeMailLay = (RelativeLayout) view.findViewById(R.id.free_mail_lay);
		schoolReceiveLay = (RelativeLayout) view
				.findViewById(R.id.school_receive_lay);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		ignore = (Button) view.findViewById(R.id.ignore);
		ignore.setOnClickListener(this);
		moreDiscountLay.setOnClickListener(this);
		// The underline flag makes this TextView look like a link, and anti-aliasing is set again
		// because setFlags replaces the whole flag set.
		useInfoCardBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		useInfoCardBtn.getPaint().setAntiAlias(true);
		useInfoCardBtn.setOnClickListener(this);
		freeMailLay.setOnClickListener(this);
		schoolReceiveLay.setOnClickListener(this);
	}

	/**
	 * Runs on the id-1 reply. Non-empty server fields fill the labels, and the server's mode picks
	 * the visible marker: "1" shows school pickup, "2" shows free mail, and any other value hides
	 * both.
	 */
	private void setData() {
		CommonTool.showLog("infoBean --- " + (infoBean == null));
		if (infoBean != null) {
			if (StringTool.isNotNull(infoBean.studentName)) {
				nameTextView.setText(infoBean.studentName);
			}
			if (StringTool.isNotNull(infoBean.studentSex)) {
				sexTextView.setText(infoBean.studentSex);
			}
			if (StringTool.isNotNull(infoBean.unitName)) {
				unitName.setText(infoBean.unitName);
			}
			if (StringTool.isNotNull(infoBean.gradeName)) {
				className.setText(infoBean.gradeName);
			}
			if (StringTool.isNotNull(infoBean.informationCard)) {
				infoCardNum.setText(infoBean.informationCard);
			}

			if (StringTool.isNotNull(infoBean.appointmentMode)) {
				if (infoBean.appointmentMode.equals("1")) {
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.VISIBLE);
				} else if (infoBean.appointmentMode.equals("2")) {
					freeMailState.setVisibility(View.VISIBLE);
					schoolReceiveState.setVisibility(View.GONE);
				} else {
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.GONE);
				}
			}
		} else {
			// When the bean is null, an empty one is created so that the argument values below
			// have somewhere to go.
			infoBean = new InfomationCardInfoBean();
		}

		// Argument values are applied after the server's, so a mode chosen on a form overrides the
		// server's mode and marker. For example, if the server says "1" and the arguments say "2",
		// the free mail marker is shown and "2" is submitted.
		if (StringTool.isNotNull(appointmentMode)) {
			infoBean.appointmentMode = appointmentMode;
			if (appointmentMode.equals("1")) {
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.VISIBLE);
			} else if (appointmentMode.equals("2")) {
				freeMailState.setVisibility(View.VISIBLE);
				schoolReceiveState.setVisibility(View.GONE);
			} else {
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.GONE);
			}
		}
		// These fields are what submitData sends and what the forms are prefilled from.
		if (StringTool.isNotNull(studentName)) {
			infoBean.subscribeName = studentName;
		}
		if (StringTool.isNotNull(telePhone)) {
			infoBean.telePhone = telePhone;
		}

		if (StringTool.isNotNull(harverstAddress)) {
			infoBean.harverstAddress = harverstAddress;
		}

	}

	private void getInitData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(getActivity(),
				"/welcomeintegratedapi/get_information_card_info", map,
				handler, 1);
		new NetConnect().addNet(netParam);
	}

	/**
	 * Sends the bean fields as they stand; onClick calls this only after it has seen a non-null
	 * infoBean that has a mode.
	 */
	private void submitData() {
		Map map = new HashMap();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());

		map.put("informationCard", infoBean.informationCard);
		map.put("flowId", flowId);
		map.put("isSubscribe", infoBean.isSubscribe);
		map.put("telePhone", infoBean.telePhone);
		map.put("subscribeName", infoBean.subscribeName);
		map.put("appointmentMode", infoBean.appointmentMode);
		map.put("harverstAddress", infoBean.harverstAddress);

		NetParam netParam = new NetParam(getActivity(),
				"/welcomeintegratedapi/insert_information_card", map, handler,
				2);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int id, String msg) {
				// Progress is closed for every reply, and then the id given in the request selects
				// the branch.
				closeProgress();
				switch (id) {
				case 1:
					infoBean = JsonTool.paraseObject(msg,
							InfomationCardInfoBean.class);
					setData();
					break;

				case 2:
					try {
						// The reply's message is shown as a toast whatever isSucced says, and only
						// a true flag moves to the next page. Unparseable JSON gives a generic
						// failure toast.
						JSONObject obj = new JSONObject(msg);
						String message = obj.optString("message");
						boolean isSuccess = obj.optBoolean("isSucced");
						ToastUtil.showMessage(message);
						if (isSuccess) {
							toNextPage();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showMessage("提交失败，请稍后重试");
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit) {
			// Submitting needs a bean that has a mode. The dialog is sized from the display, so on
			// a 1080×1920 screen it is 864 wide and 480 tall.
			if (infoBean == null
					|| (infoBean != null && !StringTool
							.isNotNull(infoBean.appointmentMode))) {
				MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
				dialog.initMessageDialog("请选择一种信息卡预约方式");
				WindowManager m = getActivity().getWindowManager();
				Display d = m.getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
				p.width = (int) (d.getWidth() * 0.8);
				p.height = (int) (d.getHeight() * 0.25);
				dialog.getWindow().setAttributes(p);
				dialog.show();
				return;
			}
			submitData();

		} else if (id == R.id.use_info_card_btn) {
			UseSchoolInfomationCardFragment f = new UseSchoolInfomationCardFragment();
			changeContent(f);

		} else if (id == R.id.free_mail_lay) {
			InformationCardFreeMailFragment fmf = new InformationCardFreeMailFragment();
			Bundle bundle0 = new Bundle();
			// The forms are prefilled from the bean's subscriber values, not from the server's
			// student name. An empty bundle is still passed when infoBean is null, which satisfies
			// their getArguments reads.
			if (infoBean != null) {
				bundle0.putString("studentName", infoBean.subscribeName);
				bundle0.putString("telePhone", infoBean.telePhone);
				bundle0.putString("harverstAddress", infoBean.harverstAddress);
				CommonTool.showLog("studentName --- " + studentName
						+ " telePhone -- " + telePhone);
			}
			changeContent(fmf, bundle0);

		} else if (id == R.id.school_receive_lay) {
			InformationCardSchoolReceiveFragment isf = new InformationCardSchoolReceiveFragment();
			Bundle bundle1 = new Bundle();
			// School pickup needs no address, so only the name and phone are passed.
			if (infoBean != null) {
				bundle1.putString("studentName", infoBean.subscribeName);
				bundle1.putString("telePhone", infoBean.telePhone);
				CommonTool.showLog("studentName --- " + studentName
						+ " telePhone -- " + telePhone);
			}
			changeContent(isf, bundle1);

		} else if (id == R.id.more_discount_lay) {
			InformationCardDisCountFragment discount = new InformationCardDisCountFragment();
			changeContent(discount);

		} else if (id == R.id.ignore) {
			toNextPage();
		}
	}
}
