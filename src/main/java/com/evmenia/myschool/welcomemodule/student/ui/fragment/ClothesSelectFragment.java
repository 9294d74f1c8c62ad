/*
 * Lets the student choose sex, shoe size and clothing size, and submits them. onCreateView fills
 * two fixed size lists, binds them to two grids, builds the handler and requests the saved sizes
 * with code 1. That reply replaces model and preselects the matching grid items and sex button.
 * Grid and sex clicks write into the same model, and submit sends it with code 2 only when all
 * three values are non-empty. A successful reply switches to ClothesSelectCompleteFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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

public class ClothesSelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private MyGridview myGridView;
    private MyGridview size;
    private RadioItemAdapter mAdapter;
    private RadioItemAdapter mAdapter2;
    private RadioGroup sexGroup;
    private Button submit;
    private ImageView imageInfo;

    /**
     * The adapters receive these same list objects, so the lists are filled in initData before
     * initView binds them.
     */
    private List<String> shoes_size = new ArrayList<>();
    private List<String> clothes_size = new ArrayList<>();

    /**
     * Starts empty, so submit is refused until all three values are set; the code-1 reply replaces
     * it wholesale.
     */
    private ClothesModel model = new ClothesModel();
    /**
     * Kept so onCheckedChanged can look up the checked button.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select, container, false);
        initData();
        initView(view);
        setHandler();
        getData();
        return view;
    }

    private void getData() {
        // The handler closes this progress on any reply.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", map, handler, 1);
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
                    JSONObject obj = new JSONObject(detail);
                    switch (returnCode) {
                        case 1:
                            // Replacing model discards any choices the user made before the reply
                            // arrived.
                            model = gson.fromJson(detail, ClothesModel.class);
                            setInitData();
                            break;
                        case 2:
                            obj = new JSONObject(detail);
                            String message = obj.optString("message");
                            // Success here is the boolean isSuccess; a missing field reads as
                            // false.
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            ToastUtil.showMessage(message);
                            if(isSuccess){
                                changeContent(new ClothesSelectCompleteFragment());
                            }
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
            // Child 0 is used when sex equals 男, and any other non-empty value picks child 1.
            // Checking a button fires onCheckedChanged, which writes the sex code back into model.
            RadioButton radioButton = (RadioButton) sexGroup.getChildAt(sex.equals("男") ? 0 : 1);
            radioButton.setChecked(true);
        }
        if (!TextUtils.isEmpty(shoesize)) {
            // indexOf maps the saved value to its grid position: shoe size "40" gives 6, since 34
            // is at 0. A value not among the options gives -1.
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
        //服装码型
        size = (MyGridview) view.findViewById(R.id.size);
        mAdapter2 = new RadioItemAdapter(getActivity(), clothes_size, R.layout.item_welcomemodule_radio);
        size.setAdapter(mAdapter2);
        size.setOnItemClickListener(this);
        sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        sexGroup.setOnCheckedChangeListener(this);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        imageInfo = (ImageView) view.findViewById(R.id.imageInfo);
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
        // Adds 34 through 46 inclusive, 13 entries, so a size's index is its value minus 34.
        for (int i = 34; i < 47; i++) {
            shoes_size.add(String.valueOf(i));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i = parent.getId();
        // Both grids share this listener; the parent's id tells which list the position indexes.
        if (i == R.id.gridview) {
            mAdapter.setSelectItem(position);
            mAdapter.notifyDataSetChanged();
            model.setShoesSize(shoes_size.get(position));

        } else if (i == R.id.size) {
            model.setClothesSize(clothes_size.get(position));
            mAdapter2.setSelectItem(position);
            mAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked id is read from the group and the button looked up in the fragment's root
        // view.
        int id = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) view.findViewById(id);
        // Stores "1" when the button text is 男 and "2" otherwise; these codes are what submit
        // sends.
        model.setSex(rb.getText().toString().equals("男") ? "1" : "2");
    }

    /**
     * submit is the only view registered with this listener, so no id check is made.
     */
    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so both a fresh model and a reply lacking a
        // field block submit.
        if (TextUtils.isEmpty(model.getSex()) || TextUtils.isEmpty(model.getClothesSize()) || TextUtils.isEmpty(model.getShoesSize())) {
            ToastUtil.showMessage("请正确选择您的相关尺码信息");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", GlobalParams.getUserName());
            map.put("flowId", flowId);
            map.put("sex", model.getSex());
            map.put("clothesSize", model.getClothesSize());
            map.put("shoesSize", model.getShoesSize());
            NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/insert_military_training_clothing_size", map, handler, 2);
            new NetConnect().addNet(netParam);
        }
    }

}
