/*
 * Lists courses offered in one time slot, either from the user's own speciality or from the one
 * named by the specialCode extra, and sends an add request when CourseAdapter calls addClass.
 * onCreate decodes the slot from the position extra and queues the matching query. The handler
 * appends each parsed result to courseData, which backs the CourseAdapter. addClass edits the
 * chosen bean and sends it with code 3, after which the screen reports RESULT_OK to its caller.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.CourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseListActivity extends BaseActivity implements CourseAdapter.AddClassIf {

    private ListView courseList;
    private TextView otherText;

    /**
     * Backs the adapter; entries are only appended, never removed, so each handled response adds
     * to the rows already shown.
     */
    private ArrayList<CourseBean> courseData = new ArrayList<CourseBean>();
    /**
     * 0 selects getMySpecialData; any other value selects getOtherSpecialData with the specialCode
     * extra.
     */
    private int type = 0;
    private int position = 0;
    private int node;
    private int weekDay;

    private CourseAdapter adapter;

    private String week;

    private TextView titleText;
    private Button addCourseBtn;
    private LinearLayout rightView;

    /**
     * Codes 1 and 2 come from the two queries and are handled alike; code 3 answers addClass.
     */
    public BaseHandler handler = new BaseHandler(this) {
        public void handleMsg(int returnCode, String detail) {
            switch (returnCode) {
                case 1:
                    ArrayList<CourseBean> temp = JsonTool.paraseObject(detail,
                            new TypeToken<ArrayList<CourseBean>>() {
                            }.getType());
                    initData(temp);
                    break;
                case 2:
                    ArrayList<CourseBean> temp1 = JsonTool.paraseObject(detail,
                            new TypeToken<ArrayList<CourseBean>>() {
                            }.getType());
                    initData(temp1);
                    break;
                case 3:
                    UiTool.showToast(CourseListActivity.this, "添加成功");
                    // The result is set without finishing, so the caller only sees RESULT_OK once
                    // the user leaves this screen.
                    setResult(RESULT_OK, null);
                    break;
            }
        }

        public void handleFirst() {
            closeProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        CommonTool.showLog("position=" + position);
        week = getIntent().getStringExtra("week");
        String specialCode = getIntent().getStringExtra("specialCode");
        if (position > 0) {
            // Same slot decoding as CourseDetailActivity: position 19 gives node 3 and weekDay 3,
            // and with position 0 both stay 0.
            node = position / 8 + 1;
            weekDay = position % 8;
        }

        CommonTool.showLog("type --- " + type + " position -- " + position + " special ---- " + specialCode);
        if (type == 0) {
            // The query is queued before initView, so initData relies on courseList being set by
            // the time a response is handled.
            getMySpecialData(week, node, weekDay);
        } else {
            //否则是别人的专业课程，但也是获取专业课程（专业名称不同）
            getOtherSpecialData(week, node, weekDay, specialCode);
        }
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The first response creates the adapter over courseData; later ones only notify it, since the
     * adapter already holds the same list.
     */
    private void initData(ArrayList<CourseBean> temp) {
        courseData.addAll(temp);
        if (adapter == null) {
            adapter = new CourseAdapter(CourseListActivity.this, courseData, this);
            courseList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        courseList = (ListView) findViewById(R.id.course_list);
        otherText = (TextView) findViewById(R.id.search_other_course_btn);
        otherText.setOnClickListener(listener);
        rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("专业课程列表");
        addCourseBtn = (Button) findViewById(R.id.add_course_btn);
        addCourseBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add_course_btn) {
                Intent intent = new Intent(CourseListActivity.this, AddCourseActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.search_other_course_btn) {
                Intent intent = new Intent(CourseListActivity.this, OtherCourseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("week", week);
                startActivity(intent);
                // finish() removes this screen, so going back from OtherCourseActivity skips it;
                // position and week carry the same slot over.
                finish();
            }
        }
    };

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    /**
     * 通过专业请求我的课程列表
     *
     * @param week    周次
     * @param node    节次
     * @param weekDay 星期
     */
    public void getMySpecialData(String week, int node, int weekDay) {
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        // String.valueOf turns a null week into the text "null" here, while getOtherSpecialData
        // puts week in unchanged.
        params.put("week", String.valueOf(week));
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));
        JSONObject jsonAll = new JSONObject(params);
        String param = jsonAll.toString();
        param = "?params=" + param;
        NetParam netParam = new NetParam(this,
                "/apptabletimeapi/queryPersonalTimeTableBySpecial"+param,
                handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * 通过专业请求他人课程列表
     *
     * @param specialCode 专业代号
     */
    public void getOtherSpecialData(String week, int node, int weekDay, String specialCode) {
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("week", week);
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));
        params.put("specialCode", specialCode);
        JSONObject jsonAll = new JSONObject(params);
        String param = jsonAll.toString();
        param = "?params=" + param;
        NetParam netParam = new NetParam(this,
                "/apptabletimeapi/queryTimeTableBySpecial"+param,
                handler, 2);
        netConnect.addNet(netParam);
    }

    @Override
    public void addClass(int position) {
        // Called back by CourseAdapter through AddClassIf, so position must index courseData. The
        // bean is changed in place and keeps opType, subjectSource and studyWeek after the
        // request.
        showProgress();
        // 通过接口回调，告诉服务器添加专业课程
        // 操作类型，0表示删除，1表示添加
        courseData.get(position).opType = "1";
        // 课程来源
        courseData.get(position).subjectSource = "1";
        // 课程周次
        courseData.get(position).studyWeek = week;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token",GlobalParams.getUserPassword());
        // The bean travels in the request map under timeTables, the same shape
        // CourseDetailActivity uses for deletion.
        params.put("timeTables", courseData.get(position));
        NetParam netParam = new NetParam(this, "/apptabletimeapi/operTimeTable", params,
                handler, 3);
        netConnect.addNet(netParam);
    }
}
