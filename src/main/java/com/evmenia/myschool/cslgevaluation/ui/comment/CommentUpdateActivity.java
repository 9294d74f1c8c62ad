/*
 * Opens an existing appraisal for editing in the same form fragment used for new appraisals. The
 * intent supplies the record id, course id and summary record, which are forwarded as fragment
 * arguments. When initDate runs it requests the appraisal detail by id, and the response handler
 * parses it and copies each stored field, scores included, into the holder the fragment handed
 * over through customizeInitUi.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.cslgevaluation.config.UriConfig;
import com.evmenia.myschool.cslgevaluation.response.entity.CommentEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 教师评价更新页面 CommentUpdateActivity
 */
public class CommentUpdateActivity extends BaseActivity implements CommentViewInterface {
    private CommentViewHolder holder;
    private String id,user_kcid;
    private EvaluationMainVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        user_kcid = this.getIntent().getStringExtra("user_kcid");
        // The intent must carry extras, since getExtras() is used here without a null check.
        vo = (EvaluationMainVo) this.getIntent().getExtras().getSerializable("data");
        CommonTool.showLog("user_kcid2 ---------- " + user_kcid);
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        setContentView(frameLayout);
        int mainLayoutId = 2000;
        frameLayout.setId(mainLayoutId);
        CommentFragment mainFragment = new CommentFragment();
        // getExtras returns a copy of the intent's extras, so writing id, user_kcid and data into
        // it only shapes the fragment's arguments.
        Bundle bundle = this.getIntent().getExtras();
        bundle.putString("id",id);
        bundle.putString("user_kcid",user_kcid);
        bundle.putSerializable("data",vo);
        mainFragment.setArguments(bundle);
        mainFragment.setViewInterface(this);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(mainLayoutId, mainFragment);
        ft.commit();
        // commit only schedules the transaction, so the handler is in place before the fragment is
        // attached.
        initHandler();
    }

    @Override
    public void customizeInitUi(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void initDate() {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        // The value from GlobalParams.getUserPassword() goes out as the token, together with the
        // record id.
        map.put("token", GlobalParams.getUserPassword());
        map.put("id",id);
        NetParam param = new NetParam(this, UriConfig.QUERY_APPRAISE_DETAIL,
                map, this.handler, 1);
        netConnect.addNet(param);
    }
    private void initHandler(){
        handler=new BaseHandler(this){
            @Override
            public void handleError(String detail) {
                super.handleError(detail);

                closeProgress();
                // The dialog is closed first, then the failure detail is shown with a prefix.
                ToastUtil.showMessage("初始化失败：" + detail);
            }

            @Override
            public void handleMsg(int method, String msg) {
                super.handleMsg(method, msg);

                closeProgress();
                // The body must parse as a CommentEntity; its appraiseInfoEntity record is what
                // fills the form.
                CommentEntity comment = (CommentEntity) JsonTool.paraseObject(msg,new TypeToken<CommentEntity>() {}.getType());

                initGUi(comment.appraiseInfoEntity);
            }
        };
    }
    private void initGUi(RecordingEntity vo){

        // holder must already have been set through customizeInitUi before the response arrives.
        holder.tClass.setText(vo.skbj);
        holder.tName.setText(vo.zjxm);
        holder.courseName.setText(vo.kcname);
        // Counts and scores are joined to an empty string so setText always receives text,
        // whatever the field type.
        holder.should.setText(""+vo.rs1);
        holder.real.setText(""+vo.rs2);
        holder.late.setText(""+vo.rs3);
        holder.content.setText(vo.content);
        holder.fraction1.setText("" + vo.cj1);
        holder.fraction2.setText("" + vo.cj2);
        holder.fraction3.setText("" + vo.cj3);
        holder.fraction4.setText("" + vo.cj4);
        holder.fraction5.setText("" + vo.cj5);
        holder.fraction6.setText("" + vo.cj6);
        holder.fraction7.setText("" + vo.cj7);
        holder.fraction8.setText("" + vo.cj8);
        holder.fraction9.setText("" + vo.cj9);
        holder.fraction10.setText("" + vo.cj10);
        holder.address.setText(vo.place);
        holder.suggest.setText(vo.py);
    }

}
