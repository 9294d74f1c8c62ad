/*
 * Collects the fields of a new dormitory check activity and submits them to the server. The
 * examiners and buildings are picked in TeacherAddPeopleOrHouseActivity_, which is launched for a
 * result with code 1 or 2. onActivityResult stores the returned lists and shows their names joined
 * by commas. publish puts the form values and the comma-joined ids into a GetNetDataEvent wrapped
 * in a NewFunctionCommitUIHandler and posts it on the EventBus. This activity's own subscriber
 * runs the commit, and the outcome comes back as a boolean under tag "commitResp".
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.AddPeopleOrHouseVO;
import com.evmenia.myschool.dormitory.uihandler.NewFunctionCommitUIHandler;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;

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

/**
 * 教师发送检查信息
 */
@EActivity(resName = "dormitory_new_function_activity")
public class TeacherNewFunctionActivity extends BaseAppCompatActivity{

    @ViewById(resName = "common_title")
    TextView commonTitle;

    @ViewById(resName = "function_explanation_edt")
    EditText explanationEdt;

    @ViewById(resName = "dormitory_examiner_name")
    TextView examinerTv;

    @ViewById(resName = "dormitory_examine_house")
    TextView houseTv;

    @ViewById(resName = "dormitory_phone_number")
    TextView phoneNoTv;

    @ViewById(resName = "dormitory_examine_theme_edt")
    EditText themeEdt;

    @ViewById(resName = "dormitory_examine_time_start")
    EditText timeStart;

    @ViewById(resName = "dormitory_examine_time_end")
    EditText timeEnd;

    /**
     * Read from GlobalParams.getUserPassword() in initView and sent as the "token" parameter in
     * publish.
     */
    private String token;
    /**
     * Examiners returned for request 1; their ids become checkPersons. It is null until initView
     * runs.
     */
    private List<AddPeopleOrHouseVO> peoplelist;
    /**
     * Buildings returned for request 2; their ids become checkBlocks.
     */
    private List<AddPeopleOrHouseVO> houselist;

    @Click(resName = "common_back")
    void black()
    {
        finish();
    }

    @AfterViews
    void doAfterViews()
    {
        initView();
    }

    @UiThread
    void initView()
    {
        token = GlobalParams.getUserPassword();
        commonTitle.setText(getString(R.string.dormitory_new_function));
        String examiner = GlobalParams.getUserName();
        // The building label starts empty, and the examiner label starts with the current user's
        // name; each is replaced once a list comes back.
        String house = "";
        String phoneNo = GlobalParams.getUserPhone();
        examinerTv.setText(examiner);
        houseTv.setText(house);
        phoneNoTv.setText(phoneNo);

        peoplelist = new ArrayList<>();
        houselist = new ArrayList<>();
    }

    @Click(resName = "dormitory_examine_time_start")
    void selectTimeStart()
    {
        // The picker writes the chosen date-time into the EditText it is given, and publish reads
        // that text as checkStarttime.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,"");
        dateTimePicKDialog.dateTimePicKDialog(timeStart);
    }

    @Click(resName = "dormitory_examine_time_end")
    void selectTimeEnd()
    {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,"");
        dateTimePicKDialog.dateTimePicKDialog(timeEnd);
    }

    @Click(resName = "dormitory_add_examiner_btn")
    void addExaminer()
    {
        Intent addPeopleIntent = new Intent(this,TeacherAddPeopleOrHouseActivity_.class);
        // A result is accepted only when both the request code and the result code are 1, so this
        // value and the request code must stay paired.
        addPeopleIntent.putExtra("code",1);
        startActivityForResult(addPeopleIntent,1);
    }

    @Click(resName = "dormitory_add_examine_house_btn")
    void addExamineHouse()
    {
        Intent addHouseIntent = new Intent(this,TeacherAddPeopleOrHouseActivity_.class);
        addHouseIntent.putExtra("code",2);
        startActivityForResult(addHouseIntent,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null)
        {
            //获取检查人列表
            if(requestCode == 1 && resultCode == 1)
            {
                // Clearing before addAll makes each pick replace the previous examiners instead of
                // appending to them.
                peoplelist.clear();
                Bundle bundle = data.getBundleExtra("bundle");
                peoplelist.addAll((List<AddPeopleOrHouseVO>) bundle.getSerializable("data"));
                examinerTv.setText(getVoName(peoplelist));
            }
            //获取检查楼宇列表
            else if(requestCode == 2 && resultCode == 2)
            {
                houselist.clear();
                Bundle bundle = data.getBundleExtra("bundle");
                // houselist takes the returned list object itself rather than copying its items.
                houselist = (List<AddPeopleOrHouseVO>) bundle.getSerializable("data");
                houseTv.setText(getVoName(houselist));
            }
        }
    }

    /**
     * Joins names with a leading comma and then drops the first character: names A and B give
     * ",A,B", then "A,B". An empty list yields "".
     */
    private String getVoName(List<AddPeopleOrHouseVO> l)
    {
        String temp = "";
        for(AddPeopleOrHouseVO vo : l)
        {
            temp = temp + "," + vo.getName();
        }
        return temp.isEmpty() ? temp : temp.substring(1,temp.length());
    }

    /**
     * Builds the id string the same way: ids 3 and 7 give "3,7", and no ids give an empty string.
     */
    private String getVoId(List<AddPeopleOrHouseVO> l)
    {
        String temp = "";
        for(AddPeopleOrHouseVO vo : l)
        {
            temp = temp + "," + vo.getId();
        }
        return temp.isEmpty() ? temp : temp.substring(1,temp.length());
    }

    @Click(resName = "dormitory_publish_btn")
    void publish()
    {
        // The progress indicator stays up until commitDataResp closes it on either outcome.
        showProgress();
        GetNetDataEvent event = new GetNetDataEvent();
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("checkTitle",themeEdt.getText().toString());
        params.put("checkStarttime",timeStart.getText().toString());
        params.put("checkEndtime",timeEnd.getText().toString());
        params.put("checkDes",explanationEdt.getText().toString());
        params.put("checkPersons",getVoId(peoplelist));
        params.put("checkBlocks",getVoId(houselist));
        params.put("checkPhone",GlobalParams.getUserPhone());

        // handler and netConnect are not declared in this class; they are handed to the event for
        // the network call.
        event.setHandler(handler);
        event.setNetConnect(netConnect);
        event.setParams(params);
        event.setMsgCode(1);
        event.setUrl("/dromcheck/startCheckActivity");
        // Posted without a tag, so the subscriber commitData below receives it by its parameter
        // type.
        EventBus.getDefault().post(new NewFunctionCommitUIHandler(event));
    }

    @Subscriber
    void commitData(NewFunctionCommitUIHandler handler)
    {
        // Runs the commit with this activity as context; the result is expected back as a boolean
        // under tag "commitResp".
        handler.commitData(this);
    }

    @Subscriber(tag = "commitResp")
    private void commitDataResp(boolean commitFlag)
    {
        closeProgress();
        if(commitFlag)
        {
            Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
            // Before closing, this broadcasts true under "refreshTeacherMainData" so subscribers
            // on that tag can reload. On failure the screen stays open with the form intact.
            EventBus.getDefault().post(true,"refreshTeacherMainData");
            finish();
        }
        else
        {
            Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();
        }
    }
}
