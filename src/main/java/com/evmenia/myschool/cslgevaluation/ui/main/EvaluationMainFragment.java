/*
 * Runs a course-session search screen in which filter spinners and text fields feed a paged server
 * query whose results fill a list. Every request shares one BaseHandler, and the what code passed
 * with each request picks the response branch: 1 departments, 2 houses, 3 rooms, 4 search results,
 * 5 user role. Picking a school requests its houses, and picking a house requests its rooms, so
 * the three spinners cascade. The result list and the page counter are shared: the search button
 * resets to page 1 and clears the list, while a footer pull moves to the next page and appends.
 * The type argument from the host activity turns on the department spinner and school row when it
 * is 3.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaMainEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationUserRoleEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationTools;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教学评价
 */
public class EvaluationMainFragment extends BaseFragment {
    /**
     * Adapter over houseList; the list is changed in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private CommonSpinnerAdapter houseAdapter;
    private List<EvaluationSpinnerVo> houseList;
    private Spinner houseSp;
    private CommonSpinnerAdapter deptAdapter;
    private List<EvaluationSpinnerVo> deptList;
    private Spinner deptSp;
    private CommonSpinnerAdapter roomAdapter;
    private List<EvaluationSpinnerVo> roomList;
    private Spinner roomSp;
    private Spinner weekSp;
    private Spinner daySp;
    private Spinner lessonSp;
    /**
     * One-based page number sent as currentPage; it is reset to 1 by the search button and
     * incremented by each footer pull.
     */
    private int pager;
    /**
     * Page size sent as numPerPage.
     */
    private int size;
    /**
     * Backing list shared with the result adapter; each page of results is appended here.
     */
    private List<EvaluationMainVo> list;
    private EvaluationMainAdapter adapter;
    private BaseHandler handler;
    private ListView listView;
    private Button searchBtn;
    private Spinner schoolSp;
    private EditText tName;
    private EditText course;
    /**
     * Mode read from the arguments; 3 enables the department spinner, the school row and the 90dp
     * list offset.
     */
    private int type;
    private LinearLayout layout_2;
    private PullToRefreshView pullToRefreshView;
    /**
     * Expanded height of the filter panel in pixels, set in initUi from 219dp and used by both
     * open and close animations.
     */
    private int height = 0;
    private ProgressDialog mProgressDialog;
    private ImageView imageView;
    /**
     * Passed to the result adapter; it is replaced when a user-role response (what 5) arrives.
     */
    private TeacherBean teacher;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.evaluation_main_activity, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = 1;
        size = 10;
        // getArguments must be non-null here; both host activities supply a Bundle, and a missing
        // "type" key falls back to 0.
        type = getArguments().getInt("type", 0);
        // The lists are created here, before initUi, so the adapters built there can bind to them.
        deptList = new ArrayList<>();
        list = new ArrayList<>();
        houseList = new ArrayList<>();
        roomList = new ArrayList<>();
        teacher = new TeacherBean();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        initHandler();

        // Only type 3 requests departments and creates deptAdapter, so a what-1 response, which
        // calls deptAdapter.notifyDataSetChanged, comes back only in this mode; in other modes
        // deptList stays empty.
        if (type == 3) {
            queryInstitute();
            deptSp.setVisibility(View.VISIBLE);
            deptAdapter = new CommonSpinnerAdapter(getContext(), deptList);
            deptSp.setAdapter(deptAdapter);
        }
    }


    private void initUi() {
        ((TextView) getActivity().findViewById(R.id.tv_common_title)).setText("教师课堂教学评价");
        adapter = new EvaluationMainAdapter(getContext(), list, teacher);
        layout_2 = (LinearLayout) getActivity().findViewById(R.id.evaluation_search_top_layout);
        imageView = (ImageView) getActivity().findViewById(R.id.evaluation_search_more_btn);
        // 219dp is converted once to pixels; for example, at density 2.0 it becomes 438px.
        height = UiTool.dpToPx(getContext(), 219);

        getActivity().findViewById(R.id.evaluation_search_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the panel is currently shown decides the direction, and the arrow is
                // rotated to match the new state.
                if (layout_2.isShown()) {
                    EvaluationTools.animatorClose(layout_2, height);
                    imageView.startAnimation(getOperatingAnim(R.anim.tip_clockwise_180_0));
                } else {
                    EvaluationTools.animatorOpen(layout_2, height);
                    imageView.startAnimation(getOperatingAnim(R.anim.tip_counterclockwise_180));
                }
            }
        });
        weekSp = (Spinner) getActivity().findViewById(R.id.evaluation_week);
        daySp = (Spinner) getActivity().findViewById(R.id.evaluation_day);
        lessonSp = (Spinner) getActivity().findViewById(R.id.evaluation_lesson);
        schoolSp = (Spinner) getActivity().findViewById(R.id.evaluation_school);
        houseSp = (Spinner) getActivity().findViewById(R.id.evaluation_house);
        roomSp = (Spinner) getActivity().findViewById(R.id.evaluation_room);
        deptSp = (Spinner) getActivity().findViewById(R.id.evaluation_department);
        course = (EditText) getActivity().findViewById(R.id.evaluation_course);
        tName = (EditText) getActivity().findViewById(R.id.evaluation_search_name);
        searchBtn = (Button) getActivity().findViewById(R.id.evaluation_search_btn);
        listView = (ListView) getActivity().findViewById(R.id.evaluation_list);
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.evaluation_pull_up_view);

        // Type 3 shows the school row and gives the pull-to-refresh list a 90dp top margin to make
        // room for it; the cast requires that view's parent to be a FrameLayout.
        if (type == 3) {
            getActivity().findViewById(R.id.school_show_view).setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParamsfff = (FrameLayout.LayoutParams) pullToRefreshView.getLayoutParams();
            layoutParamsfff.setMargins(0, UiTool.dpToPx(getContext(), 90), 0, 0);
            pullToRefreshView.setLayoutParams(layoutParamsfff);
        }
        listView.setAdapter(adapter);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts from page 1 with an empty list, so the next response is not
                // appended to results from an earlier query.
                pager = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                search();
            }
        });

        houseAdapter = new CommonSpinnerAdapter(getContext(), houseList);
        houseSp.setAdapter(houseAdapter);
        roomAdapter = new CommonSpinnerAdapter(getContext(), roomList);
        roomSp.setAdapter(roomAdapter);

        schoolSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A school change invalidates both dependent lists. Position 0 fills each with a
                // single empty-id "全部" entry and sends no request; any other position leaves rooms
                // empty and requests houses with code type "1" and the school's display text,
                // answered as what 2.
                houseList.clear();
                roomList.clear();
                if (schoolSp.getSelectedItemPosition() == 0) {
                    EvaluationSpinnerVo vo = new EvaluationSpinnerVo("", "全部");
                    houseList.add(vo);
                    roomList.add(vo);
                    roomAdapter.notifyDataSetChanged();
                    houseAdapter.notifyDataSetChanged();
                } else {
                    roomAdapter.notifyDataSetChanged();
                    houseAdapter.notifyDataSetChanged();
                    queryCodeName("1", schoolSp.getSelectedItem().toString(), 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        houseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty-id house, which is the "全部" entry, leaves rooms with just the
                // placeholder; a real house requests rooms with code type "2" and the house id,
                // answered as what 3.
                roomList.clear();
                if (StringUtils.isEmpty(houseList.get(i).getId())) {
                    EvaluationSpinnerVo vo = new EvaluationSpinnerVo("", "全部");
                    roomList.add(vo);
                    roomAdapter.notifyDataSetChanged();
                } else {
                    roomAdapter.notifyDataSetChanged();
                    queryCodeName("2", houseList.get(i).getId(), 3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header pull only ends the refresh animation and does not reload.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Footer pull ends its animation, advances the page and runs search, whose
                // response appends the next page to list.
                pullToRefreshView.onFooterRefreshComplete();
                pager++;
                search();
            }
        });

    }

    //设置动画
    private Animation getOperatingAnim(int animId) {
        // The linear interpolator keeps the rotation speed constant, and fillAfter leaves the
        // arrow at its final angle instead of snapping back.
        Animation mOperatingAnim = AnimationUtils.loadAnimation(getContext(), animId);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mOperatingAnim.setFillAfter(true);
        return mOperatingAnim;
    }

    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int what, String str) {
                super.handleMsg(what, str);
                // Each case matches the what code given to the NetParam of one request method.
                switch (what) {
                    case 1:
                        // refreshSp appends without clearing; house and room lists were already
                        // cleared by their selection listeners before the request.
                        refreshSp(str, deptList);
                        deptAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        refreshSp(str, houseList);
                        houseAdapter.notifyDataSetChanged();
                        break;

                    case 3:
                        refreshSp(str, roomList);
                        roomAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        // Search results are converted and appended to list by entity2Vo.
                        EvaMainEntity entity = JsonTool.paraseObject(str, new TypeToken<EvaMainEntity>() {
                        }.getType());
                        entity2Vo(entity);
                        break;
                    case 5:
                        EvaluationUserRoleEntity roleEntity = JsonTool.paraseObject(str, new TypeToken<EvaluationUserRoleEntity>() {
                        }.getType());
                        // The adapter received the teacher when it was built, so it is rebuilt and
                        // re-attached to use the new one. The teacher fields are then stored in
                        // preferences, and search later reads TEACHER_CDDW as its default cddw.
                        teacher = roleEntity.teacher;
                        CommonTool.showLog("roleEntity  teacher.gh --- " + teacher.gh);
                        adapter = new EvaluationMainAdapter(getContext(), list, roleEntity.teacher);
                        listView.setAdapter(adapter);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "teacherGH", teacher.gh);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_CDDW_ID", teacher.SSDW_ID);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_CDDW", teacher.SSDW_ZWMC);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_DM", teacher.DM);
                        break;
                }
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
                ToastUtil.showMessage("错误:" + error);
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog opened by search or queryUserRole.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    /**
     * Parses an InstituteEntity and appends one entry per code/name pair. Lists other than
     * deptList (checked by reference) first get an empty-id "全部" entry. For example, two houses
     * give [全部, A, B], with the real entries at positions 1 and 2. Departments get no placeholder,
     * so the first department is selected by default.
     */
    private void refreshSp(String str, List<EvaluationSpinnerVo> list) {
        InstituteEntity entity = JsonTool.paraseObject(str, new TypeToken<InstituteEntity>() {
        }.getType());
        if (list != deptList) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo("", "全部");
            list.add(vo);
        }
        for (InstituteEntity.ListBean bean : entity.list) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo(bean.code, bean.name);
            list.add(vo);
        }
    }

    private void entity2Vo(EvaMainEntity entity) {
        // Maps each result row to a vo and appends it to list. If the traversal throws, for
        // example because the response has no list, a "no more data" toast is shown, and rows
        // added before the failure stay in place.
        UiTool.closeProgress(mProgressDialog);
        try {
            for (EvaMainEntity.ListBeanX.ListBean bean : entity.list.list) {
                EvaluationMainVo vo = new EvaluationMainVo();
                vo.settName(bean.xm);
                vo.setId(bean.KCID);
                vo.setLessonName(bean.kcname);
                vo.setClassId(bean.t_skbj);
                vo.setPeopleNum(bean.net_yxrs);
                vo.setDepName(bean.ssbm_mc);
                vo.setTime(bean.skbjzcjc);
                vo.setClassName(bean.string_bjmc);
                // The type label is fixed for every row, not taken from the response.
                vo.setType("讲师");
                vo.settId(bean.gh);
                vo.setXq(bean.xq_id);
                vo.setXn(bean.xn);
                vo.user_kcid = bean.user_kcid;
                vo.t_skbj = bean.t_skbj;
                vo.xq_id = bean.xq_id;
                list.add(vo);
            }
        } catch (Exception e) {
            ToastUtil.showMessage("没有更多数据了");
        }

        adapter.notifyDataSetChanged();
    }

    private void queryInstitute() {
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        // The what code 1 routes the response to refreshSp for deptList.
        NetParam param = new NetParam(getContext(), "/appraise/queryInstitute", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    /**
     * The type parameter is the code category ("1" for houses by school name, "2" for rooms by
     * house id) and shadows the fragment's type field; what chooses which list the response fills.
     */
    private void queryCodeName(String type, String code, int what) {
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("type", type);
        map.put("code", code);
        NetParam param = new NetParam(getContext(), "/appraise/queryCodeName", map, handler, what);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    private void search() {
        // Collapses the filter panel if it is open, then opens a progress dialog that is closed on
        // the empty-filter path, in handleFirst or in entity2Vo.
        adapter.notifyDataSetChanged();
        if (layout_2.isShown()) {
            EvaluationTools.animatorClose(layout_2, height);
            imageView.startAnimation(getOperatingAnim(R.anim.tip_clockwise_180_0));
        }

        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        // A request goes out only if at least one filter differs from its default. Once
        // departments are loaded and one is selected, the department check alone passes, so type-3
        // searches are never blocked here.
        boolean isSearchContentEmpty = true;
        if (!schoolSp.getSelectedItem().toString().equals("全部")) {
            isSearchContentEmpty = false;
        }
        if (!deptList.isEmpty() && deptSp.getSelectedItemPosition() != -1) {
            isSearchContentEmpty = false;
        }
        // The house and room checks index their lists by the spinner's selected position, so that
        // position must lie inside the list.
        if (houseSp != null && houseList.size() > 0 && StringTool.isNotNull(houseList.get(houseSp.getSelectedItemPosition()).getId())) {
            isSearchContentEmpty = false;
        }
        if (roomSp != null && roomList.size() > 0 && StringTool.isNotNull(roomList.get(roomSp.getSelectedItemPosition()).getId())) {
            isSearchContentEmpty = false;
        }
        if (weekSp != null && weekSp.getSelectedItemPosition() != 0) {
            isSearchContentEmpty = false;
        }
        if (daySp != null && daySp.getSelectedItemPosition() != 0) {
            isSearchContentEmpty = false;
        }
        if (lessonSp != null && lessonSp.getSelectedItemPosition() != 0) {
            isSearchContentEmpty = false;
        }
        if (tName != null && StringTool.isNotNull(tName.getText().toString().trim())) {
            isSearchContentEmpty = false;
        }
        if (course != null && StringTool.isNotNull(course.getText().toString().trim())) {
            isSearchContentEmpty = false;
        }

        if (isSearchContentEmpty) {
            UiTool.closeProgress(mProgressDialog);
            UiTool.showToast(getActivity(), "请选择教师、所在部门、课程名或上课时间!");
        } else {
            // The outer map carries the token and paging; the filters go in a nested KccSearchInfo
            // map.
            Map map = new HashMap();
            map.put("token", GlobalParams.getUserPassword());
            map.put("currentPage", "" + pager);
            map.put("numPerPage", "" + size);
            Map search = new HashMap();
            search.put("xm", tName.getText().toString().trim());
            search.put("kcname", course.getText().toString().trim());
            if (!schoolSp.getSelectedItem().toString().equals("全部")) {
                search.put("xqmc", schoolSp.getSelectedItem().toString());
            }
            // Without a loaded department list (modes other than 3), cddw falls back to the
            // TEACHER_CDDW value stored from a role response.
            if (!deptList.isEmpty() && deptSp.getSelectedItemPosition() != -1) {
                search.put("cddw", deptList.get(deptSp.getSelectedItemPosition()).getValue());
            } else
                search.put("cddw", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW"));
            if (!houseList.isEmpty()) {
                search.put("szwz", houseList.get(houseSp.getSelectedItemPosition()).getId());
            }
            if (!roomList.isEmpty()) {
                search.put("jsm", roomList.get(roomSp.getSelectedItemPosition()).getId());
            }
            // Week position 0 sends an empty string; others are zero-padded to two digits, so
            // position 3 sends "03" and position 12 sends "12".
            if (weekSp.getSelectedItemPosition() == 0) {
                search.put("zs", "");
            } else {
                int i = weekSp.getSelectedItemPosition();
                String week;
                if (i < 10)
                    week = "0" + i;
                else week = "" + i;
                search.put("zs", week);
            }
            // Day and lesson positions are put as Integer objects, not strings, while position 0
            // sends an empty string.
            if (daySp.getSelectedItemPosition() == 0) {
                search.put("jcz", "");
            } else search.put("jcz", daySp.getSelectedItemPosition());
            if (lessonSp.getSelectedItemPosition() == 0) {
                search.put("JCAnalyse", "");
            } else search.put("JCAnalyse", lessonSp.getSelectedItemPosition());
            map.put("KccSearchInfo", search);
            // The response comes back as what 4 and is appended to list by entity2Vo.
            NetParam param = new NetParam(getContext(), "/appraise/queryKccxInfo", map, handler, 4);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(param);
        }
    }


    //查询本人的角色信息
    private void queryUserRole() {
        // Opens the progress dialog and requests the current user's role, which is answered as
        // what 5, where the teacher is replaced and stored.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(getContext(), "/appraise/queryUserRole", map, handler, 5);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }
}
