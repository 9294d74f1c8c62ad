/*
 * Shows a paged list of second-hand goods for one category and opens the detail screen when an
 * item is tapped. initViews wires the pull-to-refresh view and the list, reads the category
 * filter, installs the response handler and then sends the first request. Each pull-down or
 * pull-up ends in querySecondHandGoodsList, which posts the filter and the current page. The
 * handler appends the returned rows to goodslists, the list the adapter was built from. A
 * pull-down empties that list and resets pageIndex to 1, while a pull-up raises pageIndex and
 * keeps the earlier rows, so pages pile up.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Goodslist;
import com.evmenia.schoollife.trading.ui.adapter.AllGoodsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllGoodsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
    private ListView lv;
    private AllGoodsAdapter allGoodsAdapter;
    private String DICT_DATA_ID = "";
    private String GOODS_NAME;
    //价格排序
    private String PRICE_SORT = "";
    //时间排序
    private String SEND_TIME_SORT = "";
    /**
     * Filled by the handler and cleared on pull-down; each change is followed by
     * notifyDataSetChanged on the adapter built from this list.
     */
    private ArrayList<Goodslist> goodslists = new ArrayList<Goodslist>();
    private int pageIndex = 1;
    /**
     * pageIndex is 1-based and sent as CURRENT_PAGE, and pageSum is sent as NUM_PER_PAGE; after
     * two pull-ups the request carries CURRENT_PAGE 3 and NUM_PER_PAGE 10.
     */
    private int pageSum = 10;
    private Goodslist goodslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trading_allgoods);
        initViews();
    }


    //初始化控件
    public void initViews() {
        //拉动刷新
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        //设置适配器
        allGoodsAdapter = new AllGoodsAdapter(AllGoodsActivity.this, goodslists);
        lv.setAdapter(allGoodsAdapter);
//点击跳转
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //强转
                goodslist = (Goodslist) adapterView.getItemAtPosition(i);
                //获取id
                String goodsid = goodslist.goodsId;

                Intent in = new Intent(AllGoodsActivity.this, GoodsdetailsActivity.class);
                //赋值
                in.putExtra("goodsid", goodsid);
                //传递
                startActivity(in);
                Log.e("id", goodsid);
            }
        });
        //获取从类目界面传过来的数据
        GOODS_NAME = ClasssActivity.name;
        // These are read from static fields, not from Intent extras, so they hold whatever
        // ClasssActivity last stored. They must be set before refresh below sends the first
        // request.
        DICT_DATA_ID = ClasssActivity.dictDataId;
        //初始化Handler
        setHandler();
        //刷新
        refresh();
    }

    //下拉刷新
    public void refresh() {
        // Only resets the page; it does not empty goodslists, so a reload must clear the list
        // first, as onHeaderRefresh does.
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        querySecondHandGoodsList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the next page; the handler appends its rows below the ones already shown.
        pageIndex++;
        getData();
    }

    //刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing before refresh makes page 1 replace the old rows instead of following them.
        goodslists.clear();
        allGoodsAdapter.notifyDataSetChanged();
        refresh();
    }

    //获取数据
    public void querySecondHandGoodsList() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("DICT_DATA_ID", DICT_DATA_ID);
        params.put("GOODS_NAME", GOODS_NAME);
        // The two sort keys go out as empty strings, because nothing in this class assigns
        // PRICE_SORT or SEND_TIME_SORT.
        params.put("PRICE_SORT", PRICE_SORT);
        params.put("SEND_TIME_SORT", SEND_TIME_SORT);
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        // The trailing 1 matches case 1 in handleMsg, which parses this response as a goods list.
        NetParam netParam = new NetParam(this, "/sendhandapi/querySecondHandGoodsList", params, handler, 1);
        netConnect.addNet(netParam);
    }
//执行

    public void setHandler() {
        handler = new BaseHandler(AllGoodsActivity.this) {
            @Override
            public void handleFirst() {
                // Stops the progress dialog and both pull animations, since either gesture may
                // have started the request.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // Code 1 is the only case handled: detail is parsed as a JSON array of
                        // Goodslist and appended, so an empty array adds no rows.
                        ArrayList<Goodslist> temp = (ArrayList<Goodslist>) JsonTool.paraseObject
                                (detail, new TypeToken<ArrayList<Goodslist>>() {
                                }.getType());
                        goodslists.addAll(temp);
                        //通知适配器更新视图
                        allGoodsAdapter.notifyDataSetChanged();
                        break;
                }

            }
        };
    }
}
