/*
 * Shows a read-only detail page for one past leave request. onCreate opens a progress dialog, then
 * requests the detail using the id passed in the intent. The handler closes the dialog in its
 * first-response hook. For reply code 1 it stores the leave record and fills the views through
 * showGUI on the UI thread. showGUI also sets text alignment from line counts and picks a status
 * icon from the apply state.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class HistoryDetailactivity extends BaseActivity {
    private TextView personName, contactsName, day, date, leaveType, leavePoints, fakeDate, why, opinion;
    private ImageView typeImg;
    /**
     * Set from the code 1 reply; showGUI reads it and so must run only after that reply.
     */
    private CommonLeaveListBean leaveBean;
    private LinearLayout layout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_history_detail);
        showProgress();
        init();
        initHandler();
        loadLeaveDetailData();
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("详情");
        opinion = (TextView) findViewById(R.id.leave_opinion);
        personName = (TextView) findViewById(R.id.leave_person_name);
        why = (TextView) findViewById(R.id.why);
        contactsName = (TextView) findViewById(R.id.leave_contacts_name);
        date = (TextView) findViewById(R.id.leave_date);
        day = (TextView) findViewById(R.id.leave_day);
        fakeDate = (TextView) findViewById(R.id.fake_leave_date);
        leaveType = (TextView) findViewById(R.id.leave_type);
        leavePoints = (TextView) findViewById(R.id.leave_points);
        typeImg = (ImageView) findViewById(R.id.leave_type_img);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the dialog opened in onCreate when the handler's first-response hook
                // runs.
                closeProgress();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        TbApplyLeaveEntity entity = (TbApplyLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<TbApplyLeaveEntity>() {
                        }.getType());
                        leaveBean = entity.getTbApplyLeave();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGUI();
                            }
                        });
                        break;
                }
            }
        };
    }

    private void loadLeaveDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("isSelf", 0);
        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 1);
        netConnect.addNet(param);
    }

    private void showGUI() {
        personName.setText(leaveBean.getApplyName());
        contactsName.setText(leaveBean.getContactName());
        //请假时长
        day.setText(leaveBean.getLeaveDuration());
        //请假时间
        if (TextUtils.isEmpty(leaveBean.getApplyExtEndDate())) {//续假结束时间
            // Without an extension the range ends at the original end time; with one, the
            // extension end date replaces it as the end of the range.
            date.setText(leaveBean.getApplyStartTime() + "至" + leaveBean.getApplyEndTime());
        } else {
            date.setText(leaveBean.getApplyStartTime() + "至" + leaveBean.getApplyExtEndDate());
        }

        //销假时间
        fakeDate.setText(leaveBean.getAuditBackTime());
        // The back-leave row is hidden when applyBackTime is empty, even though the text shown in
        // it comes from auditBackTime.
        if (TextUtils.isEmpty(leaveBean.getApplyBackTime())) {
            layout4.setVisibility(View.GONE);
        }
        //批假意见
        opinion.setText(leaveBean.getAuditOpinion());
        //请假原因
        why.setText(leaveBean.getApplyReason());
        //扣分
        leavePoints.setText(leaveBean.getDeductPoint() + "分");
        //请假类型
        leaveType.setText(leaveBean.getApplyTypeStr());
        // Posting delays the check until after layout, when getLineCount reflects the new text;
        // read at once it can be 0 because the view is not yet laid out. A single line is
        // right-aligned and more lines are left-aligned.
        opinion.post(new Runnable() {
            @Override
            public void run() {
                //获取TextView当前行数
                CommonTool.showLog("当前" + opinion.getLineCount());
                if (opinion.getLineCount() == 1) {
                    opinion.setGravity(Gravity.RIGHT);
                } else {
                    opinion.setGravity(Gravity.LEFT);
                }
            }
        });
        // Same alignment rule for the reason text.
        why.post(new Runnable() {
            @Override
            public void run() {
                //获取TextView当前行数
                CommonTool.showLog("当前" + why.getLineCount());
                if (why.getLineCount() == 1) {
                    why.setGravity(Gravity.RIGHT);
                } else {
                    why.setGravity(Gravity.LEFT);
                }
            }
        });
        typeImg.setVisibility(View.VISIBLE);
        // Characters at index 2 and 3 of the apply state pick the icon: "03" shows icon_weitongguo
        // and anything else shows icon_xiaojia. The state must be at least four characters long.
        if (leaveBean.getApplyState().substring(2, 4).equals("03")) {
            typeImg.setImageResource(R.drawable.icon_weitongguo);
        } else {
            typeImg.setImageResource(R.drawable.icon_xiaojia);
        }
    }
}
