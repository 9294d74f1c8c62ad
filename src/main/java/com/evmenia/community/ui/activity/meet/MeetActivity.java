/*
 * Shows a paged list of dates that can be pulled down to reload from the first page or pulled up
 * to load the next page. Each load sends STATUS, CURRENT_PAGE and NUM_PER_PAGE as one JSON
 * "params" query value to /Dating/queryDatingInfo. The handler built in initView appends each
 * parsed response to listBeans, the same list the adapter shows. A refresh clears that list before
 * asking for page 1, so later pages always add rows below it. Tapping a row opens its detail by
 * datingId, and the post button opens the add-date screen.
 */
package com.evmenia.community.ui.activity.meet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetListBean;
import com.evmenia.community.ui.adapter.meet.DateAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发现约会页面
 * 
 * @ClassName: MeetActivity
 * 
 */
public class MeetActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;// 刷新加载View
    private ListView meetList;// 列表数据
    private DateAdapter adapter;// 适配data
    private Button postMeetBtn;// 发布
    /**
     * Shared by the adapter and the handler: refresh empties it, each response appends to it, and
     * the item click reads the row at the tapped position.
     */
    private ArrayList<MeetListBean> listBeans = new ArrayList<MeetListBean>();
    // 当前页
    private int pageIndex = 1;
    // 每页条数
    private int pageSum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android refuses the window
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 声明使用自定义标题
        setContentView(R.layout.activity_meet_main);
        // initView must come first, because setListener and refresh use the views, the adapter and
        // the handler that it creates.
        initView();
        setListener();
        refresh();
    }

    /**
     * @Title: initView
     * @return: void
     */
    private void initView() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        meetList = (ListView) findViewById(R.id.meetList);
        postMeetBtn = (Button) findViewById(R.id.postMeetBtn);
        // The adapter gets the listBeans instance itself, so changes to the list show once
        // notifyDataSetChanged is called.
        adapter = new DateAdapter(this, listBeans);
        meetList.setAdapter(adapter);
        // handler is inherited from BaseActivity; getData hands it to every NetParam, so its
        // callbacks serve both header and footer loads.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                // detail is parsed as a JSON array of MeetListBean and added after the rows
                // already present, which is what makes footer pages appear below earlier ones.
                ArrayList<MeetListBean> temp = (ArrayList<MeetListBean>) JsonTool.paraseObject(detail,
                        (new TypeToken<ArrayList<MeetListBean>>() {
                        }).getType());
                listBeans.addAll(temp);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Both indicators are stopped, because this handler cannot tell whether a pull
                // down or a pull up started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

        };

    }

    /**
     * @Title: setListener
     * @return: void
     */
    public void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.postMeetBtn) {
                    Intent intent = new Intent(MeetActivity.this, MeetAddActivity.class);
                    startActivity(intent);
                }

            }
        };
        postMeetBtn.setOnClickListener(listener);
        meetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeetActivity.this, MeetDetailActivity.class);
                // datingId is joined to an empty string so that the "id" extra is sent as a
                // String.
                intent.putExtra("id", "" + listBeans.get(position).datingId);
                startActivity(intent);

            }
        });
    }

    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("STATUS", "1");
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        // The map becomes one JSON object whose key order follows the HashMap, e.g.
        // {"STATUS":"1","CURRENT_PAGE":1,"NUM_PER_PAGE":10}. It is sent as the single "params"
        // query value.
        String paramsJson = new JSONObject(params).toString();
        String query = "?params=" + paramsJson;
        NetParam netParam = new NetParam(this, "/Dating/queryDatingInfo" + query, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * The page is worked out from the number of rows held. With 0 rows, (0+9)/10+1 = 1. With 20
     * rows, 29/10+1 = 3. With 15 rows, 24/10+1 = 3, so a part-filled last page is not asked for
     * again.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page follows the rows already loaded, so the first footer load after a full refresh
        // asks for page 2.
        pageIndex = (listBeans.size() + pageSum - 1) / pageSum + 1;
        getData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();

    }

    /**
     * @Title: refresh
     * @return: void
     */
    public void refresh() {
        // Clearing and redrawing before the request means a reload starts from an empty list, so
        // page 1 is not added after stale rows.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        // This shows the header indicator on the first load from onCreate too, and the handler's
        // handleFirst later stops it.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();

    }
  
}
