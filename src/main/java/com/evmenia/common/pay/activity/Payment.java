/*
 * Shows the payment channels for one trade, lets the user pick one and starts payment through it.
 * init reads the amount, trade number and title from the Intent, installs the reply handler, then
 * requests the channel list; the handler fills the list and preselects its first channel. The
 * confirm button disables itself and requests payment configuration for the chosen channel, which
 * the handler hands to PayUtis. A missing channel or either error hook re-enables the button. A
 * successful or cancelled payment opens the order list screen and closes this one.
 */
package com.evmenia.common.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.R;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.adapter.ListAdapter;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.common.pay.view.ShopChannel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseActivity {

    private ListView lv;
    /**
     * The same list instance the adapter shows, so click positions index into it and new channels
     * appear after notifyDataSetChanged.
     */
    private ArrayList<ShopChannel> shopchannel = new ArrayList<ShopChannel>();
    private ListAdapter listAdapter;
    private Button bt_ok;
    /**
     * Trade number from the Intent, sent with both requests.
     */
    private String TRADENO;
    private String money,toptext;
    private ShopChannel shopchanne;
    private TextView pay_money,tv_common_title;
    /**
     * Channel sent with the pay request; null until the list loads or the user picks one, and
     * insertVisitor will not send while it is null.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        init();
    }

    public void init() {
        lv = (ListView) findViewById(R.id.lv);
        money = getIntent().getStringExtra("money");
        TRADENO = getIntent().getStringExtra("TRADENO");
        toptext = getIntent().getStringExtra("toptext");
        pay_money = (TextView) findViewById(R.id.pay_money);
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        pay_money.setText(money + "元");
        tv_common_title.setText(toptext);
        // Must run before queryShopChannel, which hands this handler to NetParam.
        setHandler();
        //获取支付渠道
        queryShopChannel();
        // The adapter wraps shopchannel, which is still empty here; the handler adds the channels
        // later.
        listAdapter = new ListAdapter(this, shopchannel);
        lv.setAdapter(listAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shopchanne = (ShopChannel) adapterView.getItemAtPosition(i);
                // Replaces the preselected first channel with the tapped one.
                channel = shopchannel.get(i).channel;
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so repeat taps can't send a second pay request; the
                // missing-channel check and both error hooks turn it back on.
                bt_ok.setClickable(false);
                bt_ok.setBackgroundResource(R.drawable.corner_graybg_2dp);
                //支付
                insertVisitor();
            }
        });
    }

    //型商品支付渠道查询
    public void queryShopChannel() {
        // 获取参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("TRADENO",TRADENO);
        // RESULTS_TYPE makes the reply read only results; the same constant picks the channel-list
        // case in handleMsg.
        NetParam param = new NetParam(this, "/alipayappapi/queryShopChannel", map,
                handler, BaseHandler.RESULTS_TYPE);
        netConnect.addNet(param);
    }
    //获取支付宝信息
    public void insertVisitor() {
        // Normally set by the first list reply; still null if the list never loaded.
        if(channel==null){
            UiTool.showToast(getApplicationContext(),"请选择支付渠道");
            bt_ok.setClickable(true);
            bt_ok.setBackgroundResource(R.drawable.corner_red_dp);
        }else{
        // 获取参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("TRADENO",TRADENO);
        map.put("channel",channel);
        // RESULT_TYPE makes the reply read only result; handleMsg's matching case passes that text
        // to PayUtis.
        NetParam param = new NetParam(this, "/alipayappapi/getAliConfigInfo", map,
                handler, BaseHandler.RESULT_TYPE);
        netConnect.addNet(param);
        }
    }



    public void setHandler() {
        // Built with the one-argument constructor, so its detailType stays AUTO_TYPE and
        // isShowNoData stays true.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                // returnCode is msg.what; the cases reuse the constants passed to NetParam:
                // RESULTS_TYPE (2) for the channel list and RESULT_TYPE (1) for the pay
                // configuration.
                switch (returnCode) {
                    case BaseHandler.RESULTS_TYPE:
                        ArrayList<ShopChannel> temp = JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<ShopChannel>>() {
                                }.getType());
                        // Appends rather than replaces, so a repeated reply adds its channels
                        // again.
                        shopchannel.addAll(temp);
                        listAdapter.notifyDataSetChanged();
                        // Preselects the first channel so confirming without a tap still pays; an
                        // empty list never gets here, since BaseHandler sends a "[]" results value
                        // to handNullMsg.
                        channel = shopchannel.get(0).channel;
                        break;
                    case BaseHandler.RESULT_TYPE:
                        // A new PayUtis for each reply, with mAlipayListener reporting the
                        // outcome.
                        PayUtis payUtis = new PayUtis(Payment.this);
                        payUtis.setListener(mAlipayListener);
                        payUtis.pay(detail);
                        break;


                }
            }

            @Override
            public void handleFirst() {


            }

            @Override
            public void handleError(String errorDetail) {
                // Keeps the base toast or login redirect, then re-enables the button so the user
                // can retry.
                super.handleError(errorDetail);
                bt_ok.setClickable(true);
                bt_ok.setBackgroundResource(R.drawable.corner_red_dp);
            }

            @Override
            public void handleError() {
                super.handleError();
                bt_ok.setClickable(true);
                bt_ok.setBackgroundResource(R.drawable.corner_red_dp);
            }
        };

    }

    /**
     * Both outcomes go to the screen registered under uikey_myorder_list; only the toast text
     * differs.
     */
    private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
        @Override
        public void onSuccess() {
            //拱投页面
            Class<?> goTouCls = UiTool.getUiClass(Payment.this ,
                    "uikey_myorder_list");
            // Without a registered order list screen, neither the toast nor finish happens, and
            // this screen stays open.
            if (goTouCls != null) {
                startActivity(new Intent(Payment.this, goTouCls));
                Toast.makeText(Payment.this,"支付成功",Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        @Override
        public void onCancel() {
            //拱投页面
            Class<?> goTouCls = UiTool.getUiClass(Payment.this,
                    "uikey_myorder_list");
            if (goTouCls != null) {
                startActivity(new Intent(Payment.this, goTouCls));
                Toast.makeText(Payment.this,"支付失败",Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onWait() {

        }
    };

    @Override
    public void finish() {

        // Every close reports RESULT_OK, including after a cancelled payment and after the finish
        // calls in BaseHandler.handleError.
        setResult(RESULT_OK);

        super.finish();
    }
}
