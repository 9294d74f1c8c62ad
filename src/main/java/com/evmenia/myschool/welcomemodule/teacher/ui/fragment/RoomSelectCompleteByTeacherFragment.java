/*
 * Shows the room already chosen for a student. Depending on isArticle from the base fragment,
 * staff can either hand over the key or go back and change the room. On creation it fetches the
 * student's choice; the reply, tagged 1, fills a formatted text and shows the bottom buttons. In
 * key mode confirm opens a dialog, and the key request, tagged 2, closes the screen on success.
 * Otherwise confirm just closes the screen and update swaps to room selection.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 前台宿舍选择完成页面
 *
 */
public class RoomSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {

    private RelativeLayout bottomLayout;
    private TextView info;
    private Button confirm;
    private Button update;
    /**
     * 宿舍id
     */
    private String dormirtoryId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_room_select_complete_by_teacher, container, false);
        setText("宿舍分配");
        initView(view);
        setHandler();
        getData();
        return view;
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
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_student_choice_dormirtory", params,
                handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * 控件初始化
     * 参数：		View view	页面根布局
     * 返回值：无
     * 异常：无
     */
    private void initView(View view) {
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        info = (TextView) view.findViewById(R.id.info);
        confirm = (Button) view.findViewById(R.id.confirm);
        update = (Button) view.findViewById(R.id.update);
        update.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // isArticle is read once, while the view is built. In key mode confirm becomes the key
        // button and the update button is hidden.
        if (isArticle) {
            confirm.setText("领取钥匙");
            update.setVisibility(View.GONE);
        }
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
                            obj = new JSONObject(info);
                            // Built as HTML so that <br> splits it into three lines: sex and
                            // building name, floor with 楼, and room with 室. For example, floorName
                            // 3 and dormirtoryName 305 give lines ending in 3楼 and 305室. floorName
                            // is read as an int, so a missing or non-numeric value prints 0.
                            String _info = obj.optString("sex") + obj.optString("buildName") + "<br>"
                                    + obj.optInt("floorName") + "楼 <br>" + obj.optString("dormirtoryName") + "室";
                            // The qualified name is needed because the handler's info parameter
                            // hides the TextView field of the same name.
                            RoomSelectCompleteByTeacherFragment.this.info.setText(Html.fromHtml(_info));
                            // Kept for the key request, which sends it as commodityComboId.
                            dormirtoryId = obj.optString("dormirtoryId");
                            // The buttons are made visible only once a choice has been loaded.
                            bottomLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            obj = new JSONObject(info);
                            message = obj.optString("message");
                            // Success is a status of exactly 1, and only then does the screen
                            // close; the server message is shown in every case.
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
        int id = v.getId();
        if (id == R.id.confirm) {
            if (isArticle) {
                showDialog("是否确定发放钥匙？");
            } else {
                // Outside key mode, confirm closes the screen without sending anything.
                finish();
            }
        } else {// 修改
            // Any click other than confirm lands here. update is the only other view wired to this
            // listener, so this reopens room selection.
            changeContent(new RoomSelectByTeacherFragment());
        }
    }

    /**
     * Overrides the base fragment's dialog hook. The key request is sent only from here, tagged 2
     * for the status branch of the handler.
     */
    @Override
    protected void dialogClickOk() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        params.put("flowId", flowId);
        params.put("commodityComboId", dormirtoryId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_military_my_key", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }

}
