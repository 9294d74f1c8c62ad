/*
 * Lists the user's own posts in a pull-to-refresh list, ten per page and newest first, and opens a
 * tapped post with its post, user and dynamic IDs. init sets up the views and the handler, then
 * refresh loads page 1. A header pull, or returning to this screen through onRestart, empties
 * dynamics and reloads from page 1; a footer pull fetches the next page. Replies pass through the
 * handler, which stops both indicators and appends the parsed rows to dynamics, the list the
 * adapter draws.
 */
package com.evmenia.userself.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.DynamicBean;
import com.evmenia.userself.ui.adapter.community.MyDynamicAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的动态页面
 */
public class MyDynamicActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private String userId;
    private String postId;
    
    private int pageIndex = 1;// 当前页
    private int pageSum = 10;// 每页的内容数
    /**
     * This list is shared with mydynamicAdapter; it is filled only by the handler and emptied by
     * onHeaderRefresh and onRestart.
     */
    private ArrayList<DynamicBean> dynamics = new ArrayList<DynamicBean>();
    private MyDynamicAdapter mydynamicAdapter;
    private PullToRefreshView pullToRefreshView;
    private List list;
    private String card;
    private ListView lv;
    private String img;
    private TextView title;
    private ImageButton ib_bnt;// 返回处按钮

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mydynamic);
        init();
    }

    @Override
    protected void onRestart() {
        Log.e("onRestart", "onRestart");
        // Coming back from another screen, such as the post detail, rebuilds the list from page 1
        // so that it shows current data; clearing first keeps page 1 from being appended twice.
        dynamics.clear();
        mydynamicAdapter.notifyDataSetChanged();
        refresh();
        // super.onRestart runs after the reload is queued, so the request is already sent when the
        // framework's restart handling runs.
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Only logs; no reload here, because onRestart already covers returning to this screen.
        Log.e("onResume", "onResume");
        super.onResume();
    }

    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
        title = (TextView) findViewById(R.id.tv_common_title);
        lv = (ListView) findViewById(R.id.lv);
        mydynamicAdapter = new MyDynamicAdapter(this, dynamics);
        lv.setAdapter(mydynamicAdapter);
        title.setText("我的动态");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                DynamicBean dynamic = (DynamicBean)parent.getItemAtPosition(position);
                Intent intent = new Intent(MyDynamicActivity.this, PostDetailActivity.class);
                intent.putExtra("postId", dynamic.postsId);
                intent.putExtra("userId", dynamic.userId);
                // Unlike the collection screen, this also passes dynamicId, taken from the tapped
                // DynamicBean.
                intent.putExtra("dynamicId", dynamic.dynamicId);
                startActivity(intent);
            }
        });
        // handler is captured when getDynamicList builds its NetParam, so it has to exist before
        // refresh sends the first request.
        setHandler();
        refresh();
    }

    // 重新刷新
    public void refresh() {
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        getDynamicList();
    }

    /**
     * 底部加载和刷新,加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before sending, so each footer pull asks for the page after the last one;
        // starting from page 1, the next pull asks for page 2.
        pageIndex++;
        getData();
    }

    /**
     * 顶部下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Without clearing, refresh would fetch page 1 again and append it after the rows already
        // shown.
        dynamics.clear();
        mydynamicAdapter.notifyDataSetChanged();
        refresh();
    }

    public void getDynamicList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        params.put("TIME_SORT", "DESC");
        NetParam netParam = new NetParam(this, "/communityapi/queryDynamicList",
                params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Both indicators are stopped because the same handler serves header and footer
                // loads.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();

            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {


                    // Only return code 1 is acted on: detail is parsed as a JSON array of
                    // DynamicBean and appended to the end.
                    case 1:
                        ArrayList<DynamicBean> temp = JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<DynamicBean>>(){}.getType());
                        dynamics.addAll(temp);
                        mydynamicAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
