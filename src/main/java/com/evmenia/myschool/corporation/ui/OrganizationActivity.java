/*
 * Shows the member list of the association whose id arrives in the "AssnId" intent extra, and
 * gives callers three actions on a member identified by USER_CARD: promoteManager, declineManager
 * and lockoutAssocia. onCreate must bind the views and build the handler before queryPeopleList
 * runs, because every request is built with the handler field. Each request shows progress, sends
 * token, ASSN_ID and paging or USER_CARD values through NetConnect, and handleMsg switches on the
 * tag number given to that request's NetParam. A successful action clears membervo and reloads the
 * whole list, so membervo is the screen's only member state.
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
import com.evmenia.myschool.corporation.adapter.OrganizationAdapter;
import com.evmenia.myschool.corporation.response.vo.MemberVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationActivity extends BaseActivity {
    private LinearLayout left_view;
    private ListView lv_recommend_chengyuan;
    private static Gson gson = new Gson();
    /**
     * Shared member list: case 1 appends to it, cases 2 and 3 clear it, and each
     * OrganizationAdapter is given this same instance.
     */
    private List<MemberVo.PageResultBean.ResultListBean> membervo = new ArrayList<>();
    private OrganizationAdapter organizationAdapter;
    /**
     * The AssnId this instance was opened with.
     */
    private String assnId;
    private int itemId;
    /**
     * Admin flag from the latest list response, passed to the adapter along with the members.
     */
    private String isAdmin;
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        assnId = getIntent().getStringExtra("AssnId");
        itemId = -1;
        // Views are bound first so the handler's case 1 can set an adapter on
        // lv_recommend_chengyuan, and the handler exists before queryPeopleList uses it.
        initview();
        inithandler();
        queryPeopleList();
    }

    private void initview() {
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationActivity.this.finish();
            }
        });

        lv_recommend_chengyuan = (ListView) findViewById(R.id.lv_recommend_chengyuan);
        ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
        // The image is shown while the list has no adapter or the adapter reports no rows, for
        // example before the first response arrives.
        lv_recommend_chengyuan.setEmptyView(emptyView);

    }

    private void inithandler() {

        handler = new BaseHandler(this, false) {

            @Override
            public void handleFirst() {
                super.handleFirst();

            }

            @Override
            public void handleMsg(int tag, String msg) {
                super.handleMsg(tag, msg);
                switch (tag) {
                    case 1: {
                        // Responses are appended, not replaced; membervo holds exactly one
                        // response's members because queryPeopleList runs only on the empty list
                        // in onCreate or right after a clear. Each response also builds a new
                        // adapter around that list.
                        MemberVo memberVo = parseMemberVo(msg);
                        membervo.addAll(memberVo.getPageResult().getResultList());
                        isAdmin = memberVo.getPageResult().getIsAdmin();
                        organizationAdapter = new OrganizationAdapter(OrganizationActivity.this, membervo, isAdmin);
                        lv_recommend_chengyuan.setAdapter(organizationAdapter);
                        closeProgress();
                    }
                    break;
                    case 2: {
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(msg);
                        // Tag 2 is shared by setpromoteManager and setDeclineManager, so this
                        // branch handles both replies; the server message is shown on success and
                        // on failure.
                        if (promoteManagerVo.isIsSuccess()) {
                            ToastUtil.showMessage(promoteManagerVo.getMessage());

                            // Clearing first keeps case 1's addAll from duplicating every member
                            // on reload, and notifying the current adapter empties the visible
                            // rows until the new response arrives.
                            membervo.clear();
                            queryPeopleList();
                            organizationAdapter.notifyDataSetChanged();
                            closeProgress();
                        } else {
                            ToastUtil.showMessage(promoteManagerVo.getMessage());
                            closeProgress();
                        }
                    }
                    break;
                    case 3: {
                        // Reply to setsetdo_join_assn_apply's lockoutAssocia request, handled with
                        // the same show, clear and reload steps as tag 2.
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(msg);
                        if (promoteManagerVo.isIsSuccess()) {
                            ToastUtil.showMessage(promoteManagerVo.getMessage());

                            membervo.clear();
                            queryPeopleList();
                            organizationAdapter.notifyDataSetChanged();
                            closeProgress();
                        } else {
                            ToastUtil.showMessage(promoteManagerVo.getMessage());
                            closeProgress();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void handOthers(int tag_other, Object result) {
                super.handOthers(tag_other, result);
            }

        };
    }

    /**
     * Sent with tag 2, so its reply is handled by case 2 of handleMsg.
     */
    public void setpromoteManager(String USER_CARD){
        showProgress();
        // The token is the value of GlobalParams.getUserPassword(), as in every request on this
        // screen.
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", USER_CARD);
        NetParam netParam = new NetParam(this, "/assnapi/promoteManager", params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Uses tag 2 like setpromoteManager, so both actions share one reply branch.
     */
    public void setDeclineManager(String USER_CARD){
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", USER_CARD);
        NetParam netParam = new NetParam(this, "/assnapi/declineManager", params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Uses the class-wide Gson; malformed JSON makes Gson throw JsonSyntaxException, and a null
     * string gives null.
     */
    public static PromoteManagerVo parsePromoteManagerVo(String str) {
        PromoteManagerVo promoteManagerVo = gson.fromJson(str, PromoteManagerVo.class);
        return promoteManagerVo;
    }

    /**
     * Sent with tag 3 to /assnapi/lockoutAssocia, handled by case 3.
     */
    public void setsetdo_join_assn_apply(String USER_CARD) {
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", USER_CARD);
        NetParam netParam = new NetParam(this, "/assnapi/lockoutAssocia", params, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Asks for page 1 with 100 members per page; no later page is requested, so a list of 150
     * members shows the first 100.
     */
    private void queryPeopleList() {
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("CURRENT_PAGE", "1");
        params.put("NUM_PER_PAGE", "100");
        NetParam netParam = new NetParam(this, "/assnapi/queryPeopleList", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public static MemberVo parseMemberVo(String str) {
        MemberVo memberVo = gson.fromJson(str, MemberVo.class);
        return memberVo;
    }

}
