/*
 * Lets the user top up a phone: it loads the price options into a grid, checks the entered number,
 * and after the server accepts it creates an order and hands it to the Payment screen. Every
 * request goes through netConnect with the shared handler, and the request id picks the branch in
 * handleMsg: 1 loads options, 2 shows the discounted price, 4 validates before ordering, and 3
 * returns the created order. The fields phone, id_2, type and paymoney carry state between these
 * steps, so each step reads what the previous step or user action stored.
 */
package com.evmenia.schoollife.paycost.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.common.entity.pay.OrderGeneration;
import com.evmenia.common.entity.pay.PayItem;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.paycost.entity.PhoneNumberEntity;
import com.evmenia.schoollife.paycost.ui.adapter.PayTopGridviewAdapter;

import java.util.HashMap;
import java.util.Map;

public class PayCostTopActivity extends BaseActivity implements View.OnClickListener {

	private PhoneNumberEntity phonenumber;
	private TextView tv_common_title;// 标题

	private Button bt_ok; // 充值按钮
	/**
	 * validatePhoneNumber reads type when the request is sent. Set it before each call: "1" only
	 * shows the discounted price, and "2" goes on to place the order.
	 */
	private String type = "1";// 1: 查询价格, 2: 提交订单
	private String phone;
	private String id_2;
	private PayItem phoemoney;
	private ItemSkuInfoList infoList;
	private EditText et_phone;// 电话；
	private TextView money;// 优惠价格；
	private GridView gridview;
	private PayTopGridviewAdapter gridviewAdapter;
	private OrderGeneration orderGeneration;
	private Intent intent;
	private String paymoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paycost_activity_top);
		init();

	}

	/**
	 * 初始化
	 */

	public void init() {

		gridview = (GridView) findViewById(R.id.gridview);
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);// 标题
		tv_common_title.setText("手机充值");
		et_phone = (EditText) findViewById(R.id.et_phone);
		money = (TextView) findViewById(R.id.money);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		// The number field starts with the stored user phone, so a valid stored number lets the
		// first price check run as soon as the options arrive.
		et_phone.setText(GlobalParams.getUserPhone());
		setHandler();
		queryphone();
		// phone is copied here, after queryphone is queued, and handleMsg case 1 checks this copy
		// rather than re-reading the field.
		phone = et_phone.getText().toString();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap always switches to price-check mode and validates the current text with
				// the chosen sku, so the shown discount follows the last selected cell.
				infoList = (ItemSkuInfoList) parent.getItemAtPosition(position);
				gridviewAdapter.setSeclection(position);
				gridviewAdapter.notifyDataSetChanged();
				id_2 = infoList.skuId;
				Log.e("点击", id_2 + "");
				Log.e("点击", paymoney + "");
				type = "1";
				phone = et_phone.getText().toString();
				// The three checks split input into empty, not accepted by isMobileNo, and
				// accepted. Any string isMobileNo accepts is 11 characters long, so the last
				// branch runs for every accepted number.
				if ("".equals(phone)) {
					Log.e("手机号码1", "" + phone.length());
					UiTool.showToast(getApplicationContext(), "请输入手机号码");
				} else if (phone.length() > 0 && !isMobileNo(phone)) {
					Log.e("手机号码2", "" + phone.length());
					UiTool.showToast(getApplicationContext(), "手机号码不正确");
				} else if (!"".equals(phone) && phone.length() == 11
						&& isMobileNo(phone)) {
					Log.e("手机号码3", "" + phone.length());
					validatePhoneNumber();
				}
			}
		});
		bt_ok.setOnClickListener(this);
	}

	/**
	 * 手机正则表达式
	 * 
	 * @param phone
	 * @return
	 */
	public boolean isMobileNo(String phone) {
		// String.matches needs the whole string to fit: a 1, then one of 3, 4, 5, 7 or 8, then
		// nine digits, for 11 digits in all. For example, 13812345678 passes, while 12812345678
		// fails on the second digit and a 10-digit number fails on length.
		String telRegex = "[1][34578]\\d{9}";
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else {
			return phone.matches(telRegex);
		}
	}

	/**
	 * 查询手机充值列表
	 */
	public void queryphone() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("itemId", "1");
		// The reply comes back to handleMsg as id 1, where its itemSkuInfoList fills the grid.
		NetParam netParam = new NetParam(PayCostTopActivity.this,
				"/school/mall/queryItem", params, handler, 1);
		netConnect.addNet(netParam);

	}

	/**
	 * handler
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {

			}

			@Override
			public void handleMsg(int msgId, String jsonStr) {
				CommonTool.showLog(msgId + jsonStr);
				switch (msgId) {
				case 1:
					phoemoney = JsonTool.paraseObject(jsonStr,
							PayItem.class);
					Log.e("temp:", phoemoney.toString());
					gridviewAdapter = new PayTopGridviewAdapter(
							PayCostTopActivity.this,
							phoemoney.info.itemSkuInfoList);
					gridview.setAdapter(gridviewAdapter);
					gridviewAdapter.notifyDataSetChanged();
					// The first sku is preselected and its id stored, so a price check or an order
					// works without the user tapping a cell; get(0) needs the list to be
					// non-empty.
					gridviewAdapter.setSeclection(0);
					id_2 = phoemoney.info.itemSkuInfoList.get(0).skuId;
					if ("".equals(phone)) {
						Log.e("手机号码1", "" + et_phone.length());
						UiTool.showToast(getApplication(), "请输入手机号码");
					} else if (phone.length() > 0 && !isMobileNo(phone)) {
						Log.e("手机号码2", "" + phone.length());
						UiTool.showToast(getApplication(), "手机号码不正确");
					} else if (!"".equals(phone) && phone.length() == 11
							&& isMobileNo(phone)) {
						Log.e("手机号码3", "" + et_phone.length());
						validatePhoneNumber();
					}
					break;
				case 2:
				case 4:
					phonenumber = JsonTool.paraseObject(
							jsonStr, PhoneNumberEntity.class);
					// paymoney is overwritten by every validation reply, whether it succeeds or
					// not, and is later sent to Payment as the amount.
					paymoney = phonenumber.payPrice;
					Log.e("temp:", phonenumber.isSuccess.toString());
					// isSuccess is compared as text. A failed check disables and greys bt_ok, and
					// only a later successful check of either kind enables it again.
					if ("true".equals(phonenumber.isSuccess)) {
						bt_ok.setEnabled(true);
						bt_ok.setBackgroundResource(R.drawable.corner_red_dp);
						if (msgId == 2) {
							money.setText(" 优惠价格:" + phonenumber.payPrice + "元");
						} else if (msgId == 4) {// 提交订单
							orderGeneration();
						}
					} else {
						bt_ok.setEnabled(false);
						bt_ok.setBackgroundResource(R.drawable.corner_graybg_2dp);
						Log.e("...", phonenumber.isSuccess);
						UiTool.showToast(getApplicationContext(), "手机号码验证失败,不能充值");
					}

					break;
				case 3:
					orderGeneration = JsonTool.paraseObject(
							jsonStr, OrderGeneration.class);
					Log.e("temp:", orderGeneration.toString());
					// Payment receives the order id as TRADENO, the order type name as toptext,
					// and the price from the last validation as money.
					intent = new Intent(PayCostTopActivity.this, Payment.class);
					intent.putExtra("TRADENO", orderGeneration.orderId);
					intent.putExtra("toptext", orderGeneration.orderTypeName);
					intent.putExtra("money",paymoney);
					Log.e("money", paymoney );
					startActivity(intent);
					break;
				}
			}
		};
	}

	// 验证手机号
	public void validatePhoneNumber() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("phoneNumber", phone);
		params.put("skuList", id_2);

		NetParam netParam = new NetParam(PayCostTopActivity.this,
				"/rechargapi/validatePhoneNumber", params, handler,
				"2".equals(type) ? 4 : 2);
		netConnect.addNet(netParam);

	}

	/**
	 * Only reached from a successful validation that was sent while type was "2". The order
	 * therefore uses the phone and id_2 that were just validated.
	 */
	public void orderGeneration() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("orderType", "RechargeOrder");
		params.put("skuList", id_2);
		params.put("phoneNumber", phone);
		params.put("payMethod", "1");
		NetParam netParam = new NetParam(PayCostTopActivity.this,
				"/rechargapi/orderGeneration", params, handler,
				3);
		netConnect.addNet(netParam);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_ok) {
			// Setting type to "2" before validating makes a successful reply place the order
			// instead of just showing the price.
			type = "2";
			phone = et_phone.getText().toString();
			if ("".equals(phone)) {
				Log.e("手机号码1", "" + et_phone.length());
				UiTool.showToast(PayCostTopActivity.this, "请输入手机号码");
			} else if (phone.length() > 0 && !isMobileNo(phone)) {
				Log.e("手机号码2", "" + phone.length());
				UiTool.showToast(PayCostTopActivity.this, "手机号码不正确");
			} else if (!"".equals(phone) && phone.length() == 11
					&& isMobileNo(phone)) {
				Log.e("手机号码3", "" + et_phone.length());
				validatePhoneNumber();
			}
		}

	}
}
