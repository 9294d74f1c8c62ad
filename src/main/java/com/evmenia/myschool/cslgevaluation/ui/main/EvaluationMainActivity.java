/*
 * Lets the user pick a role type, checks it with the server and then opens the matching evaluation
 * screen. On start it shows the role spinner and requests the list of sub-types. The reply (code
 * 101) fills listBean, and only then does initData attach the spinner and submit listeners.
 * Picking the first role sets searchCode to "01"; picking the second shows a second spinner, and
 * the entry chosen there sets searchCode to that entry's code. Submitting sends searchCode in a
 * role query. The reply (code 100) stores the teacher's details in shared preferences, opens the
 * teacher, college or school screen based on the returned type, and closes this one.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationMainTypeBean;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationUserRoleEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课堂评价角色类型选择
 */
public class EvaluationMainActivity extends BaseActivity {
    private Spinner userTypeSpinner, userChildTypeSpinner;
    private ArrayAdapter<String> typeAdapter, childAdapter;
    private Button submitBtn;

    private int retry = 1;
    /**
     * Index 0 is the teacher role and index 1 is the role that needs a sub-type, which matches the
     * position test in the first spinner's listener.
     */
    private String[] userTypeArray = {"教师", "管理员"};

    // 按类型接值
    private ArrayList<EvaluationMainTypeBean> listBean = new ArrayList<>();

    // 网络请求参数
    private String searchCode = "01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgevaluation_activity_evaluation_main);

        // The handler must exist before the first request is sent, because the request is handed
        // the handler field to reply to.
        initView();
        initHandler();

        // 只要进入该页面就请求
        queryUserChildContent();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("教学评价角色类型选择");

        userTypeSpinner = (Spinner) findViewById(R.id.user_type_spinner);
        // The sub-type spinner starts INVISIBLE, so it keeps its space in the layout and the
        // screen does not shift when it appears.
        userChildTypeSpinner = (Spinner) findViewById(R.id.user_child_type_spinner);
        // 设置二级类型为不可见
        userChildTypeSpinner.setVisibility(View.INVISIBLE);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        // 填充第一级默认类型数据
        typeAdapter = new ArrayAdapter<String>(this, R.layout.cslgevaluation_layout_spinner_item, userTypeArray);
        // 填充数据
        userTypeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Called from the code-101 reply on both success and failure, so neither spinner nor the
     * submit button reacts before that reply arrives.
     */
    private void initData() {
        // 第一级类型监听
        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 resets the code to "01" and hides the sub-type spinner, so a sub-type
                // picked earlier no longer applies.
                if (position == 0) {
                    // 教师
                    searchCode = "01";
                    // 关闭二级spinner
                    userChildTypeSpinner.setVisibility(View.INVISIBLE);
                } else {
                    userChildTypeSpinner.setVisibility(View.VISIBLE);
                    // Builds the names from listBean in the same order. For example, with three
                    // server entries minus the dropped first one, this spinner shows two names and
                    // position 1 maps to listBean.get(1). An empty list gives an empty spinner and
                    // leaves searchCode unchanged.
                    String[] userChildArray = new String[listBean.size()];
                    for (int i = 0; i < listBean.size(); i++) {
                        userChildArray[i] = listBean.get(i).name;
                    }
                    // 设置数据
                    childAdapter = new ArrayAdapter<String>(EvaluationMainActivity.this, R.layout.cslgevaluation_layout_spinner_item, userChildArray);
                    userChildTypeSpinner.setAdapter(childAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 第二级类型监听
        userChildTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same index as the adapter built from listBean, so the selected bean's
                // code is what queryUserRole will send.
                EvaluationMainTypeBean bean = listBean.get(position);
                searchCode = bean.code;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是谁 请求接口
                queryUserRole();
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 100:
                        try {
                            // Code 100 is the queryUserRole reply. If parsing fails or a field is
                            // missing, no screen opens and the catch shows a toast.
                            EvaluationUserRoleEntity data = (EvaluationUserRoleEntity) JsonTool.paraseObject(detail, new TypeToken<EvaluationUserRoleEntity>() {
                            }.getType());
                            // 存已经验证好的数据
                            SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "teacherGH", data.teacher.gh);
                            // teacherGH, saved just above, is compared by EvaluationMainAdapter
                            // with each course's teacher id to block evaluating one's own course;
                            // the lines here store the unit id, unit name, type and DM.
                            SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_CDDW_ID", data.teacher.SSDW_ID);
                            SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_CDDW", data.teacher.SSDW_ZWMC);
                            SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_TYPE", data.teacher.bodycode);
                            SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_DM", data.teacher.DM);

                            // The type is read back from the saved config, not taken from
                            // data.teacher.bodycode. A null type makes the String switch throw,
                            // and control lands in the catch.
                            String userType = SharedPreferencesConfig.getStringConfig(BaApplication.getInstance(), "TEACHER_TYPE");
                            CommonTool.showLog("TEACHER_TYPE ---------------------- " + userType);
                            // 01、06、07、08:跳转至 教师评价
                            // 02、03:跳转至 学院评价
                            // 04、05:跳转至 学校评价
                            boolean isRight = false;
                            // Each listed type opens its screen and finishes this one, so pressing
                            // back does not return here; for example, "03" opens the college
                            // screen.
                            switch (userType) {
                                case "01":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, TeacherEvaluationActivity.class));
                                    finish();
                                    break;
                                case "02":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, CollegeEvaluationActivity.class));
                                    finish();
                                    break;
                                case "03":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, CollegeEvaluationActivity.class));
                                    finish();
                                    break;
                                case "04":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, SchoolEvaluationActivity.class));
                                    finish();
                                    break;
                                case "05":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, SchoolEvaluationActivity.class));
                                    finish();
                                    break;
                                case "06":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, TeacherEvaluationActivity.class));
                                    finish();
                                    break;
                                case "07":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, TeacherEvaluationActivity.class));
                                    finish();
                                    break;
                                case "08":
                                    isRight = true;
                                    startActivity(new Intent(EvaluationMainActivity.this, TeacherEvaluationActivity.class));
                                    finish();
                                    break;
                            }
                            // Any type not listed leaves isRight false, so the user stays on this
                            // screen to choose another role.
                            if (!isRight) {
                                UiTool.showToast(EvaluationMainActivity.this, "请选择正确的用户类型!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiTool.showToast(EvaluationMainActivity.this, "获取用户类型失败，请重试!");
                        }
                        break;
                    case 101:
                        CommonTool.showLog("detail ---------------------- " + detail);
                        try {
                            JSONObject object = new JSONObject(detail);
                            // The sub-type list is the "pjbody" array of the reply; if that key is
                            // missing, getJSONArray throws and control goes to the catch.
                            JSONArray array = object.getJSONArray("pjbody");

                            listBean = (ArrayList<EvaluationMainTypeBean>) JsonTool.paraseObject(array.toString(), new TypeToken<ArrayList<EvaluationMainTypeBean>>() {
                            }.getType());

                            CommonTool.showLog("listBean ---------------------- " + listBean.size());
                            // 删除第一个无用数据
                            listBean.remove(0);
                            initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing returned null, the list is replaced with an empty one so
                            // the spinners can still be built; otherwise whatever listBean holds
                            // at this point is kept.
                            if (listBean == null) {
                                listBean = new ArrayList<>();
                            }
                            initData();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Pairs with the showProgress call made before each request.
                closeProgress();
            }
        };
    }

    /**
     * 请求用户类型接口
     */
    private void queryUserRole() {
        // Sends the current searchCode; the reply comes back to the handler as code 100.
        showProgress();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", GlobalParams.getUserPassword());
        parameters.put("code", searchCode);
        NetParam np = new NetParam(this, "/appraise/queryUserRole", parameters, handler, 100);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    /**
     * 请求二级类型内容
     */
    private void queryUserChildContent() {
        // Runs once from onCreate, and its reply (code 101) is what enables the rest of the
        // screen.
        showProgress();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", GlobalParams.getUserPassword());
        NetParam np = new NetParam(this, "/appraise/queryPjbody", parameters, handler, 101);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }
}
