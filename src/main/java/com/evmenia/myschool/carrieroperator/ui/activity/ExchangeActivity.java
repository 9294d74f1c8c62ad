/*
 * Lets the user trade coins for a network package. On create it sends three requests, for rules,
 * balance and product list, and one handler tells the replies apart by request code: 1 is balance,
 * 2 products, 3 the exchange, 4 rules. Products fill a list shared with the popup adapter. Picking
 * an item sets mSelectModel, and submit needs a bound phone, a selection and enough coins before
 * it sends the exchange. On success it sets RESULT_OK and finishes.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.entity.ProductModel;
import com.evmenia.myschool.carrieroperator.ui.adapter.PopAdapter;
import com.evmenia.myschool.carrieroperator.ui.view.CommonPopupWindow;
import com.evmenia.myschool.carrieroperator.ui.view.PhoneValidateDialog;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener,
		CommonPopupWindow.PopItemClickListener {

	private TextView myCoin, select_exchange, select_exchange_coin;

	/**
	 * Balance from reply 1; it stays 0 until that reply arrives, so submit rejects any positive
	 * price before then.
	 */
	private int coins;

	/**
	 * The same instance backs PopAdapter, so items added here appear in the popup, and itemClick
	 * indexes into it.
	 */
	private ArrayList<ProductModel> products = new ArrayList<ProductModel>();

	private CommonPopupWindow pop;

	private PopAdapter mAdapter;

	private WebView webview;

	private Button submit;

	private ProductModel mSelectModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator_exchange);// 页面布局
		initView();
		// The handler must exist before getData, because each NetParam is built with the current
		// handler field.
		setHandler();
		getData();
	}

	/**
	 * 获取初始化数据
	 */
	private void getData() {
		getRulo();
		getCoin();
		getProducts();
	}

	/**
	 * 获取兑换规则
	 */
	private void getRulo() {
		Map<String, String> map = new HashMap<String, String>();
		NetParam netParam = new NetParam(this,
				"/operator/get_convert_rule_info", map, handler, 4);
		netConnect.addNet(netParam);
	}

	/**
	 * 获取套餐产品
	 */
	private void getProducts() {
		Map<String, String> map = new HashMap<String, String>();
		NetParam netParam = new NetParam(this,
				"/operator/get_networkpackage_list", map, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 获取金币数量
	 */
	private void getCoin() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this,
				"/operator/get_integration_count", map, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode+detail);
				// Runs for every reply, including requests that never called showProgress.
				closeProgress();
				try {
					JSONObject obj = new JSONObject(detail);
					switch (returnCode) {
					case 1:
						// The submit button is enabled once the balance is known.
						submit.setEnabled(true);
						// A missing integrationCount gives 0.
						coins = obj.optInt("integrationCount", 0);
						myCoin.setText(String.valueOf(coins));
						((LinearLayout) myCoin.getParent()).setVisibility(View.VISIBLE);
						break;
					case 2:// 获取产品成功
						ArrayList<ProductModel> _list = (ArrayList<ProductModel>) JsonTool
								.paraseObject(
										obj.getJSONArray("productList").toString(),
										new TypeToken<ArrayList<ProductModel>>() {}
												.getType());
						// Appended to any entries already in the list rather than replacing them.
						products.addAll(_list);
						mAdapter.notifyDataSetChanged();
						break;

					case 3:// 兑换
						closeProgress();
						submit.setEnabled(true);
						// A missing isSuccess gives 0, which the branch below treats as failure.
						int result = obj.optInt("isSuccess");
						String result_msg = obj.optString("message");
						ToastUtil.showMessage(result_msg);
						if (result == 1) {
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.showMessage(result_msg);
						}
						break;

					case 4:// 返回兑换规则
						String content = obj.optString("ruleContent");
						// The rule HTML is rendered with no base URL.
						webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the exchange reply cannot be parsed, submit is enabled again so the user
					// can retry; other codes leave the screen as it is.
					if (returnCode == 3) {
						submit.setEnabled(true);
					}
				}
			}
		};

	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		select_exchange = (TextView) findViewById(R.id.select_exchange);
		select_exchange_coin = (TextView) findViewById(R.id.select_exchange_coin);

		myCoin = (TextView) findViewById(R.id.myCoin);
		submit = (Button) findViewById(R.id.submit);

		select_exchange.setOnClickListener(this);
		submit.setOnClickListener(this);

		// The adapter exists from the start, but the popup that uses it is built on first click.
		mAdapter = new PopAdapter(this, products);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit) {// 兑换
			// With no phone bound, the validation dialog opens instead of submitting.
			if (TextUtils.isEmpty(GlobalParams.getUserPhone())) {
				// 为空则请先绑定手机
				new PhoneValidateDialog(this, R.style.dialog_phone).show();
			} else {
				submit(v);
			}
		} else if (id == R.id.select_exchange) {// 选择兑换
			showPopwindow(v);
		}
	}

	/**
	 * 提交
	 */
	private void submit(View v) {
		if (mSelectModel == null) {
			ToastUtil.showMessage("请选择商品");
			return;
		}
		// productPrice is a string; a non-numeric value makes parseInt throw. Example: price 50
		// with 30 coins shows "余额不足" and sends nothing.
		int price = Integer.parseInt(mSelectModel.productPrice);
		if (price > coins) {
			ToastUtil.showMessage("余额不足");
			return;
		}
		// Disabled while the request is pending and enabled again in case 3 or on a parse error,
		// which stops duplicate exchanges.
		submit.setEnabled(false);
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("productId", mSelectModel.productId);
		// Each submit always exchanges exactly one unit.
		map.put("productNumber", "1");
		NetParam netParam = new NetParam(this, "/operator/do_convert_networkpackage", map, handler, 3);
		netConnect.addNet(netParam);

	}

	/**
	 * 积分兑换
	 */
	private void showPopwindow(View v) {
		if (pop == null) {
			// Built once and reused for later clicks.
			pop = new CommonPopupWindow(this, v, mAdapter, this);
		}
		pop.show();
	}

	/**
	 * 积分兑换 Listener
	 */
	@Override
	public void itemClick(View v, int index) {
		// Shows the chosen product's price and name and keeps it for submit.
		select_exchange_coin.setText("所需金币数：" + products.get(index).productPrice);
		select_exchange.setText(products.get(index).productName);
		mSelectModel = products.get(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
