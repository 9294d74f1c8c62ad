/*
 * Shows the payments of one student, whose id arrives as an intent extra, split into a paid
 * section and an unpaid section. onCreate sets the layout, reads views and id, installs the
 * handler, then sends the request. The handler must exist before getList, because the NetParam is
 * built with the current handler field. The response with code 1 is parsed into paymentList, and
 * setData rebuilds both sections from it.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeAriticlePayListActivity extends BaseActivity {

	private LinearLayout payedLay;
	private LinearLayout unpayLay;
	
	private String studentId;
	
	/**
	 * Holds the last successfully parsed payment list; each success replaces its contents.
	 */
	private ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_ariticle_pay_list);
		initView();
		setHandler();
		getList();
	}
	private void initView(){
		((TextView)findViewById(R.id.tv_common_title)).setText("缴费详情");
		studentId = getIntent().getStringExtra("studentId");
		payedLay = (LinearLayout) findViewById(R.id.payed_lay);
		unpayLay = (LinearLayout) findViewById(R.id.unpayed_lay);
		
	}
	private void getList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		// Request code 1 is the value handleMsg switches on.
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_payment_info", map, handler, 1);
		netConnect.addNet(netParam);
	}
	private void setHandler(){
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				// The progress indicator is closed before the code is checked, so it closes on
				// failures too.
				closeProgress();
				switch (returnCode) {
				case 1:
					try {
						JSONObject resultObj = new JSONObject(detail);
						JSONArray productArray = resultObj.getJSONArray("paymentList");
						// Only the paymentList array of the response is handed to JsonTool, with a
						// TypeToken for a list of PaymentBean.
						ArrayList<PaymentBean> listTemp = (ArrayList<PaymentBean>) JsonTool.paraseObject(productArray.toString(), new TypeToken<ArrayList<PaymentBean>>(){}.getType());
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
	private void setData(){
		// An empty result returns before clearing, so sections from an earlier load stay on
		// screen.
		if(paymentList != null && paymentList.size() > 0){
			payedLay.removeAllViews();
			unpayLay.removeAllViews();
			RelativeLayout layout;
			for(PaymentBean bean : paymentList){
				// Entries without a PAYSTATUS are skipped and appear in neither section.
				if(StringTool.isNotNull(bean.PAYSTATUS)){
					// Inflated without a parent, so the item root's layout attributes are not
					// applied when it is added.
					layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.welcomemodule_item_teacher_ariticle_layout, null);
					TextView itemName = (TextView) layout.findViewById(R.id.item_name);
					TextView itemInfo = (TextView) layout.findViewById(R.id.item_info);
					if(StringTool.isNotNull(bean.OBJECTNAME))
						itemName.setText(bean.OBJECTNAME+":");
					if(StringTool.isNotNull(bean.ISPAY))
						itemInfo.setText(bean.ISPAY+"元");
					// Status "3" counts as paid; any other non-empty status, such as "1", goes to
					// the unpaid section.
					if(bean.PAYSTATUS.equals("3")){
						payedLay.addView(layout);
					}else{
						unpayLay.addView(layout);
					}
				}
			}
		}
	}
	public void titlebuttonclick(View v){
		// Only the left title view closes the page; other views passed in are ignored.
		if (v.getId() == R.id.left_view) {
			this.finish();
		}
	}
}
