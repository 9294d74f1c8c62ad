/*
 * Shows the logged-in user's moral-bank point records as a paged list, with a header giving the
 * user's name and total points. init wires the views, installs the handler, then queues two
 * requests on netConnect: a paged records query (return code 1) and a totals query (return code
 * 2). The handler appends each page of records and notifies the adapter, or fills in the name and
 * total; handleFirst closes the progress and ends both refresh animations. Pull-down clears the
 * list and reloads page 1, pull-up asks for the next page and appends it, and tapping a record
 * opens IntegralDetailsActivity.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.TbMoralityBanks;
import com.evmenia.myschool.moralbank.entity.TotalIntegral;
import com.evmenia.myschool.moralbank.ui.adapter.QueryAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
    /**
     * The 1-based page number sent as "page"; refresh sets it back to 1 and each pull-up raises
     * it.
     */
    private int pageIndex = 1;
    /**
     * Page size sent as "pageSize".
     */
    private int pageSum = 10;
    /**
     * Rows shown by queryAdapter. Only onHeaderRefresh clears it; the handler's code-1 branch
     * appends to it.
     */
    private ArrayList<TbMoralityBanks> tbMoralityBankses = new ArrayList<>();
    private ListView lv;
    private QueryAdapter queryAdapter;
    private TextView title;

    private TextView name;
    private TextView total_integral;
    /**
     * Stays null until the totals reply arrives, so tapping a row before then sends a null
     * realname.
     */
    private String top_name;
    private String integals;

    private TotalIntegral totalIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        title = (TextView) findViewById(R.id.tv_common_title);
        name = (TextView) findViewById(R.id.top_name);
        total_integral = (TextView) findViewById(R.id.total_integral);
        title.setText("积分查询");
        queryAdapter = new QueryAdapter(this, tbMoralityBankses);
        lv.setAdapter(queryAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the record through the adapter's getItemAtPosition and casts it to
                // TbMoralityBanks.
                TbMoralityBanks tbMoralityBanks = (TbMoralityBanks) parent.getItemAtPosition(position);
                Intent intent = new Intent(QueryActivity.this, IntegralDetailsActivity.class);
                intent.putExtra("realname", top_name);
                intent.putExtra("bankmoney", tbMoralityBanks.bankMoney);
                intent.putExtra("departmentname", tbMoralityBanks.departmentName);
                intent.putExtra("classname", tbMoralityBanks.className);
                intent.putExtra("majorname", tbMoralityBanks.majorName);
                intent.putExtra("catetype", tbMoralityBanks.cateType);
                intent.putExtra("addtime", tbMoralityBanks.addTime);
                intent.putExtra("applycode", tbMoralityBanks.applyCode);
                startActivity(intent);
            }
        });
        // The requests below pass the handler field's current value into NetParam, so the handler
        // must be installed first.
        setHandler();
        refresh();
        // This second request goes out with the first one still pending; both call showProgress.
        queySumMoney();
    }

    /**
     * 刷新  
     */
    public void refresh() {
        // refresh does not clear the list; a pull-down clears it in onHeaderRefresh, and on the
        // first load from init it is still empty.
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        queryMoralityBank();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after page 1 a pull-up requests page 2, and its rows are appended after the
        // rows of page 1.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing and notifying before the reload keeps the old rows from staying on screen and
        // being repeated alongside the new page 1.
        tbMoralityBankses.clear();
        queryAdapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * 分页查询道德银行积分记录
     */
    public void queryMoralityBank() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        // The server identifies the user by this token, which comes from GlobalParams.
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("pageSize", pageSum);
        // Return code 1 sends this reply to the records branch of the handler.
        NetParam netParam = new NetParam(this, "/moralbankapi/queryMoralityBank", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void queySumMoney() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // Return code 2 sends this reply to the totals branch of the handler.
        NetParam netParam = new NetParam(this, "/moralbankapi/queySumMoney", params, handler, 2);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // Parses the page as a JSON array of records, using a TypeToken to keep
                        // the element type, and appends it after earlier pages.
                        ArrayList<TbMoralityBanks> temp = (ArrayList<TbMoralityBanks>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<TbMoralityBanks>>() {
                                }.getType());
                        tbMoralityBankses.addAll(temp);
                        queryAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Stores the applicant's name for later row clicks and shows it together
                        // with the total points.
                        totalIntegral = JsonTool.paraseObject(detail, TotalIntegral.class);
                        top_name = totalIntegral.applyName;
                        integals = totalIntegral.sumBankMoney;
                        Log.e("name", top_name + integals);
                        name.setText(top_name);
                        total_integral.setText(integals);
                        break;

                }

            }

            @Override
            public void handleFirst() {
                // Runs for either reply and ends whichever refresh animation is active.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }
}
