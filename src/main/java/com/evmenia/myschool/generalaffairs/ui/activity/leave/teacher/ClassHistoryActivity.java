/*
 * Shows class leave statistics in three tabs: week, month and term. onCreate wires the buttons,
 * adds the three fragments hidden (or reuses the restored ones), shows tab 0, creates the handler
 * and sends three requests. Their codes 0, 1 and 2 map to the dateFlag values "week", "month" and
 * "term". Each response is parsed into ClsHisLeave, turned into Item rows whose counts carry a "次"
 * suffix, and posted on the event bus under the same string that was sent as dateFlag.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsHisLeave;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsHisLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.MonthHistoryFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.SemesterHistoryFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.WeeksHistoryFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 班级历史
 */

public class ClassHistoryActivity extends BaseActivity implements View.OnClickListener {
    private Button weeks;
    private Button month;
    private Button semester;

    private WeeksHistoryFragment weeksHistoryFragment = new WeeksHistoryFragment();
    private MonthHistoryFragment monthHistoryFragment = new MonthHistoryFragment();
    private SemesterHistoryFragment semesterHistoryFragment = new SemesterHistoryFragment();

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_class_history);
        init();

        // init does not touch the fragment manager, so it can run first; initFragment and
        // setTabSelection both need this field set.
        fragmentManager = getSupportFragmentManager();
        initFragment();
        setTabSelection(0);

        // The handler is created before the three requests because each NetParam captures it.
        initHandler();
        getClassLeaveData(0);
        getClassLeaveData(1);
        getClassLeaveData(2);
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("班级历史");

        weeks = (Button) findViewById(R.id.weeks);
        month = (Button) findViewById(R.id.month);
        semester = (Button) findViewById(R.id.semester);

        weeks.setOnClickListener(this);
        month.setOnClickListener(this);
        semester.setOnClickListener(this);

    }

    private void initFragment() {
        // On recreation the fragments restored under "weeks", "month" and "semester" are reused.
        // Only "weeks" is checked, so all three are expected to be present together.
        if (fragmentManager.findFragmentByTag("weeks") != null) {
            weeksHistoryFragment = (WeeksHistoryFragment) fragmentManager.findFragmentByTag("weeks");
            monthHistoryFragment = (MonthHistoryFragment) fragmentManager.findFragmentByTag("month");
            semesterHistoryFragment = (SemesterHistoryFragment) fragmentManager.findFragmentByTag("semester");
            return;
        }
        // On first creation all three fragments are added to tab_content hidden in one
        // transaction; setTabSelection shows one of them.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tab_content, weeksHistoryFragment, "weeks");
        transaction.hide(weeksHistoryFragment);
        transaction.add(R.id.tab_content, monthHistoryFragment, "month");
        transaction.hide(monthHistoryFragment);
        transaction.add(R.id.tab_content, semesterHistoryFragment, "semester");
        transaction.hide(semesterHistoryFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weeks) {
            setTabSelection(0);
        } else if (id == R.id.month) {
            setTabSelection(1);
        } else if (id == R.id.semester) {
            setTabSelection(2);
        }
    }

    /**
     * Resets all three buttons to blue text on white, hides every fragment, then highlights the
     * chosen button and shows its fragment. Index 0 is week, 1 month and 2 term; any other index
     * leaves all hidden.
     */
    private void setTabSelection(int index) {
        resetTabBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                weeks.setTextColor(Color.rgb(255, 255, 255));
                weeks.setBackgroundResource(R.color.blue);
                transaction.show(weeksHistoryFragment);
                break;
            case 1:
                month.setTextColor(Color.rgb(255, 255, 255));
                month.setBackgroundResource(R.color.blue);
                transaction.show(monthHistoryFragment);
                break;
            case 2:
                semester.setTextColor(Color.rgb(255, 255, 255));
                semester.setBackgroundResource(R.color.blue);
                transaction.show(semesterHistoryFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (weeksHistoryFragment != null) {
            transaction.hide(weeksHistoryFragment);
        }
        if (monthHistoryFragment != null) {
            transaction.hide(monthHistoryFragment);
        }
        if (semesterHistoryFragment != null) {
            transaction.hide(semesterHistoryFragment);
        }
    }

    /**
     * 重置Tab按钮
     *
     */
    private void resetTabBtn() {
        weeks.setTextColor(Color.rgb(22, 154, 255));
        weeks.setBackgroundResource(R.color.white);
        month.setTextColor(Color.rgb(22, 154, 255));
        month.setBackgroundResource(R.color.white);
        semester.setTextColor(Color.rgb(22, 154, 255));
        semester.setBackgroundResource(R.color.white);
    }

    private void initHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // The body is parsed before the switch, so a response with a code outside 0–2 is
                // still converted but posted nowhere.
                ClsHisLeave entity = (ClsHisLeave) JsonTool.paraseObject(detail, new TypeToken<ClsHisLeave>() {
                }.getType());
                // returnCode is the type given to getClassLeaveData, so each list is posted under
                // the same tag as that request's dateFlag.
                final List<Item> list = entityToVo(entity.getClassHisLeaveList());
                switch (returnCode) {
                    case 0:
                        EventBus.getDefault().post(list, "week");
                        break;
                    case 1:
                        EventBus.getDefault().post(list, "month");
                        break;
                    case 2:
                        EventBus.getDefault().post(list, "term");
                        break;
                }
            }
        };
    }

    /**
     * Copies the class name and number as they are and appends "次" to each count. For example, a
     * sick-leave count of 3 becomes "3次". An empty input list gives an empty output list.
     */
    private List<Item> entityToVo(List<ClsHisLeaveListBean> listBeen) {
        List<Item> list = new ArrayList<>();
        for (ClsHisLeaveListBean mItem : listBeen) {
            Item item = new Item();
            item.clname = mItem.getClassName();
            item.mClass = mItem.getClassBh();
            item.leaveAllDay = mItem.getAllLeaveCount() + "次";
            item.inSchool = mItem.getAtSchoolCount() + "次";
            item.outSchool = mItem.getLeaveSchoolCount() + "次";
            item.falseSalesOnTime = mItem.getBackWithoutDelayCount() + "次";
            item.sickLeave = mItem.getSickLeaveCount() + "次";
            item.thingLeave = mItem.getCasualLeaveCount() + "次";
            item.otherLeave = mItem.getOtherLeaveCount() + "次";
            item.publicLeave = mItem.getPublicLeaveCount() + "次";
            list.add(item);
        }
        return list;
    }

    /**
     * type chooses dateFlag and is also the request code. For example, type 1 sends "month", and
     * the reply reaches handleMsg with returnCode 1, which posts under "month". A type outside 0–2
     * sends an empty dateFlag.
     */
    private void getClassLeaveData(int type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        String dateFlag = "";
        switch (type) {
            case 0:
                dateFlag = "week";
                break;
            case 1:
                dateFlag = "month";
                break;
            case 2:
                dateFlag = "term";
                break;
        }
        map.put("dateFlag", dateFlag);
        NetParam netParam = new NetParam(this, "/leaveapi/queryClassHisLeaveList", map, handler, type);
        netConnect.addNet(netParam);
    }
}
