/*
 * Shows a searchable list of recommended associations loaded from "/assnapi/queryRecommendList". A
 * load can come from the first view setup, a keystroke in the search box, a pull-to-refresh
 * gesture or a "bbsRefresh" bus event. Each load empties the shared list, shows the host
 * activity's progress and posts a request tagged with code 1. The handler's handleMsg fills that
 * same list from the parsed JSON and shows the empty image when nothing came back, while
 * handleFirst stops both pull-to-refresh indicators. Tapping a row opens CorporationDetails with
 * that row's AssnId.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.RecommendAdapter;
import com.evmenia.myschool.corporation.response.vo.RecommendVo;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RecommendFragment extends BaseFragment  implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private LinearLayout view;
    private ListView lv_recommend_shetuan1;
    // 列表
    private RecommendAdapter recommendAdapter;
    private CorporationMain corporationMain;
    /**
     * Static, so one Gson instance is shared by every fragment instance and by the static
     * parseRecommendVo.
     */
    private static Gson gson = new Gson();
    private PullToRefreshView pullToRefreshView;
    /**
     * The adapter is built over this very list, so every clear or addAll on it must be followed by
     * notifyDataSetChanged for the screen to match the data.
     */
    private ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen = new ArrayList<>();
    private BaseHandler handler;
    private ImageView emptyView;// 空视图
    private EditText et_search;
    /**
     * Starts at 1, goes back to 1 in refresh() and goes up by one on each footer pull.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is undone in onDestroy, so the "bbsRefresh" subscriber only fires
        // between view creation and destruction.
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_recommend, null);
        initview();
        return view;
    }

    private void initview() {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The host must be a CorporationMain or this cast throws; it is kept to call showProgress
        // and closeProgress around each request.
        corporationMain = (CorporationMain) getActivity();
        lv_recommend_shetuan1 = (ListView) view.findViewById(R.id.lv_recommend_shetuan1);
        recommendAdapter=new RecommendAdapter(getActivity(),resultListBeen);
        lv_recommend_shetuan1.setAdapter(recommendAdapter);
        lv_recommend_shetuan1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CorporationDetails.class);
                // The position indexes resultListBeen directly because the adapter shows that same
                // list, one row per entry.
                intent.putExtra("AssnId",resultListBeen.get(position).getAssnId());
                startActivity(intent);
            }
        });
        emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text change fires a fresh request with the trimmed text; typing "art"
                // sends three requests, for "a", "ar" and "art".
                queryRecommendList(et_search.getText().toString().trim());
                // queryRecommendList already clears the list and notifies the adapter; this check
                // repeats that when the box is emptied.
                if(et_search.getText().toString().trim().equals("")){
                    if(resultListBeen!=null&&resultListBeen.size()!=0){
                        resultListBeen.clear();
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The handler must exist before the first query, because NetParam receives the handler
        // reference when it is built.
        initHandler();
        // First load, with no name filter.
        queryRecommendList("");
    }
    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // Code 1 is the one queryRecommendList passes to NetParam.
                switch (returnCode) {                                                                 //推荐社团数据
                    case 1:
                        corporationMain.closeProgress();
                        recommendAdapter.notifyDataSetChanged();
                        // Expects detail to carry pageResult.resultList; the list is then
                        // replaced, not appended to, so when several keystroke responses arrive,
                        // the last one handled is what stays on screen.
                        RecommendVo recommendVo =parseRecommendVo(detail);
                        resultListBeen.clear();
                        resultListBeen.addAll(recommendVo.getPageResult().getResultList());
                        recommendAdapter.notifyDataSetChanged();
                        // With zero rows the whole pull-to-refresh area is hidden and the empty
                        // image shown instead; any row brings the list back.
                        if (resultListBeen.size() > 0) {
                            pullToRefreshView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }else {
                            pullToRefreshView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void handleFirst() {
                CommonTool.showLog("handleFirst ----------------- re");
                // Both completions are called because this handler does not know whether the
                // header or the footer gesture started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }
    public static RecommendVo parseRecommendVo(String json) {
        RecommendVo vo = gson.fromJson(json, RecommendVo.class);
        return vo;
    }
    //推荐社团列表接口
    private void queryRecommendList(String assnName) {
        // The backing list is emptied before the request and the adapter is told, so the screen
        // drops the old rows together with the data.
        resultListBeen.clear();
        recommendAdapter.notifyDataSetChanged();
        corporationMain.showProgress();
        // Page and size are fixed: page 1 with up to 100 rows on every call.
        Map map=new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("CURRENT_PAGE","1");
        map.put("NUM_PER_PAGE","100");
        // An empty name leaves out ASSN_NAME, so the server gets no name filter.
        if(!"".equals(assnName)){
            map.put("ASSN_NAME",assnName);
        }
        NetParam fence = new NetParam(getContext(), "/assnapi/queryRecommendList", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(fence);
    }


    /**
     * Bus handler for the "bbsRefresh" tag; the boolean it carries is not read, and it reloads
     * with no filter whatever the search box holds.
     */
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean isRefresh){
        queryRecommendList("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Reissues the query with the current search text; the request itself is still built with
        // page 1 and 100 rows.
        pageIndex=pageIndex+1;
        queryRecommendList( et_search.getText().toString().trim());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Calls the no-argument refresh below, not the bus handler that takes a boolean.
        refresh();
    }
    public void refresh(){
        pageIndex = 1;
        resultListBeen.clear();
        // Starts the header indicator explicitly so refresh() also shows it when called outside a
        // pull gesture; handleFirst stops it.
        pullToRefreshView.onHeaderRefreshBegin();
        queryRecommendList(et_search.getText().toString().trim());
    }
}
