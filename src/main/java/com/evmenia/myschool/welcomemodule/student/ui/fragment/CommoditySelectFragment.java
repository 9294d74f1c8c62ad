/*
 * Shows the available commodity combos in a grid and lets the student pick one and submit it, or
 * skip. onCreateView builds the views, then the handler, then requests the list with code 1. The
 * reply appends the combos to mList, preselects the one matching the returned commodityId and
 * reveals the bottom buttons. The chosen combo is held in model, set by that reply or by a grid
 * tap. Submit sends its commodityComboId with code 2 and moves on when that succeeds, while ignore
 * moves on without sending.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.CommodityModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.CommoditySelectAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommoditySelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MyGridview myGridView;
    private CommoditySelectAdapter mAdapter;

    /**
     * Shared with the adapter by reference; appending here and then calling notifyDataSetChanged
     * is how loaded items appear.
     */
    private List<CommodityModel> mList = new ArrayList<>();
    private Button submit,ignore;
    /**
     * null until a combo is tapped or preselected; submit checks it before sending.
     */
    private CommodityModel model;
    private RelativeLayout bottomLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_commodity_select, container, false);
        initView(view);
        // Must run before getInitData, since the request takes the handler held by the field when
        // it is built.
        setHandler();
        getInitData();
        return view;
    }

    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.listview);
        mAdapter = new CommoditySelectAdapter(getActivity(), mList);
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(this);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ignore = (Button) view.findViewById(R.id.ignore);
        ignore.setOnClickListener(this);
    }


    private void getInitData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/get_welcome_commodity_detail_list", map, handler, 1);
        new NetConnect().addNet(netParam);

    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                Gson gson = new Gson();
                try {
                    JSONObject obj;
                    switch (returnCode) {
                        case 1:
                            obj = new JSONObject(detail);
                            // optString gives "" when commodityId is absent, so updateSelect never
                            // receives null.
                            String commodityId = obj.optString("commodityId");
                            ArrayList<CommodityModel> alist = (ArrayList<CommodityModel>) JsonTool.paraseObject(obj.getJSONArray("commodityList").toString(),
                                    new TypeToken<ArrayList<CommodityModel>>() {}.getType());
                            // Items are appended, not replaced, to the list the adapter already
                            // shows.
                            mList.addAll(alist);
                            // Runs after addAll so the search sees the newly loaded items.
                            updateSelect(commodityId);

                            mAdapter.notifyDataSetChanged();
                            // The bottom buttons are made visible only after the list has loaded.
                            bottomLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            obj = new JSONObject(detail);
                            String message = obj.optString("message");
                            // Success is the boolean isSuccess; a missing field reads as false.
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            ToastUtil.showMessage(message);
                            if(isSuccess){
                                toNextPage();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void updateSelect(String commodityId) {
        int index = -1;
        // Linear scan where the first match wins: commodityId "B" against combos A, B, C gives
        // index 1.
        for(int i=0 ; i<mList.size() ; i++){
            if(commodityId.equals(mList.get(i).getCommodityComboId())){
                index = i;
                break;
            }
        }
        // No match, including an empty id, leaves model and the grid selection unchanged.
        if(index != -1){
            model = mList.get(index);
            mAdapter.setSelectItem(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
        // A tap overrides any preselection made from the load reply.
        model = mList.get(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // With nothing chosen, a message asks the user to pick a combo instead of sending.
            if(model != null){
                Map<String, String> map = new HashMap<>();
                map.put("token", GlobalParams.getUserPassword());
                map.put("studentId", GlobalParams.getUserName());
                map.put("flowId", flowId);
                map.put("commodityComboId", model.getCommodityComboId());
                NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/insert_welcome_commodity_to_student",
                        map, handler, 2);
                new NetConnect().addNet(netParam);
            }else{
                ToastUtil.showMessage("请选择生活用品套餐！");
            }

        }else if(id == R.id.ignore){
            // Moves forward without sending anything, so the student can skip this step.
            toNextPage();
        }
    }


}
