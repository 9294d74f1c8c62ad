/*
 * Shows the detail of a single leave request and offers the actions its current state allows.
 * onCreate wires the views, installs the BaseHandler and requests the detail by the "id" extra.
 * The reply (tag 1) fills leaveBean and the picture list, and splits applyState into sCode and
 * tCode. showGUI then sets the title, button labels and fields from those codes, and for sCode
 * "02" or "04" it fires a second detail request (tag 3) that fills the extension section. The two
 * buttons open the edit or extend screens, or send a cancel or backed request whose reply arrives
 * as tag 2.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The layout's yes and no buttons are both routed to onClick. What they do depends on the
 * two-character codes taken from the loaded request.
 */
public class PendingAuditActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout yes, no;
    private TextView name, date, leaveType, isInSchool, person, why;
    private TextView left_text, right_text;
    private LinearLayout layout_2, extLayout;

    private MyGridview gridview;
    private MyGridviewAdapter myGridviewAdapter;
    private MyGridviewAdapter xgAdapter;
    /**
     * Picture entries for the original request, each a map with key "img" and optionally "bigimg".
     * The handler replaces this list rather than filling it, so any adapter built on the old
     * instance stops seeing new data.
     */
    private List<Map<String, Object>> imgArray = new ArrayList<>();
    /**
     * Picture entries for the extension, built the same way as imgArray from the imgType "2"
     * reply.
     */
    private List<Map<String, Object>> xjImgArray = new ArrayList<>();

    /**
     * Stays null until a detail reply carries a request, so both button branches check it before
     * reading codes or ids.
     */
    private CommonLeaveListBean leaveBean;
    /**
     * Set once a change succeeds here or in a child screen, so onDestroy can report RESULT_OK to
     * the caller.
     */
    private boolean isChange;
    /**
     * Characters 0–2 of applyState, for example "02" from "0201".
     */
    private String sCode;
    /**
     * Characters 2–4 of applyState. "01" selects the edit/cancel actions and any other value the
     * extend/end actions.
     */
    private String tCode;
    /**
     * True when the "teacher" extra is non-empty; such viewers get no action buttons and send
     * isSelf "0" with detail requests.
     */
    private boolean isTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_student_pending_audit);

        // init must run before initHandler and the load, because loadLeaveDetailData reads
        // isTeacher. The handler must exist before the request, since the NetParam passes it
        // along.
        isChange = false;
        showProgress();
        init();
        initHandler();
        loadLeaveDetailData();
    }

    public void init() {
        why = (TextView) findViewById(R.id.why);
        layout_2 = (LinearLayout) findViewById(R.id.leave_layout);
        // The layout takes focus at start-up, so no child view holds the initial focus.
        layout_2.setFocusable(true);
        layout_2.setFocusableInTouchMode(true);
        layout_2.requestFocus();
        extLayout = (LinearLayout) findViewById(R.id.ext_leave_layout);
        left_text = (TextView) findViewById(R.id.left_text);
        right_text = (TextView) findViewById(R.id.right_text);

        yes = (LinearLayout) findViewById(R.id.yes);
        no = (LinearLayout) findViewById(R.id.no);
        name = (TextView) findViewById(R.id.leave_people_name);
        date = (TextView) findViewById(R.id.leave_date);
        leaveType = (TextView) findViewById(R.id.leave_type);
        isInSchool = (TextView) findViewById(R.id.leave_in_school);
        person = (TextView) findViewById(R.id.leave_person_name);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        gridview = (MyGridview) findViewById(R.id.noScrollgridview);
        myGridviewAdapter = new MyGridviewAdapter(this, imgArray);
        xgAdapter = new MyGridviewAdapter(this, xjImgArray);
        gridview.setAdapter(myGridviewAdapter);
        // The teacher check runs once here. Later calls to showGUI can still hide yes and no, but
        // they never show them again.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("teacher"))) {
            yes.setVisibility(View.GONE);
            no.setVisibility(View.GONE);
            isTeacher = true;
        } else {
            isTeacher = false;
        }

    }

    /**
     * Both branches end the screen when no detail has loaded yet, because every action below needs
     * leaveBean's state or id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yes) {
            if (leaveBean == null) {
                ToastUtil.showMessage("获取数据失败，请检查网络");
                finish();
                return;
            }
            // For applyState "0101" the edit screen opens; for "0201" the extend screen opens. Any
            // other sCode under tCode "01" does nothing on this button.
            if ("01".equals(tCode)) {
                if ("01".equals(sCode)) {
                    Intent intent = new Intent(this, AddVacationActivity.class);
                    intent.putExtra("data", leaveBean);
                    startActivityForResult(intent, 1);
                } else if ("02".equals(sCode)) {
                    Intent intent = new Intent(this, ExtendLeaveActivity.class);
                    intent.putExtra("data", leaveBean);
                    startActivityForResult(intent, 1);
                }
            } else {
                if ("01".equals(sCode)) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String nowText = formatter.format(curDate);
                    if (DateTimePickDialogUtil.dateCompare(nowText, leaveBean.getApplyEndTime())) {
                        Intent intent = new Intent(this, ExtendLeaveActivity.class);
                        intent.putExtra("data", leaveBean);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.showMessage("你已经超过了可续假的时间，请销假后，重新申请请假");
                    }
                } else {
                    ToastUtil.showMessage("已续假一次，不允许再次续假");
                }
            }
        } else if (id == R.id.no) {
            if (leaveBean == null) {
                ToastUtil.showMessage("获取数据失败，请检查网络");
                finish();
                return;
            }
            // With tCode "01" the cancel goes through a confirmation dialog. Otherwise
            // backedApplyLeave is sent at once, with no prompt.
            if ("01".equals(tCode)) {
                showDialog();
            } else {
                fakeLeave();
            }
        }
    }

    /**
     * A tag identifies each request. Tag 1 is the main detail, tag 2 is any cancel or backed
     * reply, and tag 3 is the extension detail.
     */
    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
                closeProgress();
            }

            @Override
            public void handleMsg(int tag, String detail) {
                super.handleMsg(tag, detail);
                switch (tag) {
                    case 1:
                        // A reply without a request only shows a message. Fields keep their old
                        // values and the buttons remain inert.
                        TbApplyLeaveEntity entity = (TbApplyLeaveEntity) JsonTool.paraseObject(detail,
                                new TypeToken<TbApplyLeaveEntity>() {}.getType());
                        if (entity.getTbApplyLeave() == null) {
                            closeProgress();
                            ToastUtil.showMessage("获取数据失败，请检查网络");
                            break;
                        }
                        leaveBean = entity.getTbApplyLeave();

                        // A fresh list is built here, which is why showGUI creates a new adapter
                        // instead of notifying the old one.
                        imgArray = new ArrayList<>();
                        if (entity.getImageList() != null && entity.getImageList().size() > 0) {
                            for (int i = 0; i < entity.getImageList().size(); i++) {
                                Map map = new HashMap();
                                map.put("img", entity.getImageList().get(i));
                                // bigImageList is read at the same index as imageList, so when it
                                // is present it must be at least as long.
                                if (entity.getBigImageList() != null && entity.getBigImageList().get(i) != null) {
                                    map.put("bigimg", entity.getBigImageList().get(i));
                                }
                                imgArray.add(map);
                            }
                        }
                        // applyState must have at least four characters. For "0401", sCode becomes
                        // "04" and tCode "01".
                        sCode = leaveBean.getApplyState().substring(0, 2);
                        tCode = leaveBean.getApplyState().substring(2, 4);
                        showGUI();
                        break;
                    // Tag 2 serves both cancelLeave and fakeLeave. On status "1" it tells both
                    // list screens through EventBus to refresh before finishing. The server
                    // message is shown whatever the status.
                    case 2:
                        closeProgress();
                        CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);

                        if (bean.status.equals("1")) {
                            isChange = true;
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(true, "unLeavePullOrDownQuery");
                            EventBus.getDefault().post(true, "leavePullOrDown");
                            finish();
                        }
                        ToastUtil.showMessage( bean.message);
                        break;
                    // Same parsing as tag 1, but it overwrites leaveBean, sCode and tCode with
                    // this reply's values and fills xjImgArray instead of imgArray.
                    case 3:
                        TbApplyLeaveEntity entity_ = (TbApplyLeaveEntity) JsonTool.paraseObject(detail,
                                new TypeToken<TbApplyLeaveEntity>() {}.getType());
                        if (entity_.getTbApplyLeave() == null) {
                            closeProgress();
                            ToastUtil.showMessage("获取数据失败，请检查网络");
                            break;
                        }
                        leaveBean = entity_.getTbApplyLeave();
                        xjImgArray = new ArrayList<>();
                        if (entity_.getImageList() != null && entity_.getImageList().size() > 0) {
                            for (int i = 0; i < entity_.getImageList().size(); i++) {
                                Map map = new HashMap();
                                map.put("img", entity_.getImageList().get(i));
                                if (entity_.getBigImageList() != null && entity_.getBigImageList().get(i) != null) {
                                    map.put("bigimg", entity_.getBigImageList().get(i));
                                }
                                xjImgArray.add(map);
                            }
                        }
                        sCode = leaveBean.getApplyState().substring(0, 2);
                        tCode = leaveBean.getApplyState().substring(2, 4);
                        showExtLeaveUI();
                        break;
                }
            }

        };
    }

    private void loadLeaveDetailData() {
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("imgType", "1");

        // isSelf "0" is sent only for the teacher view; student requests omit the key.
        if (isTeacher) {
            map.put("isSelf", "0");
        }

        // Tag 1 routes the reply to the main detail branch of the handler.
        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * Same endpoint as loadLeaveDetailData, with imgType "2" and tag 3, so the reply feeds the
     * extension section.
     */
    private void loadXJDetailData() {
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("imgType", "2");
        if (isTeacher) {
            map.put("isSelf", "0");
        }
        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 3);
        netConnect.addNet(param);
    }

    /**
     * Under tCode "01", sCode picks the title, and "03" and "04" hide both buttons. Any other
     * tCode shows the in-leave title with extend and end labels.
     */
    private void showGUI() {
        if (tCode.equals("01")) {
            if (sCode.equals("01")) {
                ((TextView) findViewById(R.id.tv_common_title)).setText("请假待审批");
            } else if (sCode.equals("03")) {
                ((TextView) findViewById(R.id.tv_common_title)).setText("销假待审批");
                yes.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
            } else if (sCode.equals("04")) {
                ((TextView) findViewById(R.id.tv_common_title)).setText("续假销假待审批");
                yes.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tv_common_title)).setText("续假待审批");
            }
            left_text.setText("编辑");
            right_text.setText("取消");
        } else {
            ((TextView) findViewById(R.id.tv_common_title)).setText("请假中");
            left_text.setText("续假");
            right_text.setText("销假");
        }

        // A follow-up request runs only when an extension exists (sCode "02" or "04"). Every
        // successful tag 1 reply repeats it.
        if (sCode.equals("02") || sCode.equals("04")) {
            loadXJDetailData();
        }

        name.setText(leaveBean.getApplyName() + "(" + leaveBean.getApplyPhone() + ")");
        person.setText(leaveBean.getContactName() + "(" + leaveBean.getContactPhone() + ")");
        date.setText(leaveBean.getApplyStartTime() + "至" + leaveBean.getApplyEndTime());
        leaveType.setText(leaveBean.getApplyTypeStr());
        if (leaveBean.getIsLeave().equals("1")) {
            isInSchool.setText("离校");
        } else {
            isInSchool.setText("在校");
        }
        why.setText(leaveBean.getApplyReason());
        // getLineCount is only valid after layout, so the check is posted. A one-line reason is
        // right-aligned and a wrapped one left-aligned.
        why.post(new Runnable() {
            @Override
            public void run() {
                CommonTool.showLog("当前" + why.getLineCount());
                if (why.getLineCount() == 1) {
                    why.setGravity(Gravity.RIGHT);
                } else {
                    why.setGravity(Gravity.LEFT);
                }
            }
        });
        CommonTool.showLog("imgList ------------ " + imgArray.size() + " --------- " + (imgArray.isEmpty() ? null : imgArray.get(0).get("img")));
        // The adapter is rebuilt because the handler swapped imgArray for a new list.
        myGridviewAdapter = new MyGridviewAdapter(this, imgArray);
        gridview.setAdapter(myGridviewAdapter);
    }

    private void showExtLeaveUI() {
        extLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ext_leave_time)).setText(leaveBean.getApplyEndTime() + "-" + leaveBean.getApplyExtEndDate());
        ((TextView) findViewById(R.id.ext_leave_reason)).setText(leaveBean.getApplyExtReason());
        MyGridview extGridView = (MyGridview) findViewById(R.id.ext_leave_gridView);
        CommonTool.showLog("xjImgArray ------------ " + xjImgArray.size());
        // A new adapter is needed for the same reason as in showGUI: xjImgArray was replaced.
        xgAdapter = new MyGridviewAdapter(this, xjImgArray);
        extGridView.setAdapter(xgAdapter);
        myGridviewAdapter.notifyDataSetChanged();
    }

    /**
     * Sends cancelApplyLeave for the loaded request. It is reached only from the dialog, and its
     * reply is handled under tag 2.
     */
    private void cancelLeave() {
        showProgress();
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", leaveBean.getApplyId());
        NetParam netParam = new NetParam(this, "/leaveapi/cancelApplyLeave", map, handler, 2);
        netConnect.addNet(netParam);
    }

    /**
     * Sends backedApplyLeave when tCode is not "01". Its reply shares tag 2 with cancelLeave.
     */
    private void fakeLeave() {
        showProgress();
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", leaveBean.getApplyId());
        NetParam netParam = new NetParam(this, "/leaveapi/backedApplyLeave", map, handler, 2);
        netConnect.addNet(netParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child returning RESULT_OK (the edit or extend screen, both started with code 1)
        // triggers a full reload and marks the screen as changed.
        if (resultCode == RESULT_OK) {
            showProgress();
            loadLeaveDetailData();
            isChange = true;
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isChange) {
            setResult(RESULT_OK);
        }
    }

    /**
     * The dialog is shown before its text and listeners are set. For sCode "01" it asks about
     * cancelling the leave, otherwise the extension.
     */
    private void showDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();

        if (sCode.equals("01")) {
            dialog.setMessage("是否取消请假");
        } else {
            dialog.setMessage("是否取消续假");
        }
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLeave();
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
