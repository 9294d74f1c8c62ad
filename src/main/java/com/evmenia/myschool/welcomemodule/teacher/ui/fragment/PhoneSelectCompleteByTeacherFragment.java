/*
 * Shows the phone number and package assigned to a student and lets staff issue the phone card.
 * Loading runs in onResume, so the details are fetched again each time the fragment returns to the
 * front, with replies tagged 1. The confirm button only opens a confirmation dialog, and the issue
 * request, tagged 2, is sent from dialogClickOk. Both replies arrive in the one handler created in
 * onCreateView, which branches on the tag.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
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
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 前台手机套餐信息
 *
 */
public class PhoneSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {

    private Button confirm;
    private TextView phoneNum, content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_phone_select_complete_by_teacher, container, false);
        initView(view);
        // Created in onCreateView, before onResume sends the first request that carries it.
        setHandler();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so coming back to this screen refreshes the number
        // and package.
        getInitData();
    }

    /**
     * 获取主界面数据
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    private void getInitData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_phone_number_to_student_info", params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * 控件初始化
     * 参数：		View view	页面根布局
     * 返回值：无
     * 异常：无
     */

    private void initView(View view) {
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        content = (TextView) view.findViewById(R.id.content);
        confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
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
                String message;
                boolean isSuccess;
                switch (code) {
                    case 1:
                        try {
                            // The whole reply is mapped onto PackageModel. The text reads package
                            // name, a full-width colon, then the description. A parse failure is
                            // only logged, and the fields stay as they were.
                            PackageModel model = gson.fromJson(info, PackageModel.class);
                            phoneNum.setText(model.getPhoneNumber());
                            content.setText(model.getActivitiesPackageName() + "：" + model.getActivitiesPackageDesc());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            obj = new JSONObject(info);
                            message = obj.optString("message");
                            // Success means the reply's status is exactly 1. A missing status
                            // reads as 0 and keeps the screen open. The message is shown either
                            // way.
                            isSuccess = (obj.optInt("status") == 1) ? true : false;
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only asks for confirmation here; nothing is sent until dialogClickOk runs.
        showDialog("是否确定发放手机卡？");

    }

    @Override
    protected void dialogClickOk() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        // flowId, like studentId and handler, is not declared in this class and comes from the
        // base fragment.
        params.put("flowId", flowId);
        params.put("numberId", "");
        // Tag 2 routes the reply to the status branch of the handler, which closes the screen on
        // success.
        NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_military_phone_card", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }

}
