/*
 * Shows one leave-extension request so a teacher can approve or reject it. On create it fetches
 * the request detail twice from the same endpoint. The first fetch uses imgType 1 and answers as
 * reply code 1 with the original leave images. Only after that reply arrives is the second fetch
 * sent, with imgType 2, answering as reply code 3 with the extension images; that reply triggers
 * showGUI. Both replies set sCode from the apply state, and the yes/no buttons use it to pick the
 * leave-approval or the back-leave approval endpoint. An approval reply (code 2) with status "1"
 * posts two EventBus events and closes the activity.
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

public class ContinueLeaveActivity extends BaseActivity {

    /**
     * gridView shows the extension images (xjImgArray) and mygridView shows the original leave
     * images (imgArray); showGUI sets up this pairing.
     */
    private MyGridview gridView, mygridView;
    /**
     * Images from the first detail reply, one map per image, with key "img" and, when present,
     * "bigimg".
     */
    private List<Map<String, Object>> imgArray = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> xjImgArray = new ArrayList<Map<String, Object>>();//续假图片;
    private MyGridviewAdapter myGridviewAdapter;//请假图片
    private MyGridviewAdapter gridviewAdapter;
    /**
     * Leave record from the latest detail reply. The second reply overwrites the first, so the
     * screen and both approval calls use the second one.
     */
    private CommonLeaveListBean leaveBean;
    private TextView name, tel, contact, contactTel, date, type, isLeave, reason, extDate, extReason;
    private EditText approval;
    private Button okBtn, noBtn;
    private LinearLayout apprLayout;
    /**
     * First two characters of the apply state. It stays null until a detail reply arrives, so
     * button taps before then do nothing.
     */
    private String sCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_continue);
        init();
        initHandler();
        // Starts the chained load: the handler's code 1 branch sends the second request.
        loadLeaveDetailData();
    }

    public void init() {
        gridView = (MyGridview) findViewById(R.id.gridview);
        mygridView = (MyGridview) findViewById(R.id.noScrollgridview);
        initView();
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
        extDate = (TextView) findViewById(R.id.time_xujia);
        extReason = (TextView) findViewById(R.id.reason_xujia);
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
                // A state starting with "02" goes to the leave-approval endpoint and any other
                // prefix goes to the back-leave approval endpoint; the same split sets the title
                // in showGUI.
                if (sCode.equals("02")) {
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
                // Same routing as the yes button, with isAgree false to reject.
                if (sCode.equals("02")) {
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
                        // Reply to the imgType 1 request; the images collected here become
                        // imgArray, which is shown in mygridView.
                        TbApplyLeaveEntity entity = (TbApplyLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<TbApplyLeaveEntity>() {
                        }.getType());
                        leaveBean = entity.getTbApplyLeave();
                        imgArray = new ArrayList<>();
                        if (entity.getImageList() != null && entity.getImageList().size() > 0) {
                            for (int i = 0; i < entity.getImageList().size(); i++) {
                                Map<String, Object> itemMap = new HashMap<>();
                                itemMap.put("img", entity.getImageList().get(i));
                                // A big image is added only when the big list exists and has a
                                // non-null entry at the same index, so the two lists must line up
                                // index for index.
                                if (entity.getBigImageList() != null && entity.getBigImageList().get(i) != null) {
                                    itemMap.put("bigimg", entity.getBigImageList().get(i));
                                }
                                imgArray.add(itemMap);
                            }
                        }
                        sCode = leaveBean.getApplyState().substring(0,2);
                        // The second request is sent only after this reply, so the two loads never
                        // overlap and showGUI runs with both image lists built.
                        loadXJDetailData();
                        break;
                    case 2:
                        // Result of either approval call; the progress opened when the button was
                        // tapped is closed whatever the status.
                        CommonBean status = JsonTool.paraseObject(detail, CommonBean.class);
                        closeProgress();
                        // Status "1" counts as success: true is posted under the tags
                        // PinFalseFragment and BatchFalseFragment for their subscribers, then the
                        // screen closes. The server message is toasted in every case.
                        if (status.status.equals("1")) {
                            EventBus.getDefault().post(true, "PinFalseFragment");
                            EventBus.getDefault().post(true, "BatchFalseFragment");
                            finish();
                        }
                        ToastUtil.showMessage(status.message);
                        break;
                    case 3:
                        TbApplyLeaveEntity entity1 = (TbApplyLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<TbApplyLeaveEntity>() {
                        }.getType());
                        // Replaces the bean from the code 1 reply, so the fields shown come from
                        // this imgType 2 reply.
                        leaveBean = entity1.getTbApplyLeave();
                        xjImgArray = new ArrayList<>();
                        if (entity1.getImageList() != null && entity1.getImageList().size() > 0) {
                            for (int i = 0; i < entity1.getImageList().size(); i++) {
                                Map<String, Object> itemMap = new HashMap<>();
                                itemMap.put("img", entity1.getImageList().get(i));
                                if (entity1.getBigImageList() != null && entity1.getBigImageList().get(i) != null) {
                                    itemMap.put("bigimg", entity1.getBigImageList().get(i));
                                }
                                xjImgArray.add(itemMap);
                            }
                        }
                        sCode = leaveBean.getApplyState().substring(0,2);
                        // showGUI touches views, so it is posted to the UI thread.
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

    /**
     * Fetches the base detail with imgType 1, sending the launching intent's "id" extra as applyId
     * and isSelf 0.
     */
    private void loadLeaveDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("isSelf", 0);
        map.put("imgType", "1");
        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * Same endpoint and parameters as loadLeaveDetailData, but with imgType 2 and reply code 3,
     * which fills the extension image list.
     */
    private void loadXJDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("applyId", getIntent().getStringExtra("id"));
        map.put("isSelf", 0);
        map.put("imgType", "2");
        NetParam param = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 3);
        netConnect.addNet(param);
    }

    private void showGUI() {
        // A "02" prefix gives the extension-approval title. Any other prefix gives the extension
        // back-leave title and hides the opinion input, so the opinion sent then normally falls
        // back to the default text.
        if (sCode.equals("02")) {
            ((TextView) findViewById(R.id.tv_common_title)).setText("续假审批");
        } else {
            ((TextView) findViewById(R.id.tv_common_title)).setText("续假销假审批");
            apprLayout.setVisibility(View.GONE);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        myGridviewAdapter = new MyGridviewAdapter(ContinueLeaveActivity.this, imgArray);
        gridviewAdapter = new MyGridviewAdapter(ContinueLeaveActivity.this, xjImgArray);
        gridView.setAdapter(gridviewAdapter);
        mygridView.setAdapter(myGridviewAdapter);
        name.setText(leaveBean.getApplyName());
        tel.setText(leaveBean.getApplyPhone());
        contact.setText(leaveBean.getContactName());
        contactTel.setText(leaveBean.getContactPhone());
        type.setText(leaveBean.getApplyTypeStr());
        date.setText(leaveBean.getApplyStartTime() + "-" + leaveBean.getApplyEndTime());
        isLeave.setText(leaveBean.getIsLeave().equals("0") ? "在校" : "离校");
        reason.setText(leaveBean.getApplyReason());
        // The extension period runs from the original end time to the extension end date.
        extDate.setText(leaveBean.getApplyEndTime() + "-" + leaveBean.getApplyExtEndDate());
        extReason.setText(leaveBean.getApplyExtReason());
        closeProgress();
    }


    /**
     * Sends the approve or reject decision for the loaded request, with isAgree sent as 1 or 0. An
     * opinion that is blank after trimming is replaced by the matching default agree or disagree
     * text. The reply arrives as code 2.
     */
    private void bulkApproval(boolean isAgree) {
        showProgress();
        Map<String, Object> map = new HashMap<>();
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
     * Same request body as bulkApproval, but posted to the back-leave approval endpoint; used when
     * the state prefix is not "02".
     */
    private void backApproval(boolean isAgree) {
        showProgress();
        Map<String, Object> map = new HashMap<>();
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
