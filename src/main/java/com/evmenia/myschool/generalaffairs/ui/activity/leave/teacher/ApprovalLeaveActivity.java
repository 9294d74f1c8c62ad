/*
 * Loads one leave application, chosen by the "id" intent extra, and lets a teacher agree or
 * disagree with it. The detail request uses code 1. That handler case stores the bean, both image
 * lists and sCode (the first two characters of applyState), then renders the screen through
 * showGUI on the UI thread. If sCode is "01", both buttons submit to approveApplyLeaveList;
 * otherwise they submit to approveBackLeaveList, and the approval layout is hidden. Both
 * submissions use code 2: on status "1" the handler posts true under two fragment tags and
 * finishes, and the server message is toasted in either case.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 请假审批
 */
public class ApprovalLeaveActivity extends BaseActivity {
    private TextView name, tel, contact, contactTel, date;
    private TextView type, isLeave, reason;
    private EditText approval;
    private MyGridview gridView;
	private MyGridviewAdapter myGridviewAdapter;
    private Button okBtn, noBtn;
    private LinearLayout apprLayout;
    private CommonLeaveListBean leaveBean;
    private List<String> imgList;
    private List<String> biglist;
    /**
     * Stays null until the detail response arrives, so button taps before then return without
     * sending anything.
     */
    private String sCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_activity_teacher_approval);
        // The progress indicator is closed by showGUI after rendering, or by the code-2 response
        // after a submission.
        showProgress();
		init();
	}

	public void init() {
		gridView = (MyGridview)findViewById(R.id.noScrollgridview);
        initView();
        // The handler is built before loadLeaveDetailData because the request captures it.
        initHandler();
        loadLeaveDetailData();
	}

    private void initView() {
        name = (TextView) findViewById(R.id.leave_people_name);
        tel = (TextView) findViewById(R.id.phone_qingjiaren);
        contact = (TextView) findViewById(R.id.leave_person_name);
        contactTel = (TextView) findViewById(R.id.phone_lianxiren);
        date = (TextView) findViewById(R.id.time);
        type = (TextView) findViewById(R.id.type);
        isLeave = (TextView) findViewById(R.id.state);
        reason = (TextView) findViewById(R.id.reason);
        approval = (EditText) findViewById(R.id.approval);
        okBtn = (Button) findViewById(R.id.yes);
        noBtn = (Button) findViewById(R.id.no);
        apprLayout = (LinearLayout) findViewById(R.id.approval_layout);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCode == null) {
                    return;
                }
                if (sCode.equals("01")) {
                    bulkApproval(true);
                } else {
                    backApproval(true);
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCode == null) {
                    return;
                }
                if (sCode.equals("01")) {
                    bulkApproval(false);
                } else {
                    backApproval(false);
                }
            }
        });

    }

    private void initHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        TbApplyLeaveEntity entity = (TbApplyLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<TbApplyLeaveEntity>() {
                        }.getType());
                        leaveBean = entity.getTbApplyLeave();
                        imgList = entity.getImageList();
                        biglist = entity.getBigImageList();
                        // applyState needs at least two characters; sCode decides the title,
                        // layout visibility and which approval endpoint both buttons use.
                        sCode = leaveBean.getApplyState().substring(0, 2);

                        // showGUI changes views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGUI();
                            }
                        });
                        break;
                    case 2:
                        CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);
                        closeProgress();
                        // Only status "1" refreshes the two tags and closes the screen; the toast
                        // with the server message runs on both success and failure.
                        if (bean.status.equals("1")) {
                            EventBus.getDefault().post(true , "PinFalseFragment");
                            EventBus.getDefault().post(true , "BatchFalseFragment");
                            finish();
                        }
                        ToastUtil.showMessage(bean.message);
                        break;
                }
            }
        };
    }

    private void loadLeaveDetailData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("isSelf", 0);

        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 1);
        netConnect.addNet(param);
    }

    private void showGUI() {
        // "01" is titled 请假审批; any other code is titled 销假审批, and apprLayout is hidden.
        if (sCode.equals("01")) {
            ((TextView) findViewById(R.id.tv_common_title)).setText("请假审批");
        } else {
            ((TextView) findViewById(R.id.tv_common_title)).setText("销假审批");
            apprLayout.setVisibility(View.GONE);
        }

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // Each image gets a map with "img" and, when the big-image list has a non-null entry at
        // the same index, "bigimg". For example, images [a, b] with big images [A, null] give
        // {img=a, bigimg=A} and {img=b}. biglist must have at least as many entries as imgList.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", imgList.get(i));
                if (biglist != null) {
                    if (biglist.get(i) != null) {
                        map.put("bigimg", biglist.get(i));
                    }
                }
                data.add(map);
            }
        }
        myGridviewAdapter = new MyGridviewAdapter(this, data);
        gridView.setAdapter(myGridviewAdapter);
        name.setText(leaveBean.getApplyName());
        type.setText(leaveBean.getApplyTypeStr());
        tel.setText("(" + leaveBean.getApplyPhone() + ")");
        contact.setText(leaveBean.getContactName());
        contactTel.setText("(" + leaveBean.getContactPhone() + ")");
        date.setText(leaveBean.getApplyStartTime() + "-" + leaveBean.getApplyEndTime());
        // An isLeave of "0" shows 在校, and any other value shows 离校.
        isLeave.setText(leaveBean.getIsLeave().equals("0") ? "在校" : "离校");
        reason.setText(leaveBean.getApplyReason());
        closeProgress();
    }

    /**
     * Sends the single applyId under "applyIds" and isAgree as 1 or 0. The opinion is the trimmed
     * text, so "  ok " becomes "ok", while blank input falls back to 同意 or 不同意.
     */
    private void bulkApproval(boolean isAgree) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyIds", leaveBean.getApplyId());
        map.put("isAgree", isAgree ? 1 : 0);
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            map.put("auditOpinion", isAgree ? "同意" : "不同意");
        } else {
            map.put("auditOpinion", approval.getText().toString().trim());
        }
        NetParam netParam = new NetParam(this, "/leaveapi/approveApplyLeaveList", map, handler, 2);
        netConnect.addNet(netParam);
    }

    /**
     * Same parameters and opinion rule as bulkApproval, sent to the back-leave endpoint. Both
     * submissions use code 2, so one handler case covers both.
     */
    private void backApproval(boolean isAgree) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyIds", leaveBean.getApplyId());
        map.put("isAgree", isAgree ? 1 : 0);
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            map.put("auditOpinion", isAgree ? "同意" : "不同意");
        } else {
            map.put("auditOpinion", approval.getText().toString().trim());
        }
        NetParam netParam = new NetParam(this, "/leaveapi/approveBackLeaveList", map, handler, 2);
        netConnect.addNet(netParam);
    }
}
