/*
 * Shows a grid of active associations and a list of their posts. onCreateView inflates the layout,
 * and initview wires the views, builds the shared BaseHandler and sends two requests whose replies
 * return on that handler with code 1 (associations) or 2 (posts). The fragment owns both
 * ArrayLists and hands them to the adapters, so each reply clears and refills the same list and
 * then calls notifyDataSetChanged. A "bbsRefresh" EventBus event reloads only the posts;
 * registration in onCreateView is paired with unregistration in onDestroy.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.ReMenAdapter;
import com.evmenia.myschool.corporation.adapter.TieZiAdapter;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.response.vo.HotAssociationBean;
import com.evmenia.myschool.corporation.response.vo.HotAssociationVo;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.evmenia.myschool.corporation.view.ScListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaXianFragment extends BaseFragment {
    private CorporationMain corporationMain;
    private BaseHandler handler;
    private LinearLayout view;
    private LinearLayout left_view;
    private GridView gv_party_label;
    private MyListView lv_recommend_tiezi;
    private ReMenAdapter reMenAdapter;
    private TieZiAdapter tieZiAdapter;
    /**
     * Backs ReMenAdapter and the grid; the grid click reads index i of this list, so its order
     * must match what the adapter shows.
     */
    private ArrayList<HotAssociationVo> hotAssociationBeen = new ArrayList<>();
    /**
     * Backs TieZiAdapter; it is refilled in place and followed by notifyDataSetChanged rather than
     * replaced.
     */
    private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen = new ArrayList<>();
    private static Gson gson = new Gson();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_faxian, null);
        initview();
        return view;
    }
    private void initview() {

        // The cast gives access to showProgress and closeProgress; it throws ClassCastException if
        // the host activity is not a CorporationMain.
        corporationMain = (CorporationMain) getActivity();
        left_view = (LinearLayout) view.findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        gv_party_label = (GridView) view.findViewById(R.id.gv_party_label);
        gv_party_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CorporationDetails.class);
                // Opens the details of the tapped tile, passing its id under the "AssnId" extra
                // with request code 1011.
                intent.putExtra("AssnId",hotAssociationBeen.get(i).getAssnId());
                startActivityForResult(intent,1011);
            }
        });
        lv_recommend_tiezi = (MyListView) view.findViewById(R.id.lv_recommend_tiezi);
        tieZiAdapter = new TieZiAdapter(getActivity(),postBeen);
        lv_recommend_tiezi.setAdapter(tieZiAdapter);
        ScListView.setListViewHeightBasedOnChildren(lv_recommend_tiezi);
        ImageView emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        lv_recommend_tiezi.setEmptyView(emptyView);
        reMenAdapter = new ReMenAdapter(getActivity(),hotAssociationBeen);
        gv_party_label.setAdapter(reMenAdapter);
        // The handler must exist before the two requests, because each NetParam is built with the
        // current handler field; calling them first would pass null.
        initHandler();
        get_hotassn_list();
        get_hotassn_invitation_list();
    }

    private void initHandler() {
        handler=new BaseHandler(getContext()){
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // These codes are the ones given to NetParam below: 1 from get_hotassn_list and 2
                // from get_hotassn_invitation_list.
                switch (returnCode) {
                    case 1:
                        // The reply is parsed into HotAssociationBean, and only its page result
                        // list is passed on for conversion.
                        HotAssociationBean  temp= (HotAssociationBean) JsonTool.paraseObject(detail, new TypeToken<HotAssociationBean>(){}.getType());
                        HotAssociationList(temp.getPageResult().getResultList());
                        break;
                    case 2:
                        PostBean postBeans = parsePostBean(detail);
                        postBeen.clear();
                        postBeen.addAll(postBeans.getPageResult().getResultList());
                        tieZiAdapter.notifyDataSetChanged();
                        // Each reply closes the progress that its own request opened.
                        corporationMain.closeProgress();
                        break;

                }
            }
        };
    }

    /**
     * Maps the whole reply onto PostBean with the shared static Gson instance. Gson returns null
     * for a null string and throws JsonSyntaxException on malformed JSON.
     */
    public static PostBean parsePostBean(String json) {
        PostBean postBean = gson.fromJson(json , PostBean.class);
        return postBean;
    }
    private void get_hotassn_invitation_list() {
        corporationMain.showProgress();
        Map params = new HashMap<>();
        // The token value comes from GlobalParams.getUserPassword(). The paging keys here are
        // camelCase, unlike the upper-case keys in get_hotassn_list.
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", "1");
        // Asks for page 1 with 100 posts per page; no later page is requested anywhere in this
        // class.
        params.put("numPerPage", "100");
        NetParam netParam = new NetParam(getContext(), UriConfig.GET_HOTASSN_INVITATION_LIST, params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    private void get_hotassn_list() {
        corporationMain.showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
            params.put("CURRENT_PAGE", "1");
            // Asks for page 1 with four associations per page to fill the grid.
            params.put("NUM_PER_PAGE", "4");
        NetParam netParam = new NetParam(getContext(), UriConfig.GET_HOTASSN_LIST, params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    /**
     * Copies only the id, name and image list of each result row into a new HotAssociationVo,
     * replacing the previous contents. An empty result leaves the grid empty.
     */
    private void HotAssociationList(List<HotAssociationBean.PageResultBean.ResultListBean> temp) {
        hotAssociationBeen.clear();
        for (HotAssociationBean.PageResultBean.ResultListBean item:temp
             ) {
            HotAssociationVo hotAssociationVo = new HotAssociationVo();
            hotAssociationVo.setAssnId(item.getAssnId());
            hotAssociationVo.setAssnName(item.getAssnName());
            hotAssociationVo.setImgList(item.getImgList());
            hotAssociationBeen.add(hotAssociationVo);
        }
        reMenAdapter.notifyDataSetChanged();
        corporationMain.closeProgress();
    }
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean t) {
        get_hotassn_invitation_list();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
