/*
 * Shows pages of selectable beds in a pull-to-refresh list and submits the one the user picks.
 * Opening the screen or pulling down resets to page one and clears the list, while pulling up
 * requests the next page and appends it. Page responses arrive under code 1. The adapter calls
 * commit with the chosen bed, and that response is handled by the same BaseHandler under code 2.
 * On success the screen sets result code 1 and finishes.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.config.UriConfig;
import com.evmenia.myschool.newstudentwelcome.entity.Hostel;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.HostelListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both refresh listeners of the PullToRefreshView and as the adapter's commit callback.
 */
public class HostelChoiceActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,HostelListAdapter.HostelCommitIf {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private HostelListAdapter adapter;
    /**
     * Handed to the adapter and changed in place; each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Hostel> hostels = new ArrayList<>();

    /**
     * pageIndex is one-based and sent as page. pageSum is sent as rows, the page size.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_student_hostel_list);
        initView();
        refresh();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("选择宿舍");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.list);

        adapter = new HostelListAdapter(this, hostels,this);
        listView.setAdapter(adapter);

        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Ends both the header and footer refresh states, since either one may have
                // started the request. It also closes any progress shown by commit.
                super.handleFirst();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
                closeProgress();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        // Each page is parsed as a list of Hostel and appended. Earlier pages
                        // stay, because only refresh clears the list.
                        ArrayList<Hostel> temp = (ArrayList<Hostel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Hostel>>() {}.getType());
                        for(int i = 0;i<temp.size();i++){
                            // A picture pager is built only for beds with at least one picture, so
                            // viewPager stays null otherwise.
                            if (temp.get(i).picList != null && temp.get(i).picList.size() > 0) {
                                temp.get(i).viewPager = new CommonViewPager(HostelChoiceActivity.this, temp.get(i).picList, false);
                            }
                        }
                        hostels.addAll(temp);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        try {
                            JSONObject j = new JSONObject(detail);
                            boolean succ = j.getBoolean("isSuccess");
                            if(succ){
                                UiTool.showToast(HostelChoiceActivity.this, "选择成功");
                                // Result code 1 tells the calling screen a bed was chosen before
                                // this one closes.
                                HostelChoiceActivity.this.setResult(1);
                                finish();
                            }else {
                                UiTool.showToast(HostelChoiceActivity.this, "选择失败");
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            UiTool.showToast(HostelChoiceActivity.this, "选择失败");
                        }
                        break;
                }
            }
        };
    }

    /**
     * No progress dialog is shown for page loads; the pull-to-refresh indicator plays that role
     * and handleFirst ends it.
     */
    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        NetParam netParam = new NetParam(this, UriConfig.QUERY_HOSTEL, params, handler, 1);
        netConnect.addNet(netParam);
    }

    @Override
    public void commit(Hostel hostel) {
        Map<String, Object> params = new HashMap<>();
        params.put("token",GlobalParams.getUserPassword());
        params.put("bedId",hostel.bedId);
        showProgress();
        NetParam netParam = new NetParam(this, UriConfig.CHOICE_HOSTEL, params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void refresh(){
        // pageIndex and the list are reset before the request, so the first page is not appended
        // to old rows.
        pageIndex = 1;
        hostels.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before asking: from page 1, one pull-up requests page 2 with rows 10.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }
}
