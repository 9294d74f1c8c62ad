/*
 * Runs a teacher's leave screen with two tabs, one fragment each, kept in one container and
 * switched by hiding one and showing the other. onCreate builds the views and attaches or recovers
 * the fragments. It then creates the response handler and sends three requests: pending approvals,
 * the return-from-leave list and the class list. Each reply reaches handleMsg under the code it
 * was sent with, is parsed, and is posted to the fragments on EventBus tags. The fragments answer
 * on other tags to page, refresh, approve or search, and the shared approvalPage and backPage
 * counters set which page each list load asks for.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.TeacherLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.BackLogFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.InFalseFragment;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 老师请假界面
 */
public class LeaveActivity extends BaseActivity implements View.OnClickListener, CommonPopControl.OnDismiss {
    private TextView daiban;//待办
    private TextView zaijia;//在假
    private ImageView img_add;
    /**
     * Popup menu built in init from texts and opened below img_add.
     */
    private CommonPopControl control;
    private BackLogFragment backLogFragment = new BackLogFragment();//待办
    private InFalseFragment inFalseFragment = new InFalseFragment();//在假
    private FragmentManager fragmentManager;
    /**
     * The order here is the position passed to onItemClick, so reordering entries changes which
     * screen each one opens.
     */
    private String[] texts = {"班级历史", "学生检索", "请销假说明"};

    /**
     * pageSize is sent as PAGE_SIZE for both lists. Each page counter starts at 1, goes back to 1
     * on refresh and grows by one on load-more.
     */
    private int pageSize = 10;
    private int backPage = 1;
    private int approvalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_leave);
        // Registration lets the @Subscriber methods below receive fragment events. It is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        showProgress();
        fragmentManager = getSupportFragmentManager();//获得fragmentManager
        init();
        initFragment();
        setTabSelection(0);//默认进入第一个fragment
        // Must run before the three loads, because each load passes the current handler field into
        // its NetParam.
        initHandler();
        loadApproveData();
        loadBackData();
        loadClass();//已选择班级
    }

    private void initFragment() {
        // After recreation the FragmentManager already holds fragments under these tags. Reusing
        // them replaces the fresh field instances and the early return avoids adding a second copy
        // to tab_content.
        if (fragmentManager.findFragmentByTag("backLog") != null) {
            backLogFragment = (BackLogFragment) fragmentManager.findFragmentByTag("backLog");
            inFalseFragment = (InFalseFragment) fragmentManager.findFragmentByTag("inFalse");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //添加第一个fragment（批量审批）
        transaction.add(R.id.tab_content, backLogFragment, "backLog");
        // Both fragments start hidden; setTabSelection then shows exactly one.
        transaction.hide(backLogFragment);
        transaction.add(R.id.tab_content, inFalseFragment, "inFalse");
        transaction.hide(inFalseFragment);
        transaction.commit();
    }

    /***
     * 初始化
     */
    private void init() {
        daiban = (TextView) findViewById(R.id.daiban);
        zaijia = (TextView) findViewById(R.id.zaijia);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        daiban.setOnClickListener(this);
        zaijia.setOnClickListener(this);
        control = new CommonPopControl(this, this);
        control.bindCornerLayout(texts, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                // Position matches the texts index. Every click, including an unmatched position,
                // dismisses the popup.
                if (position == 0) {//班级历史
                    Intent intent = new Intent(getApplicationContext(), ClassHistoryActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getApplicationContext(), StudentRetrieveActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getApplicationContext(), InstructionsActivity.class);
                    startActivity(intent);
                }
                control.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.daiban) {//批量审批
            setTabSelection(0);
        } else if (id == R.id.zaijia) {//在假
            setTabSelection(1);
        } else if (id == R.id.img_add) {
            control.showAsDropDown(img_add);
        }
    }

    /***
     * 切换Fragment
     *
     * @param index
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTabSelection(int index) {
        // 重置按钮
        resetTabBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Example: index 1 resets both tabs, hides both fragments, then paints zaijia white on
        // blue and shows inFalseFragment. Any index other than 0 or 1 leaves both fragments hidden
        // and both tabs in reset colours.
        switch (index) {
            case 0://待办
                daiban.setTextColor(Color.rgb(255, 255, 255));
                daiban.setBackgroundResource(R.color.blue);
                transaction.show(backLogFragment);
                break;
            case 1://在假
                zaijia.setTextColor(Color.rgb(255, 255, 255));
                zaijia.setBackgroundResource(R.color.blue);
                transaction.show(inFalseFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /***
     * 隐藏掉所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        transaction.hide(backLogFragment);
        transaction.hide(inFalseFragment);
    }

    /***
     * 重置按钮背景
     */
    private void resetTabBtn() {
        // Unselected tabs get blue text on white; the selected tab is given white text on
        // R.color.blue in setTabSelection.
        daiban.setTextColor(Color.rgb(22, 154, 255));
        daiban.setBackgroundResource(R.color.white);
        zaijia.setTextColor(Color.rgb(22, 154, 255));
        zaijia.setBackgroundResource(R.color.white);
    }

    /*** popupdialog 关闭 回调 */
    @Override
    public void onDismiss() {

    }

    private void initHandler() {
        // Assigns the inherited handler field. Each load tags its NetParam with a code from 0 to
        // 5, and that code pairs with a case below.
        handler = new BaseHandler(LeaveActivity.this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress that every load method opens with showProgress.
                closeProgress();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    // Class list reply from loadClass; only the fdyref list is posted, on tag
                    // "inLeave".
                    case 0:
                        ClassListEntity classListEntity = JsonTool.paraseObject(detail,
                                new TypeToken<ClassListEntity>() {
                                }.getType());
                        EventBus.getDefault().post(classListEntity.getFdyrefList(), "inLeave");
                        break;
                    // Pending-approval reply from loadApproveData. The page is converted to Items
                    // and posted on "BathFalse", and the total row count goes separately on
                    // "setBtnPJSize".
                    case 1:
                        TeacherLeaveEntity inLeave = JsonTool.paraseObject(detail,
                                new TypeToken<TeacherLeaveEntity>() {
                                }.getType());
                        List<Item> approves = getItemListForLeaveBean(inLeave.getPageResult().getResultList());//等待审批
                        EventBus.getDefault().post(approves, "BathFalse");
                        EventBus.getDefault().post(inLeave.getPageResult().getTotalRows(), "setBtnPJSize");
                        break;
                    // Mirrors case 1 for loadBackData, posting on "PinFalse" and "setBtnXJSize".
                    // backApproval also subscribes to "PinFalse" but takes a Map, so the two uses
                    // of the tag differ by payload type.
                    case 2://销假处理
                        TeacherLeaveEntity backLeave = JsonTool.paraseObject(detail,
                                new TypeToken<TeacherLeaveEntity>() {
                                }.getType());
                        List<Item> backs = getItemListForLeaveBean(backLeave.getPageResult().getResultList());
                        EventBus.getDefault().post(backs, "PinFalse");
                        EventBus.getDefault().post(backLeave.getPageResult().getTotalRows(), "setBtnXJSize");
                        break;
                    // Reply to bulkApproval. Status "1" reloads the pending list at the current
                    // approvalPage, without resetting it to 1. The message is toasted either way,
                    // and status must be non-null.
                    case 3:
                        CommonBean commonBean = JsonTool.paraseObject(detail, CommonBean.class);
                        if (commonBean.status.equals("1")) {
                            loadApproveData();
                        }
                        ToastUtil.showMessage(commonBean.message);
                        break;
                    // Same as case 3 for backApproval, reloading the return-from-leave list at
                    // backPage.
                    case 4:
                        CommonBean commonBean2 = JsonTool.paraseObject(detail, CommonBean.class);
                        if (commonBean2.status.equals("1")) {
                            loadBackData();
                        }
                        ToastUtil.showMessage(commonBean2.message);
                        break;
                    // Search reply from seachLeave. The raw result list is posted on
                    // "inFalseLeave" without conversion to Item.
                    case 5:
                        TeacherLeaveEntity inFalseLeave = JsonTool.paraseObject(detail, new TypeToken<TeacherLeaveEntity>() {
                        }.getType());
                        EventBus.getDefault().post(inFalseLeave.getPageResult().getResultList(), "inFalseLeave");
                        break;
                }
            }
        };
    }

    /**
     * Maps each bean to one Item in the same order; an empty input list yields an empty list.
     */
    private List<Item> getItemListForLeaveBean(List<CommonLeaveListBean> list) {
        List<Item> items = new ArrayList<Item>();
        for (CommonLeaveListBean mItem : list) {
            Item item = new Item();
            item.name = mItem.getApplyName();
            item.mClass = mItem.getClassName();
            item.leaveStateStr = mItem.getApplyStateStr();
            item.phone = mItem.getApplyPhone();
            // Start and end are joined as "start 至\nend", putting the end time on a second line.
            item.time = mItem.getApplyStartTime() + " 至\n" + mItem.getApplyEndTime();
            // type becomes "续假" only when applyExtId is non-empty; null or "" gives "".
            if (TextUtils.isEmpty(mItem.getApplyExtId())) {
                item.type = "";
            } else {
                item.type = "续假";
            }
            item.id = mItem.getApplyId();
            // applyState needs at least four characters, or substring throws. For example, "0102"
            // gives studentState "01" and teacherState "02".
            item.studentState = mItem.getApplyState().substring(0, 2);
            item.teacherState = mItem.getApplyState().substring(2, 4);
            item.leaveState = mItem.getApplyState();
            items.add(item);
        }
        return items;
    }

    /***
     * 待办
     */
    private void loadApproveData() {
        showProgress();
        // The token value comes from GlobalParams.getUserPassword, and CURRENT_PAGE is whatever
        // approvalPage holds at call time.
        Map mMap = new HashMap();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("CURRENT_PAGE", approvalPage);
        mMap.put("PAGE_SIZE", pageSize);
        NetParam param = new NetParam(this, "/leaveapi/queryApplyLeaveToApproveList", mMap, handler, 1);
        netConnect.addNet(param);
    }

    /***
     * 在假
     */
    private void loadBackData() {
        showProgress();
        Map mMap = new HashMap();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("CURRENT_PAGE", backPage);
        mMap.put("PAGE_SIZE", pageSize);
        // Same request shape as loadApproveData but using backPage, a different endpoint and code
        // 2.
        NetParam param = new NetParam(this, "/leaveapi/queryBackLeaveToApproveList", mMap, handler, 2);
        netConnect.addNet(param);
    }

    /*** 处理请假*/
    @Subscriber(tag = "BulkApproval")
    private void bulkApproval(Map map) {
        // The map arrives from a fragment and is sent unchanged, so this method adds no token or
        // paging. The reply is handled as case 3.
        showProgress();
        NetParam netParam = new NetParam(this, "/leaveapi/approveApplyLeaveList", map, handler, 3);
        netConnect.addNet(netParam);
    }

    /*** 销假*/
    @Subscriber(tag = "PinFalse")
    private void backApproval(Map map) {
        // The map is passed through unchanged as well; the reply is handled as case 4.
        showProgress();
        NetParam netParam = new NetParam(this, "/leaveapi/approveBackLeaveList", map, handler, 4);
        netConnect.addNet(netParam);
    }

    /***查询班级 */
    private void loadClass() {
        showProgress();
        Map mMap = new HashMap();
        mMap.put("token", GlobalParams.getUserPassword());
        // Sends only the token, with code 0, so the reply lands in case 0.
        NetParam param = new NetParam(this, "/fdyrefapi/queryClassRefByFdyCard", mMap, handler, 0);
        netConnect.addNet(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. requestCode 1 reloads the pending list and any other code
        // reloads the return-from-leave list, both at their current page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadApproveData();
            } else {
                loadBackData();
            }
        }
    }

    /***商量待办条件下拉刷新 上拉加载*/
    @Subscriber(tag = "BatchFalseFragment")
    private void eventOnBatchFalseFragment(boolean refresh) {
        // refresh true restarts at page 1; false advances first. For example, approvalPage 2
        // becomes 3 and page 3 is requested. RecordActivity posts true here when it closes after a
        // change.
        if (refresh) {
            approvalPage = 1;
            loadApproveData();
        } else {
            approvalPage++;
            loadApproveData();
        }
    }

    /*** 在假界面 下拉刷新 上拉加载*/
    @Subscriber(tag = "PinFalseFragment")
    private void eventOnPinFalseFragment(boolean refresh) {
        // Same paging rule for backPage, driving loadBackData.
        if (refresh) {
            backPage = 1;
            loadBackData();
        } else {
            backPage++;
            loadBackData();
        }
    }

    /***
     * 检索
     */
    @Subscriber(tag = "InFalseFragment")
    private void seachLeave(Map map) {
        // The search criteria map from the fragment is sent as is; the reply is handled as case 5.
        showProgress();
        NetParam netParam = new NetParam(this, "/leaveapi/queryAtLeavingList", map, handler, 5);
        netConnect.addNet(netParam);
    }
}
