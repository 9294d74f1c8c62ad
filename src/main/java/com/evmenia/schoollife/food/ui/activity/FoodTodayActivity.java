/*
 * Lists recommended dishes from the queryCsrecmd endpoint, ten per page, with pull-down to reload
 * from page 1 and pull-up to append the next page. onCreate wires the views, installs the response
 * handler and calls refresh, which empties csrecmdEntities before fetching. The handler parses
 * each response into CsrecmdEntity objects and appends them to that list, which CsrecmdAdapter
 * shows. Tapping an item opens FoodTodayDetailActivity with the item's id, merchant name and csId.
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
import com.evmenia.schoollife.food.entivity.CsrecmdEntity;
import com.evmenia.schoollife.food.ui.adapter.CsrecmdAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐菜式列表
 */

public class FoodTodayActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv;
    private PullToRefreshView pullToRefreshView;
    private CsrecmdAdapter csAdapter;
    /**
     * 1-based page number sent as page: refresh resets it to 1 and each pull-up adds one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Handed to CsrecmdAdapter by reference, so clearing or appending here and then notifying is
     * how the list on screen changes.
     */
    private ArrayList<CsrecmdEntity> csrecmdEntities = new ArrayList<CsrecmdEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_today);
        lv = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        csAdapter = new CsrecmdAdapter(this, csrecmdEntities);
        lv.setAdapter(csAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CsrecmdEntity approve = (CsrecmdEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(FoodTodayActivity.this, FoodTodayDetailActivity.class);
                intent.putExtra("id", approve.id);
                intent.putExtra("name", approve.mcName);
                // Unlike the other lists, this puts the item's csId as well as its own id, so the
                // detail screen gets both.
                intent.putExtra("csId", approve.csId);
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
        // Clearing and notifying first keeps page 1 from being appended after rows from an earlier
        // load.
        csrecmdEntities.clear();
        csAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        getCsrecmdList();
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
        csrecmdEntities.clear();
        refresh();
    }

    public void getCsrecmdList() {
        showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        // Code 1 tags this request and is the value handleMsg matches to parse the recommendation
        // list.
        NetParam netParam = new NetParam(this, "/appcanteenapi/csrecmd/queryCsrecmd", params, handler, 1);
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
                        // detail is parsed as a JSON array of CsrecmdEntity and added to the end,
                        // so each page extends what earlier pages loaded.
                        ArrayList<CsrecmdEntity> temp = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<CsrecmdEntity>>() {
                        }.getType());
                        csrecmdEntities.addAll(temp);
                        csAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
