/*
 * Shows the student's chosen phone number and package, plus optional volunteer contacts, and
 * either starts payment or advances the flow. The handler is installed in onCreateView, and every
 * onResume fires two requests through it. Code 1 loads the package record into model and sets up
 * the confirm button, and code 2 loads the volunteer section. onClick reads the shared model to
 * choose between paying and toNextPage. onPayCancel undoes the button lock that onClick sets
 * before payment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneChooseResultBean;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneVolunteerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneSelectCompleteFragment extends WelcomeBaseFragment implements View.OnClickListener{
    /**
     * Starts as an empty PackageModel rather than null, so onClick can call getIsPay before the
     * first response arrives.
     */
    private PackageModel model = new PackageModel();
    private TextView phoneNum;
    private TextView content;
    private Button confirm;
    private PhoneChooseResultBean resultBean;
    private PhoneVolunteerAdapter adapter;
    /**
     * Rows to render: the server's volunteers plus an optional QQ group entry, rebuilt on each
     * code 2 response.
     */
    private ArrayList<PhoneVolunteerBean> listBean;
    private LinearLayout  volunteerList = null;
    private LinearLayout  volunteerLay = null;
    private TextView volunteerTip;
    private ImageView phone_choose_img;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_phone_select_complete, container, false);
        initView(view);
        setHandler();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, not only on creation, so the shown record and the button
        // state are fetched again whenever the fragment returns to the foreground.
        getInitData();
        getVolunteerData();
    }
    
    private void getInitData(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(),
                "/welcomephoneapi/get_phone_number_to_student_info", params, handler,
                1);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }
    
    private void getVolunteerData() 
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(),
                "/welcomephoneapi/get_phone_volunteer_list_info", params, handler,
                2);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }
    
    private void initView(View view){
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        content = (TextView) view.findViewById(R.id.content);
        confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        volunteerList =(LinearLayout)view.findViewById(R.id.volunteer_list);
        volunteerLay = (LinearLayout)view.findViewById(R.id.volunteer_lay);
        volunteerTip = (TextView) view.findViewById(R.id.volunteer_tip);  
        phone_choose_img = (ImageView) view.findViewById(R.id.phone_choose_img);
    }
    
    public void setHandler() {
        handler = new BaseHandler(getActivity()) {           
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode+detail);
                closeProgress();
                Gson gson = new Gson();
                try {
                    switch (returnCode) {
                    // Replaces model wholesale. An isPay of 0 labels the button "支付" (pay) and any
                    // other value "确定" (confirm); the button is shown and re-enabled either way.
                    case 1:
                        model = gson.fromJson(detail, PackageModel.class);
                        phoneNum.setText(model.getPhoneNumber()); 
                        content.setText(model.getActivitiesPackageName()+"："+model.getActivitiesPackageDesc());
                        confirm.setText(model.getIsPay() == 0?"支付":"确定");
                        confirm.setVisibility(View.VISIBLE);
                        confirm.setEnabled(true);
                        break;
                        
                    case 2:
                        resultBean = gson.fromJson(detail, PhoneChooseResultBean.class);
                        if(resultBean != null){
                            // isShow must equal "1" to show the volunteer block and hide the
                            // placeholder image. Any other or missing value takes the else branch.
                            if(StringTool.isNotNull(resultBean.isShow) && resultBean.isShow.equals("1")){
                                volunteerLay.setVisibility(View.VISIBLE);
                                phone_choose_img.setVisibility(View.GONE);
                                if(resultBean.volunteerList != null && resultBean.volunteerList.size() > 0){
                                    volunteerList.setVisibility(View.VISIBLE);
                                    SpannableString replyName = new SpannableString("*志愿者信息：");
                                    // Colors only the first character, the leading "*", red.
                                    replyName.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    volunteerTip.setText(replyName);
                                    // A new list, so the appended QQ row stays out of
                                    // resultBean.volunteerList.
                                    listBean = new ArrayList<PhoneVolunteerBean>();
                                    listBean.addAll(resultBean.volunteerList);
                                    // The QQ group is read only from the first volunteer. For
                                    // example, two volunteers with a group set on the first give
                                    // three rows, the last labelled as the campus network QQ
                                    // group.
                                    if(StringTool.isNotNull(resultBean.volunteerList.get(0).qqGroup)){
                                        PhoneVolunteerBean beans = new PhoneVolunteerBean();
                                        beans.volunteerName = "校园网咨询QQ群";
                                        beans.volunteerPhone = resultBean.volunteerList.get(0).qqGroup;
                                        listBean.add(beans);
                                    }
                                    // Clears rows from an earlier response, since each onResume
                                    // reloads this list and would otherwise stack duplicates.
                                    volunteerList.removeAllViews();
                                    for (PhoneVolunteerBean bean : listBean) {
                                        // One row per entry, inflated without a parent and then
                                        // added. An empty name or phone leaves that TextView at
                                        // its layout default.
                                        LinearLayout mlistView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_phone_volunteer,null);
                                        TextView vname = (TextView) mlistView.findViewById(R.id.volunteer_name);
                                        TextView vphone = (TextView) mlistView.findViewById(R.id.volunteer_phone);
                                        if(StringTool.isNotNull(bean.volunteerName)){                            
                                            vname.setText(bean.volunteerName);
                                        }
                                        if(StringTool.isNotNull(bean.volunteerPhone)){
                                            vphone.setText(bean.volunteerPhone);
                                        }
                                        volunteerList.addView(mlistView);
                                    }
                                }else{
                                    // An empty or missing volunteer list keeps the container
                                    // visible but hides its heading tip.
                                    volunteerList.setVisibility(View.VISIBLE);
                                    volunteerTip.setVisibility(View.GONE);
                                }
                            }else{
                                volunteerLay.setVisibility(View.GONE);
                                phone_choose_img.setVisibility(View.VISIBLE);
                            }
                            
                        }
                        break;
                    }
                } catch (Exception e) {
                    // A parse failure only prints the stack trace and leaves the previous display
                    // in place.
                    e.printStackTrace();
                }
            }
        };
    }
    
    /**
     * Re-enables the button that onClick disabled before payment, so the student can try again
     * after cancelling.
     */
    @Override
    protected void onPayCancel() {
        confirm.setEnabled(true);
    }
    
    @Override
    public void onClick(View v) {
        // An isPay of 0 means unpaid. The button is disabled to block repeat taps, then the order
        // number and the config endpoint go to the inherited pay. Otherwise the flow moves on.
        if(model.getIsPay() == 0 ){
            confirm.setEnabled(false);
            pay(model.getOrderNo(),"/welcomephoneapi/get_ali_config_info");
        }else{
            toNextPage();
        }
    }
}
