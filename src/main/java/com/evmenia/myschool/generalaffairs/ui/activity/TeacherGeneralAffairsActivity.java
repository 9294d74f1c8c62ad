/*
 * Teacher entry screen for general affairs. It shows an add-class button and a leave tile and
 * hides the other tiles. The leave screen opens only if the teacher has at least one class.
 * onCreate runs a class query, and so does each leave tap while isSetClass is false. The reply
 * reaches the activity's handler, which either sets isSetClass and starts the pending intent or
 * shows a dialog that points to the add-class screen.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 综合事务---教师
 */
public class TeacherGeneralAffairsActivity extends BaseActivity implements View.OnClickListener{
    /**
	 * 添加班级
	 */
	private ImageView iv_add_channel;
    //请假、奖助学金、公寓管理
    private LinearLayout leave,dormitory,scholarship,log,huodong,notice;
    /**
     * Becomes true only when a class query returns a non-empty list, and goes back to false when
     * the entity or its list is null or empty.
     */
    private boolean isSetClass;
    /**
     * Holds the screen waiting for the query result. It is still null during the query fired from
     * onCreate, so that reply only updates isSetClass.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalaffairs);
        // initHandler must run before loadClass, because loadClass passes the handler field to
        // NetParam to receive the reply.
        initHandler();
        init();
        loadClass();
    }
    public void init(){

        ((TextView) findViewById(R.id.tv_common_title)).setText("综合事务");
        iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		iv_add_channel.setVisibility(View.VISIBLE);
		iv_add_channel.setBackgroundResource(R.drawable.icon_xinjian);
		iv_add_channel.setOnClickListener(this);

        leave = (LinearLayout)findViewById(R.id.leave);
        dormitory = (LinearLayout)findViewById(R.id.dormitory);
        scholarship = (LinearLayout)findViewById(R.id.scholarship);
        log = (LinearLayout)findViewById(R.id.log);
        huodong = (LinearLayout)findViewById(R.id.huodong);
        notice = (LinearLayout)findViewById(R.id.notice);

        leave.setOnClickListener(this);

        //隐藏
        dormitory.setVisibility(View.GONE);
        scholarship.setVisibility(View.GONE);
        log.setVisibility(View.GONE);
        huodong.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_channel){//添加班级
				intent = new Intent(TeacherGeneralAffairsActivity.this, AddClassActivity.class);
                startActivity(intent);
        } else if (id == R.id.leave){
                //当前老师是否已经设置班级
                if (!isSetClass){
                    //加载班级，成功后进入请假页面
                    intent = new Intent(TeacherGeneralAffairsActivity.this, LeaveActivity.class);
                    // The intent is set before the query so the reply handler can open the leave
                    // screen once a class is found. Every tap while isSetClass is false repeats
                    // the query.
                    loadClass();
                }else{
                    intent = new Intent(TeacherGeneralAffairsActivity.this, LeaveActivity.class);
                    startActivity(intent);
                }
        }
    }

    private void loadClass(){
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // The final 0 is the message code that handleMsg matches in case 0.
        NetParam netParam = new NetParam(TeacherGeneralAffairsActivity.this,"/fdyrefapi/queryClassRefByFdyCard",params,handler,0);
        netConnect.addNet(netParam);
    }

    private void initHandler(){
        handler = new BaseHandler(this){
            @Override
            public void handleMsg(int what, String arg) {
                super.handleMsg(what, arg);
                switch (what){
                    case 0:
                        ClassListEntity entity = (ClassListEntity) JsonTool.paraseObject(arg,new TypeToken<ClassListEntity>() {}.getType());
                        // A null entity, a null list and an empty list all count as no class set.
                        if (entity != null && entity.getFdyrefList() != null && entity.getFdyrefList().size() > 0){
                            isSetClass = true;
                            if (intent != null){
                                startActivity(intent);
                            }
                        }else{
                            isSetClass = false;
                            // With no class set, this dialog also appears right after onCreate's
                            // initial query.
                            showDialog();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress indicator opened in loadClass.
                closeProgress();
            }
        };
    }

    private void showDialog(){
        final CommonDialog dialog = new CommonDialog(TeacherGeneralAffairsActivity.this);
        dialog.show();
        dialog.setMessage("您的班级管理中还没有添加班级，请点击“确定”进入管理班级页面，点击取消您可以在稍后点击右上角按钮进入管理班级页面");
        // OK opens the add-class screen. Cancel only dismisses the dialog and leaves isSetClass
        // false, so the next leave tap queries again.
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherGeneralAffairsActivity.this, AddClassActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
