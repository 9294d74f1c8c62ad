/*
 * Shows a paged list of canteen merchants from the queryMerchants endpoint, ten rows per page,
 * with pull-down to reload from page 1 and pull-up to append the next page. onCreate wires the
 * pull view and list, installs the response handler, then calls refresh. refresh resets the page
 * and empties shopEntities, the list CanAdapter draws from. Each response is parsed into
 * ShopEntity objects and appended to that same list, and tapping a row opens FoodShopActivity for
 * that merchant.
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
import com.evmenia.schoollife.food.entivity.ShopEntity;
import com.evmenia.schoollife.food.ui.adapter.CanAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 饭堂商家列表
 */

public class FoodRoomActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv;
    private PullToRefreshView pullToRefreshView;
    private CanAdapter canAdapter;
    /**
     * 1-based page number sent as page: refresh resets it to 1 and each pull-up adds one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Handed to CanAdapter by reference, so clearing or appending here and then calling
     * notifyDataSetChanged is how the list on screen changes.
     */
    private ArrayList<ShopEntity> shopEntities = new ArrayList<ShopEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_room);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        lv = (ListView) findViewById(R.id.lv);
        canAdapter = new CanAdapter(this, shopEntities);
        lv.setAdapter(canAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopEntity approve = (ShopEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(FoodRoomActivity.this, FoodShopActivity.class);
                // FoodShopActivity reads id as the merchant id for its query and name as its
                // screen title.
                intent.putExtra("id", approve.id);
                intent.putExtra("name", approve.mcName);
                startActivity(intent);
            }
        });

        // The handler must exist before refresh, because queryMerchants passes the handler field
        // into its NetParam.
        setHandler();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        // Clearing and notifying before the request empties the screen at once, so page 1 is never
        // appended after rows from an earlier load.
        shopEntities.clear();
        canAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryMerchants();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the first load pageIndex goes from 1 to 2; page 2 is requested with rows 10, and
        // its items are appended after page 1's.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        shopEntities.clear();
        refresh();
    }

    public void queryMerchants() {
        showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        // Code 1 tags this request and is the value handleMsg matches to parse the merchant list.
        NetParam netParam = new NetParam(this, "/appcanteenapi/merchants/queryMerchants", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Stops the progress indicator opened in queryMerchants and both pull animations,
                // whichever one started the load.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // detail is parsed as a JSON array of ShopEntity and added to the end, so
                        // each page extends what earlier pages loaded.
                        ArrayList<ShopEntity> temp = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ShopEntity>>() {
                        }.getType());
                        shopEntities.addAll(temp);
                        canAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
