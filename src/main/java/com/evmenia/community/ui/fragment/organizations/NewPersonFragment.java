/*
 * Pages through one association's members queried with STATUS 1 and lets each row be agreed or
 * refused by sending that row's CARD with a new STATUS. List requests carry the association id
 * from the host activity's intent, a page number and a page size; replies tagged 1 are appended to
 * listBeans, which the adapter reads directly. A header pull, and each reply to an agree or refuse
 * request (codes 2 and 3), calls refresh, which empties the list and restarts at page 1, while a
 * footer pull asks for the next page. The fragment, the adapter and one BaseHandler share
 * listBeans, pageIndex and the progress dialog.
 */
package com.evmenia.community.ui.fragment.organizations;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.community.R;
import com.evmenia.community.ui.adapter.ManagerPersonAdapter;
import com.evmenia.community.ui.adapter.ManagerPersonAdapter.PersonOperationImp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewPersonFragment extends Fragment implements OnHeaderRefreshListener, OnFooterRefreshListener,
        PersonOperationImp {

    private View view;

    private ListView list;

    private ManagerPersonAdapter adapter;

    private String assnId;

    /**
     * One-based page to request next; refresh sets it back to 1 and each footer pull adds one.
     */
    private int pageIndex = 1;

    /**
     * Sent as NUM_PER_PAGE; after a full first page of 10, a footer pull sends CURRENT_PAGE 2 and
     * appends its rows after those ten.
     */
    private int pageSum = 10;

    private PullToRefreshView pullToRefreshView;

    private BaseHandler handler;

    /**
     * Null until agreeClick or refuseClick first shows a dialog, so handleFirst may pass null to
     * UiTool.closeProgress.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Handed to the adapter once, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PersonBean> listBeans = new ArrayList<PersonBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manager_person, null);
        // init has to come first, since refresh needs the adapter, pullToRefreshView and handler
        // built there.
        init();
        refresh();
        return view;
    }

    public void init() {
        // A missing "assnId" extra leaves this null in every list and update request.
        assnId = getActivity().getIntent().getStringExtra("assnId");
        list = (ListView) view.findViewById(R.id.list);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        list = (ListView) view.findViewById(R.id.list);
        // This fragment is the adapter's PersonOperationImp, so row actions come back as
        // agreeClick or refuseClick with a position; the final 0 differs from the 1 that
        // AllPersonFragment passes.
        adapter = new ManagerPersonAdapter(getActivity(), listBeans, this, 0);
        list.setAdapter(adapter);
        setHandler();
    }

    private void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                // 成员列表刷新返回
                case 1:
                    // Pages are appended, so rows from earlier footer pulls stay in place.
                    ArrayList<PersonBean> temp = (ArrayList<PersonBean>) JsonTool.paraseObject(detail,
                            new TypeToken<ArrayList<PersonBean>>() {
                            }.getType());
                    listBeans.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
                // 拒绝申请
                case 2:
                    // Reloading from page 1 after an update makes the list match the server again.
                    refresh();
                    break;
                // 同意加入群
                case 3:
                    refresh();
                    break;
                }
            }

            @Override
            public void handleFirst() {
                // Ends both pull indicators, since the handler does not record which pull started
                // the request.
                UiTool.closeProgress(mProgressDialog);
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

        };
    }

    public void refresh() {
        // Emptying and notifying before the request clears old rows at once, so the page-1 reply
        // fills an empty list.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        params.put("ORDER_TYPE", 3);
        params.put("ORDER_SORT", 1);
        params.put("ASSN_ID", assnId);
        params.put("STATUS", 1);
        // The map becomes one JSON text in the params query value; only STATUS 1 sets this query
        // apart from the one in AllPersonFragment.
        String str = new JSONObject(params).toString();
        String urlPaksString = "?params=" + str;
        NetParam netParam = new NetParam(getActivity(), "/communityapi/queryAssociationMemberList" + urlPaksString, handler,
                1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request and not undone if the reply brings no rows.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    @Override
    public void refuseClick(int position) {
        // Shows the dialog that handleFirst closes when the reply comes back.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("STATUS", 3);
        // position must index a row in listBeans as the adapter currently shows it.
        params.put("CARD", listBeans.get(position).card);
        String str = new JSONObject(params).toString();
        String urlPaksString = "?params=" + str;
        // Tagged 2, so the reply runs the case 2 branch and reloads the list.
        NetParam netParam = new NetParam(getActivity(), "/communityapi/associationMemberUpdate" + urlPaksString, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    @Override
    public void agreeClick(int position) {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        // Same request as refuseClick except STATUS 2 in place of 3 and reply code 3 in place of
        // 2.
        params.put("STATUS", 2);
        params.put("CARD", listBeans.get(position).card);
        String str = new JSONObject(params).toString();
        String urlPaksString = "?params=" + str;
        NetParam netParam = new NetParam(getActivity(), "/communityapi/associationMemberUpdate" + urlPaksString, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
}
