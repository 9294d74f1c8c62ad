/*
 * Shows a student's payment items in a grid, headed by a paid or unpaid label. onCreateView
 * inflates the layout and binds the grid to an adapter over the shared models list. It then
 * installs the handler and sends one request for the student's payment details. The handler has to
 * exist before getData runs, because the request carries it. The reply tagged 1 fills models and
 * refreshes the adapter in place, so the adapter is never replaced.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.PayModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PayAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 前台查看缴费详情
 *
 */
public class PayInfoByTeacherFragment extends WelcomeBaseByTeacherFragment {

    private TextView title;
    private MyGridview myGridView;
    private PayAdapter mAdapter;
    /**
     * Backing list owned by the fragment and handed by reference to PayAdapter in initView; each
     * reply adds to this same list and then calls notifyDataSetChanged.
     */
    private List<PayModel> models = new ArrayList<PayModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_pay_info_by_teacher, container, false);
        setText("缴费详情");
        initView(view);
        // Must run before getData, since the NetParam built there takes whatever handler is
        // current.
        setHandler();
        getData();
        return view;
    }


    /**
     * 接受来自网络连接的消息
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int code, String info) {
                CommonTool.showLog(code + info);
                closeProgress();
                Gson gson = new Gson();
                JSONObject obj;
                try {
                    // Any JSON error, such as a missing list key, drops to the catch below and
                    // leaves the grid and title unchanged.
                    obj = new JSONObject(info);
                    switch (code) {
                        case 1:
                            ArrayList<PayModel> alist = (ArrayList<PayModel>) JsonTool.paraseObject(obj.getJSONArray("noPayList").toString(), new TypeToken<ArrayList<PayModel>>() {
                            }.getType());
                            // Unpaid items take priority. Only when noPayList is empty does the
                            // title read paid and the grid show isPayList; e.g. an empty noPayList
                            // and a two-item isPayList shows those two items under the paid label.
                            if (alist.size() == 0) {
                                title.setText("已缴");
                                title.setTextColor(Color.parseColor("#3fcc59"));
                                alist = (ArrayList<PayModel>) JsonTool.paraseObject(obj.getJSONArray("isPayList").toString(), new TypeToken<ArrayList<PayModel>>() {
                                }.getType());
                            } else {
                                title.setText("未缴");
                                title.setTextColor(Color.parseColor("#2cbff2"));
                            }

                            // Appends rather than replaces, so the grid shows whatever models
                            // already held plus this reply.
                            models.addAll(alist);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 获取主界面数据
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // studentId comes from the base fragment; the reply returns through handler under code 1,
        // the only case the handler reads.
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomepayapi/get_pay_detail_info_list", params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * 控件初始化
     * 参数：		View view	页面根布局
     * 返回值：无
     * 异常：无
     */
    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.listview);
        mAdapter = new PayAdapter(getActivity(), models);
        myGridView.setAdapter(mAdapter);
        title = (TextView) view.findViewById(R.id.title);
    }
}
