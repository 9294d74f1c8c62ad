/*
 * Lets a student enter how and when they will travel to school, then submits it. Loading runs as a
 * fixed chain: getDict reuses the dictionary cached in UriConfig.dictData or fetches it. bindData
 * then fills the way and station dropdowns and calls getData, and the saved schedule is shown with
 * its codes turned into names. One BaseHandler serves all three requests and tells them apart by
 * request code: 1 for submit, 2 for the saved schedule, 3 for the dictionary.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.config.UriConfig;
import com.evmenia.myschool.newstudentwelcome.entity.ComeToSchool;
import com.evmenia.myschool.newstudentwelcome.entity.DictBean;
import com.evmenia.myschool.newstudentwelcome.entity.DictData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements CommonPopControl.OnDismiss so it can be passed as the dismiss callback to both
 * dropdown controls.
 */
public class ComeToSchoolActivity extends BaseActivity implements CommonPopControl.OnDismiss {

    private TextView lxtjTv;
    private TextView cfsjTv;
    private TextView dxsjTv;
    private TextView dxzdTv;
    private Button commit;

    /**
     * Dictionary codes (VALUE) of the chosen way and station. These, not the TextView text, are
     * what commit sends. Both stay null until a dropdown pick or a loaded schedule sets them.
     */
    private String lxtj;
    private String dxzd;

    private CommonPopControl wayControl;
    private CommonPopControl stationControl;

    /**
     * Dropdown labels built from the dictionary lists. Index i matches entry i of wayList or
     * stationList, and the item click handlers rely on that.
     */
    private String[] ways;
    private String[] stations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_student_cometoschool);

        // setHandler must run before getDict, because with a cached dictionary getDict calls
        // bindData and getData at once, and that request needs handler. initView must come first
        // as well, since bindData uses both popup controls.
        initView();
        setHandler();
        getDict();
        setListener();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("来校途径");

        lxtjTv = (TextView) findViewById(R.id.lxtjTv);
        cfsjTv = (TextView) findViewById(R.id.cfsjTv);
        dxsjTv = (TextView) findViewById(R.id.dxsjTv);
        dxzdTv = (TextView) findViewById(R.id.dxzdTv);

        commit = (Button) findViewById(R.id.commit);

        wayControl = new CommonPopControl(this,this);
        stationControl = new CommonPopControl(this,this);
    }

    private void setListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.lxtjTv) {
                    wayControl.showAsDropDown(lxtjTv);
                } else if (v.getId() == R.id.cfsjTv) {
                    createTimeDialog(cfsjTv);
                } else if (v.getId() == R.id.dxsjTv) {
                    createTimeDialog(dxsjTv);
                } else if (v.getId() == R.id.dxzdTv) {
                    stationControl.showAsDropDown(dxzdTv);
                } else if (v.getId() == R.id.commit) {
                    commit();
                }
            }
        };
        lxtjTv.setOnClickListener(onClickListener);
        cfsjTv.setOnClickListener(onClickListener);
        dxsjTv.setOnClickListener(onClickListener);
        dxzdTv.setOnClickListener(onClickListener);
        commit.setOnClickListener(onClickListener);
    }

    private void createTimeDialog(final TextView tv) {
        String old = tv.getText().toString();
        // The current text is handed to the picker as its starting value, and an empty field
        // becomes an empty string.
        if (!StringTool.isNotNull(old)) {
            old = "";
        }
        com.evmenia.common.view.DatePickerDialog editNameDialog = new com.evmenia.common.view.DatePickerDialog(this, R.style.Theme_Dialog_NoTitle, old, "请选择时间", new com.evmenia.common.view.DatePickerDialog.DatePickerListener() {
            @Override
            public void onOKClick(String year, String month, String date) {
                // The text is stored as year, month and day joined by dashes, the form commit
                // later parses with yyyy-MM-dd.
                tv.setText(year + "-" + month + "-" + date);
            }
        });
        UiTool.setDialog(this, editNameDialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, 0.9, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        try {
                            JSONObject j = new JSONObject(detail);
                            // A response that is not JSON or lacks isSuccess throws and lands in
                            // the catch, so no toast appears at all.
                            boolean succ = j.getBoolean("isSuccess");
                            if (succ) {
                                UiTool.showToast(ComeToSchoolActivity.this, "提交成功");
                            } else {
                                UiTool.showToast(ComeToSchoolActivity.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        ComeToSchool comeToSchool = JsonTool.paraseObject(detail, ComeToSchool.class);
                        cfsjTv.setText(StringTool.getNotNullStr(comeToSchool.SETOFFTIME));
                        dxsjTv.setText(StringTool.getNotNullStr(comeToSchool.ARRIVETIME));
                        // getData is only reached through bindData after the dictionary is set, so
                        // this check normally passes. Without the dictionary the codes could not
                        // be mapped to names.
                        if (UriConfig.dictData != null) {
                            // keep the code for submitting, show the name
                            lxtj = comeToSchool.WAY;
                            // getNameByCode falls back to the raw code, so an unknown WAY is shown
                            // as the code itself.
                            lxtjTv.setText(getNameByCode(comeToSchool.WAY, UriConfig.dictData.wayList));

                            dxzd = comeToSchool.STATION;
                            dxzdTv.setText(getNameByCode(comeToSchool.STATION,UriConfig.dictData.stationList));
                        }
                        break;
                    case 3:
                        // The parsed dictionary is cached in the static field, so later visits to
                        // this screen skip the request in getDict.
                        UriConfig.dictData = JsonTool.paraseObject(detail,DictData.class);
                        bindData();
                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Closes the progress indicator that getData, getDict and commit open before their
                // requests.
                closeProgress();
            }
        };
    }

    /**
     * Requests the saved schedule under code 2. It is called from bindData, so the dictionary is
     * ready when the response is mapped.
     */
    public void getData() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, UriConfig.GET_COME_TO_SHOOL, params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void getDict() {
        // Both branches end in bindData: directly when the dictionary is cached, or through the
        // code 3 response once it arrives.
        if (UriConfig.dictData != null) {
            bindData();
        } else {
            showProgress();
            Map<String, Object> params = new HashMap<>();
            params.put("token", GlobalParams.getUserPassword());
            NetParam netParam = new NetParam(this, UriConfig.QUERY_DICT, params, handler, 3);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(netParam);
        }
    }

    private void bindData() {
        getData();
        // setCotrolData returns the old array when a list is null, so ways or stations keeps its
        // previous value in that case, which is null on first load.
        ways = setCotrolData(ways, UriConfig.dictData.wayList);
        stations = setCotrolData(stations,UriConfig.dictData.stationList);

        wayControl.bindCornerLayout(ways, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                lxtjTv.setText(ComeToSchoolActivity.this.ways[position]);
                // position indexes wayList directly because ways was built from it in the same
                // order. The stored VALUE is what commit submits.
                lxtj = UriConfig.dictData.wayList.get(position).VALUE;
                wayControl.dismiss();
            }
        }, UiTool.dpToPx(this, 240));

        stationControl.bindCornerLayout(stations, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                dxzdTv.setText(ComeToSchoolActivity.this.stations[position]);
                // Same index alignment as the way dropdown: stations was built from stationList in
                // order.
                dxzd = UriConfig.dictData.stationList.get(position).VALUE;
                stationControl.dismiss();
            }
        }, UiTool.dpToPx(this, 240));
    }

    /**
     * Checks run in order: way, departure, arrival, then date order. The first failure shows a
     * toast and returns without a request. The station is not checked, and dxzd is sent as it is,
     * even when null.
     */
    public void commit() {
        String cfsj = cfsjTv.getText().toString();
        String dxsj = dxsjTv.getText().toString();
        // A value containing the placeholder prompt counts as not chosen, just like null or empty.
        if (!StringTool.isNotNull(lxtj)||lxtj.contains("请选择")) {
            UiTool.showToast(this, "请选择来校途径");
            return;
        }
        if (!StringTool.isNotNull(cfsj)) {
            UiTool.showToast(this, "请选择出发时间");
            return;
        }
        if (!StringTool.isNotNull(dxsj)) {
            UiTool.showToast(this, "请选择到校时间");
            return;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date cf = simpleDateFormat.parse(cfsj);
            Date dx = simpleDateFormat.parse(dxsj);

            // Only a strictly earlier arrival day is rejected. Departure and arrival on the same
            // day give equal times and pass.
            if (dx.getTime() < cf.getTime()) {
                UiTool.showToast(this,"到校时间不能早于出发时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("way", lxtj);
        params.put("setOffTime", cfsj);
        params.put("arriveTime", dxsj);
        params.put("station", dxzd);
        showProgress();
        NetParam netParam = new NetParam(this, UriConfig.COME_TO_SCHOOL_COMMIT, params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Builds a label array from each entry's NAME in list order, so a list of three entries gives
     * a three-element array. With a null list, the values argument is returned as given.
     */
    public String[] setCotrolData(String[] values, ArrayList<DictBean> dictBeans) {
        if (dictBeans != null) {
            values = new String[dictBeans.size()];
            for (int i = 0; i < dictBeans.size(); i++) {
                values[i] = dictBeans.get(i).NAME;
            }
        }
        return values;
    }

    /**
     * Compares each entry's VALUE with code in a linear search and returns the first match's NAME.
     * With no match or a null list, the code itself comes back, so the field shows the raw code
     * instead of going blank.
     */
    public String getNameByCode(String code, ArrayList<DictBean> dictBeans) {
        if (dictBeans != null) {
            for (int i = 0; i < dictBeans.size(); i++) {
                if (dictBeans.get(i).VALUE.equals(code)) {
                    return dictBeans.get(i).NAME;
                }
            }
        }
        return code;
    }
}
