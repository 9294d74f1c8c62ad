/*
 * Lets a teacher search students' leave records by keyword and open one student's record. The
 * search button sends the typed text, the token and paging values to
 * /leaveapi/queryStuLeaveHisList. On return code 1 the handler parses a TeacherLeaveEntity, and
 * entityToVo refills the list shared with RetrieveAdapter, closes the progress and refreshes.
 * Tapping a row starts RecordActivity with that row's id. The clear icon empties both the search
 * text and the results.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.TeacherLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.RetrieveAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生搜索
 */

public class StudentRetrieveActivity extends BaseActivity {
    private ListView lv;
    private EditText searchEdt;
    private ImageView clearSearch;
    private TextView searchBtn;
    private RetrieveAdapter retrieveAdapter;
    private List<Item> list;
    /**
     * Set to 1 and 10 in init and never changed in this class, so every search asks for the first
     * page of ten.
     */
    private int page;
    private int size;
    /**
     * True from init onward, which makes each response replace the previous results rather than
     * append to them.
     */
    private boolean isPull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_retrieve);
        init();
        initListener();
        initHandler();
    }

    public void init() {
        page = 1;
        size = 10;
        isPull = true;
        ((TextView) findViewById(R.id.tv_common_title)).setText("学生检索");
        lv = (ListView) findViewById(R.id.lv);
        searchEdt = (EditText) findViewById(R.id.et_shousuo);
        clearSearch = (ImageView) findViewById(R.id.btn_close_normal);
        searchBtn = (TextView) findViewById(R.id.search_btn);
        list = new ArrayList<Item>();
        retrieveAdapter = new RetrieveAdapter(this, list);
        lv.setAdapter(retrieveAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentRetrieveActivity.this, RecordActivity.class);
                // position indexes the same list the adapter shows, so the id belongs to the
                // tapped row. It is the applicant card.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true for null or zero length. The clear icon is shown only
                // while there is text.
                if (TextUtils.isEmpty(s)) {
                    clearSearch.setVisibility(View.GONE);
                } else {
                    clearSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text also fires the watcher above, which hides the clear icon.
                // Clearing the list then removes the old results from view.
                searchEdt.setText("");
                list.clear();
                retrieveAdapter.notifyDataSetChanged();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAction();
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, java.lang.String detail) {
                super.handleMsg(returnCode, detail);
                // Only code 1 is parsed. On any other code this handler leaves the list as it is.
                if (returnCode == 1) {
                    TeacherLeaveEntity inLeave = (TeacherLeaveEntity) JsonTool.paraseObject(detail,
                            new TypeToken<TeacherLeaveEntity>() {
                            }.getType());
                    // This local list shadows the field. It holds the server rows, not the
                    // adapter's items.
                    List<CommonLeaveListBean> list = inLeave.getPageResult().getResultList();
                    entityToVo(list);
                }
            }
        };
    }

    private void entityToVo(List<CommonLeaveListBean> mList) {
        // With isPull true the previous search's rows are removed before the new ones are added.
        if (isPull) {
            list.clear();
        }
        for (CommonLeaveListBean item : mList) {
            Item mItem = new Item();
            mItem.name = item.getApplyName();
            // The applicant card is stored as both phone and id. The id is what the row click
            // sends on.
            mItem.phone = item.getApplyCard();
            mItem.mClass = item.getClassName();
            mItem.id = item.getApplyCard();
            mItem.leaveState = item.getApplyState();
            list.add(mItem);
        }
        closeProgress();
        retrieveAdapter.notifyDataSetChanged();
    }

    private void searchAction() {
        String str = searchEdt.getText().toString();
        // A blank keyword shows a toast and sends no request, so no progress is shown either.
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showMessage("搜索关键字不能为空");
        } else {
            showProgress();
            Map<String, Object> para = new HashMap<String, Object>();
            para.put("token", GlobalParams.getUserPassword());
            para.put("searchKey", str);
            // Page 1 and size 10 are sent under these upper-case keys.
            para.put("CURRENT_PAGE", page);
            para.put("PAGE_SIZE", size);
            NetParam netParam = new NetParam(this, "/leaveapi/queryStuLeaveHisList", para, handler, 1);
            netConnect.addNet(netParam);
        }
    }
}
