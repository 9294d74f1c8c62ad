/*
 * Lists the dishes of one merchant, fetched ten at a time from the queryCuisine endpoint and
 * filtered by the merchant id. onCreate takes the id and name extras set by FoodRoomActivity and
 * shows the name as the title. It then wires pull-down reload and pull-up next page, installs the
 * response handler and loads page 1. Responses are parsed into CuisineEntity objects and appended
 * to cuisineEntities, the list the adapter draws, and tapping a dish opens FoodRoomDetailActivity.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.entivity.CuisineEntity;
import com.evmenia.schoollife.food.ui.adapter.CuisineAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 某商家下的菜式
 */

public class FoodShopActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv;
    private PullToRefreshView pullToRefreshView;
    private CuisineAdapter cuisineAdapter;
    /**
     * 1-based page number sent as page: refresh resets it to 1 and each pull-up adds one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Merchant id from the id extra, sent as mcId with every page request.
     */
    private String mcId;
    private ArrayList<CuisineEntity> cuisineEntities = new ArrayList<CuisineEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_shopcai);
        Intent intent = getIntent();
        // getExtras is read without a check, so this screen must be started with extras, as
        // FoodRoomActivity does.
        Bundle bundle = intent.getExtras();
        mcId = bundle.getString("id");
        String name = bundle.getString("name");
        lv = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
        titleTv.setText(name);
        cuisineAdapter = new CuisineAdapter(this, cuisineEntities);
        lv.setAdapter(cuisineAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CuisineEntity approve = (CuisineEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(FoodShopActivity.this, FoodRoomDetailActivity.class);
                // FoodRoomDetailActivity reads only the id extra, using it as the dish id for both
                // of its requests; name is put but not read there.
                intent.putExtra("id", approve.id);
                intent.putExtra("name", approve.mcName);
                startActivity(intent);
            }
        });

        // The handler must exist before refresh, because getCsrecmdList passes the handler field
        // into its NetParam.
        setHandler();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        // Clearing and notifying before the request keeps page 1 from being appended after rows
        // from an earlier load.
        cuisineEntities.clear();
        cuisineAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        getCsrecmdList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the first load pageIndex goes from 1 to 2; page 2 is requested with rows 10 and
        // the same mcId, and its dishes are appended.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        cuisineEntities.clear();
        refresh();
    }

    public void getCsrecmdList() {
        showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        params.put("mcId", mcId);
        // Code 1 tags this request and is the value handleMsg matches to parse the dish list.
        NetParam netParam = new NetParam(this, "/appcanteenapi/cuisine/queryCuisine", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Stops the progress indicator opened in getCsrecmdList and both pull animations,
                // whichever one started the load.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // detail is parsed as a JSON array of CuisineEntity and added to the end,
                        // so each page extends the earlier ones.
                        ArrayList<CuisineEntity> temp = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<CuisineEntity>>() {
                        }.getType());
                        cuisineEntities.addAll(temp);
                        cuisineAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
