/*
 * Shows the student's saved clothing sizes and lets them continue or change them. onCreateView
 * builds the views, then the handler, then sends the size request with code 1. The reply is parsed
 * into a ClothesModel and written to info as three HTML lines, after which confirm is shown.
 * Confirm moves to the next step, and update replaces this page with ClothesSelectFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ClothesModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClothesSelectCompleteFragment extends WelcomeBaseFragment implements View.OnClickListener {
    private TextView info;
    private Button confirm, update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_complete, container, false);
        initView(view);
        // Must run before getData, since the request captures the handler held by the field when
        // it is built.
        setHandler();
        getData();
        return view;
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void initView(View view) {
        info = (TextView) view.findViewById(R.id.info);
        confirm = (Button) view.findViewById(R.id.confirm);
        update = (Button) view.findViewById(R.id.update);
        confirm.setOnClickListener(this);
        update.setOnClickListener(this);
    }


    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                Gson gson = new Gson();
                try {
                    // obj is built only so that a non-JSON reply throws here and skips the update.
                    JSONObject obj = new JSONObject(detail);
                    switch (returnCode) {
                        case 1:
                            ClothesModel model = gson.fromJson(detail, ClothesModel.class);
                            // Example: clothes size L and shoe size 40 render as three lines: the
                            // sex value, then L码, then 40码. The <br> tags are why Html.fromHtml is
                            // used.
                            String _info = model.getSex() + "<br>" + model.getClothesSize() + "码 <br>"
                                    + model.getShoesSize() + "码";
                            info.setText(Html.fromHtml(_info));
                            // confirm is made visible only after a reply has been parsed and
                            // shown.
                            confirm.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            toNextPage();
        } else if (id == R.id.update) {
            // The new selection page loads the saved sizes itself, so nothing is passed along.
            changeContent(new ClothesSelectFragment());
        }
    }
}
