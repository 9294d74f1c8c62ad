/*
 * Shows and submits a classroom evaluation form: the evaluator picks where and when a lesson took
 * place, enters attendance counts, ten scores and two text remarks, and sends them to the server.
 * Six spinners hold the place and time choices, each backed by a list field and a
 * CommonSpinnerAdapter. When the host activity's intent carries a record, one server reply fills
 * all six lists and preselects entries by matching the record's place and time text. Otherwise the
 * time lists are built locally, and the campus, building and room spinners cascade through server
 * lookups. Every reply reaches one BaseHandler and is routed by the request code given when its
 * call was made: 2 fills buildings, 3 fills rooms, 5 fills all lists for a record, and 100 reports
 * the submit.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.ElnCommonBean;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.entity.UpdateSpinnerBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationTools;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明: 教师评价Fragment
 */
public class CommentFragment extends BaseFragment {

    /**
     * Views of the inflated layout, created in onCreateView and read by every later step, so no
     * method that touches it may run before onCreateView.
     */
    private CommentViewHolder holder;
    /**
     * Optional hook from the host. It must be set before onCreateView to receive customizeInitUi,
     * and before onViewCreated to receive initDate; when it is null both calls are skipped.
     */
    private CommentViewInterface viewInterface;
    /**
     * Campus entries. The list starts empty and is filled either by initData or by initUpdateData,
     * which replaces the list object itself and builds a new adapter for it.
     */
    private List<EvaluationSpinnerVo> schoolList = new ArrayList<>();
    /**
     * Lesson-slot entries for holder.lesson; they are filled the same way as schoolList.
     */
    private List<EvaluationSpinnerVo> nodeList = new ArrayList<>();
    /**
     * Week entries for holder.week; they are filled the same way as schoolList.
     */
    private List<EvaluationSpinnerVo> weekList = new ArrayList<>();
    /**
     * Weekday entries for holder.day; they are filled the same way as schoolList.
     */
    private List<EvaluationSpinnerVo> weekDayList = new ArrayList<>();
    /**
     * Building and room lists are created in onCreateView. refreshSp refills them in place for
     * requests 2 and 3, while initUpdateData swaps in new list objects, so each adapter must be
     * the one made for the current list object.
     */
    private List<EvaluationSpinnerVo> houseList;
    private List<EvaluationSpinnerVo> roomList;
    /**
     * Each adapter wraps the list of the same name, and notifyDataSetChanged is needed after
     * in-place edits so the spinner redraws.
     */
    private CommonSpinnerAdapter houseAdapter;
    private CommonSpinnerAdapter roomAdapter;
    private CommonSpinnerAdapter schoolAdapter;
    private CommonSpinnerAdapter nodeAdapter;
    private CommonSpinnerAdapter weekAdapter;
    private CommonSpinnerAdapter weekDayAdapter;
    /**
     * Record from the fragment arguments under "data". commit reads xn, xq, id and tId from it
     * without a null check, so the arguments must carry it.
     */
    private EvaluationMainVo vo;
    EvaluationSpinnerVo  bean;
    /**
     * Receives every reply sent by queryCodeName, queryUpdateMsg and commit. It is built in
     * onCreateView, before any request can be made.
     */
    private BaseHandler handler;
    /**
     * Shown by commit and closed in handleFirst when a reply comes in.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Course id from the activity intent; the shown code only logs it and checks it for null.
     */
    private String user_kcid;
    /**
     * Record from the activity intent under "data". When it is present, the spinners are loaded
     * through queryUpdateMsg, the campus and building listeners stop querying, and selections
     * follow its place and skdatetime text.
     */
    private EvaluationMainVo  voBean;
    private TeacherBean teacher;

    /**
     * Must be called before the fragment's view is created, because onCreateView and onViewCreated
     * each read the hook once.
     */
    public void setViewInterface(CommentViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    /**
     * Reads both sources of input: the activity intent (user_kcid, voBean) and the fragment
     * arguments (vo, teacher). It then builds the holder and the six adapters and creates the
     * handler. getArguments is read without a check, so the fragment must have arguments. The
     * adapters are made here so initUi can attach them in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cslgevaluation_comment_activity, null);
        user_kcid = getActivity().getIntent().getStringExtra("user_kcid");
        voBean = (EvaluationMainVo) getActivity().getIntent().getSerializableExtra("data");
        CommonTool.showLog("user_kcid1 ---------- " + user_kcid);
        if (voBean != null) {
            CommonTool.showLog("voBean skdatetime ---------- " + voBean.skdatetime);
            CommonTool.showLog("place ---------- " + voBean.place);
        }
        // customizeInitUi runs right after the holder exists, so the host can adjust views before
        // adapters and listeners are attached.
        holder = new CommentViewHolder(view);
        if (viewInterface != null) {
            viewInterface.customizeInitUi(holder);
        }
        houseList = new ArrayList<EvaluationSpinnerVo>();
        roomList = new ArrayList<EvaluationSpinnerVo>();
        houseAdapter = new CommonSpinnerAdapter(getContext(), houseList);
        roomAdapter = new CommonSpinnerAdapter(getContext(), roomList);
        schoolAdapter = new CommonSpinnerAdapter(getContext(), schoolList);
        nodeAdapter = new CommonSpinnerAdapter(getContext(), nodeList);
        weekAdapter = new CommonSpinnerAdapter(getContext(), weekList);
        weekDayAdapter = new CommonSpinnerAdapter(getContext(), weekDayList);
        vo = (EvaluationMainVo) getArguments().getSerializable("data");
        teacher = (TeacherBean) getArguments().getSerializable("teacher");
        // The handler must exist before onViewCreated, which may start queryUpdateMsg at once.
        initHandler();
        return view;
    }

    /**
     * Order matters here. initUi attaches the adapters before any data is filled, and listeners
     * come last so the selection events they receive already see populated lists. With a record,
     * the address starts as the record's place and request 5 loads the lists; without one,
     * initData fills them locally.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title view belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity and must exist there.
        TextView textView = (TextView) getActivity().findViewById(R.id.tv_common_title);
        textView.setText("教师课堂评价录入");//设置标题
        if (viewInterface != null) {
            viewInterface.initDate();
        }
        initUi();
        if (voBean != null) {
            holder.address.setText(voBean.place);
            queryUpdateMsg();
        } else {
            initData();
        }

        initListener();
    }

    /**
     * Builds the local lists used when no record is loaded. Each entry pairs an id with display
     * text. commit sends the ids of week, weekday and lesson as zc, week and jc, and joins their
     * display text into skdatetime. In each time list, id "0" is the all-weeks, whole-week or
     * whole-day entry. Campus ids "2" and "1" match the area codes commit derives from the campus
     * name. Items are added in place, so each adapter is notified after its list is filled.
     */
    private void initData() {
        EvaluationSpinnerVo xqBean1 = new EvaluationSpinnerVo("2", "金盆岭校区");
        EvaluationSpinnerVo xqBean2 = new EvaluationSpinnerVo("1", "云塘校区");
        schoolList.add(xqBean1);
        schoolList.add(xqBean2);
        schoolAdapter.notifyDataSetChanged();
        EvaluationSpinnerVo weekBean1 = new EvaluationSpinnerVo("0", "全部周次");
        EvaluationSpinnerVo weekBean2 = new EvaluationSpinnerVo("1", "第1周");
        EvaluationSpinnerVo weekBean3 = new EvaluationSpinnerVo("2", "第2周");
        EvaluationSpinnerVo weekBean4 = new EvaluationSpinnerVo("3", "第3周");
        EvaluationSpinnerVo weekBean5 = new EvaluationSpinnerVo("4", "第4周");
        EvaluationSpinnerVo weekBean6 = new EvaluationSpinnerVo("5", "第5周");
        EvaluationSpinnerVo weekBean7 = new EvaluationSpinnerVo("6", "第6周");
        EvaluationSpinnerVo weekBean8 = new EvaluationSpinnerVo("7", "第7周");
        EvaluationSpinnerVo weekBean9 = new EvaluationSpinnerVo("8", "第8周");
        EvaluationSpinnerVo weekBean10 = new EvaluationSpinnerVo("9", "第9周");
        EvaluationSpinnerVo weekBean11 = new EvaluationSpinnerVo("10", "第10周");
        EvaluationSpinnerVo weekBean12 = new EvaluationSpinnerVo("11", "第11周");
        EvaluationSpinnerVo weekBean13 = new EvaluationSpinnerVo("12", "第12周");
        EvaluationSpinnerVo weekBean14 = new EvaluationSpinnerVo("13", "第13周");
        EvaluationSpinnerVo weekBean15 = new EvaluationSpinnerVo("14", "第14周");
        EvaluationSpinnerVo weekBean16 = new EvaluationSpinnerVo("15", "第15周");
        EvaluationSpinnerVo weekBean17 = new EvaluationSpinnerVo("16", "第16周");
        EvaluationSpinnerVo weekBean18 = new EvaluationSpinnerVo("17", "第17周");
        EvaluationSpinnerVo weekBean19 = new EvaluationSpinnerVo("18", "第18周");
        EvaluationSpinnerVo weekBean20 = new EvaluationSpinnerVo("19", "第19周");
        EvaluationSpinnerVo weekBean21 = new EvaluationSpinnerVo("20", "第20周");
        weekList.add(weekBean1);
        weekList.add(weekBean2);
        weekList.add(weekBean3);
        weekList.add(weekBean4);
        weekList.add(weekBean5);
        weekList.add(weekBean6);
        weekList.add(weekBean7);
        weekList.add(weekBean8);
        weekList.add(weekBean9);
        weekList.add(weekBean10);
        weekList.add(weekBean11);
        weekList.add(weekBean12);
        weekList.add(weekBean13);
        weekList.add(weekBean14);
        weekList.add(weekBean15);
        weekList.add(weekBean16);
        weekList.add(weekBean17);
        weekList.add(weekBean18);
        weekList.add(weekBean19);
        weekList.add(weekBean20);
        weekList.add(weekBean21);
        weekAdapter.notifyDataSetChanged();
        EvaluationSpinnerVo weekDayBean1 = new EvaluationSpinnerVo("0", "全周");
        EvaluationSpinnerVo weekDayBean2 = new EvaluationSpinnerVo("1", "星期一");
        EvaluationSpinnerVo weekDayBean3 = new EvaluationSpinnerVo("2", "星期二");
        EvaluationSpinnerVo weekDayBean4 = new EvaluationSpinnerVo("3", "星期三");
        EvaluationSpinnerVo weekDayBean5 = new EvaluationSpinnerVo("4", "星期四");
        EvaluationSpinnerVo weekDayBean6 = new EvaluationSpinnerVo("5", "星期五");
        EvaluationSpinnerVo weekDayBean7 = new EvaluationSpinnerVo("6", "星期六");
        EvaluationSpinnerVo weekDayBean8 = new EvaluationSpinnerVo("7", "星期天");
        weekDayList.add(weekDayBean1);
        weekDayList.add(weekDayBean2);
        weekDayList.add(weekDayBean3);
        weekDayList.add(weekDayBean4);
        weekDayList.add(weekDayBean5);
        weekDayList.add(weekDayBean6);
        weekDayList.add(weekDayBean7);
        weekDayList.add(weekDayBean8);
        weekDayAdapter.notifyDataSetChanged();
        EvaluationSpinnerVo nodeBean0 = new EvaluationSpinnerVo("0", "全天");
        EvaluationSpinnerVo nodeBean1 = new EvaluationSpinnerVo("1", "一大节");
        EvaluationSpinnerVo nodeBean2 = new EvaluationSpinnerVo("2", "二大节");
        EvaluationSpinnerVo nodeBean3 = new EvaluationSpinnerVo("3", "三大节");
        EvaluationSpinnerVo nodeBean4 = new EvaluationSpinnerVo("4", "四大节");
        EvaluationSpinnerVo nodeBean5 = new EvaluationSpinnerVo("5", "五大节");
        nodeList.add(nodeBean0);
        nodeList.add(nodeBean1);
        nodeList.add(nodeBean2);
        nodeList.add(nodeBean3);
        nodeList.add(nodeBean4);
        nodeList.add(nodeBean5);
        nodeAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches each adapter to its spinner and wires the text helpers. Both long text fields get a
     * length counter and touch scrolling, and each of the ten score fields gets a watcher that
     * keeps the total current.
     */
    private void initUi() {
        holder.house.setAdapter(houseAdapter);
        holder.room.setAdapter(roomAdapter);
        holder.school.setAdapter(schoolAdapter);
        holder.week.setAdapter(weekAdapter);
        holder.day.setAdapter(weekDayAdapter);
        holder.lesson.setAdapter(nodeAdapter);
        // Typing is blocked in the expected-count field. inspectionEditText still parses that
        // field as an integer, so its text has to be a number set by other code.
        holder.should.setKeyListener(null);
        holder.content.addTextChangedListener(new TextSizeChange(holder.contentNum));
        holder.content.setOnTouchListener(new EditTouch());
        holder.suggest.addTextChangedListener(new TextSizeChange(holder.suggestNum));
        holder.suggest.setOnTouchListener(new EditTouch());
        holder.fraction1.addTextChangedListener(new ScoreChangeWatcher(holder.fraction1));
        holder.fraction2.addTextChangedListener(new ScoreChangeWatcher(holder.fraction2));
        holder.fraction3.addTextChangedListener(new ScoreChangeWatcher(holder.fraction3));
        holder.fraction4.addTextChangedListener(new ScoreChangeWatcher(holder.fraction4));
        holder.fraction5.addTextChangedListener(new ScoreChangeWatcher(holder.fraction5));
        holder.fraction6.addTextChangedListener(new ScoreChangeWatcher(holder.fraction6));
        holder.fraction7.addTextChangedListener(new ScoreChangeWatcher(holder.fraction7));
        holder.fraction8.addTextChangedListener(new ScoreChangeWatcher(holder.fraction8));
        holder.fraction9.addTextChangedListener(new ScoreChangeWatcher(holder.fraction9));
        holder.fraction10.addTextChangedListener(new ScoreChangeWatcher(holder.fraction10));
    }

    /**
     * 添加监听
     */
    private void initListener() {
        //校区监听
        holder.school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A spinner also reports its first selection after layout, so with no record this
            // starts the cascade. A campus pick asks the server, with type "1", for its buildings,
            // and the reply returns as request 2 into houseList. The selected item's string form
            // is sent as the code.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voBean == null) {
                    queryCodeName("1", holder.school.getSelectedItem().toString(), 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //楼栋监听
        holder.house.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A building pick asks, with type "2" and the building id, for its rooms, and the
            // reply returns as request 3 into roomList. When a record is loaded, both this
            // listener and the campus listener stay quiet, so the lists loaded by request 5 are
            // kept.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voBean == null) {
                    queryCodeName("2", houseList.get(position).getId(), 3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //教室监听
        holder.room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The address joins the display text of the selected campus, building and room with no
            // separator; for example, values "East", "B3" and "201" give "EastB3201". It indexes
            // each list by its spinner's position, so lists and adapters must stay paired. It also
            // runs when a record is loaded.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                holder.address.setText(schoolList.get(holder.school.getSelectedItemPosition()).getValue() + houseList.get(holder.house.getSelectedItemPosition()).getValue() + roomList.get(position).getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This is the only submit path; all checks happen inside commit.
        holder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

    }

    /**
     * 判断评分是否全部正确
     *
     * @return
     */
    private int isTrueScoreChange() {
        //0正确；1不正确；2所有分数都一致
        int scoreState = 0;
        // Each score starts at 0 and stays 0 when its field is empty or fails isNumericAndX10. A
        // bad field therefore adds nothing to the total but sets the state to 1.
        Double f1 = 0d;
        Double f2 = 0d;
        Double f3 = 0d;
        Double f4 = 0d;
        Double f5 = 0d;
        Double f6 = 0d;
        Double f7 = 0d;
        Double f8 = 0d;
        Double f9 = 0d;
        Double f10 = 0d;
        // Emptiness is tested on the trimmed text, while the validity check and the parse use the
        // untrimmed text.
        if (!TextUtils.isEmpty(holder.fraction1.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction1.getText().toString())) {
            f1 = Double.parseDouble(holder.fraction1.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction2.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction2.getText().toString())) {
            f2 = Double.parseDouble(holder.fraction2.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction3.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction3.getText().toString())) {
            f3 = Double.parseDouble(holder.fraction3.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction4.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction4.getText().toString())) {
            f4 = Double.parseDouble(holder.fraction4.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction5.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction5.getText().toString())) {
            f5 = Double.parseDouble(holder.fraction5.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction6.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction6.getText().toString())) {
            f6 = Double.parseDouble(holder.fraction6.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction7.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction7.getText().toString())) {
            f7 = Double.parseDouble(holder.fraction7.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction8.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction8.getText().toString())) {
            f8 = Double.parseDouble(holder.fraction8.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction9.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction9.getText().toString())) {
            f9 = Double.parseDouble(holder.fraction9.getText().toString());
        } else {
            scoreState = 1;
        }
        if (!TextUtils.isEmpty(holder.fraction10.getText().toString().trim()) && EvaluationTools.isNumericAndX10(holder.fraction10.getText().toString())) {
            f10 = Double.parseDouble(holder.fraction10.getText().toString());
        } else {
            scoreState = 1;
        }

        // Every call writes the total to holder.score, so this method is also what keeps the shown
        // total current. DecimalFormat "#.00" keeps two decimals and drops a lone leading zero:
        // 8.5 plus nine 9s gives "89.50", and ten zeros give ".00".
        CommonTool.showLog("f1 == " + f1 + "f2" + f2 + "f1 == f2 --- " + (f1.compareTo(f2) == 0));
        //计算总分
        holder.score.setText((new DecimalFormat("#.00")).format(f1+f2+f3+f4+f5+f6+f7+f8+f9+f10)+"");
        //10个分数全部一致时返回2
        if (f1.compareTo(f2) == 0 && f1.compareTo(f3) == 0 && f1.compareTo(f4) == 0 && f1.compareTo(f5) == 0 && f1.compareTo(f6) == 0 && f1.compareTo(f7) == 0 && f1.compareTo(f8) == 0 && f1.compareTo(f9) == 0 && f1.compareTo(f10) == 0) {
            // This check runs after the validity checks, so it overrides 1. Ten empty fields all
            // stay 0 and compare equal, so the result is 2, not 1.
            scoreState = 2;
        }
        return scoreState;
    }

    /**
     * Builds the single handler that every request reports to. The host activity must be a
     * BaseActivity, since the null-reply and error paths cast to it to close its progress view.
     */
    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handNullMsg(int requestCode) {
                super.handNullMsg(requestCode);
                ((BaseActivity) getActivity()).closeProgress();

            }

            // Routes replies by the request code passed to NetParam: 2 is buildings, 3 is rooms,
            // 100 is the submit and 5 is the record lists. Any other code gets only the base class
            // handling.
            @Override
            public void handleMsg(int type, String msg) {
                super.handleMsg(type, msg);
                switch (type) {
                    // Refills the building list in place. With a record, the building whose text
                    // appears inside the record's place is selected. The loop does not stop at the
                    // first match, so the last match wins; for example, place "EastB3201" matches
                    // both "B" and "B3", and whichever comes later in the list is kept.
                    case 2:
                        refreshSp(msg, houseList);
                        if (voBean != null && StringTool.isNotNull(voBean.place)) {
                            for (int i = 0; i < houseList.size(); i++) {
                                String weekdayStr = houseList.get(i).getValue();
                                if (StringTool.isNotNull(weekdayStr)) {
                                    CommonTool.showLog("house --- " + weekdayStr);
                                    if (voBean.place.contains(weekdayStr)) {
                                        holder.house.setSelection(i);
                                    }
                                }
                            }

                        }

                        // The adapter is notified because refreshSp edited the list in place.
                        houseAdapter.notifyDataSetChanged();
                        break;
                    // Refills the room list in place and selects rooms by the same last-match rule
                    // against the record's place. The address is then reset to that place.
                    case 3:
                        refreshSp(msg, roomList);
                        if (voBean != null && StringTool.isNotNull(voBean.place)) {
                            for (int i = 0; i < roomList.size(); i++) {
                                String holderNodeStr = roomList.get(i).getValue();
                                if (StringTool.isNotNull(holderNodeStr)) {
                                    CommonTool.showLog("room --- " + holderNodeStr);
                                    if (voBean.place.contains(holderNodeStr)) {
                                        holder.room.setSelection(i);
                                    }
                                }
                            }
                            holder.address.setText(voBean.place);
                        }
                        roomAdapter.notifyDataSetChanged();
                        break;
                    // Handles the submit result. The reply must parse to an ElnCommonBean with a
                    // non-null success field. The message is shown in every case, and the activity
                    // closes only when success is exactly "success".
                    case 100:
                        ElnCommonBean bean = JsonTool.paraseObject(msg, ElnCommonBean.class);
                        ToastUtil.showMessage(bean.msg);
                        if (bean.success.equals("success")) {
                            getActivity().finish();
                        }
                        break;
                    // Carries the record's lists; see initUpdateData.
                    case 5:
                        initUpdateData(msg);
                        break;
                }
            }

            // Closes the activity's progress view and shows the error text after a prefix.
            @Override
            public void handleError(String msg) {
                super.handleError(msg);
                ((BaseActivity) getActivity()).closeProgress();
                ToastUtil.showMessage("错误:" + msg);
            }

            // Runs when a reply arrives and closes the dialog that commit opened; the field stays
            // null until commit has shown it.
            @Override
            public void handleFirst() {
                super.handleFirst();
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    private void refreshSp(String json, List<EvaluationSpinnerVo> list) {
        // Each item's code becomes the id and its name the value. If the reply cannot be parsed or
        // has no list, the exception is swallowed and the list is left empty.
        InstituteEntity entity = JsonTool.paraseObject(json, new TypeToken<InstituteEntity>() {
        }.getType());
        // Clearing inside the try keeps the list and its adapter pointing at the same object, but
        // the caller still has to notify the adapter.
        try {
            list.clear();
            for (InstituteEntity.ListBean item : entity.list) {
                EvaluationSpinnerVo vo = new EvaluationSpinnerVo(item.code, item.name);
                list.add(vo);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Generic lookup: type selects what is listed under code, and what is the request code the
     * handler uses to pick the target list (2 for buildings, 3 for rooms). As in every request
     * here, the stored user password is sent as the token.
     */
    private void queryCodeName(String type, String code, int what) {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("type", type);
        map.put("code", code);
        NetParam param = new NetParam(getContext(), "/appraise/queryCodeName", map, handler, what);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    /**
     * Called only when voBean is set. It sends the record's school year, term id and class so the
     * server returns all spinner lists in one reply, which is handled as request 5.
     */
    private void queryUpdateMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("xn", voBean.getXn());
        map.put("xq_id", voBean.xq_id);
        map.put("skbj", voBean.t_skbj);
        NetParam param = new NetParam(getContext(), "/appraise/queryKeepDropbox", map, handler, 5);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    //获取输入框内容判断是否为空的方法
    private boolean editHasText(EditText edit) {
        // Callers negate it to detect an empty field.
        return (!TextUtils.isEmpty(edit.getText().toString().trim())) ? true : false;
    }

    /**
     * 检测编辑框
     *
     * @return 当检测结果都符合要求时，返回true，否则返回false
     */
    private boolean inspectionEditText() {
        // Runs the checks in a fixed order and stops at the first failure, which gets a toast; it
        // returns true only when every check passes. For example, 40 expected and 42 present gives
        // the second message, and the late count is never examined. Both counts are bounded by the
        // expected count, not by each other, so 40 expected, 30 present and 35 late passes.
        boolean flag = false;
        if (!editHasText(holder.real) || !EvaluationTools.isNumericForEdit(holder.real)) {
            ToastUtil.showMessage("实到人数不能为空并且只能是数字");
        } else {
            // The expected count is parsed without a check, so that field must hold an integer or
            // this line throws.
            final int shouldCount = Integer.parseInt(holder.should.getText().toString());
            final int realCount = Integer.parseInt(holder.real.getText().toString());
            if (realCount > shouldCount) {
                ToastUtil.showMessage("实到人数不能大于总人数");
            } else {
                if (!editHasText(holder.late) || !EvaluationTools.isNumericForEdit(holder.late)) {
                    ToastUtil.showMessage("迟到人数不能为空并且只能是数字");
                } else {
                    // Reads the same expected count again as the limit for the late count.
                    final int totalCount = Integer.parseInt(holder.should.getText().toString());
                    final int lateCount = Integer.parseInt(holder.late.getText().toString());
                    if (lateCount > totalCount) {
                        ToastUtil.showMessage("迟到人数不能大于总人数");
                    } else {
                        if (!editHasText(holder.content)) {
                            ToastUtil.showMessage("内容摘要不能为空");
                        } else {
                            if (TextUtils.isEmpty(holder.suggest.getText().toString().trim())) {
                                ToastUtil.showMessage("评价和建议不能为空");
                            } else {
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 添加或修改打分
     */
    private void commit() {
        // Sends only when the form checks pass and the score state is 0. Otherwise a toast names
        // the problem and nothing is sent.
        if (inspectionEditText()) {
            //所有分数判断
            if (isTrueScoreChange() == 0) {
                // The dialog is kept in the field so handleFirst can close it when the reply
                // arrives.
                mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
                Map<String, String> map = new HashMap<>();
                // An id from the arguments is sent with the request; an empty or missing id leaves
                // that key out.
                if (getArguments() != null) {
                    String id = getArguments().getString("id");
                    if (!StringUtils.isEmpty(id)) {
                        map.put("id", id);
                    }
                }
                map.put("token", GlobalParams.getUserPassword());
                map.put("xn", vo.getXn());
                map.put("xq", vo.getXq());
                // Evaluator details come from shared preferences and GlobalParams, not from the
                // form.
                map.put("pjbodycode", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_TYPE"));
                map.put("kcid", vo.getId());
                map.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID"));

                if (StringTool.isNotNull(user_kcid)) {
                    String uri = "[" + user_kcid + "]";
                }
                // Course, class and teacher name are sent as they appear on screen.
                map.put("kcname", holder.courseName.getText().toString());
                map.put("skbj", holder.tClass.getText().toString());
                map.put("zjjs", "");
                map.put("zjxm", holder.tName.getText().toString());
                map.put("zjgh", vo.gettId());
                map.put("rs1", holder.should.getText().toString());
                map.put("rs2", holder.real.getText().toString());
                map.put("rs3", holder.late.getText().toString());
                // skdatetime joins the display text of week, weekday and lesson with no separator;
                // for example, "W3", "Tue" and "L2" give "W3TueL2". initUpdateData later searches
                // this text to preselect the three spinners.
                map.put("skdatetime", ((EvaluationSpinnerVo) holder.week.getSelectedItem()).getValue() + ((EvaluationSpinnerVo) holder.day.getSelectedItem()).getValue() + ((EvaluationSpinnerVo) holder.lesson.getSelectedItem()).getValue());
                map.put("pjjs", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_DM"));
                map.put("pjxm", GlobalParams.getUserZhName());
                map.put("pjgh", SharedPreferencesConfig.getStringConfig(getContext(), "teacherGH"));
                map.put("Place", holder.address.getText().toString().trim());
                map.put("content", holder.content.getText().toString().trim());
                map.put("skdate", "");
                // area is derived from the campus display name, not its id. The first name in
                // initData maps to "2" and the second to "1", matching their ids. Any other name
                // sends no area key, and a null name sends an empty one.
                String areaStr = ((EvaluationSpinnerVo) holder.school.getSelectedItem()).getValue();
                if (StringTool.isNotNull(areaStr)) {
                    if ("金盆岭校区".equals(areaStr)) {
                        map.put("area", "2");
                    } else if ("云塘校区".equals(areaStr)) {
                        map.put("area", "1");
                    }
                }else {
                    map.put("area", "");
                }
                // Building and room send their ids, and Place2 repeats the room's display text.
                // getSelectedItem must not be null, so both spinners need at least one entry
                // before submit.
                EvaluationSpinnerVo bulidVo = (EvaluationSpinnerVo) holder.house.getSelectedItem();
                map.put("building", bulidVo.getId());
                EvaluationSpinnerVo roomVo = (EvaluationSpinnerVo) holder.room.getSelectedItem();
                CommonTool.showLog("areaStr --- " + areaStr + " building --- " + bulidVo.getValue() + " roomVo.getId() --- " + roomVo.getId() + " roomVo.getValue() -- " + roomVo.getValue());
                map.put("classroom", roomVo.getId());
                map.put("Place2", roomVo.getValue());
                // The total is the text isTrueScoreChange has just written, so it matches the ten
                // scores sent after it.
                map.put("cj", holder.score.getText().toString().trim());
                map.put("cj1", holder.fraction1.getText().toString().trim());
                map.put("cj2", holder.fraction2.getText().toString().trim());
                map.put("cj3", holder.fraction3.getText().toString().trim());
                map.put("cj4", holder.fraction4.getText().toString().trim());
                map.put("cj5", holder.fraction5.getText().toString().trim());
                map.put("cj6", holder.fraction6.getText().toString().trim());
                map.put("cj7", holder.fraction7.getText().toString().trim());
                map.put("cj8", holder.fraction8.getText().toString().trim());
                map.put("cj9", holder.fraction9.getText().toString().trim());
                map.put("cj10", holder.fraction10.getText().toString().trim());
                // zc, week and jc are the ids of the same three selections whose display text
                // forms skdatetime.
                String zsStr = ((EvaluationSpinnerVo) holder.week.getSelectedItem()).getId();

                map.put("zc", zsStr);
                map.put("week", ((EvaluationSpinnerVo) holder.day.getSelectedItem()).getId());
                map.put("jc", ((EvaluationSpinnerVo) holder.lesson.getSelectedItem()).getId());
                map.put("py", holder.suggest.getText().toString().trim());

                // The reply returns as request 100.
                NetParam param = new NetParam(getContext(), "/appraise/addOrUpdateAppraiseInfo", map, handler, 100);
                NetConnect netConnect = new NetConnect();
                netConnect.addNet(param);
            } else if (isTrueScoreChange() == 2) {
                ToastUtil.showMessage("所有分数不能一致！");
            } else if (isTrueScoreChange() == 1) {
                ToastUtil.showMessage("请输入正确的评分");
            }
        }
    }

    /**
     * Rebuilds all six spinners from the keepdropbox object of request 5. It reads jiaoshi for
     * rooms, loudong for buildings, xiaoqu for campuses, jieci for lessons, week for weekdays and
     * zhouci for weeks. Each list field and adapter is replaced and attached. A missing key
     * throws: the trace is printed, the remaining steps are skipped, and spinners rebuilt so far
     * stay in place.
     */
    private void initUpdateData(String msg) {
        try {
            UpdateSpinnerBean sbean;
            EvaluationSpinnerVo ebean;
            roomList = new ArrayList<>();
            JSONObject obj = new JSONObject(msg);
            JSONObject result = obj.getJSONObject("keepdropbox");
            JSONArray roomResultArray = result.getJSONArray("jiaoshi");
            ArrayList<UpdateSpinnerBean> roomArray = JsonTool.paraseObject(roomResultArray.toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (roomArray != null && roomArray.size() > 0) {
                // Each entry's code becomes the id and its name the value, as in refreshSp.
                for (Iterator<UpdateSpinnerBean> it = roomArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    roomList.add(ebean);
                }
            }
            CommonTool.showLog("roomList -- " + roomList.size());
            // A new adapter is needed because the list object was replaced; the adapter from
            // onCreateView still wraps the old list.
            roomAdapter = new CommonSpinnerAdapter(getActivity(), roomList);
            holder.room.setAdapter(roomAdapter);

            houseList = new ArrayList<EvaluationSpinnerVo>();
            ArrayList<UpdateSpinnerBean> houseArray = JsonTool.paraseObject(result.getJSONArray("loudong").toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (houseArray != null && houseArray.size() > 0) {
                for (Iterator<UpdateSpinnerBean> it = houseArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    houseList.add(ebean);
                }
            }
            houseAdapter = new CommonSpinnerAdapter(getActivity(), houseList);
            holder.house.setAdapter(houseAdapter);

            schoolList = new ArrayList<EvaluationSpinnerVo>();
            ArrayList<UpdateSpinnerBean> schoolArray = JsonTool.paraseObject(result.getJSONArray("xiaoqu").toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (schoolArray != null && schoolArray.size() > 0) {
                for (Iterator<UpdateSpinnerBean> it = schoolArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    schoolList.add(ebean);
                }
            }
            schoolAdapter = new CommonSpinnerAdapter(getActivity(), schoolList);
            holder.school.setAdapter(schoolAdapter);
            nodeList = new ArrayList<EvaluationSpinnerVo>();
            ArrayList<UpdateSpinnerBean> nodeArray = JsonTool.paraseObject(result.getJSONArray("jieci").toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (nodeArray != null && nodeArray.size() > 0) {
                for (Iterator<UpdateSpinnerBean> it = nodeArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    nodeList.add(ebean);
                }
            }
            nodeAdapter = new CommonSpinnerAdapter(getActivity(), nodeList);
            holder.lesson.setAdapter(nodeAdapter);
            weekDayList = new ArrayList<EvaluationSpinnerVo>();
            ArrayList<UpdateSpinnerBean> weekdayArray = JsonTool.paraseObject(result.getJSONArray("week").toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (weekdayArray != null && weekdayArray.size() > 0) {
                for (Iterator<UpdateSpinnerBean> it = weekdayArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    weekDayList.add(ebean);
                }
            }
            weekDayAdapter = new CommonSpinnerAdapter(getActivity(), weekDayList);
            holder.day.setAdapter(weekDayAdapter);
            weekList = new ArrayList<EvaluationSpinnerVo>();
            ArrayList<UpdateSpinnerBean> weekArray = JsonTool.paraseObject(result.getJSONArray("zhouci").toString(), new TypeToken<ArrayList<UpdateSpinnerBean>>(){}.getType());
            if (weekArray != null && weekArray.size() > 0) {
                for (Iterator<UpdateSpinnerBean> it = weekArray.iterator(); it.hasNext(); ) {
                    sbean = it.next();
                    ebean = new EvaluationSpinnerVo();
                    ebean.setId(sbean.code);
                    ebean.setValue(sbean.name);
                    weekList.add(ebean);
                }
            }
            weekAdapter = new CommonSpinnerAdapter(getActivity(), weekList);
            holder.week.setAdapter(weekAdapter);
            // Selections are matched by substring against the record's text. The loops do not
            // break, so the last entry contained in the text wins. Because voBean is set, the
            // campus and building listeners skip their server lookups when these selections fire,
            // so the loaded building and room lists are kept.
            if (voBean != null) {
                //skdatetime
                if (StringTool.isNotNull(voBean.skdatetime)) {
                    // Week, weekday and lesson are matched against skdatetime, the text commit
                    // builds by joining those three values.
                    for (int i = 0; i < holder.week.getCount(); i++) {
                        String holderweekStr = ((EvaluationSpinnerVo) holder.week.getAdapter().getItem(i)).getValue();
                        if (StringTool.isNotNull(holderweekStr)) {
                            CommonTool.showLog("holderStr --- " + holderweekStr);
                            if (voBean.skdatetime.contains(holderweekStr)) {
                                holder.week.setSelection(i);
                            }
                        }
                    }
                    for (int i = 0; i < holder.day.getCount(); i++) {
                        String weekdayStr = ((EvaluationSpinnerVo) holder.day.getAdapter().getItem(i)).getValue();
                        if (StringTool.isNotNull(weekdayStr)) {
                            CommonTool.showLog("holderStr --- " + weekdayStr);
                            if (voBean.skdatetime.contains(weekdayStr)) {
                                holder.day.setSelection(i);
                            }
                        }
                    }

                    for (int i = 0; i < holder.lesson.getCount(); i++) {
                        String holderNodeStr = ((EvaluationSpinnerVo) holder.lesson.getAdapter().getItem(i)).getValue();
                        if (StringTool.isNotNull(holderNodeStr)) {
                            CommonTool.showLog("holderStr --- " + holderNodeStr);
                            if (voBean.skdatetime.contains(holderNodeStr)) {
                                holder.lesson.setSelection(i);
                            }
                        }
                    }
                }

                // Campus, building and room are matched against place, the text the room listener
                // builds by joining those three values.
                if (StringTool.isNotNull(voBean.place)) {
                    for (int i = 0; i < holder.school.getCount(); i++) {
                        String holderweekStr = ((EvaluationSpinnerVo) holder.school.getAdapter().getItem(i)).getValue();
                        if (StringTool.isNotNull(holderweekStr)) {
                            CommonTool.showLog("holderStr1 --- " + holderweekStr);
                            if (voBean.place.contains(holderweekStr)) {
                                holder.school.setSelection(i);
                            }
                        }
                    }
                    for (int i = 0; i < houseList.size(); i++) {
                        String weekdayStr = houseList.get(i).getValue();
                        if (StringTool.isNotNull(weekdayStr)) {
                            CommonTool.showLog("house --- " + weekdayStr);
                            if (voBean.place.contains(weekdayStr)) {
                                holder.house.setSelection(i);
                            }
                        }
                    }
                    for (int i = 0; i < roomList.size(); i++) {
                        String holderNodeStr = roomList.get(i).getValue();
                        if (StringTool.isNotNull(holderNodeStr)) {
                            CommonTool.showLog("room --- " + holderNodeStr);
                            if (voBean.place.contains(holderNodeStr)) {
                                holder.room.setSelection(i);
                            }
                        }
                    }

                }
            } else {
                holder.address.setText(schoolList.get(holder.house.getSelectedItemPosition()).getValue() + houseList.get(holder.house.getSelectedItemPosition()).getValue() + roomList.get(holder.room.getSelectedItemPosition()).getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a text field's running length over 500; for example, 123 characters show as "123/500".
     * It only displays the count and neither trims nor blocks input.
     */
    private class TextSizeChange implements TextWatcher {
        private TextView view;

        public TextSizeChange(TextView view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            view.setText(s.length() + "/" + 500);
        }
    }

    /**
     * Lets a long text field scroll itself inside a scrolling parent. While the field can scroll
     * vertically, the parent is told not to take the gesture, and the hold is released on finger
     * up so the parent can scroll again afterwards. Returning false leaves the event for the
     * field's own handling, such as focus and cursor placement.
     */
    private class EditTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (EvaluationTools.canVerticalScroll((EditText) v)) {
                //触摸的是EditText而且当前EditText能够滚动，则将事件交给EditText处理。
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }
    }

    /**
     * 评分监听
     */
    private class ScoreChangeWatcher implements TextWatcher {
        /**
         * The score field this watcher colours.
         */
        private EditText view;

        public ScoreChangeWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Valid text recomputes the total and restores the normal colour. Invalid text turns the
         * field red and leaves the total as it was. An empty field recomputes the total with that
         * score counted as 0. The state returned by isTrueScoreChange is not used here; only its
         * update of the total matters.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                if (EvaluationTools.isNumericAndX10(s.toString().trim())) {
                    isTrueScoreChange();
                    view.setTextColor(Color.parseColor("#010101"));
                } else {
                    view.setTextColor(Color.RED);
                }
            } else {
                isTrueScoreChange();
                view.setTextColor(Color.parseColor("#010101"));
            }
        }
    }


}
