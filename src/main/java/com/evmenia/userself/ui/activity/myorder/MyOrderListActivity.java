/*
 * Lists the user's orders for one payment status at a time, chosen by three tabs, with
 * pull-to-refresh and paging. Clicking a tab sets payStatus, recolours the tabs and reloads from
 * page 1. getData packs token, page, size and status into a JSON string sent as a query parameter,
 * and the handler adds each returned page to listBeans, which the adapter shows. Tapping an order
 * opens its detail screen, and an OK result from that screen reloads the list.
 */
package com.evmenia.userself.ui.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myorder.Order;
import com.evmenia.userself.ui.adapter.myorder.MyOrderListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:我的订单列表
 */
public class MyOrderListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Each tab has a line view under it. changeBg colours the selected pair blue and the others
     * gray.
     */
    private TextView nopay,nopayLine,paying,payingLine,payed,payedLine,titleTv;
    private ListView listView;
    private MyOrderListAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private int pageIndex = 1;// 当前的页码
    private int pageSum = 10;// 每页条数
    private ArrayList<Order> listBeans=new ArrayList<Order>();//订单列表数据集
    /**
     * Also selects the highlighted tab in changeBg. Values outside 0 to 2 recolour nothing.
     */
    private int payStatus = 0;//0未支付，1缴费中，2缴费完成

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_list);
        // init must run first. setListener attaches to the tab views it finds, and refresh needs
        // the adapter, the refresh view and the handler it creates.
        init();
        setListener();
        refresh();
    }

    public void init(){
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        titleTv = (TextView)findViewById(R.id.tv_common_title);
        titleTv.setText("我的订单");
        nopay = (TextView)findViewById(R.id.nopay);
        nopayLine = (TextView)findViewById(R.id.nopayLine);
        paying = (TextView)findViewById(R.id.paying);
        payingLine = (TextView)findViewById(R.id.payingLine);
        payed = (TextView)findViewById(R.id.payed);
        payedLine = (TextView)findViewById(R.id.payedLine);
        listView = (ListView)findViewById(R.id.listView);
        adapter = new MyOrderListAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Order order = (Order)adapter.getItem(i);
                Intent intent = new Intent(MyOrderListActivity.this,OrderDetailActivity.class);
                intent.putExtra("orderID", order.orderId);
                // onActivityResult does not check request code 1, so any OK result reloads the
                // list.
                startActivityForResult(intent, 1);

            }
        });

        // Assigns the inherited handler field, which is not declared in this class. getData passes
        // it with request code 1, so it must be set before refresh runs in onCreate.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        ArrayList<Order> temp = (ArrayList<Order>) JsonTool.paraseObject(
                                detail, new TypeToken<ArrayList<Order>>() {
                                }.getType());
                        // Rows are always added to the end. Clearing for a new first page happens
                        // in refresh, before the request is sent.
                        listBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Ends both pull animations after a response. No progress dialog is shown on this
                // screen.
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        };
    }

    public void setListener(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs map to statuses: nopay 0, paying 1, payed 2. Clicking the tab that is
                // already selected still reloads from page 1.
                if(v.getId()==R.id.nopay){//未支付
                    payStatus=0;
                }else if(v.getId()==R.id.paying){//缴费中
                    payStatus=1;
                }else if(v.getId()==R.id.payed){//已缴费
                    payStatus=2;
                }
                changeBg();
                refresh();
            }
        };
        nopay.setOnClickListener(listener);
        paying.setOnClickListener(listener);
        payed.setOnClickListener(listener);
    }

    public void changeBg(){
        switch (payStatus){
            case 0:
                // The selected tab gets the first text colour and the blue line, and the other two
                // get the second colour and the gray line. Each case sets all six views, so no
                // earlier highlight is left behind.
                nopay.setTextColor(0xFF169AFF);
                nopayLine.setBackgroundResource(R.color.blue);
                paying.setTextColor(0xFF757778);
                payingLine.setBackgroundResource(R.color.gray04);
                payed.setTextColor(0xFF757778);
                payedLine.setBackgroundResource(R.color.gray04);
                break;
            case 1:
                nopay.setTextColor(0xFF757778);
                nopayLine.setBackgroundResource(R.color.gray04);
                paying.setTextColor(0xFF169AFF);
                payingLine.setBackgroundResource(R.color.blue);
                payed.setTextColor(0xFF757778);
                payedLine.setBackgroundResource(R.color.gray04);
                break;
            case 2:
                nopay.setTextColor(0xFF757778);
                nopayLine.setBackgroundResource(R.color.gray04);
                paying.setTextColor(0xFF757778);
                payingLine.setBackgroundResource(R.color.gray04);
                payed.setTextColor(0xFF169AFF);
                payedLine.setBackgroundResource(R.color.blue);
                break;
        }
    }

    public void getData(){
        Map<String,Object> params=new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage",pageIndex);
        params.put("numPerPage",pageSum);
        params.put("pay",payStatus);
        // All parameters travel as one JSON string in the URL. For page 2 of paid orders, the
        // query is ?params= followed by an object holding token, currentPage 2, numPerPage 10 and
        // pay 2, in the map's iteration order.
        String str = new JSONObject(params).toString();
        String s = "?params="+str;
        // This NetParam form takes the whole query in the path and no parameter map. Request code
        // 1 routes the reply to handleMsg case 1.
        NetParam netParam = new NetParam(this, "/common/queryOrderList"+s , handler, 1);
        netConnect.addNet(netParam);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view){
        // A footer pull asks for the next page, for example page 3 after 20 rows are shown, and
        // its rows are added to the end.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view){
        refresh();
    }

    public void refresh(){
        // Clears the rows and goes back to page 1 before requesting. It runs on start, on a header
        // pull, on a tab click and on an OK result from the detail screen.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex=1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Any other result keeps the rows loaded so far.
        if(resultCode == RESULT_OK){
            refresh();
        }
    }
}
