/*
 * Shows the pending applications for one association, named by the "AssnId" intent extra, and lets
 * each one be answered. On creation it binds the list view to an adapter over listBeanList,
 * installs the handler and requests the first page of applications. A code-1 reply appends the
 * parsed rows and refreshes the adapter. settongguo and setjujue post the same handle request with
 * status "2" or "0". Their code-2 reply shows the server message, clears the rows and requests the
 * list again, so the view reflects the change.
 */
package com.evmenia.myschool.corporation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.ApplyListAdapter;
import com.evmenia.myschool.corporation.response.vo.ApplyListVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyListActivity extends BaseActivity {
    private LinearLayout left_view;
    private ListView lv_recommend_shenqin;
    private ApplyListAdapter adapter;
    /**
     * Backing rows handed to the adapter; the handler only ever appends to or clears this list
     * before notifying the adapter.
     */
    private List<ApplyListVo.PageResultBean.ResultListBean> listBeanList=new ArrayList<>();
    private String assnId;
    /**
     * One Gson instance is shared by both static parse helpers.
     */
    private static Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applylist);
        // getStringExtra gives null when the extra is absent, and that value is then sent
        // unchanged in every request below.
        assnId=getIntent().getStringExtra("AssnId");
        initview();
    }
    private void initview() {
        left_view= (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        lv_recommend_shenqin = (ListView) findViewById(R.id.lv_recommend_shenqin);
        adapter = new ApplyListAdapter(this,listBeanList);
        lv_recommend_shenqin.setAdapter(adapter);
        ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
        // The empty image stands in whenever the adapter has no rows, for example before the first
        // reply arrives or right after a clear.
        lv_recommend_shenqin.setEmptyView(emptyView);
        // Must run before the request, because each NetParam is built with whatever the handler
        // field holds at that moment.
        inithandler();
        /**
         * 申请列表
         */
        get_assn_apply_info_list();
    }
    private void inithandler() {
        handler = new BaseHandler(this, false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        // Results are appended, not swapped in, so any reload has to clear
                        // listBeanList first, as the code-2 and code-3 branches do. The reply must
                        // carry a page result with a result list.
                        ApplyListVo applyListVo = parseApplyListVo(detail);
                        listBeanList.addAll(applyListVo.getPageResult().getResultList());
                        adapter.notifyDataSetChanged();
                        break;
                    // Reply to the handle requests, which are sent with code 2: show the server's
                    // message, empty the rows and fetch the list again. Notifying right after the
                    // clear blanks the view until the new code-1 reply refills it.
                    case 2:
                        PromoteManagerVo promoteManagerVo=parsePromoteManagerVo(detail);
                        ToastUtil.showMessage(promoteManagerVo.getMessage());
                        listBeanList.clear();
                        get_assn_apply_info_list();
                        adapter.notifyDataSetChanged();
                        // Closes the progress that settongguo or setjujue opened.
                        closeProgress();
                        break;
                    // Handled exactly like code 2.
                    case 3:
                        PromoteManagerVo promoteManagerVo1=parsePromoteManagerVo(detail);
                        ToastUtil.showMessage(promoteManagerVo1.getMessage());
                        listBeanList.clear();
                        get_assn_apply_info_list();
                        adapter.notifyDataSetChanged();
                        closeProgress();
                        break;
                }
            }

            @Override
            public void handOthers(int returnCode, Object object) {
                super.handOthers(returnCode, object);
            }
        };
    }
    /**
     * Posts the decision for one applicant's userCard with status "2". The progress shown here
     * stays up until the code-2 reply closes it.
     */
    public void settongguo(String USER_CARD){
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnId",assnId);
        params.put("userCard",USER_CARD);
        params.put("status","2");
        NetParam netParam = new NetParam(this, "/assnapi/do_handle_assn_apply_info", params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    /**
     * Parses the short reply of the handle request, which is used only for its message text.
     */
    public static PromoteManagerVo parsePromoteManagerVo(String json) {
        PromoteManagerVo promoteManagerVo = gson.fromJson(json, PromoteManagerVo.class);
        return promoteManagerVo;
    }

    /**
     * Same request as settongguo, except that status is "0".
     */
    public void setjujue(String USER_CARD){
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnId",assnId);
        params.put("userCard",USER_CARD);
        params.put("status","0");
        NetParam netParam = new NetParam(this, "/assnapi/do_handle_assn_apply_info", params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    /**
     * Always asks for page 1 with 100 rows per page, and no later page is ever requested, so at
     * most 100 applications appear. This endpoint takes the id as ASSN_ID, while the handle
     * endpoint takes it as assnId.
     */
    private void get_assn_apply_info_list(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("currentPage", "1");
        params.put("numPerPage", "100");
        NetParam netParam = new NetParam(this, "/assnapi/get_assn_apply_info_list", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    /**
     * Parses the list reply that the code-1 branch appends from.
     */
    public static ApplyListVo parseApplyListVo(String json) {
        ApplyListVo applyListVo = gson.fromJson(json, ApplyListVo.class);
        return applyListVo;
    }
}
