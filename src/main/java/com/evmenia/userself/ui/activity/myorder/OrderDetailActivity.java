/*
 * Shows one order's details and lets the user pay for it or phone the order's contact. onCreate
 * reads the order id from the intent, builds the goods list with a header and a footer view, and
 * sends a request whose reply comes back to the handler with code 1. The handler parses that reply
 * into an Order, and initData copies it into the views. The bottom button uses the same fields to
 * choose its action. Returning from Payment with RESULT_OK triggers a reload, and finish always
 * reports RESULT_OK to the caller.
 */
package com.evmenia.userself.ui.activity.myorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myorder.Goods;
import com.evmenia.userself.entity.myorder.Order;
import com.evmenia.userself.ui.adapter.myorder.GoodsListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单管理---订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    private TextView titleText;//标题
    private TextView busNameText;
    private TextView sendWayText;//派送方式
    private TextView orderNumText;//订单编码
    private TextView contactNameText;//联系人
    private TextView createTimeText;//下单时间
    private TextView contactPhoneText;//手机号
    private TextView addressText;//收货地址
    private TextView payWayText;//支付方式
    private TextView totalMoneyText;//实付款
    private TextView extraInfoText;//订单备注
    private TextView totalNumText;//商品总数
    private TextView bottomText;//底部支付或者联系电话
    private SimpleDraweeView order_img;
    private ImageView bottomView;
    private ListView goodsListView;
    private LinearLayout bottemLayout;//确认按钮
    private View header;//列表头部
    private View footer;//列表底部
    private GoodsListAdapter adapter;
    private String orderID;
    private Order orderDetail;
    private int goodsNum = 0;//商品总数量
    
    /**
     * Receives the reply to getData; code 1 is the request code passed to NetParam there, and any
     * other code is ignored.
     */
    BaseHandler handler = new BaseHandler(this) {
        public void handleMsg(int returnCode, String detail) {
            switch (returnCode) {
            case 1:
                // If parsing gives null, initData does nothing and the screen keeps its current
                // content.
                orderDetail = (Order) JsonTool.paraseObject(detail, new TypeToken<Order>() {}.getType());
                initData();
                break;
            default:
                break;
            }
        }

        public void handleFirst() {
            closeProgress();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // If no "orderID" extra is passed, getData sends no request and a tap on the bottom button
        // only logs "暂无数据".
        orderID = getIntent().getStringExtra("orderID");
        initView();
        getData();
    }
    
    /**
     * Sets each text only when its value is non-empty, so on a reload a field that came back empty
     * keeps its previous text.
     */
    private void initData(){
        if (orderDetail!=null) {
            if(StringTool.isNotNull(orderDetail.typeDescUrl))
                order_img.setImageURI(Uri.parse(orderDetail.typeDescUrl));
            if (StringTool.isNotNull(orderDetail.shopName)) {
                busNameText.setText(orderDetail.shopName);
            }
            if (StringTool.isNotNull(orderDetail.shipperTypeDesc)) {
                sendWayText.setText(orderDetail.shipperTypeDesc);
            }
            if (StringTool.isNotNull(orderDetail.orderId)) {
                orderNumText.setText(orderDetail.orderId);
            }
            if (StringTool.isNotNull(orderDetail.linkName)) {
                contactNameText.setText(orderDetail.linkName);
            }
            if (StringTool.isNotNull(orderDetail.linkMobile)) {
                contactPhoneText.setText(orderDetail.linkMobile);
            }
            if (StringTool.isNotNull(orderDetail.address)) {
                addressText.setText(orderDetail.address);
            }
            if (StringTool.isNotNull(orderDetail.extraInfo)) {
                extraInfoText.setText(orderDetail.extraInfo);
            }
            // Only "0" (offline payment) and "1" (online payment) are mapped; any other value
            // leaves the payment text unchanged.
            if ("0".equals(orderDetail.payMethod)) {
                payWayText.setText("线下支付");
            }else if ("1".equals(orderDetail.payMethod)) {
                payWayText.setText("线上支付");
            }
            if (StringTool.isNotNull(orderDetail.orderTime)) {
                createTimeText.setText(orderDetail.orderTime);
            }
            
            // payPrice is numeric and is shown with the unit appended, for example 12.5 becomes
            // "12.5元".
            totalMoneyText.setText(orderDetail.payPrice+"元");
            if (orderDetail.orderItemDetailList!=null && orderDetail.orderItemDetailList.size()>0) {
                adapter = new GoodsListAdapter(this, orderDetail.orderItemDetailList);
                goodsListView.setAdapter(adapter);
                // Resets the total before summing so a reload does not add to the old count; with
                // two goods of quantity 2 and 3 the footer reads "共5件商品". When the item list is
                // null or empty this reset is skipped, and goodsNum keeps its last value, which is
                // 0 on the first load.
                goodsNum = 0;
                for (int i = 0; i < orderDetail.orderItemDetailList.size(); i++) {
                    Goods goodsTem = orderDetail.orderItemDetailList.get(i);
                    goodsNum += goodsTem.goodsNum;
                }
                goodsListView.setOnItemClickListener(null);
            }
            totalNumText.setText("共"+goodsNum+"件商品");
            
            // Mirrors the test in the click listener. An unpaid ("0") online ("1") order with an
            // id and a positive price shows "支付" (pay) and hides the image. Any other order shows
            // "咨询客服" (contact service) with the image visible.
            if ("0".equals(orderDetail.payStatus) 
                    && "1".equals(orderDetail.payMethod) 
                    && StringTool.isNotNull(orderDetail.orderId) 
                    && orderDetail.payPrice>0) {
                bottomText.setText("支付");
                bottomView.setVisibility(View.GONE);
            }else {
                bottomText.setText("咨询客服");
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(){
        titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("订单详情");
        
        goodsListView = (ListView) findViewById(R.id.goods_list);
        bottomView = (ImageView) findViewById(R.id.bottom_img);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        // This layout is the clickable bottom bar whose label and image initData switches.
        bottemLayout = (LinearLayout) findViewById(R.id.tel_business_btn);
        
        // The header carries the shop image and name; the footer carries all other order fields
        // and the goods total.
        header = View.inflate(this, R.layout.activity_order_detail_header, null);
        order_img = (SimpleDraweeView) header.findViewById(R.id.order_img);
        busNameText = (TextView) header.findViewById(R.id.business_name_text);
        footer = View.inflate(this, R.layout.activity_order_detail_footer, null);
        sendWayText = (TextView) footer.findViewById(R.id.send_type_text);
        orderNumText = (TextView) footer.findViewById(R.id.order_num_text);
        contactNameText = (TextView) footer.findViewById(R.id.contact_name_text);
        contactPhoneText = (TextView) footer.findViewById(R.id.contact_phone_text);
        addressText = (TextView) footer.findViewById(R.id.contact_address_text);
        payWayText = (TextView) footer.findViewById(R.id.pay_way_text);
        createTimeText = (TextView) footer.findViewById(R.id.createtime_text);
        extraInfoText = (TextView) footer.findViewById(R.id.order_detail_text);
        totalMoneyText = (TextView) footer.findViewById(R.id.total_money_text);
        totalNumText = (TextView) footer.findViewById(R.id.total_num_text);
        // Header and footer are added here, before initData sets the adapter; older Android
        // versions require addHeaderView to be called before setAdapter.
        goodsListView.addHeaderView(header);
        goodsListView.addFooterView(footer);
        
        bottemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the reply arrives orderDetail is null, so a tap only logs and does
                // nothing.
                if (orderDetail != null) {
                    if ("0".equals(orderDetail.payStatus) 
                            && "1".equals(orderDetail.payMethod)) {
                        CommonTool.showLog(orderDetail.payPrice + "==" + orderDetail.shopName + "==" + orderDetail.orderId);
                        // An unpaid online order with no id or a zero price opens nothing and only
                        // logs "该订单无需支付".
                        if (StringTool.isNotNull(orderDetail.orderId)
                                && orderDetail.payPrice > 0) {
                            Intent intent = new Intent(OrderDetailActivity.this, Payment.class);
                            intent.putExtra("TRADENO", orderDetail.orderId);
                            intent.putExtra("toptext", orderDetail.shopName);
                            intent.putExtra("money", orderDetail.payPrice + "");
                            // Request code 1; onActivityResult reloads the order when Payment
                            // returns RESULT_OK.
                            startActivityForResult(intent,1);
                        }else {
                            CommonTool.showLog("该订单无需支付");
                        }
                    }else {
                        // The dialer opens only when linkMobile passes isMobile; otherwise the tap
                        // does nothing. ACTION_DIAL opens the dialer pre-filled and does not place
                        // the call itself.
                        if(StringTool.isMobile(orderDetail.linkMobile)){
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ orderDetail.linkMobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }else {
                    CommonTool.showLog("暂无数据");
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("hahh");
        // Reloads on RESULT_OK for any request code, so the payment status and button label are
        // refreshed after Payment.
        if (resultCode == Activity.RESULT_OK) {
            getData();
        }
    }
    
    /**
     * The token and order id are serialised as one JSON object and appended as the "params" query
     * value, for example ?params={"orderId":"A1","token":"…"}; the reply goes to the handler with
     * code 1.
     */
    public void getData() {
        if (StringTool.isNotNull(orderID)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", GlobalParams.getUserPassword());
            params.put("orderId", orderID);
            
            String paramsJson = new JSONObject(params).toString();
            String query = "?params="+paramsJson;
            NetParam netParam = new NetParam(this, "/common/queryOrderDetail"+query, handler, 1);
            netConnect.addNet(netParam);
        }
    }
    
    @Override
    public void finish() {
        // Every exit reports RESULT_OK, whether or not anything changed.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

}
