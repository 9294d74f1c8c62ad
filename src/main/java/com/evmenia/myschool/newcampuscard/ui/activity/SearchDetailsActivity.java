/*
 * Shows ExplainBean records in a paged, pull-to-refresh ListView. A header pull calls refresh,
 * which goes back to page 1, empties the list and calls getData. A footer pull raises pageIndex
 * and calls getData. Replies reach the BaseHandler, which acts on the return code: it appends a
 * parsed page, toasts a recommend or cancel result and refreshes on success, or opens
 * PostExplainActivity for a parsed bean. handleFirst closes the progress and ends both refresh
 * indicators. listBeans is the list handed to the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.newcampuscard.ui.adapter.SearchDetailsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchDetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private PullToRefreshView pullToRefreshView;
    private SearchDetailsAdapter adapter;

    /**
     * Page number counted from 1. refresh sets it back to 1 and each footer pull raises it by one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    /**
     * This same instance is handed to the adapter in initView. The handler and refresh change it
     * in place, then notify the adapter.
     */
    private ArrayList<ExplainBean> listBeans = new ArrayList<ExplainBean>();

    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int returnCode, String detail) {

            switch (returnCode) {
                case 1:
                    // Page 1 replaces the whole list; later pages are appended to it.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    // The anonymous TypeToken keeps the generic element type at runtime, so Gson
                    // can build ExplainBean items from the JSON array in detail.
                    ArrayList<ExplainBean> temp = (ArrayList<ExplainBean>) JsonTool.paraseObject(detail,
                            new TypeToken<ArrayList<ExplainBean>>() {
                            }.getType());

                    listBeans.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:// 后台执行推荐操作后回调方法

                    try {
                        // detail must be a JSON object with a boolean isSuccess. Bad JSON or a
                        // missing key throws, is caught below and only printed, so no toast is
                        // shown.
                        JSONObject object = new JSONObject(detail);
                        boolean isSuccess = object.getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(SearchDetailsActivity.this, "推荐成功");
                            // On success the list is reloaded from page 1 so the new state shows.
                            SearchDetailsActivity.this.refresh();
                        } else {
                            UiTool.showToast(SearchDetailsActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:// 自己取消后台执行推荐操作后回调方法

                    try {
                        JSONObject object = new JSONObject(detail);
                        boolean isSuccess = object.getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(SearchDetailsActivity.this, "取消推荐成功");
                            SearchDetailsActivity.this.refresh();
                        } else {
                            UiTool.showToast(SearchDetailsActivity.this, "取消推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:// 在本界面直接解答
                    ExplainBean b = (ExplainBean) JsonTool.paraseObject(detail, new TypeToken<ExplainBean>() {
                    }.getType());
                    // The answer screen opens only when a bean was parsed and its solutionId is
                    // not empty. Otherwise the user gets a toast.
                    if (b != null && StringTool.isNotNull(b.solutionId)) {
                        Intent intent = new Intent(context, PostExplainActivity.class);
                        intent.putExtra("explainBean", b);
                        startActivityForResult(intent, 0);
                    } else {
                        UiTool.showToast(SearchDetailsActivity.this, "解答不能进行");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Both indicators are ended because either a header or a footer pull may have started
            // the request.
            SearchDetailsActivity.this.closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        initView();
        // Must come after initView, because refresh uses adapter and pullToRefreshView, which
        // initView creates.
        refresh();
    }

    public void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText("明细查询");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.detailsList);
        adapter = new SearchDetailsAdapter(this, listBeans);
        listView.setAdapter(adapter);
        // Clears any row click listener, so tapping a row does nothing.
        listView.setOnItemClickListener(null);

    }

    public void getData() {
    }

    public void onFooterRefresh(PullToRefreshView view) {
        // The page number goes up before loading, so the reply handler sees pageIndex above 1 and
        // appends instead of clearing.
        pageIndex++;
        getData();

    }

    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        // The list is emptied and the adapter notified at once, so old rows disappear before the
        // reply arrives. The header indicator then shows that loading is under way.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void titlebuttonclick(View v) {
        // Only the left_view title button closes the screen. Other views passed here are ignored.
        if (v.getId()==R.id.left_view){
            this.finish();
        }
    }
}
