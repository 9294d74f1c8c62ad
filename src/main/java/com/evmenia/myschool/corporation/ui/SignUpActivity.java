/*
 * Loads and lists the manager applications of the association whose id arrives in the "AssnId"
 * intent extra. onCreate binds the views, builds the handler and only then calls applyManagerList,
 * because the request is built with the handler field. The tag 1 reply is parsed into a SigUpVo,
 * and a new SignUpListAdapter is set on the list with that response's result list.
 */
package com.evmenia.myschool.corporation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.SignUpListAdapter;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends BaseActivity {
    private LinearLayout left_view;
    private ListView lv_recommend_baoming;
    /**
     * Latest parsed response, replaced on every tag 1 reply.
     */
    private SigUpVo sigUpVo;
    private static Gson gson = new Gson();
    /**
     * The AssnId this instance was opened with.
     */
    private String assnId;
    private SignUpListAdapter signUpListAdapter;
    private List<SigUpVo.PageResultBean.ResultListBean> resultListBeen = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        assnId = getIntent().getStringExtra("AssnId");
        initview();
        inithandler();
        applyManagerList();
    }

    private void initview()
    {
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpActivity.this.finish();
            }
        });
        lv_recommend_baoming = (ListView) findViewById(R.id.lv_recommend_baoming);
    }

    private void inithandler(){
        handler = new BaseHandler(this,false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int tag, String msg) {
                super.handleMsg(tag, msg);
                switch (tag){
                    case 1:{
                        // Each reply replaces both the response and the adapter, and the adapter
                        // reads its rows straight from the parsed response.
                        sigUpVo = parseSigUpVo(msg);
                        signUpListAdapter = new SignUpListAdapter(SignUpActivity.this, sigUpVo.getPageResult().getResultList());
                        lv_recommend_baoming.setAdapter(signUpListAdapter);
                        signUpListAdapter.notifyDataSetChanged();
                        closeProgress();
                    }break;

                    default:break;
                }
            }

            @Override
            public void handOthers(int tag_other, Object result) {
                super.handOthers(tag_other, result);
            }
        };
    }

    /**
     * Requests page 1 with 100 entries per page using tag 1; no other page is fetched, so only the
     * first 100 applications appear.
     */
    private void applyManagerList(){
        showProgress();
        Map params = new HashMap();
        // The token is the value of GlobalParams.getUserPassword(), sent with ASSN_ID so the
        // server can select the association.
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("CURRENT_PAGE","1");
        params.put("NUM_PER_PAGE", "100");
        NetParam netParam = new NetParam(this, "/assnapi/applyManagerList", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Parses with the shared static Gson; malformed JSON throws JsonSyntaxException and a null
     * string returns null.
     */
    public static SigUpVo parseSigUpVo(String str){
        SigUpVo sigUpVo = gson.fromJson(str, SigUpVo.class);
        return sigUpVo;
    }
}
