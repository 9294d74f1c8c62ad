/*
 * Builds the student welcome home screen. It has a web view with report information, image buttons
 * that open web pages, and entries for starting check-in, showing the student's code and opening a
 * volunteer page. onCreate sends three requests whose HTML and lists fill the screen. onResume
 * asks whether this is the student's first use, which enables the report button and decides which
 * check-in screen it opens. All responses go through one handler switched on request codes 1 to 4,
 * and some buttons and targets depend on the application's package name.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolinfomationcard.ui.InfomationCardReservationActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.SchoolInfomationCardActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.MyVolunteerActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.view.CodeDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeStudentActivity extends BaseActivity implements View.OnClickListener{
    private TextView report;
    private TextView mycode;

    private TextView myvolunteer;
    /**
     * Filled from the server JSON by field name through JsonTool; list1 items use navigationName
     * as the page title and list2 items use transactionName.
     */
    class IntroduceModel{
        public String createTime;
        public String createUser;//创建人
        public String navigationId;
        public String navigationName;
        public String navigationUrl;
        public String transactionId;
        public String transactionName;
    }

    private WebView webview;
    /**
     * Order matters: ids[i] opens list1.get(i), so introduce opens item 0 and schoollife opens
     * item 4 of the campus information list.
     */
    private int [] ids = new int[]{
            R.id.introduce,
            R.id.schoolmap,
            R.id.schoolinfo,
            R.id.waytoschool,
            R.id.schoollife
    };
    /**
     * ids2[i] opens list2.get(i); service maps to item 2 of the other-transaction list when it is
     * not routed to an information card screen.
     */
    private int [] ids2 = new int[]{
            R.id.report_info,
            R.id.transactionapplication,
            R.id.service
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_welcomemodule_welcome_student);
        initView();
        setHandler();
        getData();
    }

    /**
     * Only appended to, and only by the requests sent once from onCreate.
     */
    private ArrayList<IntroduceModel> list1 = new ArrayList<>();
    private ArrayList<IntroduceModel> list2 = new ArrayList<>();

    /**
     * Server flag: 0 sends the report button to WelcomeListActivity and any other value to
     * WelcomeMainActivity; it stays 0 until a first-use response is parsed.
     */
    private int isFirst;
    /**
     * Each response fills its own part of the screen, matched in the handler by request code 2, 3
     * or 4.
     */
    private void getData () {
        getInformation();
        getSchoolInfo();
        getSchoolWork();
    }

    private void getSchoolWork() {
        Map<String,String> map = new HashMap<>();
        NetParam netParam = new NetParam(this, "/welcomebaseapi/get_other_transaction",map,handler,4);
        netConnect.addNet(netParam);
    }

    private void getSchoolInfo() {
        Map<String,String> map = new HashMap<>();
        NetParam netParam = new NetParam(this,"/welcomebaseapi/get_school_campus_information",map,handler,3);
        netConnect.addNet(netParam);
    }

    private void getInformation() {
        Map<String,String> map = new HashMap<>();
        NetParam netParam = new NetParam(this,"/welcomebaseapi/get_auto_report_info",map,handler,2);
        netConnect.addNet(netParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so isFirst follows the student's progress after returning from
        // check-in.
        getIsFirst();
    }

    /**
     * 是否是第一次进入
     */
    private void getIsFirst () {
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId",GlobalParams.getUserName());

        NetParam netParam = new NetParam(this, "/welcomebaseapi/get_student_is_first_use",map,handler,1);
        netConnect.addNet(netParam);
    }

    private void setHandler () {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                String _content;
                switch (returnCode) {
                    case 1:
                        try {
                            JSONObject obj = new JSONObject(detail);
                            // The report button is enabled only after the response parses as JSON;
                            // a missing isFirst key counts as 0.
                            report.setEnabled(true);
                            isFirst = obj.optInt("isFirst",0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject obj = new JSONObject(detail);
                            _content = obj.optString("content");
                            // The HTML in the content field is shown directly in the web view as
                            // UTF-8 text.
                            webview.loadDataWithBaseURL(null,_content,"text/html","utf-8",null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3: {
                        ArrayList<IntroduceModel> _alist = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<IntroduceModel>>() {}.getType());
                        list1.addAll(_alist);
                        break;
                    }
                    case 4: {
                        ArrayList<IntroduceModel> _alist = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<IntroduceModel>>() {}.getType());
                        list2.addAll(_alist);
                        break;
                    }
                }
            }
        };
    }
    public void back(View v) {
        finish();
    }

    private void initView() {
        report = (TextView) findViewById(R.id.report);
        myvolunteer = (TextView) findViewById(R.id.myvolunteer);
        // The package name picks the variant: one package relabels the volunteer entry, another
        // hides it and removes its click listener, and all others show it.
        if(StringTool.isNotNull(getPackageName())&&"com.xn.evmenia".equals(getPackageName())){
            myvolunteer.setText("我的辅导员");
        }
        if(StringTool.isNotNull(getPackageName())&&"com.xnzf.evmenia".equals(getPackageName())){
            myvolunteer.setVisibility(View.GONE);
            myvolunteer.setOnClickListener(null);
        }else{
            myvolunteer.setVisibility(View.VISIBLE);
            myvolunteer.setOnClickListener(this);
        }
        mycode = (TextView) findViewById(R.id.mycode);

        report.setOnClickListener(this);
        mycode.setOnClickListener(this);
        // Stays disabled until case 1 of the handler parses the first-use response.
        report.setEnabled(false);
        webview = (WebView) findViewById(R.id.webview);
        // The same two package names choose both the service icon here and the service target in
        // onClick.
        if(StringTool.isNotNull(getPackageName())&&"com.xx.evmenia".equals(getPackageName())){
            ((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_infomation_kaitong));
       }else if(StringTool.isNotNull(getPackageName())&&"com.rallelio.evmenia".equals(getPackageName())){
            ((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_infomation_yuyue));
        }else{
            ((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_service));
       }

        initImageView();
    }

    /**
     * 初始化图片
     */
    private void initImageView(){
        // Every button in both id arrays uses this activity as its click listener; onClick tells
        // them apart by id.
        for(int i = 0;i < ids.length;i ++){
            ImageView _view = (ImageView) findViewById(ids[i]);
            _view.setOnClickListener(this);
        }

        for(int i = 0;i < ids2.length;i ++){
            ImageView _view = (ImageView) findViewById(ids2[i]);
            _view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int _id = v.getId();
        if (_id == R.id.report) {
            Intent intent;
            // 0 不是 非第一次填，1，是，第一次填报
            if (isFirst == 0){
                intent = new Intent(this,WelcomeListActivity.class);
            }else{
                intent = new Intent(this,WelcomeMainActivity.class);
            }
            startActivity(intent);
        } else if(_id == R.id.introduce
                ||_id==R.id.schoolmap
                ||_id==R.id.schoolinfo
                ||_id==R.id.waytoschool
                ||_id==R.id.schoollife){
            // The five campus buttons read list1, while the report information and transaction
            // application buttons read list2.
            openWebView1(_id);
        } else if (_id == R.id.report_info
                ||_id==R.id.transactionapplication
                ){
            openWebView2(_id);
        } else if  (_id == R.id.myvolunteer){
            Intent intent = new Intent(this, MyVolunteerActivity.class);
            startActivity(intent);
        }else if (_id == R.id.mycode){
            // The code dialog is built from the student id held in GlobalParams.getUserName().
            CodeDialog dig = new CodeDialog(this, GlobalParams.getUserName(), R.style.dialog);
            dig.show();
        }else if(_id == R.id.service){
            if(StringTool.isNotNull(getPackageName())&&"com.xx.evmenia".equals(getPackageName())){
                Intent intent = new Intent(this, SchoolInfomationCardActivity.class);
                startActivity(intent);
            }else  if(StringTool.isNotNull(getPackageName())&&"com.rallelio.evmenia".equals(getPackageName())){
                Intent intent = new Intent(this, InfomationCardReservationActivity.class);
                startActivity(intent);
            }else{
                openWebView2(_id);
            }

        }
    }
    private void openWebView2(int _id){
        // _index stays 0 if the id is not in ids2; the callers pass only ids from that array.
        int _index = 0;
        for(int i = 0;i < ids2.length;i ++){
            if(_id == ids2[i]){
                _index = i;
                break;
            }
        }
        // If the list has not loaded or holds fewer items than the button's position, the tap does
        // nothing; for example, the service button at index 2 needs at least three items.
        if(list2.size() <= _index){
            return;
        }
        String url = list2.get(_index).navigationUrl;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title",list2.get(_index).transactionName);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    private void openWebView1(int _id){
        int _index = 0;
        for(int i = 0;i < ids.length;i ++){
            if(_id == ids[i]){
                _index = i;
                break;
            }
        }

        // With two items loaded, for example, schoolmap at index 1 opens but schoolinfo at index 2
        // is ignored.
        if(list1.size() <= _index){
            return;
        }
        String url = list1.get(_index).navigationUrl;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title",list1.get(_index).navigationName);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
