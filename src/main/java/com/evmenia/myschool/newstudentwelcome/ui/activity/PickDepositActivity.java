/*
 * Phone top-up checkout. On start, setHandler installs the handler, then two requests go out: one
 * for the recharge item's options (code 1), shown in a grid with the first preselected, and one
 * for the user's phone number (code 4). The confirm button starts a chain.
 * preRechargeOrderValidate (code 2) leads, on a true flag, to orderGeneration (code 3). Its reply
 * opens Payment with the order id, the order type name and the selected price. skuId, paymoney and
 * phone_num are the shared state that handler cases and item taps fill in and orderGeneration
 * reads.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;
import com.evmenia.myschool.newstudentwelcome.entity.PreRecharge;
import com.evmenia.schoollife.paycost.ui.adapter.PayTopGridviewAdapter;

import java.util.HashMap;
import java.util.Map;

public class PickDepositActivity extends BaseActivity implements OnClickListener {

	private GridView gridview;
	private PayItem phoemoney;
	/**
	 * Created only when the item reply arrives in case 1, so it is null until then.
	 */
	private PayTopGridviewAdapter gridviewAdapter;
	private String skuId, paymoney;
	private ItemSkuInfoList infoList;
	private OrderGeneration orderGeneration;
	private Button bt_ok;
	private String phone_num;
	private Phone phone;

	private PreRecharge preRecharge;
	private TextView tv_common_title;

	private TextView phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_pick_deposit);
		init();
	}

	public void init() {

		gridview = (GridView) findViewById(R.id.gridview);
		
		phonenum = (TextView) findViewById(R.id.phone);
		
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("手机充值");
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		// The handler must be installed before the two queries, since each NetParam is built with
		// the current handler.
		setHandler();
		queryItem();
		queryPhoneNumber();
		
			
	
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are ItemSkuInfoList entries taken from the item reply.
				infoList = (ItemSkuInfoList) parent.getItemAtPosition(position);
				gridviewAdapter
						.setSeclection(position);
				gridviewAdapter
						.notifyDataSetChanged();
				// skuId and paymoney always follow the selected option, and they feed the order
				// request and the Payment screen.
				skuId = infoList.skuId;
				paymoney = infoList.uiSkuPrice;
				CommonTool.showLog("id...." + skuId + ".....paymoney"
						+ paymoney);
			}
		});
	}

	public void queryPhoneNumber() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(PickDepositActivity.this,
				"/pre-rechargapi/queryPhoneNumber", params, handler, 4);
		netConnect.addNet(netParam);
	}

	public void queryItem() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("itemId", "3");
		NetParam netParam = new NetParam(PickDepositActivity.this,
				"/school/mall/queryItem", params, handler, 1);
		netConnect.addNet(netParam); 
	}

	/**
	 * Confirmation starts here. The order is generated only after this validation returns a true
	 * flag in case 2.
	 */
	public void preRechargeOrderValidate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(PickDepositActivity.this,
				"/pre-rechargapi/preRechargeOrderValidate", params, handler, 2);
		netConnect.addNet(netParam);
	}

	public void orderGeneration() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("orderType", "PreRechargeOrder");
		// skuId comes from case 1 or a tap, and phone_num comes from case 4.
		params.put("skuId", skuId);
		params.put("phoneNumber", phone_num);
		params.put("payMethod", "1");
		NetParam netParam = new NetParam(PickDepositActivity.this,
				"/common/orderGeneration", params, handler, 3);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(PickDepositActivity.this) {
			@Override
			public void handleMsg(int what, String detail) {
				CommonTool.showLog(what+detail);
				switch (what) {
				case 1:

					phoemoney = JsonTool.paraseObject(detail,
							PayItem.class);
					Log.e("temp:", phoemoney.toString());
					gridviewAdapter = new PayTopGridviewAdapter(PickDepositActivity.this,
							phoemoney.info.itemSkuInfoList);
					gridview.setAdapter(gridviewAdapter);
					gridviewAdapter.notifyDataSetChanged();
					// The first option is preselected, and its skuId and price are stored, so
					// confirming without a tap buys it. get(0) requires a non-empty option list.
					gridviewAdapter.setSeclection(0);
					skuId = phoemoney.info.itemSkuInfoList.get(0).skuId;
					paymoney = phoemoney.info.itemSkuInfoList.get(0).uiSkuPrice;
					break;
				case 2:
					preRecharge = JsonTool.paraseObject(detail,
							PreRecharge.class);
					// On a false flag no order is created, and the server's mess text is shown.
					if (preRecharge.flag) {
						orderGeneration();
					} else {
						UiTool.showToast(getApplicationContext(), preRecharge.mess);
					}
					break;
				case 3:
					orderGeneration = JsonTool.paraseObject(
							detail, OrderGeneration.class);
					Log.e("temp:", orderGeneration.toString());
					Intent intent = new Intent(PickDepositActivity.this,
							Payment.class);
					// The order id and type name come from the order reply. The amount is the
					// uiSkuPrice of the option selected on this screen.
					intent.putExtra("TRADENO", orderGeneration.orderId);
					intent.putExtra("toptext", orderGeneration.orderTypeName);
					intent.putExtra("money", paymoney);
					Log.e("money", paymoney);
					startActivity(intent);
					break;
				case 4:
					phone = JsonTool.paraseObject(detail, Phone.class);
					// Stored for the phoneNumber parameter of orderGeneration as well as
					// displayed.
					phone_num = phone.phonenumber;
					phonenum.setText(phone_num);
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_ok) {
			preRechargeOrderValidate();
		}
	}

}
