/*
 * Shows a teacher one class's per-student leave totals. onCreate sets up the list and its adapter,
 * installs the response handler, then requests /leaveapi/queryClassStuHisList with the token and
 * the classBh and dateFlag extras from the launching intent. The handler parses the reply as
 * ClsStuHisBean, turns each row into an Item whose counts carry the "次" suffix, and stamps every
 * item's leaveState with dateFlag. The adapter is then refreshed. initHandler must run before
 * getClassLeaveData, because the NetParam takes the handler field as it is when the request is
 * built.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsStuHisBean;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsStuHisListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.StudentHistoryAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentHistoryActivity extends BaseActivity {
    private ListView lv;
    private StudentHistoryAdapter studentHistoryAdapter;
    /**
     * Backs the adapter. The handler appends to it, and nothing in this class clears it.
     */
    private List<Item> list;

    private String classBh;
    private String dateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_student_history);
        init();
        initHandler();
        getClassLeaveData();
    }

    public void init() {
        lv = (ListView) findViewById(R.id.lv);
        ((TextView) findViewById(R.id.tv_common_title)).setText("个人请假记录");
        // Both extras are passed to the request as they are, null included if the intent lacks
        // them.
        dateFlag = getIntent().getStringExtra("dateFlag");
        classBh = getIntent().getStringExtra("classBh");
        list = new ArrayList<Item>();
        studentHistoryAdapter = new StudentHistoryAdapter(this, list);
        lv.setAdapter(studentHistoryAdapter);

    }

    private void getClassLeaveData() {
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("token", GlobalParams.getUserPassword());
        para.put("classBh", classBh);
        para.put("dateFlag", dateFlag);
        // The handler field is read here, so it must already hold the BaseHandler from
        // initHandler.
        NetParam netParam = new NetParam(this, "/leaveapi/queryClassStuHisList", para, handler, 1);
        netConnect.addNet(netParam);
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, java.lang.String detail) {
                super.handleMsg(returnCode, detail);
                ClsStuHisBean entity = (ClsStuHisBean) JsonTool.paraseObject(detail,
                        new TypeToken<ClsStuHisBean>() {
                        }.getType());
                // entityToVo builds a fresh list, which is appended to the adapter's list.
                list.addAll(entityToVo(entity.getPageResult().getResultList()));
                // Loops over the whole shared list, not just the new rows, so every item ends up
                // with leaveState equal to dateFlag.
                for (Item item : list) {
                    item.leaveState = dateFlag;
                }
                studentHistoryAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Maps each server row to an Item. The applicant card becomes the id. Each count is
     * concatenated with "次", so an allLeaveCount of 3 becomes "3次".
     */
    private List<Item> entityToVo(List<ClsStuHisListBean> listBeen) {
        List<Item> list = new ArrayList<>();
        for (ClsStuHisListBean mItem : listBeen) {
            Item item = new Item();
            item.name = mItem.getApplyName();
            item.id = mItem.getApplyCard();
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
}
