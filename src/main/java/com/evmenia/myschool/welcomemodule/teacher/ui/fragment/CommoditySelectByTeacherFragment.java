/*
 * Loads the commodity combos for a student, narrows the grid to the combo already chosen, and lets
 * the teacher confirm handing it out. onCreateView builds the grid over mList, installs the
 * handler and then requests the list with code 1. That reply appends the combos, and if the
 * returned commodityId matches one of them the list is cut to that single combo and marked
 * selected. Confirming the dialog sends request code 2; its reply shows the server message and
 * closes the screen when status is 1.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CommoditySelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {
    private MyGridview myGridView;

    private CommoditySelectAdapter mAdapter;
    private RelativeLayout bottomLayout;

    /**
     * Given to the adapter at creation; the handler and updateSelect edit this list and then
     * notify the adapter.
     */
    private List<CommodityModel> mList = new ArrayList<>();

    private Button submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_commodity_select_by_teacher, container, false);
        initView(view);
        setHandler();
        getInitData();
        return view;
    }

    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.listview);

        mAdapter = new CommoditySelectAdapter(getActivity(), mList);
        myGridView.setAdapter(mAdapter);

        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void getInitData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/get_welcome_commodity_detail_list",
                params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                new Gson();
                try {
                    JSONObject obj = new JSONObject(detail);
                    switch (returnCode) {
                        case 1:
                            //传入的选中生活用品id
                            String commodityId = obj.optString("commodityId");

                            // Parses the commodityList array into models; a missing array makes
                            // getJSONArray throw, which lands in the catch and shows the
                            // parse-failure toast.
                            ArrayList<CommodityModel> alist = (ArrayList<CommodityModel>) JsonTool.paraseObject(obj.getJSONArray("commodityList")
                                    .toString(), new TypeToken<ArrayList<CommodityModel>>() {
                            }.getType());
                            // addAll appends, so any items already in mList stay ahead of these.
                            mList.addAll(alist);
                            // Runs before the notify below; if it narrows the list, the later
                            // notify shows the same single item.
                            updateSelect(commodityId);

                            mAdapter.notifyDataSetChanged();
                            // The submit area is made visible here, only after the list has loaded
                            // and parsed.
                            bottomLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            String message = obj.optString("message");
                            // Only status 1 counts as success; a missing status reads as 0, but
                            // the message is still shown.
                            boolean isSuccess = obj.optInt("status") == 1 ? true : false;
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                finish();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("数据解析失败");
                }
            }
        };
    }

    //单个选择之后，只显示已选中的
    private void updateSelect(String commodityId) {
        // Finds the first combo whose id equals commodityId; e.g. with ids A, B, C and commodityId
        // B, index becomes 1 and _model is B.
        CommodityModel _model = null;
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            // commodityId comes from optString, which never returns null, so this equals call
            // cannot throw.
            if (commodityId.equals(mList.get(i).getCommodityComboId())) {
                index = i;
                _model = mList.get(i);
                break;
            }
        }

        // With no match, the full list stays and this method marks no item as selected.
        if (index != -1) {
            //先清空 然后将已选中的放到选中的位置
            mList.clear();
            mList.add(_model);
            // Position 0 because the chosen combo is now the only entry.
            mAdapter.setSelectItem(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.submit) {
            showDialog("是否确定发放生活用品？");
        }
    }

    @Override
    protected void dialogClickOk() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        params.put("flowId", flowId);

        // commodityComboId is sent empty; request code 2 sends the reply to the save branch.
        params.put("commodityComboId", "");
        NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/get_military_commodity", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }
}
