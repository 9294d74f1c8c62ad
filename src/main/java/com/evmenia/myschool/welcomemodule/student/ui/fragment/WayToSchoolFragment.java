/*
 * Collects a student's arrival details (arrival type, group size, address, phone and time) and
 * posts them to the server. On view creation it loads any saved details with request code 1, shows
 * them, then chains the type-list request (code 3) and the address-list request (code 4). A
 * successful type list enables the type row, and a successful address list enables the address row
 * and the submit button. The type, count and address rows share one SelectDialog path: onClick
 * records selectLayoutId, and itemselect and setText2View read it to choose which list backs the
 * dialog. Submit validates the fields, posts with code 2, and calls toNextPage when the server
 * reports success.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SelectTimeDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArriveModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：报到方式
 */
public class WayToSchoolFragment extends WelcomeBaseFragment implements View.OnClickListener, SelectTimeDialog.DatePickerListener, SelectDialog.OnSelectListener, SeletDialogAdapter.ISelectDialog {

    private TextView arriveType;
    private TextView arriveAddress;
    private EditText phoneNumber;
    private TextView time;
    private TextView number;
    private Button submit;
    private LinearLayout layout_type;
    private LinearLayout layout_num;
    private LinearLayout layout_time;
    private LinearLayout layout_addr;
    /**
     * Fixed group-size choices added by initData. The chosen string is shown in number and sent
     * verbatim as arrivePeopleCount.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Replaced wholesale by the code 1 response. Its arrive time, kept current by select(), is
     * what submitData sends as arriveTime, rather than the time view's text.
     */
    private ArriveModel model = new ArriveModel();
    /**
     * Id of the last picker row clicked. The shared dialog callbacks branch on it, so it must be
     * set before the dialog is shown.
     */
    private int selectLayoutId;

    /**
     * One parsed list item, used for both lists: type entries are read through wayTypeName and
     * address entries through addressName. The id fields are not read in this class.
     */
    class TempModel {
        String wayTypeId;
        String wayTypeName;
        String addressId;
        String addressName;
    }

    /**
     * Filled by responses 3 and 4 with addAll. Nothing in this class clears them, so each response
     * appends to what is already there.
     */
    private List<TempModel> types = new ArrayList<>();
    private List<TempModel> addrs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_way_to_school, container, false);
        // initView must run before initEvent because the listeners attach to the found views.
        // setHandler must run before getInitData because NetParam receives the handler field when
        // the request is built.
        initView(view);
        initEvent();
        initData();
        setHandler();
        getInitData();
        return view;
    }

    /**
     * Starts the 1 → 3 → 4 request chain. Each step is issued only from the previous step's
     * success branch in handleMsg.
     */
    private void getInitData() {
        Map params = new HashMap();
        // The token value comes from getUserPassword and the student id from getUserName.
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_type_info", params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void getArriveSchoolType(){
        Map params = new HashMap();
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_type", params, handler, 3);
        new NetConnect().addNet(netParam);
    }

    private void getArriveSchoolAddress(){
        Map params = new HashMap();
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_address", params, handler, 4);
        new NetConnect().addNet(netParam);
    }

    /**
     * The position of each entry is the index that itemselect and setText2View receive for the
     * count picker.
     */
    private void initData() {
        lists.add("1-3人");
        lists.add("4-6人");
        lists.add("7-9人");
        lists.add("10人以上");
    }

    // 请求返回结果处理
    public void setHandler() {
        // One handler serves all four request codes and closes the progress indicator on every
        // reply. Each case catches its own exceptions, so a failure stops the chain there. For
        // example, if the code 3 list fails to parse, addresses are never requested and the type
        // row, address row and submit button all stay disabled.
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                closeProgress();
                CommonTool.showLog(returnCode + detail);
                Gson gson = new Gson();
                switch (returnCode) {
                    case 1: // 初始化界面请求项目初始化信息
                        try {
                            model = gson.fromJson(detail, ArriveModel.class);
                            setData();
                            getArriveSchoolType();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2: // 提交信息
                        try {
                            JSONObject obj = new JSONObject(detail);
                            String message = obj.optString("message");
                            // The server's success flag key is read as "isSucced". The message is
                            // toasted whether or not the request succeeded.
                            boolean isSuccess = obj.optBoolean("isSucced");
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                toNextPage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            ArrayList<TempModel> _types = (ArrayList<TempModel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<TempModel>>() {
                            }.getType());
                            types.addAll(_types);
                            getArriveSchoolAddress();
                            // The row becomes clickable only after the type list has parsed and
                            // been stored.
                            layout_type.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            ArrayList<TempModel> _addrs = (ArrayList<TempModel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<TempModel>>() {
                            }.getType());
                            addrs.addAll(_addrs);
                            layout_addr.setEnabled(true);
                            // Submit is enabled only at the end of the chain, once both lists have
                            // loaded.
                            submit.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }
        };
    }

    /**
     * Copies the loaded model into the views. Submit validation later reads these views, so
     * pre-filled values can pass without the user touching them.
     */
    private void setData() {
        arriveType.setText(model.getArriveType());
        number.setText(model.getArrivePeopleCount());
        arriveAddress.setText(model.getArriveAddress());
        phoneNumber.setText(model.getPhoneNumber());
        time.setText(model.getArriveTime());
    }

    private void initEvent() {
        // The type and address rows start disabled because their lists arrive over the network.
        // The count and time rows work at once because their data is local.
        layout_type.setEnabled(false);
        layout_addr.setEnabled(false);
        layout_type.setOnClickListener(this);
        layout_num.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        layout_addr.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initView(View view) {
        arriveType = (TextView) view.findViewById(R.id.arriveType);
        arriveAddress = (TextView) view.findViewById(R.id.arriveAddress);
        phoneNumber = (EditText) view.findViewById(R.id.phoneNumber);
        time = (TextView) view.findViewById(R.id.time);
        number = (TextView) view.findViewById(R.id.number);
        submit = (Button) view.findViewById(R.id.submit);
        // Kept disabled until response 4 re-enables it.
        submit.setEnabled(false);

        layout_type = (LinearLayout) view.findViewById(R.id.layout_type);
        layout_num = (LinearLayout) view.findViewById(R.id.layout_num);
        layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
        layout_addr = (LinearLayout) view.findViewById(R.id.layout_addr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_time) {
            // The date picker is seeded with the time currently shown.
            SelectTimeDialog.build(getActivity(), time.getText().toString(), true)
                    .setSelectTimeListener(this).show();
        } else if (id == R.id.layout_type || id == R.id.layout_num || id == R.id.layout_addr) {
            // Recorded before the dialog opens so that itemselect and setText2View index the
            // matching list.
            selectLayoutId = id;
            if (id == R.id.layout_type) {
                SelectDialog.build(getActivity()).setAdapter(types, this, this).show();
            } else if (id == R.id.layout_num) {
                SelectDialog.build(getActivity()).setAdapter(lists, this, this).show();
            } else if (id == R.id.layout_addr) {
                SelectDialog.build(getActivity()).setAdapter(addrs, this, this).show();
            }
        } else if (id == R.id.submit) {
            submitData();
        }
    }

    private void submitData() {
        // Address, type, count and time must be non-empty, and the phone must pass
        // StringTool.isMobile. If the check fails, a toast is shown and no request is sent, even
        // when the other four fields are filled.
        if (TextUtils.isEmpty(arriveAddress.getText().toString())
                || !StringTool.isMobile(phoneNumber.getText().toString())
                || TextUtils.isEmpty(arriveType.getText().toString())
                || TextUtils.isEmpty(number.getText().toString())
                || TextUtils.isEmpty(time.getText().toString())) {
            ToastUtil.showMessage("请输入正确的相关信息");
            return;
        }
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        // flowId is read from the fragment arguments by the base class.
        params.put("flowId", flowId);
        // Type and address are sent as their displayed names, not as their ids.
        params.put("arriveType", arriveType.getText().toString());
        params.put("arriveTime", model.getArriveTime());
        params.put("arrivePeopleCount", number.getText().toString());
        params.put("arriveAddress", arriveAddress.getText().toString());
        params.put("phoneNumber", phoneNumber.getText().toString());
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/insert_arrive_school_type",
                params, handler, 2);
        new NetConnect().addNet(netParam);
    }

    @Override
    public void select(String date) {
        time.setText(date);
        model.setArriveTime(date);
    }

    @Override
    public void itemselect(int index) {
        if (selectLayoutId == R.id.layout_type) {
            arriveType.setText(types.get(index).wayTypeName);
        } else if (selectLayoutId == R.id.layout_num) {
            number.setText(lists.get(index));
        } else if (selectLayoutId == R.id.layout_addr) {
            arriveAddress.setText(addrs.get(index).addressName);
        }
    }

    @Override
    public String setText2View(int position) {
        return selectLayoutId == R.id.layout_type ? types.get(position).wayTypeName :
                selectLayoutId == R.id.layout_num ? String.valueOf(lists.get(position)) :
                        selectLayoutId == R.id.layout_addr ? addrs.get(position).addressName : "";
    }
}
