/*
 * Runs the student's information card booking screen: it loads card details from the server, opens
 * separate screens for the two booking methods and submits the booking. onCreate reads the intent
 * extras, installs the response handler and then requests the card info as request code 1. The
 * handler parses that reply into infoBean and calls setData, which merges server values with the
 * extras. infoBean is the shared state: setData fills it, the method screens receive its contact
 * fields and submitData sends it as request code 2.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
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

public class InfomationCardReservationActivity extends BaseActivity implements View.OnClickListener{
	private TextView name, sex,mathodTip, resInfo1, resInfo2,unitName,className,infoCardNum,freeMailState,schoolReceiveState,useInfoCardBtn;
	private RelativeLayout moreDiscountLay,freeMailLay,schoolReceiveLay;
	private Button submit;
	private String studentName,telePhone,harverstAddress,appointmentMode;
	private InfomationCardInfoBean infoBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation_card_reservation);
		initView();
		// The handler must exist before getInitData runs, because NetParam is given the handler
		// field when the request is built.
		setHandler();
		getInitData();
	}
	
	private void initView() {
		

		((TextView) findViewById(R.id.tv_common_title)).setText("信息卡预约");
		// Each extra is null when it is absent. setData applies only the non-empty ones, and those
		// override the server's values.
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		harverstAddress = getIntent().getStringExtra("harverstAddress");
		appointmentMode = getIntent().getStringExtra("appointmentMode");
		
		CommonTool.showLog("studentName --- " + studentName 
				+ " telePhone -- " + telePhone
				+ " harverstAddress -- " + harverstAddress 
				+ " appointmentMode -- " + appointmentMode);
		
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		mathodTip = (TextView) findViewById(R.id.mathod_tip);
		
		SpannableString methodTipSpan = new SpannableString("*信息卡预约方式：");
		// Colours only the leading asterisk red, using the span from character 0 to 1.
		methodTipSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mathodTip.setText(methodTipSpan);
		
		String noticeText1 = "注:\n1. 此校园信息卡套餐额度内免费体验三个月（体验期至2017年9月30日）";
		String noticeText2 = "2. 所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！"
				+ "其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。";
		
		resInfo1 = (TextView) findViewById(R.id.res_info1);
		resInfo2 = (TextView) findViewById(R.id.res_info2);
		
		SpannableString noticeSpan1 = new SpannableString(noticeText1);
		// The span is found by searching for the phrase, so the phrase must stay in the text. If
		// it is missing, indexOf returns -1 and setSpan throws. For a phrase at index 20 with
		// length 4, the span covers 20 to 24.
		noticeSpan1.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), noticeText1.indexOf("免费体验"), noticeText1.indexOf("免费体验")+"免费体验".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString noticeSpan2 = new SpannableString(noticeText2);
		noticeSpan2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), noticeText2.indexOf("请勿使用、谨防受骗！"), noticeText2.indexOf("请勿使用、谨防受骗！")+"请勿使用、谨防受骗！".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		resInfo1.setText(noticeSpan1);
		resInfo2.setText(noticeSpan2);
		
		unitName = (TextView) findViewById(R.id.unitName);
		className = (TextView) findViewById(R.id.className);
		infoCardNum = (TextView) findViewById(R.id.infocardname);
		
		freeMailState = (TextView) findViewById(R.id.free_mail_state);
		schoolReceiveState = (TextView) findViewById(R.id.school_receive_state);
		useInfoCardBtn = (TextView) findViewById(R.id.use_info_card_btn);
		
		
		moreDiscountLay = (RelativeLayout) findViewById(R.id.more_discount_lay);
		freeMailLay = (RelativeLayout) findViewById(R.id.free_mail_lay);
		schoolReceiveLay = (RelativeLayout) findViewById(R.id.school_receive_lay);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		moreDiscountLay.setOnClickListener(this);
		useInfoCardBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		useInfoCardBtn.getPaint().setAntiAlias(true);//抗锯齿
		useInfoCardBtn.setOnClickListener(this);
		freeMailLay.setOnClickListener(this);
		schoolReceiveLay.setOnClickListener(this);
		
	}
	
	/**
	 * Runs after the card info reply. A server field replaces the layout text only when it is
	 * non-empty. For the booking mode, "1" shows the school-receive label, "2" shows the free-mail
	 * label, any other value hides both, and an empty mode leaves them unchanged.
	 */
	private void setData(){
		CommonTool.showLog("infoBean --- " + (infoBean == null));
		
		if (infoBean != null) {
			if (StringTool.isNotNull(infoBean.studentName)) name.setText(infoBean.studentName);
			if (StringTool.isNotNull(infoBean.studentSex)) sex.setText(infoBean.studentSex);
			if (StringTool.isNotNull(infoBean.unitName)) unitName.setText(infoBean.unitName);
			if (StringTool.isNotNull(infoBean.gradeName)) className.setText(infoBean.gradeName);
			if (StringTool.isNotNull(infoBean.informationCard)) infoCardNum.setText(infoBean.informationCard);
			if (StringTool.isNotNull(infoBean.appointmentMode)) {
				if (infoBean.appointmentMode.equals("1")) {
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.VISIBLE);
				}else if(infoBean.appointmentMode.equals("2")){
					freeMailState.setVisibility(View.VISIBLE);
					schoolReceiveState.setVisibility(View.GONE);
				}else{
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.GONE);
				}
			}
		}else{
			// When no bean came back, an empty one is created so the extras below have somewhere
			// to go and the submit check can read it.
			infoBean = new InfomationCardInfoBean();
		}
		
		// A mode passed in the intent wins over the server's. It is written into infoBean and the
		// labels are set again by the same rule.
		if (StringTool.isNotNull(appointmentMode)) {
			infoBean.appointmentMode = appointmentMode;
			if (appointmentMode.equals("1")) {
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.VISIBLE);
			}else if(appointmentMode.equals("2")){
				freeMailState.setVisibility(View.VISIBLE);
				schoolReceiveState.setVisibility(View.GONE);
			}else{
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.GONE);
			}
		}
		
		// Contact values from the extras are copied into infoBean, so a name from the intent is
		// what submitData later sends as subscribeName.
		if (StringTool.isNotNull(studentName)) infoBean.subscribeName = studentName;
		if (StringTool.isNotNull(telePhone)) infoBean.telePhone = telePhone;
		if (StringTool.isNotNull(harverstAddress)) infoBean.harverstAddress = harverstAddress;

	}

	private void getInitData() {
		// 信息卡初始页面
		Map<String, String> params = new HashMap<String, String>();
		// The stored password is sent as the token and the user name as studentId.
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(
				InfomationCardReservationActivity.this,
				"/welcomeintegratedapi/get_information_card_info",
				params, handler, 1);
		new NetConnect().addNet(netParam);
	}
	
	/**
	 * Expects infoBean to be non-null. onClick checks this, and that appointmentMode is non-empty,
	 * before calling.
	 */
	private void submitData(){
		// 信息卡预约（信息录入）
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		params.put("informationCard", infoBean.informationCard);
		params.put("flowId", "22");
		params.put("isSubscribe", infoBean.isSubscribe);
		params.put("telePhone", infoBean.telePhone);
		params.put("subscribeName", infoBean.subscribeName);
		params.put("appointmentMode", infoBean.appointmentMode);
		params.put("harverstAddress", infoBean.harverstAddress);
		NetParam netParam = new NetParam(
				InfomationCardReservationActivity.this,
				"/welcomeintegratedapi/insert_information_card",
				params, handler, 2);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				// Progress is closed first for every reply, so it goes away even for a code that
				// is not handled.
				closeProgress();
				switch (returnCode) {
				case 1:
					infoBean = JsonTool.paraseObject(detail, InfomationCardInfoBean.class);
					setData();
					break;
					
					
				case 2:
					JSONObject obj;
					try {
						obj = new JSONObject(detail);
						String message = obj.optString("message");
						// The success flag is read under the key isSucced. A missing key reads as
						// false, so no success is assumed.
						boolean isSuccess = obj.optBoolean("isSucced");
						ToastUtil.showMessage(message);
						if (isSuccess) {
							// On success the button shows the finished text and loses its
							// listener, so the same booking cannot be sent twice.
							submit.setText("完成");
							submit.setOnClickListener(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;

				default:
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
	 * Closes the screen when the title bar's left view is tapped.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.submit){
			// Submitting needs the card info loaded and a booking mode chosen. Otherwise a dialog
			// asks the user to pick a method.
			if (infoBean != null && (infoBean == null || StringTool.isNotNull(infoBean.appointmentMode))) {
				submitData();
			}else{
				MyDialog dialog = new MyDialog(InfomationCardReservationActivity.this,
						R.style.dialog);
				dialog.initMessageDialog("请选择一种信息卡预约方式");
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// The dialog is sized from the display. On a 1080 by 1920 screen it is 864 wide
				// and 480 high.
				lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
				lp.height = (int) (display.getHeight() * 0.25); // 设置高度
				dialog.getWindow().setAttributes(lp);
				dialog.show();
			}
			
		}else if(id == R.id.use_info_card_btn){
			Intent intent = new Intent(InfomationCardReservationActivity.this,SchoolInfomationCardActivity.class);
			startActivity(intent);
		}else if(id == R.id.free_mail_lay){
			Intent intent = new Intent(InfomationCardReservationActivity.this,InformationCardFreeMailActivity.class);
			// The free mail screen receives the name, phone and address from infoBean. The school
			// pick-up screen below gets only the name and phone.
			if (infoBean != null) {
				intent.putExtra("studentName", infoBean.subscribeName);
				intent.putExtra("telePhone", infoBean.telePhone);
				intent.putExtra("harverstAddress", infoBean.harverstAddress);
				
				CommonTool.showLog("studentName --- " + studentName 
						+ " telePhone -- " + telePhone );
			}
			startActivity(intent);
		}else if(id == R.id.school_receive_lay){
			Intent intent = new Intent(InfomationCardReservationActivity.this,InformationCardSchoolReceiveActivity.class);
			if (infoBean != null) {
				intent.putExtra("studentName", infoBean.subscribeName);
				intent.putExtra("telePhone", infoBean.telePhone);
				
				CommonTool.showLog("studentName --- " + studentName 
						+ " telePhone -- " + telePhone );
			}
			startActivity(intent);
		}else if(id == R.id.more_discount_lay){
			Intent intent = new Intent(InfomationCardReservationActivity.this,InformationCardDisCountActivity.class);
			startActivity(intent);
		}
	}
}
