/*
 * Shows one association's members in pages and lets a row's refuse action send a status change for
 * that member. Each list request carries the association id from the host activity's intent, a
 * page number and a page size, and replies tagged 1 are appended to listBeans, the list the
 * adapter reads directly. A header pull or a finished member update calls refresh, which empties
 * the list and starts again at page 1, while a footer pull fetches the next page. The fragment,
 * its adapter and one BaseHandler share listBeans, pageIndex and the progress dialog.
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

public class AllPersonFragment extends Fragment implements OnHeaderRefreshListener, OnFooterRefreshListener,
        PersonOperationImp {

    private View view;

    private ListView list;

    private ManagerPersonAdapter adapter;

    private String assnId;

    /**
     * One-based page to request next; refresh resets it to 1 and each footer pull adds one before
     * fetching.
     */
    private int pageIndex = 1;

    /**
     * Sent as NUM_PER_PAGE; with 10, a footer pull after a full first page sends CURRENT_PAGE 2
     * and its rows are appended after the first ten.
     */
    private int pageSum = 10;
    /**
     * Stays null until refuseClick first shows a dialog, so handleFirst may hand null to
     * UiTool.closeProgress.
     */
    private ProgressDialog mProgressDialog;

    private PullToRefreshView pullToRefreshView;

    private BaseHandler handler;

    /**
     * Given to the adapter at construction, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<PersonBean> listBeans = new ArrayList<PersonBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manager_person, null);
        // init must run before refresh, because refresh uses the adapter, pullToRefreshView and
        // handler that init creates.
        init();
        refresh();
        return view;
    }

    public void init() {
        // Read from the hosting activity's intent; a missing extra leaves assnId null for every
        // request and update.
        assnId = getActivity().getIntent().getStringExtra("assnId");
        list = (ListView) view.findViewById(R.id.list);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        list = (ListView) view.findViewById(R.id.list);
        // The adapter gets this fragment as its PersonOperationImp, so row actions call back with
        // a row position; the last argument is 1 here and 0 in NewPersonFragment.
        adapter = new ManagerPersonAdapter(getActivity(), listBeans, this, 1);
        list.setAdapter(adapter);
        setHandler();
    }

    private void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                // 群成员列表获取
                case 1:
                    // The parsed page is appended rather than swapped in, so earlier pages stay
                    // visible after a footer pull.
                    ArrayList<PersonBean> temp = (ArrayList<PersonBean>) JsonTool.paraseObject(detail,
                            new TypeToken<ArrayList<PersonBean>>() {
                            }.getType());
                    listBeans.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
                // 群成员操作
                case 2:
                    // Reply to refuseClick; reloading from page 1 makes the rows match the server
                    // after the change.
                    refresh();
                    break;
                }

            }

            @Override
            public void handleFirst() {
                // Both indicators are ended because nothing here records whether a header or a
                // footer pull started the request.
                UiTool.closeProgress(mProgressDialog);
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

        };
    }

    public void refresh() {
        // Clearing and notifying first removes old rows at once, so the page-1 reply fills an
        // empty list.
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
        params.put("STATUS", 2);
        // The parameters travel as one JSON text in the params query value; the trailing 1 tags
        // the reply for case 1 in handleMsg.
        String str = new JSONObject(params).toString();
        String urlPaksString = "?params=" + str;
        NetParam netParam = new NetParam(getActivity(), "/communityapi/queryAssociationMemberList" + urlPaksString, handler,
                1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number moves forward before the request and is not rolled back when a reply
        // brings no rows.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();

    }

    @Override
    public void agreeClick(int position) {

    }

    @Override
    public void refuseClick(int position) {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        // Only STATUS and the chosen row's CARD are sent besides token and ASSN_ID; the reply is
        // tagged 2, which triggers refresh.
        params.put("STATUS", 4);
        // position must be a valid index into listBeans as the adapter currently shows it.
        params.put("CARD", listBeans.get(position).card);
        String str = new JSONObject(params).toString();
        String urlPaksString = "?params=" + str;
        NetParam netParam = new NetParam(getActivity(), "/communityapi/associationMemberUpdate" + urlPaksString, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
}
