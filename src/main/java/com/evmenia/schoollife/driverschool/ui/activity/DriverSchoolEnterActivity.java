/*
 * Collects an exam enrolment form, lets the user pick an exam type and a price option, checks the
 * ID card with the server and then places the order. On start it requests the user's profile
 * (reply code 1) to prefill the form and the price list (code 2), shown under the form header in
 * one ListView. Submitting runs verify, then queryVerify, then submit. The submit reply (code 3)
 * either opens Payment or shows a toast, and then closes the screen. isSubmit and payPostion are
 * shared across these steps and the list click handler.
 */
package com.evmenia.schoollife.driverschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.common.entity.pay.OrderGeneration;
import com.evmenia.common.entity.pay.PayItem;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.config.UriConfig;
import com.evmenia.schoollife.driverschool.ui.adapter.PayListAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DriverSchoolEnterActivity extends BaseActivity implements CommonPopControl.OnDismiss{
	/**
	 * Choices shown in the exam type drop-down; type starts as the first of them.
	 */
	private String[] types={"C1","C2"};
	private TextView titleTv,typeTv;
	private View header;
	private EditText nameEt,classEt,jiguanEt,cardEt,phoneEt;
	
	private ImageView typeArrow;
	private LinearLayout typeLayout;
	
	private ListView payList;
	private PayListAdapter adapter;
	/**
	 * Backing list for the adapter, filled from the price reply; verify refuses to go on while it
	 * is empty.
	 */
	private ArrayList<ItemSkuInfoList>  list=new ArrayList<>();
	
	private RelativeLayout submitLayout;
	private CommonPopControl control;
	private String moduleName,type="C1";
	
	/**
	 * Set once a tap passes validation and cleared when a reply ends the attempt, so repeated taps
	 * meanwhile send no second request.
	 */
	private boolean isSubmit=false;
	/**
	 * Index of the chosen price option in list, without the header offset; it starts at 0, so the
	 * first option is chosen before any tap.
	 */
	private int payPostion=0;
	private PayItem payItem;
	private String name,classStr,jiguan,card,phone;
	
	private OrderGeneration orderGeneration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fresco must be initialized before any of its views is inflated, so this call precedes
		// setContentView.
		Fresco.initialize(this);
		setContentView(R.layout.activity_driverschool_enter);
		init();
		getData();
		setListener();
	}
	
	public void init(){
		moduleName=getIntent().getStringExtra("moduleName");
		
		titleTv=(TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(moduleName);
		control=new CommonPopControl(this, this);
		
		// The form is inflated as a ListView header so that it scrolls together with the price
		// options.
		header=getLayoutInflater().inflate(R.layout.activity_driverschool_enter_header, null);
		nameEt=(EditText) header.findViewById(R.id.nameEt);
		classEt=(EditText) header.findViewById(R.id.classEt);
		jiguanEt=(EditText) header.findViewById(R.id.jiguanEt);
		cardEt=(EditText) header.findViewById(R.id.cardEt);
		phoneEt=(EditText) header.findViewById(R.id.phoneEt);
		typeLayout=(LinearLayout) header.findViewById(R.id.typeLayout);
		typeTv=(TextView) header.findViewById(R.id.typeTv);
		typeArrow=(ImageView) header.findViewById(R.id.typeArrow);
		
		submitLayout=(RelativeLayout) findViewById(R.id.submitLayout);
		
		payList=(ListView) findViewById(R.id.payList);
		// The header is added before setAdapter, which older ListView versions require.
		payList.addHeaderView(header);
		adapter=new PayListAdapter(this, list);
		payList.setAdapter(adapter);
		
		handler=new BaseHandler(DriverSchoolEnterActivity.this) {
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Only the first profile in the reply is used; a null or empty result leaves
					// the form as it is.
					ArrayList<PersonBean> beans=(ArrayList<PersonBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<PersonBean>>(){}.getType());
					if(beans!=null&&beans.size()>0){
						PersonBean personBean=beans.get(0);
						CommonTool.showLog(personBean.zhName);
						nameEt.setText(personBean.zhName);
						classEt.setText(personBean.gradeName);
						cardEt.setText(personBean.card);
						phoneEt.setText(personBean.phone);
					}
					break;
					
				case 2:
					payItem=JsonTool.paraseObject(detail, PayItem.class);
					// Marks the option at payPostion, which is 0 on first load, as chosen.
					payItem.info.itemSkuInfoList.get(payPostion).isChoice=true;
					list.clear();
					list.addAll(payItem.info.itemSkuInfoList);
					adapter.notifyDataSetChanged();
					// The click listener is attached only after prices arrive, because it indexes
					// into payItem.
					payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// the list has a header view at position 0
							position--;
							if(position<0){
								return;
							}
							// Moves the single chosen flag. For example, tapping the third price
							// row gives position 3, which becomes index 2 after the header offset;
							// the flag at payPostion is cleared and index 2 is set.
							payItem.info.itemSkuInfoList.get(payPostion).isChoice=false;
							payItem.info.itemSkuInfoList.get(position).isChoice=true;
							payPostion=position;
							adapter.notifyDataSetChanged();
						}
					});
					break;
				case 3:
					orderGeneration=JsonTool.paraseObject(detail, OrderGeneration.class);
					// Sku id "8" opens Payment with the order id, order type name and sku price;
					// any other sku only shows a toast. The screen closes in both cases.
					if("8".equals(payItem.info.itemSkuInfoList.get(payPostion).skuId)){
						Intent intent=new Intent(DriverSchoolEnterActivity.this, Payment.class);
						intent.putExtra("TRADENO", orderGeneration.orderId);
						intent.putExtra("toptext", orderGeneration.orderTypeName);
						intent.putExtra("money", payItem.info.itemSkuInfoList.get(payPostion).uiSkuPrice);
						startActivity(intent);
					}else {
						UiTool.showToast(DriverSchoolEnterActivity.this, "报名成功！");
					}
					finish();
					break;
				default:
					break;
				}
			}
			@Override
			public void handleFirst(int code) {
				closeProgress();
				isSubmit=false;
			}
		};
	}
	
	public void setListener(){
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.typeLayout){
					typeArrow.setImageResource(R.drawable.ic_arrow_white_up);
					// Fills the pop-up with the types at the width of typeLayout. Picking an entry
					// updates the label and type, then dismisses the pop-up. onDismiss, which is
					// passed to the control in init, turns the arrow back down.
					control.bindCornerLayout(types, new CommonPopControl.OnItemClickLis() {
						
						@Override
						public void onItemClick(int position) {
							typeTv.setText(types[position]);
							type=types[position];
							control.dismiss();
						}
					}, typeLayout.getWidth());;
					control.showAsDropDown(typeLayout);
				}else if(v.getId()==R.id.submitLayout){
					verify();
				}
			}
		};
		
		
		typeLayout.setOnClickListener(listener);
		submitLayout.setOnClickListener(listener);
	}
	
	public void getData(){
		// Profile request: the token is sent as a JSON string in the params query parameter, and
		// the reply arrives as code 1.
		Map<String, Object> params=new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		String str=new JSONObject(params).toString();
		String uri=UriConfig.QueryUserInfo+"?params="+str;
		NetParam netParam=new NetParam(DriverSchoolEnterActivity.this, uri, handler, 1);
		netConnect.addNet(netParam);
		
		// Price request for item id "2". The map is handed to NetParam directly, and the reply
		// arrives as code 2.
		Map<String, Object> params1=new HashMap<>();
		params1.put("token", GlobalParams.getUserPassword());
		params1.put("itemId", "2");
		NetParam netParam1=new NetParam(DriverSchoolEnterActivity.this, UriConfig.QueryPayItem, params1, handler, 2);
		netConnect.addNet(netParam1);
	}

	/**校验是否可以报考*/
	public void verify(){
		// Taps that arrive while a submission is running are ignored.
		if(!isSubmit){
			name=nameEt.getText().toString();
			classStr=classEt.getText().toString();
			jiguan=jiguanEt.getText().toString();
			card=cardEt.getText().toString();
			phone=phoneEt.getText().toString();
			
			// Name, ID card and phone must be non-empty; class and jiguan may be left empty.
			if(!StringTool.isNotNull(name)){
				UiTool.showToast(DriverSchoolEnterActivity.this, "姓名不能为空");
				return;
			}
			
			if(!StringTool.isNotNull(card)){
				UiTool.showToast(DriverSchoolEnterActivity.this, "身份证不能为空");
				return;
			}
			
			if(!StringTool.isNotNull(phone)){
				UiTool.showToast(DriverSchoolEnterActivity.this, "联系电话不能为空");
				return;
			}
			
			// With no price options loaded there is no sku to order, so the tap does nothing.
			if(list.isEmpty()){
				return;
			}
			
			isSubmit=true;
			showProgress();
			queryVerify();
		}
	}
	
	/**
	 * Checks the ID card with its own handler. Only handNullMsg goes on to submit; handleMsg and
	 * handleError close the progress dialog and clear isSubmit, which ends the attempt.
	 */
	public void queryVerify(){
		Map<String, Object> params=new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("card", card.trim());
		NetParam netParam=new NetParam(DriverSchoolEnterActivity.this,
				UriConfig.QueryEnterVerify, params, new BaseHandler(DriverSchoolEnterActivity.this, false) {
					
					@Override
					public void handleMsg(int returnCode, String detail) {
						closeProgress();
						isSubmit=false;
					}
					
					@Override
					public void handleError(String error) {
						super.handleError(error);
						closeProgress();
						isSubmit=false;
					}
					
					@Override
					public void handNullMsg(int returnCode) {
						super.handNullMsg(returnCode);
						submit();
					}
				},0);
		NetConnect connect=new NetConnect();
		connect.addNet(netParam);
	}
	
	public void submit(){
		Map<String, Object> params=new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("orderType", "DriverOrder");
		// Sku id "8" sends payMethod "1" and any other sku sends "0". The code 3 reply handler
		// checks the same id to decide whether to open Payment.
		params.put("skuId", list.get(payPostion).skuId);
		
		if("8".equals(list.get(payPostion).skuId)){
			params.put("payMethod", "1");
		}else {
			params.put("payMethod", "0");
		}
		
		params.put("name", name.trim());
		params.put("card", card.trim());
		params.put("area", jiguan.trim());
		params.put("className", classStr.trim());
		params.put("mobileNum", phone.trim());
		// The drop-down choice, which stays "C1" unless the user changes it.
		params.put("examType", type);
		NetParam netParam=new NetParam(DriverSchoolEnterActivity.this,
				UriConfig.DriverEnter, params, handler, 3);
		NetConnect connect=new NetConnect();
		connect.addNet(netParam);
	}

	@Override
	public void onDismiss() {
		typeArrow.setImageResource(R.drawable.ic_arrow_white_down);
	}
}
