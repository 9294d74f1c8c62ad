/*
 * Lists evaluation results for a chosen semester and course name, page by page, and opens a detail
 * list for a row. On view creation it requests the semester list (reply code 100), and the reply
 * fills the spinner. The query button and the pull-up footer then request result pages (reply code
 * 200), which are appended to vos, the list behind the adapter. One handler routes both replies by
 * code and closes the progress dialog.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.RdRsSemesterEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultFragment extends BaseFragment {
    private PullToRefreshView pullToRefreshView;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private NetConnect netConnect;
    private BaseHandler handler;

    private EditText courseEdt;
    private Spinner semesterSpr;
    private Button queryBtn;
    private List<EvaluationSpinnerVo> semesterVos;  //学期
    private CommonSpinnerAdapter semesterAdapter;

    private List<RecordingResultVo> vos;
    private RecordingResultAdapter adapter;

    /**
     * pager is the 1-based page number and size the page length sent with each result request. The
     * query button resets pager to 1, and the pull-up footer increments it.
     */
    private int pager, size;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout attributes of the root element are not
        // applied against the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evaluation_result_fragment,null);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = 1;
        size = 10;
        semesterVos = new ArrayList<>();
        semesterAdapter = new CommonSpinnerAdapter(getContext(), semesterVos);
        netConnect = new NetConnect();
        vos = new ArrayList<>();
        adapter = new RecordingResultAdapter(getContext(), vos);
        // The handler is built here, before onViewCreated sends any request, because querySemester
        // and queryElnResult pass it into their NetParam.
        initHandler();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found through the host activity, not the fragment's own view, so each id
        // resolves to the first match in the activity's whole hierarchy.
        semesterSpr = (Spinner) getActivity().findViewById(R.id.eln_result_semester_spr);
        semesterSpr.setAdapter(semesterAdapter);
        courseEdt = (EditText) getActivity().findViewById(R.id.eln_result_course_edt);
        queryBtn = (Button) getActivity().findViewById(R.id.eln_result_search_btn);

        mListView = (ListView)getActivity().findViewById(R.id.eln_result_list);
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.eln_rs_pull_up_view);
        mListView.setAdapter(adapter);

        // Rows report clicks with the id of the tapped child view; itemClick acts only on the
        // detail text view.
        adapter.setItemClick(new RecordingResultAdapter.ItemClick() {
            @Override
            public void click(int viewId, int position) {
                itemClick(viewId, position);
            }
        });

        querySemester(); //请求学期

        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts over: it goes back to page 1, clears the old rows and
                // redraws the list empty before the request.
                pager = 1;
                vos.clear();
                adapter.notifyDataSetChanged();
                queryElnResult();
            }
        });


        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pulling down only ends the refresh animation; no data is reloaded.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pulling up asks for the next page, and queryResult appends its rows, so earlier
                // pages stay in the list.
                pullToRefreshView.onFooterRefreshComplete();
                pager++;
                queryElnResult();
            }
        });

    }

    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);

                // These codes match the ones passed to NetParam: 100 from querySemester and 200
                // from queryElnResult. Other codes get only the base handling.
                switch (returnCode){
                    case 100: //学期
                        initSemesterSpr(detail);
                        break;
                    case 200:
                        queryResult(detail);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the dialog that queryElnResult opens before its request.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }
    //查询学期
    private void querySemester(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(getContext(), "/appraise/queryXnXqInfo", map, handler, 100);
        netConnect.addNet(param);
    }

    //学期spinner
    private void initSemesterSpr(String detail){
        // Each entry becomes one spinner item. The id keeps the raw xn so that queryElnResult can
        // strip it back off the display text.
        RdRsSemesterEntity entity = (RdRsSemesterEntity) JsonTool.paraseObject(detail, new TypeToken<RdRsSemesterEntity>(){}.getType());
        for (RdRsSemesterEntity.ListBean bean : entity.list){
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setId(bean.xn);
            // For example, xn "N" with xq_id "0" gives "N上", and any other xq_id gives "N下". A
            // null xq_id makes equals throw.
            if (bean.xq_id.equals("0")){
                vo.setValue(bean.xn + "上");
            }else{
                vo.setValue(bean.xn + "下");
            }
            semesterVos.add(vo);
        }
        semesterAdapter.notifyDataSetChanged();
    }

    //查询评价结果
    private void queryElnResult(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // zjgh and CDDW_ID come from stored preferences, not from this screen's inputs.
        String gh = SharedPreferencesConfig.getStringConfig(getContext(), "teacherGH");
        map.put("zjgh", gh);
        map.put("kcname", courseEdt.getText().toString().trim());
        map.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID"));
        // The paging values are sent as strings; with size 10 and pager 3 the request carries "10"
        // and "3".
        map.put("pageSize", "" + size);
        map.put("pageNum", "" + pager);

        // The semester list must have loaded first. With an empty spinner the selected position is
        // -1, so nothing is requested.
        int position = semesterSpr.getSelectedItemPosition();
        if (position < 0 || position >= semesterVos.size()) {
            return;
        }
        // The dialog opens only after the check above, so an early return leaves no dialog waiting
        // for a reply.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        EvaluationSpinnerVo xqVo = semesterVos.get(position);
        map.put("xn", xqVo.getId());

        String xq = xqVo.getValue();
        // Removes the xn prefix to recover the suffix, reversing initSemesterSpr. "N上" minus "N"
        // leaves "上", which is sent as xq "0"; "下" or anything else becomes "1".
        xq = xq.substring(xqVo.getId().length());
        if (xq.equals("上")){
            xq = "0";
        }else {
            xq = "1";
        }
        map.put("xq", xq);

        NetParam param = new NetParam(getContext(), "/appraise/queryAppraiseList4Count", map, handler, 200);
        netConnect.addNet(param);
    }

    private void queryResult(String detail){
        try {
            // Any exception while parsing or copying is caught and dropped. Rows added before it
            // stay in the list, and the adapter is still notified below.
            List<RecordingEntity> bean = (List) JsonTool.paraseObject(detail, new TypeToken<List<RecordingEntity>>(){}.getType());
            for (RecordingEntity entity : bean){
                RecordingResultVo vo = new RecordingResultVo();
                vo.setId(entity.id + "");
                vo.settName(entity.zjxm);
                vo.setCourse(entity.kcname);
                vo.setmClass(entity.skbj);
                vo.setKcid(entity.kcid);
                vo.setXn(entity.xn);
                vo.setTime(entity.skdatetime);
                vo.setAddr(entity.place);
                vo.setNum(entity.cj+"");
                // zjgh, zc, week, jc, xq, xn, skbj and kcid copied here are the keys
                // ResultListActivity sends to fetch the entries for this row.
                vo.setType(2);
                vo.setPjgh(entity.pjgh);
                vo.setWeek(entity.week);
                vo.setZc(entity.zc);
                vo.setJc(entity.jc);
                vo.setXq(entity.xq);
                vo.setZjgh(entity.zjgh);
                vos.add(vo);
            }
        }catch (Exception e){

        }
        adapter.notifyDataSetChanged();
    }

    private void itemClick(int viewId,int position){
        switch (viewId){
            case R.id.eln_rd_item_detail_tv:
                Intent intent=new Intent();
                intent.setClass(getContext(), ResultListActivity.class);
                Bundle sBundle=new Bundle();
                // position indexes vos, the same list the adapter shows, so it picks the tapped
                // row.
                sBundle.putSerializable("data",vos.get(position));
                intent.putExtras(sBundle);
                getActivity().startActivity(intent);
                break;
        }
    }
}
