/*
 * Shows the current user's dating entries as a paged list for one query type ("0" published, "1"
 * joined), filtered by the status chosen in a spinner. The query type travels through the fragment
 * arguments and is read back in onCreateView. One BaseHandler serves both requests: code 1 appends
 * a fetched page to listBeans, and code 2, sent after a cancel, triggers refresh. Spinner changes,
 * pull-down and a finished cancel all go through refresh, which empties the list and restarts at
 * page 1. Pull-up moves to the next page and appends it.
 */
package com.evmenia.community.ui.fragment.meet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetListBean;
import com.evmenia.community.ui.activity.meet.MeetDetailActivity;
import com.evmenia.community.ui.activity.meet.MeetPersonListActivity;
import com.evmenia.community.ui.adapter.meet.DateOrderAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMeetListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private View view;
    private Spinner spinner;

    private PullToRefreshView pullToRefreshView;
    private ListView listView;

    private DateOrderAdapter adapter;
    private Dialog dialog;

    /**
     * 1-based page number sent as CURRENT_PAGE; pageSum is the page size sent as NUM_PER_PAGE.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Null until the spinner reports a selection; it then holds the date_type_key entry at the
     * spinner's position.
     */
    private String status;

    private LinearLayout dateCancelDialogLl;

    private LinearLayout dateCancelQuitDialogLl;
    /**
     * Shared with the adapter: refresh clears it and each code-1 response appends to it, so rows
     * accumulate page by page.
     */
    private ArrayList<MeetListBean> listBeans = new ArrayList<>();
    private String queryType;
    private BaseHandler handler;

    /**
     * Android needs a public no-argument constructor to recreate a fragment; the query type is
     * then taken from the saved arguments.
     */
    public MyMeetListFragment() {
    }

    /**
     * Keeps queryType both in the field and in the arguments bundle, so it survives recreation.
     */
    public MyMeetListFragment(String queryType) {
        CommonTool.showLog(queryType);
        this.queryType = queryType;
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments value overwrites the field and is what getData and the click handlers use.
        queryType = getArguments().getString("queryType");
        view = inflater.inflate(R.layout.fragment_myorder_list, container, false);
        initView();
        // Must follow initView, since it attaches listeners to spinner and listView, which
        // initView looks up.
        setListener();
        return view;
    }

    private void initView() {
        // 约会类型
        spinner = (Spinner) view.findViewById(R.id.date_type_s);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // 约会列表
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new DateOrderAdapter(getActivity(), listBeans);
        listView.setAdapter(adapter);

        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                // The codes match those given to NetParam: 1 from getData, 2 from cancelDate.
                switch (returnCode) {
                    //获取约会列表
                    case 1:
                        ArrayList<MeetListBean> temp = (ArrayList<MeetListBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MeetListBean>>() {
                        }.getType());
                        listBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                        break;
                    //撤销约会
                    case 2:
                        refresh();
                        break;
                }
            }
            @Override
            public void handleFirst() {
                // Both indicators are ended, because either a pull-down or a pull-up may have
                // started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }

    public void setListener() {
        //约会类型
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int dateTypeIndex, long id) {
                // The key array is indexed by spinner position; choosing the third entry sends
                // dateTypeKeyArray[2] as STATUS.
                String[] dateTypeKeyArray = getResources().getStringArray(R.array.date_type_key);
                status = dateTypeKeyArray[dateTypeIndex];
                // onCreateView never calls getData, so a spinner selection is what issues the
                // first list request.
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 列表中单击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeetListBean dateInfo = listBeans.get(position);
                // Other query types do nothing on a tap.
                if ("0".equals(queryType)) {//我发布的
                    Intent goToIntent = new Intent(getActivity(), MeetPersonListActivity.class);
                    goToIntent.putExtra("id", dateInfo.datingId + "");
                    goToIntent.putExtra("groupId", dateInfo.groupId);
                    startActivity(goToIntent);
                } else if ("1".equals(queryType)) {//我参与的
                    Intent goToIntent = new Intent(getActivity(), MeetDetailActivity.class);
                    goToIntent.putExtra("id", dateInfo.datingId + "");
                    startActivity(goToIntent);
                }
            }
        });
        // 列表中长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final MeetListBean dateInfo = listBeans.get(position);
                //我发布的 状态为1时可撤销
                if ("0".equals(queryType) && dateInfo.status.equals("1")) {
                    // A new dialog is built on each long press and kept in the field, so the
                    // option handlers below can dismiss it.
                    dialog = new Dialog(getActivity(), R.style.choiceDialog);
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.date_cancel_dialog, null);
                    dialog.setContentView(dialogView);
                    // 详情
                    LinearLayout dateDetailDialogLl = (LinearLayout) dialogView.findViewById(R.id.date_detail_dialog_ly);
                    dateDetailDialogLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent goToIntent = new Intent();
                            goToIntent.setClass(getActivity(), MeetDetailActivity.class);
                            goToIntent.putExtra("id", dateInfo.datingId + "");
                            startActivity(goToIntent);
                        }
                    });
                    // 撤销
                    dateCancelDialogLl = (LinearLayout) dialogView.findViewById(R.id.date_cancel_dialog_ly);
                    dateCancelDialogLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The cancel response comes back with code 2, which reloads the list
                            // from page 1.
                            cancelDate(dateInfo.datingId + "");
                        }
                    });
                    dateCancelQuitDialogLl = (LinearLayout) dialogView.findViewById(R.id.date_cancel_dialog__back_ly);
                    dateCancelQuitDialogLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    /**
     * 获取约会列表
     */
    protected void getData() {
        // The parameters are turned into a JSON object and appended as "?params=<json>" to the
        // path, with the result arriving at the shared handler under code 1.
        Map<Object, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("QUERY_TYPE", queryType);//我发布的=0；我参与的=1；
        params.put("STATUS", status);
        // pageIndex is read at call time, so callers must set it first; after two pull-ups from a
        // refresh this sends 3.
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        params.put("token", GlobalParams.getUserPassword());
        //提交的json对象
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        String url = "?params=" + json;
        NetParam netParam = new NetParam(getActivity(), "/Dating/queryDatingInfoByUser" + url, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * 撤销约会
     */
    private void cancelDate(String datingId) {
        // Sent the same way as getData, as JSON in a params query string, but answered under code
        // 2.
        Map<Object, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("DATING_ID", datingId);
        params.put("STATUS", "3");//3=撤销
        //提交的json对象
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        String url = "?params=" + json;
        NetParam netParam = new NetParam(getActivity(), "/Dating/datingInfoOperate" + url, handler, 2);
        new NetConnect().addNet(netParam);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before requesting it, e.g. from 1 to 2, and the new rows are
        // appended after the current ones.
        pageIndex++;
        getData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Old rows are cleared and the adapter notified at once, so they disappear before the new
        // page arrives.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        // Reset before getData, which reads pageIndex when it builds the request.
        pageIndex = 1;
        // Shows the header indicator also when the refresh came from the spinner or a cancel;
        // handleFirst ends it.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

}
