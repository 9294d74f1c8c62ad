/*
 * Shows a student's saved sex, clothing size and shoe size and lets the teacher either go back to
 * editing or, when isArticle is set, confirm handing out the uniform. onCreateView wires the views
 * and installs the handler before requesting the sizes with request code 1; that reply fills the
 * info text and makes the confirm button visible. Confirming the dialog sends request code 2,
 * whose reply shows the server message and calls finish() when status is 1.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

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
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClothesSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment
        implements View
        .OnClickListener {
    private TextView info;
    private Button confirm;
    private Button update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_complete_by_teacher, container,
                false);
        setText("军服尺寸");
        initView(view);
        setHandler();
        getData();
        return view;
    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info",
                params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void initView(View view) {
        info = (TextView) view.findViewById(R.id.info);
        confirm = (Button) view.findViewById(R.id.confirm);
        update = (Button) view.findViewById(R.id.update);

        confirm.setOnClickListener(this);
        update.setOnClickListener(this);

        // With isArticle set, the confirm button is relabeled for handing out the uniform;
        // otherwise it only closes the screen.
        if (isArticle) {
            confirm.setText("领取军服");
        }
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);

                closeProgress();
                Gson gson = new Gson();
                try {
                    // Parsed first so that a non-JSON reply lands in the catch and shows the error
                    // toast; obj is only read in the save branch.
                    JSONObject obj = new JSONObject(detail);
                    switch (returnCode) {
                        case 1:
                            ClothesModel model = gson.fromJson(detail, ClothesModel.class);
                            // Joins the values with <br> so sex, clothing size and shoe size
                            // appear on three lines, each size followed by "码"; e.g. "L" and "40"
                            // show as "L码" and "40码".
                            String _info = model.getSex() + "<br>" + model.getClothesSize() + "码 " +
                                    "<br>" + model.getShoesSize() +
                                    "码";
                            info.setText(Html.fromHtml(_info));

                            confirm.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            String message = obj.optString("message");
                            // Only status 1 counts as success; a missing status reads as 0, which
                            // is failure, but the message is still shown.
                            boolean isSuccess = obj.optInt("status") == 1 ? true : false;
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                finish();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("数据异常，请稍后重试");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm) {
            // Without isArticle no request is sent and the screen just closes.
            if (isArticle) {
                showDialog("是否确定发放军服？");
            } else {
                finish();
            }

        } else if (viewId == R.id.update) {
            // Replaces this screen with the editing fragment, which reloads the sizes itself.
            changeContent(new ClothesSelectByTeacherFragment());
        }
    }

    @Override
    protected void dialogClickOk() {
        // Sends the hand-out request with code 2, so the handler's save branch handles the reply;
        // traingingId is sent empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        params.put("flowId", flowId);

        params.put("traingingId", "");//军训服编号

        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_military_training_coat", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }

}
