/*
 * Shows one course taken from the launching intent and loads four figures for it: how many
 * students take part, its like count, whether the user may still like it, and its discussion
 * count. getData queues four requests with codes 1 to 4, and the single handler field updates the
 * matching header view for each code. Liking uses code 5 and deletion uses code 6. The iszan flag
 * is shared between the handler and the click listener to decide whether zan may be sent.
 * Returning from CommentActivity with RESULT_OK runs getData again, and a successful delete
 * finishes this screen with RESULT_OK.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity {


    private CourseBean course;
    private TextView teacherNameText;
    private TextView courseNameText;
    private TextView addressText;
    private TextView nodeText;
    private TextView studentNumText;
    private TextView assessNumText;
    private TextView assessBtn;
    private TextView likesText;
    private TextView likeBtn;
    private TextView deleteBtn;

    /**
     * Week number parsed from the "currentWeek" string extra; it is sent with the student count
     * request, the student list intent and, on delete, as studyWeek.
     */
    private int currentWeek = 0;

    /**
     * node and weekDay stay 0 unless the intent position is greater than 0; see initData.
     */
    private int node;
    private int weekDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initView();
        initData();
        getData();
    }

    private void initView() {
        // The course details live in a header view of an otherwise empty list; the header is added
        // before setAdapter, which older Android versions require.
        View headView = getLayoutInflater().inflate(R.layout.layout_scourse_detail_head, null);
        ListView coursewareList = (ListView) findViewById(R.id.courseware_list);
        coursewareList.addHeaderView(headView);
        // The ArrayAdapter has no items and resource id 0, so the list shows only the header.
        coursewareList.setAdapter(new ArrayAdapter<Object>(this, 0));
        teacherNameText = (TextView) headView.findViewById(R.id.detail_teacher_name);
        courseNameText = (TextView) headView.findViewById(R.id.detail_course_name);
        addressText = (TextView) headView.findViewById(R.id.detail_address_name);
        nodeText = (TextView) headView.findViewById(R.id.detail_node_name);
        studentNumText = (TextView) headView.findViewById(R.id.detail_students_name);
        assessNumText = (TextView) headView.findViewById(R.id.detail_assess_text);
        assessBtn = (TextView) headView.findViewById(R.id.detail_assess_btn);
        assessBtn.setOnClickListener(listener);
        likesText = (TextView) headView.findViewById(R.id.detail_like_text);
        likeBtn = (TextView) headView.findViewById(R.id.detail_like_btn);
        likeBtn.setOnClickListener(listener);

        // The delete button is looked up in the activity layout, not in the header.
        deleteBtn = (TextView) findViewById(R.id.delete_course_btn);
        deleteBtn.setOnClickListener(listener);

        findViewById(R.id.detail_students_lay).setOnClickListener(listener);
        ((TextView) findViewById(R.id.tv_common_title)).setText("课程详情");
    }

    private void initData() {
        int position = getIntent().getIntExtra("position", 0);
        // Integer.valueOf throws NumberFormatException when the extra is missing or not a number,
        // so callers must pass currentWeek as a numeric string.
        currentWeek = Integer.valueOf(getIntent().getStringExtra("currentWeek"));
        // The course extra must be present, since its subjectCode is read on the next line.
        course = (CourseBean) getIntent().getSerializableExtra("course");
        CommonTool.showLog("coursesubjectCode ------ " + course.subjectCode);
        // position is read as an index in rows of 8: position 19 gives node = 19 / 8 + 1 = 3 and
        // weekDay = 19 % 8 = 3, while position 8 gives node 2 and weekDay 0.
        if (position > 0) {
            node = position / 8 + 1;
            weekDay = position % 8;
        }
        courseNameText.setText(course.subjectName); // 课程名称
        teacherNameText.setText(getResources().getString(R.string.teacher)
                + course.teacherName); // 老师名称
        addressText.setText(getResources().getString(R.string.course_address)
                + course.address);// 上课地址
        nodeText.setText(getResources().getString(R.string.node)
                + course.node); // 节次
        // 如果subjectCode是空的，不需要点赞， 讨论
        if (!StringTool.isNotNull(course.subjectCode)) {
            // Only the click handlers are removed; getData still sends the validate and discussion
            // count requests with the empty code and skips only the like count query.
            assessBtn.setOnClickListener(null);
            likeBtn.setOnClickListener(null);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch matches a view id that initView registered on this shared listener.
            if (v.getId() == R.id.detail_students_lay) {
                Intent intent = new Intent(CourseDetailActivity.this, StudentListActivity.class);
                intent.putExtra("week", currentWeek);  // 周次
                intent.putExtra("node", node);  // 节次
                intent.putExtra("weekDay", weekDay);  // 星期
                intent.putExtra("subjectCode", course.subjectCode);
                startActivity(intent);
            } else if (v.getId() == R.id.delete_course_btn) {
                deleteCource();
            } else if (v.getId() == R.id.detail_like_btn) {
                // iszan is false until a code 3 response sets it, so a tap before that response
                // arrives shows the already-liked toast and sends nothing.
                if (!iszan) {
                    UiTool.showToast(CourseDetailActivity.this, "您已经点过赞了");
                } else {
                    zan();
                }
            } else if (v.getId() == R.id.detail_assess_btn) {
                Intent intent = new Intent(CourseDetailActivity.this, CommentActivity.class);
                intent.putExtra("subjectCode", course.subjectCode);
                // Request code 0 is what onActivityResult checks to refresh the counts after a
                // comment is posted.
                startActivityForResult(intent, 0);
            }
        }
    };

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("requestCode ---------------- " + requestCode);
        CommonTool.showLog("resultCode ---------------- " + resultCode);
        // CommentActivity sets RESULT_OK only after a successful post, so leaving it without
        // posting does not reload anything.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getData();
        }
    }

    /**
     * Created during field initialization with this activity, so it exists before onCreate queues
     * any request; cases 1 to 6 match the codes passed to NetParam in getData, zan and
     * deleteCource.
     */
    public BaseHandler handler = new BaseHandler(this) {
        public void handleMsg(int returnCode, String detail) {
            switch (returnCode) {
                case 1:
                    try {
                        JSONObject jo = new JSONObject(detail);
                        // Parsing errors in each case are only printed, and the view keeps its
                        // previous text.
                        studentNumText.setText("已有" + jo.getString("studentNum") + "位同学参加");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jo = new JSONObject(detail);
                        likesText.setText(jo.getString("prizeNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 验证判断是否点赞
                    try {
                        JSONObject jo = new JSONObject(detail);
                        // validate true means a like may still be sent, so the unpressed icon
                        // shows and the listener calls zan; false shows the pressed icon.
                        iszan = jo.getBoolean("validate");
                        if (!iszan) {
                            likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
                        } else {
                            likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_unpress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // 获取评论数
                    try {
                        JSONObject jo = new JSONObject(detail);
                        assessNumText.setText(jo.getString("discussNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        JSONObject jo = new JSONObject(detail);
                        boolean isSuccess = jo.getBoolean("isSuccess");
                        // The count from the response is shown whether or not isSuccess is true.
                        likesText.setText(jo.getString("prizeNum"));
                        if (isSuccess) {
                            UiTool.showToast(CourseDetailActivity.this, "点赞成功");
                            // After a successful like, iszan becomes false, so further taps only
                            // show the toast.
                            iszan = false;
                            likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
                        } else {
                            UiTool.showToast(CourseDetailActivity.this, "点赞失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        JSONObject jo = new JSONObject(detail);
                        boolean isSuccess = jo.getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(CourseDetailActivity.this, "删除成功");
                            // RESULT_OK with no data tells the caller that the course was removed
                            // before this screen closes.
                            setResult(RESULT_OK, null);
                            CourseDetailActivity.this.finish();
                        } else {
                            UiTool.showToast(CourseDetailActivity.this, "删除失败");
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

    /**
     * showProgress runs once for all four requests; the handler's handleFirst calls closeProgress.
     */
    public void getData() {
        // 专业同学参加人数
        showProgress();
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        // Each request serializes its map as one JSON object appended as the params query value,
        // for example ?params={"token":...,"subjectCode":...,"week":"5",...}; the numbers are
        // turned into strings first.
        params.put("subjectCode", course.subjectCode);
        params.put("week", String.valueOf(currentWeek));
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));
        JSONObject jsonAll = new JSONObject(params);
        String param = jsonAll.toString();
        param = "?params=" + param;
        NetParam studentNumParams = new NetParam(CourseDetailActivity.this,
                "/apptabletimeapi/getStudentNum"+param,
                handler, 1);
        netConnect.addNet(studentNumParams);

        // 获取专业课程点赞数
        if (StringTool.isNotNull(course.subjectCode)) {
            Map params2 = new HashMap();
            params2.put("token", GlobalParams.getUserPassword());
            params2.put("subjectCode", course.subjectCode);
            JSONObject jsonAll2 = new JSONObject(params2);
            String param2 = jsonAll2.toString();
            param2 = "?params=" + param2;
            NetParam queryPrize = new NetParam(CourseDetailActivity.this,
                    "/apptabletimeapi/queryPrize"+param2,
                    handler, 2);
            netConnect.addNet(queryPrize);
        }

        // 判断是否点过赞
        Map params3 = new HashMap();
        params3.put("token", GlobalParams.getUserPassword());
        params3.put("subjectCode", course.subjectCode);
        JSONObject jsonAll3 = new JSONObject(params3);
        String param3 = jsonAll3.toString();
        param3 = "?params=" + param3;
        NetParam validatePrize = new NetParam(CourseDetailActivity.this,
                "/apptabletimeapi/validatePrize" +param3,
                handler, 3);
        netConnect.addNet(validatePrize);

        // 获取评论数
        Map params4 = new HashMap();
        params4.put("token", GlobalParams.getUserPassword());
        params4.put("subjectCode", course.subjectCode);
        JSONObject jsonAll4 = new JSONObject(params4);
        String param4 = jsonAll4.toString();
        param4 = "?params=" + param4;
        NetParam discussNum = new NetParam(CourseDetailActivity.this,
                "/apptabletimeapi/getDiscussNum" +param4,
                handler, 4);
        netConnect.addNet(discussNum);
    }

    /**
     * Written by the code 3 and code 5 handler cases and read by the like button branch; true
     * means zan may be called.
     */
    private boolean iszan;

    /**
     * 点赞
     */
    public void zan() {
        // Sends only the token and subjectCode, with code 5; the handler then updates the count,
        // the icon and iszan.
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("subjectCode", course.subjectCode);
        JSONObject jsonAll = new JSONObject(params);
        String param = jsonAll.toString();
        param = "?params=" + param;
        NetParam netParam = new NetParam(CourseDetailActivity.this,
                "/apptabletimeapi/prize"+param,
                handler, 5);
        netConnect.addNet(netParam);
    }

    /**
     * 删除课程
     */
    public void deleteCource() {
        showProgress();
        // opType "0" marks a delete (CourseListActivity uses "1" for adding), and studyWeek takes
        // the current week as text; both are written into the course object itself before it is
        // sent.
        course.opType = "0";
        course.studyWeek = currentWeek + "";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // The whole CourseBean goes into the request map under the timeTables key rather than into
        // the URL, and the answer arrives as code 6.
        params.put("timeTables", course);
        NetParam netParam = new NetParam(CourseDetailActivity.this,
                "/apptabletimeapi/operTimeTable",
                params, handler, 6);
        netConnect.addNet(netParam);
    }
}
