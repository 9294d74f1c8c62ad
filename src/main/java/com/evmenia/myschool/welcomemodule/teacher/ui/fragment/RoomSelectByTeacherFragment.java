/*
 * Lets staff pick a dormitory room for a student, one building and floor at a time. The first
 * request asks for building number page and returns the building with its floors and a room list.
 * Changing floor asks for that floor's rooms, and changing building advances page and repeats the
 * first request. Tapping a room records its id in dormirtoryId, and confirm submits it; on success
 * the fragment swaps to the completed-selection view. All three replies come into one handler and
 * are told apart by the tag 1, 2 or 3 given to each NetParam.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.BuildModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.RoomItemAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 前台宿舍选择页面
 */
public class RoomSelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener,
        SelectDialog.OnSelectListener, AdapterView.OnItemClickListener, SeletDialogAdapter.ISelectDialog {

    /**
     * Last building reply, or null until the first reply parses; onClick checks it before changing
     * building.
     */
    private BuildModel model;
    private MyGridview myGridView;
    private RoomItemAdapter mAdapter;
    private TextView buildName;
    private TextView floor;
    private TextView changeBuild;
    private Button confirm;

    /**
     * 1-based building number sent as numberpage; after each building reply it is reset to the
     * server's isBuilding value.
     */
    private int page = 1;
    private List<BuildModel.FloorListBean> floors = new ArrayList<>();
    /**
     * Room list shared by reference with RoomItemAdapter. It is cleared and refilled, never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private List<BuildModel.DormirtoryListBean> dormirtorys = new ArrayList<>();
    /**
     * Id of the tapped room, or null. It is cleared whenever the room list is reloaded, so a room
     * picked on another floor or building cannot be submitted.
     */
    private String dormirtoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_room_select_by_teacher, container, false);
        setText("宿舍分配");
        initView(view);
        initEvent(view);
        setHandler();
        getInitData();
        return view;
    }

    /**
     * 获取主界面数据
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    private void getInitData() {
        // Opens the progress indicator, which the handler closes when any reply arrives.
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("numberpage", page);
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_studentId",
                params, handler, 1);
        new NetConnect().addNet(netParam);
    }


    private void initEvent(View view) {
        floor.setOnClickListener(this);
        changeBuild.setOnClickListener(this);
        myGridView.setOnItemClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * 控件初始化
     * 参数：		View view	页面根布局
     * 返回值：无
     * 异常：无
     */
    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.gridview);
        buildName = (TextView) view.findViewById(R.id.buildName);
        floor = (TextView) view.findViewById(R.id.floor);
        mAdapter = new RoomItemAdapter(getActivity(), dormirtorys);
        myGridView.setAdapter(mAdapter);
        changeBuild = (TextView) view.findViewById(R.id.changeBuild);
        // Underlines the change-building link text.
        changeBuild.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeBuild.setTextColor(Color.parseColor("#ff169aff"));
        confirm = (Button) view.findViewById(R.id.confirm);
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
                switch (code) {
                    case 1:
                        try {
                            model = gson.fromJson(info, BuildModel.class);
                            // A null floor list means no rooms are left. Floor picking and confirm
                            // are both turned off until a later reply with floors, where
                            // setInitData enables them again.
                            if (model.getFloorList() == null) {
                                ToastUtil.showMessage("宿舍已选完，请等待学校再次分配！");
                                floor.setEnabled(false);
                                confirm.setEnabled(false);
                            } else {
                                setInitData();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ArrayList<BuildModel.DormirtoryListBean> alist = (ArrayList<BuildModel.DormirtoryListBean>) JsonTool.paraseObject(info, new TypeToken<ArrayList<BuildModel
                                    .DormirtoryListBean>>() {
                            }.getType());
                            // The room list is replaced by the chosen floor's rooms and any
                            // earlier pick is dropped, so confirm asks for a new choice.
                            dormirtoryId = null;
                            dormirtorys.clear();
                            dormirtorys.addAll(alist);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            JSONObject obj = new JSONObject(info);
                            String message = obj.optString("message");
                            // This endpoint is read through its isSuccess boolean, not the numeric
                            // status the other fragments use. A missing key counts as failure.
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                changeContent(new RoomSelectCompleteByTeacherFragment());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 前台数据赋值
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    private void setInitData() {
        // Adopts the server's building number, so the next change-building click advances from the
        // building actually shown.
        page = model.getIsBuilding();
        buildName.setText(model.getSex() + model.getBuildName());
        floors = model.getFloorList();
        floor.setEnabled(true);
        confirm.setEnabled(true);
        dormirtoryId = null;
        dormirtorys.clear();
        dormirtorys.addAll(model.getDormirtoryList());
        mAdapter.notifyDataSetChanged();
        // Labels the floor picker with the first floor. An empty floor list throws here, and the
        // handler's catch swallows it after the rooms have already been refreshed.
        floor.setText(floors.get(0).getFloorName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floor) {
            String _floor = floor.getText().toString();
            int i;
            for (i = 0; i < floors.size(); i++) {
                if (_floor.equals(floors.get(i).getFloorName())) {
                    break;
                }
            }
            // This fragment is passed as both dialog callbacks. It supplies each row's label
            // through setText2View and receives the chosen index in itemselect.
            SelectDialog.build(getActivity()).setAdapter(floors, this, this).show();
        } else if (id == R.id.changeBuild) {
            if (model == null) {
                return;
            }
            // With one building or none there is nothing to switch to. Otherwise page wraps: with
            // 3 buildings it goes 1, 2, 3, then back to 1.
            if (model.getCountBuilding() <= 1) {
                ToastUtil.showMessage("没有更多楼栋");
            } else {
                if (page == model.getCountBuilding()) {
                    page = 1;
                } else {
                    page += 1;
                }
                showProgress();
                getInitData();
            }
        } else if (id == R.id.confirm) {
            submitData();
        }
    }

    /**
     * 提交选择数据
     * 参数：无
     * 返回值：无
     * 异常：无
     */
    private void submitData() {
        // Submitting needs a tapped room, and the id is blank again after every list reload.
        if (TextUtils.isEmpty(dormirtoryId)) {
            ToastUtil.showMessage("请选择宿舍！");
        } else {
            showProgress();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", GlobalParams.getUserPassword());
            params.put("studentId", studentId);
            params.put("dormirtoryId", dormirtoryId);
            params.put("flowId", flowId);
            NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/insert_student_dormirtory",
                    params, handler, 3);
            new NetConnect().addNet(netParam);
        }
    }

    @Override
    public void itemselect(int index) {
        floor.setText(floors.get(index).getFloorName());
        // The index is a position in floors, the same list the dialog was built from.
        getRoomByFloors(floors.get(index).getFloorId());
    }

    /**
     * 根据楼层获取宿舍信息
     * 参数：	String floorId	楼层id
     * 返回值：无
     * 异常：无
     */
    private void getRoomByFloors(String floorId) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        // Uses the building from the last building reply, so the rooms come from the building
        // currently on screen.
        params.put("buildId", model.getBuildId());
        params.put("floorId", floorId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_floor", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }

    @Override
    public String setText2View(int position) {
        return floors.get(position).getFloorName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        // position indexes dormirtorys, the list the adapter draws, so the id matches the tapped
        // cell.
        dormirtoryId = dormirtorys.get(position).getDormirtoryId();
    }

}
