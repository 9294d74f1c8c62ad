/*
 * Lists second-hand goods filtered by the name and category in ClasssActivity's static fields,
 * sorted by send time descending with the price sort left empty. initViews binds the
 * pull-to-refresh view, the list adapter and row clicks, then creates the handler and loads the
 * first page. A header pull empties the list and restarts at page one, and a footer pull requests
 * the following page. Every page request comes back through the handler under code 1 and is
 * appended to goodslists, which backs the adapter. Selecting a row starts GoodsdetailsActivity
 * with the row's goodsId.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Goodslist;
import com.evmenia.schoollife.trading.ui.adapter.AllGoodsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimeGoodsActivity extends BaseActivity implements OnHeaderRefreshListener,OnFooterRefreshListener {

    /**
     * Owned here and shown by allGoodsAdapter. It is always changed in place, so each change must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<Goodslist> goodslists=new ArrayList<Goodslist>();
    private Goodslist goodslist;
    private AllGoodsAdapter allGoodsAdapter;
    private ListView lv;//显示全部商品
    private PullToRefreshView pullToRefreshView;
    /**
     * Page sent as CURRENT_PAGE. It starts at 1, refresh returns it to 1, and onFooterRefresh
     * increments it.
     */
    private int pageIndex = 1;
    private int pageSum=10;
    private String GOODS_NAME,DICT_DATA_ID,PRICE_SORT,SEND_TIME_SORT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.trading_allgoods);

        initViews();
    }

    /**
     *
     * 初始化数据
     */
    public void initViews() {

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);

        allGoodsAdapter=new AllGoodsAdapter(TimeGoodsActivity.this, goodslists);
        lv.setAdapter(allGoodsAdapter);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item comes from the adapter through the parent view, so it is the row the
                // user sees at that position.
                goodslist = (Goodslist) parent
                        .getItemAtPosition(position);
                String  goodsid=goodslist.goodsId;
                Intent intent = new Intent(TimeGoodsActivity.this,GoodsdetailsActivity.class);

                intent.putExtra("goodsid",goodsid);//传值到下一个页面
                startActivity(intent);
                Log.e("id", goodsid);

            }

        });

        // The filters are copied once when initViews runs. Later changes to ClasssActivity's
        // fields are not picked up by later page requests.
        GOODS_NAME = ClasssActivity.name;
        DICT_DATA_ID = ClasssActivity.dictDataId;
        // Send-time sort is set and price sort is empty, the opposite pair to PriceGoodsActivity.
        SEND_TIME_SORT = "DESC";
        PRICE_SORT = "";

        // The handler must exist before refresh sends the first request, since NetParam receives
        // the handler field's value at build time.
        setHandler();
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        querySecondHandGoodsList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with pageIndex at 2, a footer pull requests CURRENT_PAGE 3 with NUM_PER_PAGE
        // 10, and the returned rows go to the end of the list.
        pageIndex++;
        getData();

    }

    /**
     * 刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared before reloading because handleMsg only appends. Otherwise a header
        // pull would duplicate the first page.
        goodslists.clear();
        allGoodsAdapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * 查询二手物品信息
     */
    public void querySecondHandGoodsList() {
        showProgress();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("DICT_DATA_ID", DICT_DATA_ID);
        params.put("GOODS_NAME", GOODS_NAME);
        params.put("PRICE_SORT", PRICE_SORT);
        params.put("SEND_TIME_SORT", SEND_TIME_SORT);
        params.put("CURRENT_PAGE",pageIndex);
        params.put("NUM_PER_PAGE",pageSum);
        NetParam netParam = new NetParam(TimeGoodsActivity.this, "/sendhandapi/querySecondHandGoodsList",
                params, handler, 1);
        netConnect.addNet(netParam);

    }
    /**
     * 重写handler 处理联网相关信息
     *
     * @method setHandler
     */
    public void setHandler() {
        handler = new BaseHandler(TimeGoodsActivity.this) {

            @Override
            public void handleFirst() {
                closeProgress();
                // The header and footer animations are both stopped, since either pull can lead to
                // this response.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // Code 1 is the request code given in querySecondHandGoodsList. Other
                        // codes fall through to the empty default.
                        ArrayList<Goodslist> temp=(ArrayList<Goodslist>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<Goodslist>>() {

                                }.getType());
                        goodslists.addAll(temp);
                        allGoodsAdapter.notifyDataSetChanged();//刷新适配器
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
