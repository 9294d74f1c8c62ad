/*
 * Shows the student's check-in steps as a list and opens the step the student taps. The list is
 * fetched in onResume, and the handler built by setHandler refills mSchedules in place, because
 * WelcomeListAdapter holds that same list. A tap on an open step reads the step's redirectPage
 * JSON and passes its class name, page type and flowId to WelcomeMainActivity.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeListAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listview;
    private WelcomeListAdapter mAdapter;

    /**
     * Shared with WelcomeListAdapter by reference, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<ScheduleModel> mSchedules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomemodule_welcome_list);
        initView();
        setHandler();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a step shows that step's updated status.
        getList();
    }
    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new WelcomeListAdapter(this,mSchedules);

        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(this);
    }

    /**
     * 获取列表
     */
    private void getList(){
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        // Request code 1 matches case 1 in the handler that setHandler builds.
        NetParam netParam = new NetParam(this,"/welcomebaseapi/get_remote_welcome_status_list",map,handler,1);
        netConnect.addNet(netParam);
    }

    private void setHandler () {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                // Other return codes only log and close the progress indicator.
                switch (returnCode) {
                    case 1:
                        ArrayList<ScheduleModel> alist = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ScheduleModel>>() {}.getType());
                        // Clearing and then adding keeps the list object the adapter holds;
                        // notifyDataSetChanged then redraws the rows.
                        mSchedules.clear();
                        mSchedules.addAll(alist);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void handleError() {
                super.handleError();
                CommonTool.showLog("app.Welcome.outOfTime 111");
                // On a request error the base handling runs first, then this screen closes.
                finish();
            }
        };
    }
    public void back(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A step whose isNext is 0 cannot be opened yet, and a toast asks the student to finish
        // the earlier steps first.
        if(0 == mSchedules.get(position).getIsNext()){
            ToastUtil.showMessage("抱歉！您前面还有未完成的操作，请按步骤进行报到！");
        }else{
            String redirectPage = mSchedules.get(position).getRedirectPage();
            String className = "";
            int pageType = 0;
            try {
                // If redirectPage is not JSON or lacks the "andorid" key, className stays empty
                // and pageType stays 0, and WelcomeMainActivity is still started with those
                // values.
                JSONObject obj = new JSONObject(redirectPage);
                className = obj.getString("andorid");
                pageType = obj.optInt("pageType");
                CommonTool.showLog("className --- "+className+" pageType --- " + pageType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // WelcomeMainActivity treats pageType 2 as a web page whose address is className, and
            // any other value as a fragment class to instantiate.
            Intent intent = new Intent(this,WelcomeMainActivity.class);
            intent.putExtra("pageType",pageType);
            intent.putExtra("className",className);
            intent.putExtra("flowId",mSchedules.get(position).getFlowId());
            startActivity(intent);
        }
    }

}
