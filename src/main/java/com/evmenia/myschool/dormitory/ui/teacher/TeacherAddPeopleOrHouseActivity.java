/*
 * Lets a teacher pick people or buildings and hands the picks back to the calling screen. The
 * intent extra "code" chooses the mode: 1 loads the checker list, 2 loads the active blocks, and
 * any other value leaves the list empty and the title unset. Each load posts an untagged
 * TeacherAddPeopleOrHouseUIHandler, which getNetData runs against this activity. The resulting
 * list arrives on "getNetDataResp" and is shown through the adapter in checkbox mode. Tapping rows
 * toggles isChecked on the shared items. Commit collects the checked ones and returns them with
 * code as the result code.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.AddPeopleOrHouseVO;
import com.evmenia.myschool.dormitory.uihandler.TeacherAddPeopleOrHouseUIHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_add_people_house")
public class TeacherAddPeopleOrHouseActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView title;
    @ViewById(resName = "dormitory_add_rv")
    RecyclerView recyclerView;
    private LinearLayoutManager linearManager;
    private GridLayoutManager gridManager;
    /**
     * The adapter holds this same list, so row taps change the isChecked flags that dataCommit
     * reads later.
     */
    private List<AddPeopleOrHouseVO> entities = new ArrayList<>();
    /**
     * Set from the "code" extra, or -1 when absent. It is reused as the request msgCode and as the
     * result code.
     */
    private int code;
    private String token;
    @Click(resName = "common_back")
    void black(){
        finish();
    }
    
    @AfterViews
    void doAfterViews(){
        code = getIntent().getIntExtra("code",-1);
        linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearManager);
        token = GlobalParams.getUserPassword();
        if(code == 1){
            title.setText("添加人员");
            getPeopleData();
        }else if(code == 2){
            title.setText("添加楼栋");
            getHouseData();
        }
    }

    private void getPeopleData(){
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        // handler and netConnect are inherited from BaseAppCompatActivity and let the UI handler
        // run the request.
        netDataEvent.setHandler(handler);
        netDataEvent.setNetConnect(netConnect);
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        netDataEvent.setParams(params);
        netDataEvent.setMsgCode(code);
        netDataEvent.setUrl("/dromcheck/getChecker");
        // Posted without a tag, so it is delivered by parameter type to getNetData below.
        EventBus.getDefault().post(new TeacherAddPeopleOrHouseUIHandler(netDataEvent));
    }

    private void getHouseData(){
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        netDataEvent.setHandler(handler);
        netDataEvent.setNetConnect(netConnect);
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        netDataEvent.setParams(params);
        netDataEvent.setMsgCode(code);
        netDataEvent.setUrl("/dromcheck/getActivityBlock");
        EventBus.getDefault().post(new TeacherAddPeopleOrHouseUIHandler(netDataEvent));
    }

    /**
     * Untagged, so it is matched only by the TeacherAddPeopleOrHouseUIHandler parameter type.
     */
    @Subscriber
    private void getNetData(TeacherAddPeopleOrHouseUIHandler handler){
        handler.getData(this);
    }

    @Subscriber(tag = "getNetDataResp")
    private void getNetDataResp(List<AddPeopleOrHouseVO> vos){
        // The reference is replaced, not copied, so the adapter built in showGUI works on the very
        // objects received.
        this.entities = vos;
        showGUI();
    }

    @UiThread
    void showGUI(){
        // Type "2" selects the adapter's full-width rows with a visible checkbox.
        TeacherAddPeopleOrHouseAdapter adapter = new TeacherAddPeopleOrHouseAdapter(this,entities,"2");
        recyclerView.setAdapter(adapter);
    }

    @Click(resName = "add_commit_btn")
    void dataCommit(){
        // Only checked items are returned. If nothing is checked, an empty list is sent back.
        List<AddPeopleOrHouseVO> vos = new ArrayList<>();
        for(AddPeopleOrHouseVO item : entities){
            if(item.isChecked()){
                vos.add(item);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast holds because vos is an ArrayList. The receiver must read key "data" from the
        // Bundle stored under the extra "bundle".
        bundle.putSerializable("data", (Serializable) vos);
        intent.putExtra("bundle", bundle);
        // The result code is the mode (1 or 2), so the caller can tell people from buildings. When
        // the extra was missing, -1 equals Activity.RESULT_OK.
        setResult(code, intent);
        finish();
    }
	
}
