/*
 * Shows the grouped popular-dish list ten rows per page, with pull-down to reload and pull-up for
 * the next page. refresh resets pageIndex to 1 and empties the shared list, then getData asks
 * QUERY_CSGRDING_GROUP for that page. Each successful response is parsed into CsgradingEntity
 * items and appended to the same list the adapter shows. Tapping a row opens FoodHotDetailActivity
 * with the row's csId (sent as both "id" and "csId") and its merchant name.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.config.UriConfig;
import com.evmenia.schoollife.food.entivity.CsgradingEntity;
import com.evmenia.schoollife.food.ui.adapter.CsgradingAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoodHotActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
   /**
    * 1-based page number sent as "page"; refresh resets it and each pull-up raises it.
    */
   private int pageIndex = 1;
    /**
     * Rows per page, sent as "rows".
     */
    private int pageSum = 10;

  private CsgradingAdapter csAdapter;
    /**
     * The adapter holds this list by reference, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<CsgradingEntity> csgradingEntityArrayList = new ArrayList<CsgradingEntity>();
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_hot);
        lv = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        csAdapter = new CsgradingAdapter(this,csgradingEntityArrayList);
        lv.setAdapter(csAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition gives the adapter's item directly, since this ListView has no
                // header views.
                CsgradingEntity approve = (CsgradingEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(FoodHotActivity.this, FoodHotDetailActivity.class);
                intent.putExtra("id", approve.csId);
                intent.putExtra("name", approve.mcName);
                intent.putExtra("csId", approve.csId);
                startActivity(intent);
            }
        });
        setHandler();
        refresh();
    }
/**
 * Clearing and notifying before the request empties the screen at once, so page-one results are
 * not appended after old rows.
 */
public  void refresh() {
    pageIndex = 1;
    csgradingEntityArrayList.clear();
    csAdapter.notifyDataSetChanged();
    getData();
}
    public  void getData() {
        getCsrecmdList();

    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载下一页
       pageIndex++;
        // The result is appended, not swapped in: page 2's rows go after page 1's ten.
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //刷新数据
        csgradingEntityArrayList.clear();
        refresh();
    }

    /**
     * 推荐菜谱列表
     */
    public void getCsrecmdList() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page",pageIndex);
        params.put("rows",pageSum);
        NetParam netParam = new NetParam(this, UriConfig.QUERY_CSGRDING_GROUP,
                params, handler, 1);
        netConnect.addNet(netParam);

    }
    public void setHandler() {
        handler = new BaseHandler(this) {

            public void handleFirst() {
                closeProgress();
                // Both pull indicators are ended together, since pull-down and pull-up loads share
                // this handler and it does not track which one started.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();


            }
            @SuppressWarnings("unchecked")
            public void handleMsg(int returnCode, String detail) {
                ArrayList<CsgradingEntity> temp;
                switch (returnCode) {
                    case 1:
                        temp = (ArrayList<CsgradingEntity>) JsonTool.paraseObject(detail,  new TypeToken<ArrayList<CsgradingEntity>>() {
                        }.getType());
                        // The parsed page is appended to the list. Whether it is a first page or a
                        // later one depends only on pageIndex, because refresh has already cleared
                        // the list.
                        csgradingEntityArrayList.addAll(temp);
                        csAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

    }
}
