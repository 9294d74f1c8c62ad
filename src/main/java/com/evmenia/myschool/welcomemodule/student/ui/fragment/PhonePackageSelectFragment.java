/*
 * Lets the student pick a phone package for a given number and submit it. onCreateView reads the
 * number from the arguments, builds the views, installs the response handler, then requests the
 * package list. One handler serves both requests and tells them apart by return code. Code 1 fills
 * the packageModels list behind the grid adapter. Code 2 reports the submit result and, on
 * success, swaps in PhoneSelectCompleteFragment. Tapping a grid item records the chosen model,
 * which the submit button then sends.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhonePackageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhonePackageSelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * Passed to mAdapter in initView and filled in place by the code 1 response, which then calls
     * notifyDataSetChanged so the grid picks up the new rows.
     */
    private List<PackageModel> packageModels = new ArrayList<PackageModel>();
    private PhonePackageAdapter mAdapter;
    private MyGridview myGridView;
    private TextView phoneNum;
    private ImageView image;
    private Button submit;
    /**
     * The selected package. It stays null until a grid item is tapped, and onClick checks it
     * before submitting.
     */
    private PackageModel model;
    private String mPhone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_phone_package_select, container, false);
        mPhone = getArguments().getString("phone");
        initView(view);
        // setHandler must run before getInitData, because NetParam receives the value of the
        // handler field when it is built. Reversing the order would pass it whatever handler was
        // there before.
        setHandler();
        getInitData();
        return view;
    }
    
    private void getInitData()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", mPhone);
        NetParam netParam = new NetParam(getActivity(),
                "/welcomephoneapi/get_optional_packages_list", params, handler,
                1);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }
    
   public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode+detail);
                closeProgress();
                Gson gson = new Gson();
                try {
                    switch (returnCode) {
                        // Matches the 1 passed with the list request. The parsed packages are
                        // appended and the grid is redrawn, so mAdapter from initView must already
                        // exist.
                        case 1:
                            ArrayList<PackageModel> alist = (ArrayList<PackageModel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<PackageModel>>(){}.getType());
                            packageModels.addAll(alist);
                            mAdapter.notifyDataSetChanged();
                            break;
                        // Submit response sent from onClick. The message is toasted whether or not
                        // the submit succeeded. optBoolean gives false when "isSucced" is missing,
                        // so only an explicit true moves on to the completion page.
                        case 2:
                            JSONObject obj = new JSONObject(detail);
                            String  message = obj.optString("message");
                            boolean isSuccess = obj.optBoolean("isSucced");
                            ToastUtil.showMessage(message);
                            if(isSuccess){
                                PhoneSelectCompleteFragment fragment = new PhoneSelectCompleteFragment();
                                changeContent(fragment);
                            }
                            break;
        
                    }
                    
                } catch (Exception e) {
                    // Malformed JSON or a failed cast ends here with only a printed stack trace,
                    // leaving the list and the page as they were.
                    e.printStackTrace();
                }
            }
        };
    }

    private void initView(View view){
        myGridView = (MyGridview) view.findViewById(R.id.listview);
        mAdapter = new PhonePackageAdapter(getActivity(),packageModels);
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(this);
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        phoneNum.setText(mPhone);
        image = (ImageView) view.findViewById(R.id.image);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Passes the tapped position to the adapter and redraws the grid. The chosen package is
        // kept for submit, and its activity image is loaded into the preview.
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
        model = packageModels.get(position);
        ImageLoader.getInstance().displayImage(model.getActivitiesImgUrl(), image);   
    }
    @Override
    public void onClick(View v) {
        // Example: with no tap yet, model is null and the "please select a package" toast appears.
        // After tapping position 0, the request carries the package id of packageModels.get(0).
        if(model != null){
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", GlobalParams.getUserPassword());
            params.put("studentId",GlobalParams.getUserName());
            params.put("flowId", flowId);
            params.put("phoneNumber", mPhone);
            params.put("activitiesPackageId", model.getActivitiesPackageId());
            
            NetParam netParam = new NetParam(getActivity(),
                    "/welcomephoneapi/insert_phone_number_to_student", params, handler,
                    2);
            NetConnect net = new NetConnect();
            net.addNet(netParam);
        }else {
            ToastUtil.showMessage("请选择相应套餐。");
        }
        
    }
}
