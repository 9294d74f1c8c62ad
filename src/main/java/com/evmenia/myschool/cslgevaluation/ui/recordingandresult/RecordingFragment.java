/*
 * Shows a paged, searchable list for a chosen term and, optionally, a chosen college, and lets the
 * user change or delete evaluation records. On view creation it requests the term list and, when
 * the type argument is 3, the college list. Every request goes through one NetConnect and comes
 * back to one BaseHandler, which dispatches on the request code given in each NetParam. The rsCode
 * argument picks the mode: 2 runs the count query and fills rows of type 3, and any other value
 * runs the record query and fills rows of type 1. Rows are appended to vos, which the adapter
 * shares, while pager and size drive paging.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.ElnCommonBean;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RdRsSemesterEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentUpdateActivity;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingFragment extends BaseFragment {

    /**
     * Spinner positions index directly into semesterVos and collegeVos, so each spinner must stay
     * bound to its matching list.
     */
    private Spinner semesterSpr, collegeSpr;
    private CommonSpinnerAdapter semesterAdapter, collegeAdapter;
    private EditText courseEdt, tNameEdt;
    private Button queryBtn;//查询
    private ListView mListView;

    private RecordingResultAdapter adapter;

    /**
     * The same list object is handed to the adapter, so the fragment adds to it or clears it here
     * and then calls notifyDataSetChanged.
     */
    private List<RecordingResultVo> vos;
    /**
     * In semesterVos each entry's id is the school year and its value is that year plus 上 or 下.
     * isCanChange treats entry 0 as the current term. In collegeVos the id is the code sent as
     * CDDW_ID.
     */
    private List<EvaluationSpinnerVo> semesterVos, collegeVos;
    private int type;//3时显示学院选择
    /**
     * pager is the 1-based page number sent as pageNum, and size is the page size (10) sent as
     * pageSize.
     */
    private int pager, size;
    private LinearLayout schoolLyt;//根据type判断是否显示

    /**
     * Both are shared by all requests, and the handler tells the replies apart by their request
     * code.
     */
    private NetConnect netConnect;
    private BaseHandler handler;
    /**
     * One dialog instance is reused by every showProgress and closeProgress call.
     */
    private ProgressDialog mProgressDialog;

    private PullToRefreshView pullToRefreshView;//加载

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evaluation_recording_fragment, null);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists and adapters are made here, before onViewCreated binds them to views, and the
        // handler exists before any request is sent.
        init();
        initHandler();
    }

    /**
     * 初始化所有数据
     */
    private void init() {
        netConnect = new NetConnect();
        // Needs an arguments bundle, since getArguments() is dereferenced directly;
        // RecordingSchoolActivity supplies one with type 3.
        type = getArguments().getInt("type", 0);
        vos = new ArrayList<>();
        adapter = new RecordingResultAdapter(getContext(), vos);
        semesterVos = new ArrayList<>();
        semesterAdapter = new CommonSpinnerAdapter(getContext(), semesterVos);
        collegeVos = new ArrayList<>();
        collegeAdapter = new CommonSpinnerAdapter(getContext(), collegeVos);
        pager = 1;
        size = 10;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The term reply (code 1) fills semesterVos, and both queries refuse to run while it is
        // empty.
        querySemester();//获取学期信息
        if (type == 3) {
            // An "all colleges" entry with an empty id goes in first. Spinner index 0 therefore
            // sends an empty CDDW_ID, and collegeVos is never empty in this mode.
            EvaluationSpinnerVo collegeVO = new EvaluationSpinnerVo();
            collegeVO.setId("");
            collegeVO.setValue("所有学院");
            collegeVos.add(collegeVO);
            queryCollege();//获取学院信息
        } else {
            // Without a college choice collegeVos stays empty, so both queries fall back to the
            // stored TEACHER_CDDW_ID.
            schoolLyt.setVisibility(View.GONE);
        }
    }

    private void initView() {
        semesterSpr = (Spinner) getActivity().findViewById(R.id.eln_rd_semester_spr);
        courseEdt = (EditText) getActivity().findViewById(R.id.eln_rd_course_edt);
        collegeSpr = (Spinner) getActivity().findViewById(R.id.eln_rd_college_spr);
        tNameEdt = (EditText) getActivity().findViewById(R.id.eln_rd_teacher_tv);
        queryBtn = (Button) getActivity().findViewById(R.id.eln_rd_search_btn);
        mListView = (ListView) getActivity().findViewById(R.id.eln_rd_list);
        schoolLyt = (LinearLayout) getActivity().findViewById(R.id.eln_rd_school_lyt);
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.eln_rd_pull_up_view);
        mListView.setAdapter(adapter);
        semesterSpr.setAdapter(semesterAdapter);
        collegeSpr.setAdapter(collegeAdapter);
        // rsCode picks the mode for both search and load-more: 2 means count results through
        // queryElnResult. Any other value, including a missing one read as 0, means evaluation
        // records through queryRD.
        int code = getArguments().getInt("rsCode", 0);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search restarts at page 1 and empties the list, because replies are always
                // appended.
                pager = 1;
                vos.clear();
                adapter.notifyDataSetChanged();
                if (code == 2) {
                    queryElnResult();
                } else {
                    queryRD();
                }
            }
        });
        adapter.setItemClick(new RecordingResultAdapter.ItemClick() {
            @Override
            public void click(int viewId, int position) {
                // The adapter passes the tapped view's id, which is how the row's change and
                // delete buttons are told apart.
                if (viewId == R.id.eln_rd_item_change_tv) {
                    changeItem(position);
                }
                if (viewId == R.id.eln_rd_item_delete_tv) {
                    deleteItem(position);
                }
            }
        });
        //刷新
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        //加载
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Moves to the next page; its reply is appended to vos rather than replacing it.
                pullToRefreshView.onFooterRefreshComplete();
                pager++;
                if (code == 2) {
                    queryElnResult();
                } else {
                    queryRD();
                }
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // Each case matches a request code given to a NetParam: 1 terms, 2 colleges, 3
                // record page, 10 delete, 300 count page.
                switch (returnCode) {
                    case 1:
                        initSemesterSpr(detail);
                        break;
                    case 2:
                        initCollege(detail);
                        break;
                    case 3:
                        queryRecordingResult(detail);
                        break;
                    case 10:
                        ElnCommonBean bean = (ElnCommonBean) JsonTool.paraseObject(detail, new TypeToken<ElnCommonBean>() {
                        }.getType());
                        // After a delete the list is reloaded from page 1 through queryRD, since
                        // delete is only offered on record rows.
                        ToastUtil.showMessage(bean.msg);
                        pager = 1;
                        vos.clear();
                        adapter.notifyDataSetChanged();
                        queryRD();
                        break;
                    case 300:
                        queryResult(detail);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                CommonTool.showLog("mProgressDialog ----------------------------");
                // Closes whichever dialog querySemester, queryRD or deleteRecording showed.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    /**
     * 查询学期
     */
    private void querySemester() {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(getContext(), "/appraise/queryXnXqInfo", map, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * 查询学院信息
     */
    private void queryCollege() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(getContext(), "/appraise/queryInstitute", map, handler, 2);
        netConnect.addNet(param);
    }

    /**
     * 查询评价记录
     */
    private void queryRD() {
        // The dialog is shown before the semester check below and is closed again when no request
        // is sent.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("zjgh", "");
        // pjgh is the teacher number stored under teacherGH; zjgh, week and zc are sent empty.
        String gh = SharedPreferencesConfig.getStringConfig(getContext(), "teacherGH");
        map.put("pjgh", gh);
        map.put("week", "");
        map.put("zc", "");
        if (semesterVos.isEmpty()) {
            UiTool.closeProgress(mProgressDialog);
            ToastUtil.showMessage("请选择学期");
        } else {
            // The label is the year id plus one character, so the text after the id's length is 上
            // or 下. 上 maps to xq 0 and anything else to 1, reversing initSemesterSpr. For an id of
            // 9 characters, substring(9) leaves just that last character.
            EvaluationSpinnerVo xqVo = semesterVos.get(semesterSpr.getSelectedItemPosition());
            map.put("xn", xqVo.getId());
            String xq = xqVo.getValue(), value;
            if (xq.substring(xqVo.getId().length()).equals("上")) {
                value = "0";
            } else {
                value = "1";
            }
            map.put("xq", value);
            map.put("zjxm", tNameEdt.getText().toString().trim());
            map.put("kcname", courseEdt.getText().toString().trim());
            map.put("pageSize", size + "");
            map.put("pageNum", pager + "");
            // collegeVos is empty only when the college spinner is hidden; then the stored college
            // id is sent.
            if (collegeVos.isEmpty()) {
                String cddwId = SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID");
                map.put("CDDW_ID", cddwId);
            } else {
                map.put("CDDW_ID", collegeVos.get(collegeSpr.getSelectedItemPosition()).getId());
            }
            NetParam param = new NetParam(getContext(), "/appraise/queryAppraiseList", map, handler, 3);
            netConnect.addNet(param);
        }
    }

    /**
     * 加载学期信息
     */
    private void initSemesterSpr(String detail) {
        RdRsSemesterEntity entity = (RdRsSemesterEntity) JsonTool.paraseObject(detail, new TypeToken<RdRsSemesterEntity>() {
        }.getType());
        // Each term becomes one spinner entry: xq_id "0" gives the 上 label, and any other value
        // gives 下.
        for (RdRsSemesterEntity.ListBean item : entity.list) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setId(item.xn);
            if (item.xq_id.equals("0")) {
                vo.setValue(item.xn + "上");
            } else {
                vo.setValue(item.xn + "下");
            }
            semesterVos.add(vo);
        }
        semesterAdapter.notifyDataSetChanged();
    }

    /**
     * 加载学院信息
     */
    private void initCollege(String detail) {
        InstituteEntity entity = (InstituteEntity) JsonTool.paraseObject(detail, new TypeToken<InstituteEntity>() {
        }.getType());
        // Colleges are appended after the "all colleges" entry added in onViewCreated, so that
        // entry keeps index 0.
        for (InstituteEntity.ListBean item : entity.list) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setValue(item.name);
            vo.setId(item.code);
            collegeVos.add(vo);
        }
        collegeAdapter.notifyDataSetChanged();
    }

    /**
     * 查询评价信息
     */
    private void queryRecordingResult(String detail) {
        try {
            // Parses the page as a JSON array. Its rows become type 1, so the adapter shows the cj
            // score and the change and delete buttons.
            List<RecordingEntity> bean = (List<RecordingEntity>) JsonTool.paraseObject(detail, new TypeToken<List<RecordingEntity>>() {
            }.getType());
            for (RecordingEntity item : bean) {
                RecordingResultVo vo = new RecordingResultVo();
                vo.setId(item.id + "");
                vo.settName(item.zjxm);
                vo.setKcid(item.kcid);
                vo.setCourse(item.kcname);
                vo.setmClass(item.skbj);
                vo.setTime(item.skdatetime);
                vo.setXn(item.xn);
                vo.setXq(item.xq);
                vo.user_kcid = item.user_kcid;
                vo.setXq(item.xq);
                vo.skbj = item.skbj;
                // An empty place falls back to place2 for the shown address; the raw place is
                // still kept below for the edit screen.
                if (TextUtils.isEmpty(item.place)) {
                    vo.setAddr(item.place2);
                } else {
                    vo.setAddr(item.place);
                }
                vo.setNum(item.cj + "");
                vo.setType(1);
                vo.setPjgh(item.pjgh);
                vo.setZjgh(item.zjgh);
                vo.skdatetime = item.skdatetime;
                vo.place = item.place;
                vos.add(vo);
            }
        } catch (Exception e) {
        }
        // Runs after the try block, so rows added before a parse failure still appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * 修改评价item
     */
    private void changeItem(int position) {
        // Only rows from the current term open the edit screen; otherwise isCanChange shows a
        // message.
        if (isCanChange(position)) {
            Intent intent = new Intent(getContext(), CommentUpdateActivity.class);
            // Copies the row into an EvaluationMainVo: zjgh goes to tId, kcid goes to id, and xq
            // is set both as xq and as xq_id.
            EvaluationMainVo vo = new EvaluationMainVo();
            vo.setXq(vos.get(position).getXq());
            vo.setXn(vos.get(position).getXn());
            vo.settId(vos.get(position).getZjgh());
            vo.setId(vos.get(position).getKcid());
            vo.skdatetime = vos.get(position).skdatetime;
            vo.place = vos.get(position).place;
            vo.t_skbj = vos.get(position).skbj;
            vo.xq_id = vos.get(position).getXq();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", vo);
            intent.putExtras(bundle);
            // The record id and user_kcid travel as separate extras beside the serialized "data"
            // object.
            intent.putExtra("id", vos.get(position).getId());
            intent.putExtra("user_kcid", vos.get(position).user_kcid);
            startActivity(intent);
        }
    }

    /**
     * 判断这个item能不能修改或删除
     */
    private boolean isCanChange(int position) {
        // Takes term entry 0 as the current term and turns its label back into xq 0 or 1, the same
        // way queryRD does. A row matches only when both xn and xq are equal. Requires semesterVos
        // to hold at least one entry.
        String xn = semesterVos.get(0).getId();
        String xq = semesterVos.get(0).getValue(), value;
        if (xq.substring(xn.length()).equals("上")) {
            value = "0";
        } else {
            value = "1";
        }
        boolean canChange;
        if (vos.get(position).getXn().equals(xn) && vos.get(position).getXq().equals(value)) {
            canChange = true;
        } else {
            ToastUtil.showMessage("只能对本学期的数据进行修改删除操作");
            canChange = false;
        }
        return canChange;
    }

    /**
     * 删除item
     */
    private void deleteItem(final int positions) {
        if (isCanChange(positions)) {
            // Deletion waits for the confirm button; the neutral button and a cancel just close
            // the dialog.
            new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认删除").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteRecording(positions);
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setCancelable(true).show();
        }
    }

    /**
     * 删除评价记录
     */
    private void deleteRecording(int positions) {
        // Sends the row's id and pjgh. The reply arrives as code 10, which shows its msg and
        // reloads page 1.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("id", vos.get(positions).getId());
        map.put("pjgh", vos.get(positions).getPjgh());
        NetParam param = new NetParam(getContext(), "/appraise/deleteAppraiseInfo", map, handler, 10);
        netConnect.addNet(param);
    }

    /**
     * 查询评教结果
     */
    private void queryElnResult() {
        // No progress dialog is shown on this path, so the empty-term check can simply return.
        if (semesterVos.isEmpty()) {
            ToastUtil.showMessage("请选择学期");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("zjgh", "");
        map.put("kcname", courseEdt.getText().toString().trim());
        // A position of -1 means nothing is selected in the college spinner, so the stored college
        // id is sent instead.
        if (collegeVos.isEmpty() || collegeSpr.getSelectedItemPosition() == -1) {
            String cddwId = SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID");
            map.put("CDDW_ID", cddwId);
        } else {
            map.put("CDDW_ID", collegeVos.get(collegeSpr.getSelectedItemPosition()).getId());
        }
        map.put("pageSize", size + "");
        map.put("pageNum", pager + "");
        EvaluationSpinnerVo xqVo = semesterVos.get(semesterSpr.getSelectedItemPosition());
        map.put("xn", xqVo.getId());
        String xq = xqVo.getValue(), value;
        if (xq.substring(xqVo.getId().length()).equals("上")) {
            value = "0";
        } else {
            value = "1";
        }
        map.put("xq", value);
        map.put("zjxm", tNameEdt.getText().toString().trim());
        // The reply arrives as code 300 and is read by queryResult.
        NetParam param = new NetParam(getContext(), "/appraise/queryAppraiseList4Count", map, handler, 300);
        netConnect.addNet(param);
    }

    /**
     * Parses a count-result page into type 3 rows, which the adapter shows with the pjnum count
     * and no buttons. It also keeps week, zc and jc on each row, and shows a message and still
     * refreshes the list when parsing fails.
     */
    private void queryResult(String detail) {
        try {
            List<RecordingEntity> bean = (List<RecordingEntity>) JsonTool.paraseObject(detail, new TypeToken<List<RecordingEntity>>() {
            }.getType());
            for (RecordingEntity item : bean) {
                RecordingResultVo vo = new RecordingResultVo();
                vo.setId(item.id + "");
                vo.settName(item.zjxm);
                vo.setCourse(item.kcname);
                vo.setmClass(item.skbj);
                vo.setKcid(item.kcid);
                vo.setTime(item.skdatetime);
                vo.setXn(item.xn);
                if (TextUtils.isEmpty(item.place)) {
                    vo.setAddr(item.place2);
                } else {
                    vo.setAddr(item.place);
                }
                vo.setNum(item.pjnum + "");
                vo.setType(3);
                vo.setPjgh(item.pjgh);
                vo.setWeek(item.week);
                vo.setZc(item.zc);
                vo.setJc(item.jc);
                vo.setXq(item.xq);
                vo.setZjgh(item.zjgh);
                vo.skbj = item.skbj;
                vos.add(vo);
            }
        } catch (Exception e) {
            ToastUtil.showMessage("数据加载失败");
        }
        adapter.notifyDataSetChanged();
    }
}
