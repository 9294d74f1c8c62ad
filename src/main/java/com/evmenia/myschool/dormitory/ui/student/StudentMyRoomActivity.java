/*
 * Shows the signed-in student's dormitory details and links to the message board. After the views
 * are bound, doAfterViews shows a progress indicator and posts a request handler on the EventBus
 * under the tag "myRoomHandler". The subscriber for that tag runs the request, and the JSON reply
 * comes back as a String on the "myRoomResp" tag. That reply is parsed into a MyRoomEntity and
 * drawn by showGUI on the UI thread, which also closes the progress indicator. The tag posted
 * here, and the tag set on the event, must each match a subscriber's tag, or the chain stops.
 */
package com.evmenia.myschool.dormitory.ui.student;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.MyRoomEntity;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardListActivity_;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_my_room_activity")
public class StudentMyRoomActivity extends BaseAppCompatActivity{
    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "my_room_header_imageView")
    SimpleDraweeView draweeView;
    @ViewById(resName = "my_room_name")
    TextView name;
    @ViewById(resName = "my_room_no")
    TextView studentNo;
    @ViewById(resName = "my_room_type")
    TextView type;
    @ViewById(resName = "my_room_faculty")
    TextView faculty;
    @ViewById(resName = "my_room_major")
    TextView major;
    @ViewById(resName = "my_room_years")
    TextView years;
    @ViewById(resName = "my_room_addr")
    TextView addr;
    @ViewById(resName = "my_room_state")
    TextView state;

    @Click(resName = "common_back")
    void back(){
        finish();
    }


    
    @AfterViews
    void doAfterViews(){
        // The indicator is closed only at the end of showGUI; no other path here closes it.
        showProgress();
        titleTv.setText("我的宿舍");
        GetNetDataEvent getNetDataEvent = new GetNetDataEvent();
        getNetDataEvent.setAppActivity(this);
        getNetDataEvent.setUrl("/dromcheck/queryStudentDromInfo");
        getNetDataEvent.setMsgCode(1);
        // This tag routes the server reply to myRoomResp below.
        getNetDataEvent.setTag("myRoomResp");
        Map<String,String> params = new HashMap<>();
        // The "token" parameter carries the value returned by GlobalParams.getUserPassword().
        params.put("token", GlobalParams.getUserPassword());
        getNetDataEvent.setParams(params);
        // Delivered to the subscriber registered for "myRoomHandler", which then performs the
        // request.
        EventBus.getDefault().post(new GetNetDataUIHandler(getNetDataEvent),"myRoomHandler");
    }

    @Subscriber(tag = "myRoomHandler")
    private void myRoomHandler(GetNetDataUIHandler getNetDataUIHandler){
        getNetDataUIHandler.getNetData();
    }

    @Subscriber(tag = "myRoomResp")
    private void myRoomResp(String resultJson){
        MyRoomEntity entity = new MyRoomEntity();
        // The parsed object replaces the one created just above. showGUI calls its getters without
        // a null check.
        entity = JsonTool.paraseObject(resultJson,new TypeToken<MyRoomEntity>(){}.getType());
        showGUI(entity);
    }

    @UiThread
    void showGUI(MyRoomEntity entity){
        // The avatar path from the reply is appended to a fixed server base address.
        draweeView.setImageURI(Uri.parse("http://app.school.example:8891/magus"+entity.getAvatarUrl()));
        String sexStr;
        // A sex value of "1" shows ♂, and any other value shows ♀. A null value throws here.
        if(entity.getStudentSex().equals("1")){
            sexStr = "♂";
        }else{
            sexStr = "♀";
        }
        name.setText("姓名："+entity.getStudentName()+"  "+sexStr);
        studentNo.setText("学号："+entity.getStudentNo());
        type.setText("类型："+entity.getStudentType());
        faculty.setText("学院："+entity.getStudentFaculty());
        major.setText("专业："+entity.getStudentMajor());
        years.setText("年级："+entity.getStudentGrade()+"级");
        // Block and room number are joined with no separator; for example, "A" and "302" show as
        // "A302".
        addr.setText("住址："+entity.getBlock()+entity.getDromNo());
        String stateStr;
        // A state of "1" shows as moved in, and any other value as not moved in. A null value
        // throws.
        if(entity.getState().equals("1")){
            stateStr = "已入住";
        }else{
            stateStr = "未入住";
        }
        state.setText("转态："+stateStr);
        closeProgress();
    }

    @Click(resName = "my_room_message")
    void doMessage(){
        // Opens the generated message board list activity with no extras.
        Intent intent = new Intent(this, MessageBoardListActivity_.class);
        startActivity(intent);
    }
}
