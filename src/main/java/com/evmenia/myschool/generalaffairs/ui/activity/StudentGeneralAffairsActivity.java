/*
 * Student entry screen for general affairs. It reuses the general-affairs layout, sets its title,
 * hides every tile except leave, and opens the student leave screen when that tile is tapped.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.LeaveStudentActivity;

/**
 * 综合事务---学生
 */
public class StudentGeneralAffairsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Only leave is used after init. The other tiles are looked up only so they can be hidden.
     */
    private LinearLayout leave,dormitory,scholarship,log,huodong,notice,message,book;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalaffairs);
        init();
    }
    /**
     * init must run after setContentView, because every findViewById call here reads the
     * general-affairs layout.
     */
    public void init(){
        ((TextView) findViewById(R.id.tv_common_title)).setText("综合事务");
        //请假、奖助学金、公寓管理
        leave = (LinearLayout)findViewById(R.id.leave);
        dormitory = (LinearLayout)findViewById(R.id.dormitory);
        scholarship = (LinearLayout)findViewById(R.id.scholarship);

        log = (LinearLayout)findViewById(R.id.log);
        huodong = (LinearLayout)findViewById(R.id.huodong);
        notice = (LinearLayout)findViewById(R.id.notice);
        message = (LinearLayout)findViewById(R.id.message);
        book = (LinearLayout)findViewById(R.id.book);

        leave.setOnClickListener(this);

        //隐藏
        dormitory.setVisibility(View.GONE);
        scholarship.setVisibility(View.GONE);
        log.setVisibility(View.GONE);
        huodong.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        book.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than leave falls through with no action.
        if (id == R.id.leave){
            Intent intent = new Intent(StudentGeneralAffairsActivity.this, LeaveStudentActivity.class);
            startActivity(intent);
        }
    }
}
