/*
 * Shows a paged list of repair timeout messages and opens the repair detail screen for a tapped
 * one. onCreate wires the views, builds the handler, then loads page 1. A header pull clears the
 * list and reloads page 1, and a footer pull fetches the next page. Each list reply reaches the
 * handler with code 1 and is appended to tips, the same list the adapter shows.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.TipsModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairTipsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超时提醒
 */
public class TimeoutReminderActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {
    private PullToRefreshView ptrlvTips;
    private ListView list;
    private RepairTipsAdapter mAdapter;
    /**
     * Both paging values are sent with every list request; currentPage starts at 1 and newsrefresh
     * resets it to 1.
     */
    private int numPerPage = 10;// 每一页显示记录数
    private int currentPage = 1;// 页数
    /**
     * The adapter holds this same list, so each change here is followed by notifyDataSetChanged.
     */
    private List<TipsModel> tips = new ArrayList<TipsModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_timeout_reminder);
        // initView must come first because newsrefresh uses ptrlvTips, and setHandler must precede
        // the first request because NetParam is given the handler field.
        initView();
        setHandler();
        newsrefresh();
    }

    private void initView() {
        ptrlvTips = (PullToRefreshView) findViewById(R.id.pull_tip);
        list = (ListView) findViewById(R.id.listView);
        list.setOnItemClickListener(this);
        ptrlvTips.setOnHeaderRefreshListener(this);
        ptrlvTips.setOnFooterRefreshListener(this);
        mAdapter = new RepairTipsAdapter(TimeoutReminderActivity.this, tips);
        list.setAdapter(mAdapter);

    }

    public void setHandler() {
        // Assigns the handler field inherited from BaseActivity, which every NetParam in this
        // class uses.
        handler = new BaseHandler(TimeoutReminderActivity.this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                // Only code 1, the list reply, is handled; read-state updates use code 2, match no
                // case and leave the list unchanged.
                switch (returnCode) {
                    case 1:
                        try {
                            // Expects the reply shaped as pageResult.resultList, an array of
                            // TipsModel objects.
                            JSONObject obj = new JSONObject(detail)
                                    .getJSONObject("pageResult");
                            ArrayList<TipsModel> _list = (ArrayList<TipsModel>) JsonTool
                                    .paraseObject(
                                            obj.getJSONArray("resultList")
                                                    .toString(),
                                            new TypeToken<ArrayList<TipsModel>>() {
                                            }.getType());
                            // Appends rather than replaces, so pages accumulate; only
                            // onHeaderRefresh clears the list.
                            tips.addAll(_list);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Both indicators are stopped because the handler cannot tell which pull started
                // the request.
                ptrlvTips.onHeaderRefreshComplete();
                ptrlvTips.onFooterRefreshComplete();
            }
        };
    }

    // 获取更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after page 1 a footer pull requests page 2 with 10 records, which land
        // after the first 10 rows.
        currentPage++;
        getDatas();
    }

    // 获取最新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing first keeps the reloaded page 1 from being appended after rows already shown.
        tips.clear();
        mAdapter.notifyDataSetChanged();
        newsrefresh();
    }

    public void newsrefresh() {
        currentPage = 1;
        ptrlvTips.onHeaderRefreshBegin();
        getDatas();
    }

    public void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", String.valueOf(currentPage));
        params.put("numPerPage", String.valueOf(numPerPage));
        NetParam np = new NetParam(TimeoutReminderActivity.this,
                "/repairapi/get_repairs_time_out_message", params, handler, 1);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TipsModel tipsModel = tips.get(position);
        // Must run before isRead is set to "1" on the next line, because the server update is only
        // sent while isRead is still "0".
        updateStateFromNet(tipsModel);
        tips.get(position).isRead = "1";
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent(TimeoutReminderActivity.this, RepairDetailActivity.class);
        intent.putExtra("repairsNo",tipsModel.repairsNo);
        intent.putExtra("isStudent",false);
        intent.putExtra("repairsId",tipsModel.repairsId);
        startActivity(intent);
    }

    /**
     * 更新未读状态
     * @param tipsModel
     */
    private void updateStateFromNet(TipsModel tipsModel) {
        // Messages already read send no request; only "0" triggers the server update.
        if(tipsModel.isRead.equals("0")){
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", GlobalParams.getUserPassword());
            params.put("messageId", tipsModel.messageId);
            NetParam np = new NetParam(TimeoutReminderActivity.this,
                    "/repairapi/update_repairs_time_out_message", params, handler, 2);
            NetConnect nc = new NetConnect();
            nc.addNet(np);
        }

    }
}
