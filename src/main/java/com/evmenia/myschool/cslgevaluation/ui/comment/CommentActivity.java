/*
 * Hosts the evaluation form fragment and fills its header from the record passed in the intent. It
 * builds a full-size frame as the container, gives the fragment the intent extras plus user_kcid
 * as arguments and this activity as its view interface, then keeps the holder the fragment reports
 * so that initDate can write teacher, class, course and expected head count.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;

/**
 * 教师评价主页面
 */
public class CommentActivity extends BaseActivity implements CommentViewInterface {

    private CommentViewHolder holder;
    private EvaluationMainVo vo;
    private String user_kcid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty bundle is the fallback so the fragment still gets arguments when the intent has
        // no extras; vo then stays null.
        Bundle extras = new Bundle();
        if(this.getIntent().getExtras() != null) {
            extras = this.getIntent().getExtras();
            vo = (EvaluationMainVo) extras.getSerializable("data");
            user_kcid = extras.getString("user_kcid");
        }
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        setContentView(frameLayout);
        // The frame is created in code, so it needs an explicit id for the fragment transaction to
        // target.
        int mainLayoutId = 2000;
        frameLayout.setId(mainLayoutId);
        CommentFragment mainFragment = new CommentFragment();
        mainFragment.setViewInterface(this);

        extras.putString("user_kcid", user_kcid);
         mainFragment.setArguments(extras);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(mainLayoutId, mainFragment);
        ft.commit();
    }

    @Override
    public void customizeInitUi(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void initDate() {
        // holder must already be set by customizeInitUi; nothing is written when no record was
        // passed.
        if(vo != null){
            holder.tName.setText(vo.gettName());
            holder.tClass.setText(vo.getClassId());
            holder.courseName.setText(vo.getLessonName());
            holder.should.setText(vo.getPeopleNum());
        }
    }
}
