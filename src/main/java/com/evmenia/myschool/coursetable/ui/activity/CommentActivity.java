/*
 * Shows the discussion entries for one subject and lets the user post a new one. The subject code
 * comes from the launching intent. onCreate binds the views, installs the response handler and
 * then requests the list. Responses reach the handler by request code: 1 fills the list and 2
 * reports a posted entry. After a successful post the screen reloads the list and marks its result
 * as RESULT_OK for the caller.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.evmenia.myschool.coursetable.ui.adapter.CommentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {


    private ListView commentList;
    private TextView commentBtn;
    private EditText commentEt;

    /**
     * Identifies the subject in both the list query and each post; it comes from the "subjectCode"
     * intent extra and is null if that extra is absent.
     */
    private String subjectCode;

    private CommentAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        subjectCode = getIntent().getStringExtra("subjectCode");
        initView();
        // setHandler must run before getData, because getData and the post click listener both
        // pass the inherited handler field to NetParam; reversing the order would queue a request
        // with a handler not yet assigned.
        setHandler();
        getData();
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // Each list response builds a new CommentAdapter from the parsed beans
                        // instead of updating the old one, so a reload after posting shows only
                        // the fresh server list.
                        ArrayList<CommentBean> temp = JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<CommentBean>>() {
                                }.getType());
                        adapter = new CommentAdapter(CommentActivity.this, temp);
                        commentList.setAdapter(adapter);
                        break;
                    case 2:
                        try {
                            JSONObject jo = new JSONObject(detail);
                            boolean isSuccess = jo.getBoolean("isSuccess");
                            if (isSuccess) {
                                UiTool.showToast(CommentActivity.this, "评论成功");
                                // RESULT_OK lets CourseDetailActivity, which starts this screen
                                // with request code 0, refresh its counts when this screen closes.
                                setResult(RESULT_OK);
                                commentEt.setText("");
                                // Clearing the field and calling getData again re-fetches through
                                // request code 1, so the new entry appears in the list.
                                getData();
                            } else {
                                UiTool.showToast(CommentActivity.this, "评论失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            public void handleFirst() {
                closeProgress();
            }
        };
    }

    /**
     * Builds the query as one JSON object under the params key, for example
     * ?params={"token":...,"subjectCode":"..."}; the token value is whatever
     * GlobalParams.getUserPassword returns, and code 1 routes the answer to the list case.
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("subjectCode", subjectCode);
        JSONObject jsonAll = new JSONObject(params);
        String param = jsonAll.toString();
        param = "?params=" + param;
        NetParam pageParams = new NetParam(this,
                "/apptabletimeapi/queryDiscuss"+param,
                handler, 1);
        netConnect.addNet(pageParams);
    }


    private void initView() {
        commentList = (ListView) findViewById(R.id.student_list);
        commentEt = (EditText) findViewById(R.id.commentEt);
        commentBtn = (TextView) findViewById(R.id.commentTv);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评论列表");
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = commentEt.getText().toString();
                if (StringTool.isNotNull(temp)) {
                    // Unlike the list query, the post hands the map to NetParam as a separate
                    // argument instead of appending it to the path, and it uses request code 2.
                    Map params = new HashMap();
                    params.put("token", GlobalParams.getUserPassword());
                    params.put("subjectCode", subjectCode);
                    params.put("discussContent", temp);
                    NetParam netParam = new NetParam(CommentActivity.this,
                            "/apptabletimeapi/addDiscuss",
                            params, handler, 2);
                    netConnect.addNet(netParam);
                } else {
                    UiTool.showToast(CommentActivity.this, "请输入评论");
                }
            }
        });
    }

    /**
     * Only the left_view title button is handled; any other view id is ignored.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }
}
