/*
 * Lists associations that can be searched by name, with pull-to-refresh and a tap that opens an
 * association's details. Every load goes through queryAssciationList, which empties the shared
 * resultList, shows progress and sends one request. Its reply, code 1 on the handler, refills the
 * list and switches between the list and the empty image. Loads start from initview, each change
 * in the search box, header and footer pulls, and a "bbsRefresh" EventBus event, and handleFirst
 * ends both pull indicators.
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
import com.evmenia.myschool.corporation.adapter.MySheTuanAdapter;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.response.vo.MyCorporationVo;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MycorporationFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private CorporationMain corporationMain;
    private BaseHandler handler;
    private LinearLayout view;
    private ListView lv_recommend_shetuan;
    private MySheTuanAdapter mySheTuanAdapter;
    private EditText et_search;
    /**
     * Shared by the adapter and the click listener; position i in the list view is index i here.
     */
    private ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList = new ArrayList<>();
    private static Gson gson = new Gson();
    private PullToRefreshView pullToRefreshView;
    /**
     * Set to 1 by refresh() and raised by one on each footer pull.
     */
    private int pageIndex = 1 ;
    private int pageSum = 10 ;
    private ImageView emptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_recommend, null);
        initview();
        return view;
    }

    private void initview() {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        // Both pull directions report to this fragment through onHeaderRefresh and
        // onFooterRefresh.
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // The host must be CorporationMain, whose showProgress and closeProgress wrap each
        // request.
        corporationMain = (CorporationMain) getActivity();
        lv_recommend_shetuan = (ListView) view.findViewById(R.id.lv_recommend_shetuan1);
        mySheTuanAdapter = new MySheTuanAdapter(getActivity(),resultList);
        lv_recommend_shetuan.setAdapter(mySheTuanAdapter);

        lv_recommend_shetuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CorporationDetails.class);
                // Opens the details of the tapped association, passing its id as the "AssnId"
                // extra without a request code.
                intent.putExtra("AssnId",resultList.get(i).getAssnId());
                startActivity(intent);
            }
        });
        emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke sends a new query with the trimmed text. Every reply clears and
                // refills the list, so whichever reply arrives last decides what is shown.
                queryAssciationList(et_search.getText().toString().trim());
                if (et_search.getText().toString().trim().equals("") && resultList != null && resultList.size() != 0) {
                    resultList.clear();
                    mySheTuanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // initHandler runs before the first query so that its NetParam gets a non-null handler.
        initHandler();
        queryAssciationList("");
    }

    private void initHandler() {
        handler=new BaseHandler(getContext()){
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        corporationMain.closeProgress();
                        mySheTuanAdapter.notifyDataSetChanged();
                        // The reply is mapped with Gson into MyCorporationVo, and its page result
                        // rows replace the list contents.
                        MyCorporationVo myCorporationVo = parseMyCorporationVo(detail);
                        resultList.clear();
                        resultList.addAll(myCorporationVo.getPageResult().getResultList());
                        mySheTuanAdapter.notifyDataSetChanged();
                        // An empty result hides the pull-to-refresh view and shows the empty image
                        // instead; a later result with rows shows the list again.
                        if (resultList.size() <= 0) {
                            pullToRefreshView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            pullToRefreshView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                CommonTool.showLog("handleFirst ----------------- my");
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }

    public static MyCorporationVo parseMyCorporationVo(String json) {
        MyCorporationVo myCorporationVo = gson.fromJson(json, MyCorporationVo.class);
        return myCorporationVo;
    }

    private void queryAssciationList(String str) {
        // Clearing first empties the screen while the request is in flight, so rows from the
        // previous search are not shown.
        resultList.clear();
        mySheTuanAdapter.notifyDataSetChanged();
        corporationMain.showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("CURRENT_PAGE", "1");
        // Requests page 1 with up to 100 rows. ASSN_NAME is added only for a non-empty name, so an
        // empty string sends no name filter.
        params.put("NUM_PER_PAGE", "100");
        if (!"".equals(str))
        params.put("ASSN_NAME", str);
        NetParam netParam = new NetParam(getContext(), UriConfig.QUERYASSCIATIONLIST, params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean t) {
        queryAssciationList("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Counts the pull, then re-runs the query with the current search text.
        pageIndex = pageIndex + 1;
        queryAssciationList(et_search.getText().toString().trim());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        // Resets the page counter, clears the rows, shows the header indicator and reloads with
        // the current search text; handleFirst stops the indicator.
        pageIndex = 1 ;
        resultList.clear();
        pullToRefreshView.onHeaderRefreshBegin();
        queryAssciationList(et_search.getText().toString().trim());
    }
}
