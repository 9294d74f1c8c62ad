/*
 * Lets a student pick a dormitory room through three server requests that share one handler.
 * getInitData loads a building's floors and rooms, which arrive as reply code 1. Choosing a floor
 * reloads that floor's rooms as code 2, and the confirm button submits the chosen room as code 3.
 * The building model, the floor list and the grid's room list are fields that replies fill and
 * click callbacks read, so choosing a floor, switching building and submitting all depend on a
 * code-1 reply having arrived. A successful submission swaps in RoomSelectCompleteFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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

public class RoomSelectFragment extends WelcomeBaseFragment implements View.OnClickListener,
        SelectDialog.OnSelectListener, AdapterView.OnItemClickListener,
        SeletDialogAdapter.ISelectDialog {
    private MyGridview myGridView;
    private Button confirm;
    /**
     * One-based index of the building to request. setInitData overwrites it with the server's
     * current building, and the changeBuild tap cycles it.
     */
    private int page = 1;//什么宿舍楼
    private RoomItemAdapter mAdapter;
    private TextView changeBuild;// 切换楼栋
    private TextView buildName, floor;// 楼栋
    /**
     * Id of the room the student last tapped. It is null until a grid cell is clicked and is reset
     * on every room-list reload, and submitData refuses to send while it is empty.
     */
    private String dormirtoryId;
    /**
     * Replaced wholesale by the model's list in setInitData. Both the floor dialog and itemselect
     * index into it.
     */
    private List<BuildModel.FloorListBean> floors = new ArrayList<>();
    /**
     * The adapter holds this same list object, so replies clear it and addAll into it rather than
     * reassigning it; a new list would leave the grid showing stale rooms.
     */
    private List<BuildModel.DormirtoryListBean> dormirtorys = new ArrayList<>();
    private BuildModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_welcomemodule_room_select, container, false);
        // initView must run before initEvent because the listeners attach to the views it looks
        // up. setHandler must run before getInitData because the request captures the handler
        // field.
        initView(view);
        initEvent(view);
        setHandler();
        getInitData();
        return view;
    }

    /**
     * Requests the rooms of building page for this student; the reply reaches the handler tagged
     * with code 1.
     */
    @SuppressWarnings("unchecked")
    private void getInitData() {
        showProgress();
        Map params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("numberpage", page);
        params.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(),
                "/welcomedormirtoryapi/get_dormirtory_list_by_studentId",
                params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void initEvent(View view) {
        floor.setOnClickListener(this);
        changeBuild.setOnClickListener(this);
        myGridView.setOnItemClickListener(this);
        confirm.setOnClickListener(this);
    }

    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.gridview);
        buildName = (TextView) view.findViewById(R.id.buildName);
        floor = (TextView) view.findViewById(R.id.floor);
        mAdapter = new RoomItemAdapter(getActivity(), dormirtorys);
        myGridView.setAdapter(mAdapter);
        changeBuild = (TextView) view.findViewById(R.id.changeBuild);
        changeBuild.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);/* 下划线 */
        changeBuild.setTextColor(Color.parseColor("#ff169aff"));
        confirm = (Button) view.findViewById(R.id.confirm);
    }

    /**
     * Builds the handler that all three requests post to, dispatching on the code given in each
     * NetParam.
     */
    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                Gson gson = new Gson();
                switch (returnCode) {
                // 第一次获取楼栋
                case 1:
                    try {
                        model = gson.fromJson(detail, BuildModel.class);
                        // A missing floor list means nothing is left to choose, so the floor
                        // selector and confirm button are disabled.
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
                        ArrayList<BuildModel.DormirtoryListBean> alist = JsonTool
                                .paraseObject(
                                        detail,
                                        new TypeToken<ArrayList<BuildModel.DormirtoryListBean>>() {
                                        }.getType());
                        // The selection is cleared because grid positions now point at different
                        // rooms.
                        dormirtorys.clear();
                        dormirtoryId = null;
                        dormirtorys.addAll(alist);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject obj = new JSONObject(detail);
                        String message = obj.optString("message");
                        boolean isSuccess = obj.optBoolean("isSuccess");
                        ToastUtil.showMessage(message);
                        // On failure the student stays here with the server's message shown.
                        if (isSuccess) {
                            changeContent(new RoomSelectCompleteFragment());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
                }
            }
        };
    }

    /**
     * Copies the server's building index into page so changeBuild continues from there. For
     * example, if the server reports building 2 of 3, the next tap requests 3 and the one after
     * that requests 1.
     */
    private void setInitData() {
        this.page = model.getIsBuilding();
        buildName.setText(model.getSex() + model.getBuildName());
        floors = model.getFloorList();
        floor.setEnabled(true);
        confirm.setEnabled(true);
        dormirtorys.clear();
        dormirtoryId = null;
        dormirtorys.addAll(model.getDormirtoryList());
        mAdapter.notifyDataSetChanged();
        floor.setText(floors.get(0).getFloorName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 选择楼层
        if (id == R.id.floor) {
            String _floor = floor.getText().toString();
            int index = 0;
            for (int i = 0; i < floors.size(); i++) {
                if (_floor.equals(floors.get(i).getFloorName())) {
                    index = i;
                    break;
                }
            }
            // This fragment both supplies the option labels (setText2View) and receives the chosen
            // index (itemselect).
            SelectDialog.build(getActivity()).setAdapter(floors, this, this)
                    .show();
        // 切换楼栋
        } else if (id == R.id.changeBuild) {
            // model stays null until the first code-1 reply, so a tap before then does nothing.
            if (model == null) {
                return;
            }
            if (model.getCountBuilding() <= 1) {
                ToastUtil.showMessage("没有更多楼栋");
            } else {
                // Wraps after the last building: with 3 buildings, page 3 goes to 1, and otherwise
                // page increments.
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

    @SuppressWarnings("unchecked")
    private void submitData() {
        // Sends the chosen room with code 3; it stops with a toast if no grid cell was tapped
        // since the last reload.
        if (TextUtils.isEmpty(dormirtoryId)) {
            ToastUtil.showMessage("请选择宿舍！");
            return;
        }
        showProgress();
        Map params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        params.put("dormirtoryId", dormirtoryId);
        // flowId is a field of WelcomeBaseFragment.
        params.put("flowId", flowId);
        NetParam netParam = new NetParam(getActivity(),
                "/welcomedormirtoryapi/insert_student_dormirtory", params,
                handler, 3);
        new NetConnect().addNet(netParam);
    }

    @Override
    public void itemselect(int index) {
        floor.setText(floors.get(index).getFloorName());
        getRoomByFloors(floors.get(index).getFloorId());
    }

    @SuppressWarnings("unchecked")
    private void getRoomByFloors(String floorId) {
        showProgress();
        Map params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        // The building id comes from the last code-1 reply, so the rooms requested belong to the
        // building currently shown.
        params.put("buildId", model.getBuildId());
        params.put("floorId", floorId);
        NetParam netParam = new NetParam(getActivity(),
                "/welcomedormirtoryapi/get_dormirtory_list_by_floor", params,
                handler, 2);
        new NetConnect().addNet(netParam);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dormirtorys, the list the adapter renders.
        view.setSelected(true);
        dormirtoryId = dormirtorys.get(position).getDormirtoryId();
    }

    @Override
    public String setText2View(int position) {
        return floors.get(position).getFloorName();
    }
}
