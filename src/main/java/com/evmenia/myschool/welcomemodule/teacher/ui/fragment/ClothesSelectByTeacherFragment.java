/*
 * Lets a teacher choose a student's sex, shoe size and uniform clothing size and submit them to
 * the server. onCreateView fills the two fixed size lists first, then binds them to grids,
 * installs the response handler and only then requests the stored sizes, so the handler exists
 * before any reply arrives. One BaseHandler serves both requests and tells them apart by request
 * code: 1 loads saved sizes into the shared ClothesModel and preselects them, and 2 reports the
 * save result and on success switches to ClothesSelectCompleteByTeacherFragment. Taps write into
 * the same model that the submit button checks and sends.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.ClothesModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.RadioItemAdapter;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClothesSelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements AdapterView
        .OnItemClickListener, RadioGroup
        .OnCheckedChangeListener, View.OnClickListener {

    private MyGridview myGridView;
    private MyGridview size;

    RadioItemAdapter mAdapter;
    RadioItemAdapter mAdapter2;

    ImageView imageInfo;

    View view;

    RadioGroup sexGroup;
    Button submit;

    /**
     * Grid positions match positions in these lists, which is how clicks and indexOf map between
     * size labels and grid cells.
     */
    private List<String> shoes_size = new ArrayList<>();
    private List<String> clothes_size = new ArrayList<>();

    /**
     * The load reply replaces this object as a whole, and later taps overwrite single fields of
     * it.
     */
    ClothesModel model = new ClothesModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_by_teacher, container, false);
        setText("军服尺寸");
        // Must run before initView because the adapters are built over these lists.
        initData();
        initView(view);
        setHandler();
        getData();
        return view;
    }

    /**
     * Shows progress here; the handler closes it when the reply arrives.
     */
    private void getData() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info",
                params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void initData() {

        getSize();
        getClothesSize();
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                Gson gson = new Gson();
                try {
                    // Parsed only to check that the reply is JSON; a non-JSON body throws into the
                    // catch below, so neither case runs.
                    new JSONObject(detail);

                    switch (returnCode) {
                        case 1:
                            // Fields missing from the reply come back null and are treated as not
                            // chosen by both setInitData and the submit check.
                            model = gson.fromJson(detail, ClothesModel.class);
                            setInitData();
                            break;
                        case 2:
                            JSONObject obj = new JSONObject(detail);
                            String message = obj.optString("message");
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            ToastUtil.showMessage(message);
                            // This reply signals success with isSuccess, while the other fragments
                            // read a status field.
                            if (isSuccess) {
                                changeContent(new ClothesSelectCompleteByTeacherFragment());
                            }
                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void setInitData() {
        String sex = model.getSex();
        String shoesize = model.getShoesSize();
        String clothessize = model.getClothesSize();

        if (!TextUtils.isEmpty(sex)) {
            // 第一个按钮为男，第二个为女
            RadioButton sexBtn = (RadioButton) sexGroup.getChildAt(sex.equals("男") ? 0 : 1);
            sexBtn.setChecked(true);
        }
        if (!TextUtils.isEmpty(shoesize)) {
            // indexOf turns the stored label into a grid position; e.g. shoe size "40" is position
            // 6 because the list starts at "34".
            mAdapter.setSelectItem(shoes_size.indexOf(shoesize));
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(clothessize)) {
            mAdapter2.setSelectItem(clothes_size.indexOf(clothessize));
            mAdapter2.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        myGridView = (MyGridview) view.findViewById(R.id.gridview);

        mAdapter = new RadioItemAdapter(getActivity(), shoes_size, R.layout.item_welcomemodule_radio);
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(this);

        size = (MyGridview) view.findViewById(R.id.size);

        mAdapter2 = new RadioItemAdapter(getActivity(), clothes_size, R.layout.item_welcomemodule_radio);
        size.setAdapter(mAdapter2);
        size.setOnItemClickListener(this);

        sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        sexGroup.setOnCheckedChangeListener(this);

        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        imageInfo = (ImageView) view.findViewById(R.id.imageInfo);

        // Attach a PhotoViewAttacher, which takes care of all of the zooming
        // functionality.
        new PhotoViewAttacher(imageInfo);
    }

    private void getClothesSize() {
        clothes_size.add("S");
        clothes_size.add("M");
        clothes_size.add("L");
        clothes_size.add("XL");
        clothes_size.add("2XL");
        clothes_size.add("3XL");

    }

    private void getSize() {
        // Adds shoe sizes "34" through "46"; the bound 47 is exclusive, so there are 13 entries.
        for (int i = 34; i < 47; i++) {
            shoes_size.add(String.valueOf(i));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int _id = parent.getId();
        // Both grids share this listener, so the grid's view id decides which list and adapter the
        // position refers to.
        if (_id == R.id.gridview) {
            mAdapter.setSelectItem(position);
            mAdapter.notifyDataSetChanged();
            model.setShoesSize(shoes_size.get(position));
        } else if (_id == R.id.size) {
            model.setClothesSize(clothes_size.get(position));
            mAdapter2.setSelectItem(position);
            mAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Checking a button from setInitData also fires this listener, so a loaded sex value is
        // rewritten as "1" or "2" before any submit.
        int radioButtonId = group.getCheckedRadioButtonId();
        // 根据ID获取RadioButton的实例
        RadioButton rb = (RadioButton) view.findViewById(radioButtonId);

        // 性别：1=男，2=女
        model.setSex(rb.getText().toString().equals("男") ? "1" : "2");
    }

    @Override
    public void onClick(View v) {
        // All three fields must be non-empty; otherwise a toast asks the user to choose and no
        // request is sent.
        if (TextUtils.isEmpty(model.getSex()) || TextUtils.isEmpty(model.getClothesSize()) || TextUtils.isEmpty
                (model.getShoesSize())) {
            ToastUtil.showMessage("请正确选择您的相关尺码信息");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", studentId);
        params.put("flowId", flowId);

        params.put("sex", model.getSex());// 性别：1=男，2=女
        params.put("clothesSize", model.getClothesSize());
        params.put("shoesSize", model.getShoesSize());

        // Request code 2 sends the reply to the handler's save branch.
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/insert_military_training_clothing_size",
                params, handler, 2);
        new NetConnect().addNet(netParam);
    }
}
