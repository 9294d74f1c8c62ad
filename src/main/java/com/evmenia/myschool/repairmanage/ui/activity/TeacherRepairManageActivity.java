package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 维修受理
 */
public class TeacherRepairManageActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener ,TextView.OnEditorActionListener,View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Pages are appended here, so every reload of page one must clear repairs first; newsrefresh
     * does not clear it itself.
     */
    private PullToRefreshView ptrlvRepairs;
    private ListView list;
    private RepairListAdapter mAdapter;
    private int totalPages;
    private int numPerPage = 10;// 每一页显示记录数
    private int currentPage = 1;// 页数
    private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
    private EditText mEditText;
    private ImageButton search;
    private String repairsNo = "";
    private String timeType = "1";// [0 全部 1 按年 2按月 3按周]
    private List<TextView> textViews = new ArrayList<TextView>();// 年月周 tab
    private TextView tipNum;//超时提醒信息条数
    private RelativeLayout toTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_teacher_repair_manage);
        // Registered here and unregistered in onDestroy, so refreshRepairs events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initView();
        setHandler();
        newsrefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the badge updates after returning from the timeout
        // reminder screen, where opening a message marks it read.
        getTipNum();
    }

    /**
     * 获取未读提醒条数
     */
    private void getTipNum(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam np = new NetParam(TeacherRepairManageActivity.this,
                "/repairapi/get_is_read_repair_message", params, handler, 2);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }
    private void initView() {
        ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        ptrlvRepairs.setOnHeaderRefreshListener(this);
        ptrlvRepairs.setOnFooterRefreshListener(this);
        mAdapter = new RepairListAdapter(TeacherRepairManageActivity.this,repairs);
        tipNum = (TextView) findViewById(R.id.tipNum);
        list.setAdapter(mAdapter);
        mEditText = (EditText) findViewById(R.id.search_text);
        search = (ImageButton) findViewById(R.id.search);
        toTips = (RelativeLayout) findViewById(R.id.toTips);
        search.setOnClickListener(this);
        toTips.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
        TextView year = (TextView) findViewById(R.id.year);
        TextView month = (TextView) findViewById(R.id.month);
        TextView week = (TextView) findViewById(R.id.week);
        TextView all = (TextView) findViewById(R.id.all);
        year.setOnClickListener(this);
        month.setOnClickListener(this);
        week.setOnClickListener(this);
        all.setOnClickListener(this);
        // Year starts selected to match the default timeType of "1".
        year.setSelected(true);
        // The order here fixes the index passed to refreshDataForDate: year 0, month 1, week 2,
        // all 3.
        textViews.add(year);
        textViews.add(month);
        textViews.add(week);
        textViews.add(all);
    }

    public void search() {
        repairsNo = mEditText.getText().toString().trim();
        // A blank or whitespace-only entry does nothing, and the current list and paging stay as
        // they are.
        if (!TextUtils.isEmpty(repairsNo)) {
            repairs.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            // Blocks repeated searches until a reply arrives and enables the button again.
            search.setEnabled(false);
            getDatas();
        }
    }

    public void setHandler(){
        handler = new BaseHandler(TeacherRepairManageActivity.this) {
            @Override
            public void handleMsg(int type, String detail) {
                CommonTool.showLog(type + detail);
                // Runs for every reply type before parsing, so the progress indicator closes even
                // when the JSON cannot be read.
                closeProgress();
                try {
                    JSONObject obj1 = new JSONObject(detail);
                    switch (type) {
                        case 1:
                            search.setEnabled(true);
                            JSONObject obj = obj1.getJSONObject("pageResult");
                            totalPages = obj.getInt("totalPages");
                            ArrayList<RepairModel> _list = (ArrayList<RepairModel>) JsonTool
                                    .paraseObject(
                                            obj.getJSONArray("resultList").toString(),
                                            new TypeToken<ArrayList<RepairModel>>() {
                                            }.getType());
                            repairs.addAll(_list);
                            // Checks the whole list, not the page, so an empty later page shows no
                            // toast when earlier pages had rows.
                            if(repairs.size()==0){
                                ToastUtil.showMessage("暂无数据");
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            int num = obj1.getInt("messageCount");
                            if(num>0){
                                tipNum.setVisibility(View.VISIBLE);
                            }else{
                                // INVISIBLE rather than GONE keeps the badge's space in the
                                // layout.
                                tipNum.setVisibility(View.INVISIBLE);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void handleFirst() {
                // Both are ended because either a header or a footer pull may have started this
                // request.
                ptrlvRepairs.onHeaderRefreshComplete();
                ptrlvRepairs.onFooterRefreshComplete();
                search.setEnabled(true);
            }
        };
    }

    public void newsrefresh() {
        currentPage = 1;
        // Shows the header indicator also when the reload is started from code rather than by a
        // pull.
        ptrlvRepairs.onHeaderRefreshBegin();
        getDatas();
    }

    // 获取更多
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request, so the reply is appended after the rows already shown.
        currentPage++;
        getDatas();
    }

    // 获取最新
    public void onHeaderRefresh(PullToRefreshView view) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        // Dropping the search term makes a pull-down list all repairs for the current time range.
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    public void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", String.valueOf(currentPage));
        params.put("numPerPage", String.valueOf(numPerPage));
        params.put("repairsNo", repairsNo);
        params.put("timeType", timeType);
        NetParam np = new NetParam(TeacherRepairManageActivity.this,
                "/repairapi/get_repairs_list_admin", params, handler, 1);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.toTips) {
            Intent intent = new Intent(this, TimeoutReminderActivity.class);
            startActivity(intent);
        } else if (id == R.id.year) {
            // The first argument is the timeType code sent to the server, and the second is the
            // tab index in textViews.
            refreshDataForDate("1", 0);
        } else if (id == R.id.month) {
            refreshDataForDate("2", 1);
        } else if (id == R.id.week) {
            refreshDataForDate("3", 2);
        } else if (id == R.id.all) {
            refreshDataForDate("0", 3);
        }
    }

    private void refreshDataForDate(String timeType, int index) {
        // 点击选中之后，其他设置为未选中
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setSelected(false);
            }
        }
        this.timeType = timeType;
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
            return  true;
        }
        return false;
    }

    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String result) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes repairs directly, since the adapter shows this same list and no
        // header views are added.
        RepairModel repairsModel = repairs.get(position);
        Intent intent = new Intent(TeacherRepairManageActivity.this, RepairDetailActivity.class);
        intent.putExtra("repairsNo",repairsModel.repairsNo);
        intent.putExtra("isStudent",false);
        intent.putExtra("repairsId",repairsModel.repairsId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
