/*
 * Shows the individual evaluation entries behind one result row. It reads the row passed as
 * "data", sends that row's keys in a single request, and the handler turns the reply (code 1) into
 * rows. Tapping a row opens ResultListDetailActivity with that entry and its 1-based number.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultListActivity extends BaseActivity{
    private ListView mListView;
    private ResultListAdapter adapter;
    private int pager, size;
    private List<RecordingResultVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_liat_activity);
        ((TextView)findViewById(R.id.tv_common_title)).setText("教学课堂评价");

        pager = 1;
        // This is one request for page 1 with size 100. pager never changes here, so only that one
        // page is ever fetched.
        size = 100;
        mListView = (ListView)findViewById(R.id.eln_result_list);

        list = new ArrayList<>();
        adapter = new ResultListAdapter(this, list);
        mListView.setAdapter(adapter);

        // The handler must exist before queryData runs, because queryData passes it into the
        // NetParam.
        initHandler();
        queryData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ResultListActivity.this, ResultListDetailActivity.class);
                Bundle sBundle=new Bundle();
                sBundle.putSerializable("data",(Serializable) list.get(position));
                // position is 0-based, so the first row is shown as number 1 on the detail screen.
                sBundle.putInt("uid",position+1);
                intent.putExtras(sBundle);
                startActivity(intent);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);

                switch (returnCode){
                    // Only code 1, the one queryData uses, fills the list.
                    case 1:
                        showUi(detail);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // handleFirst closes the dialog whatever the code, and showUi closes it again for
                // code 1.
                closeProgress();
            }
        };
    }

    private void queryData(){
        showProgress();
        // Expects the extras that ResultFragment.itemClick puts in. Without them, getExtras() or
        // vo is null and the reads below throw.
        RecordingResultVo vo = (RecordingResultVo) getIntent().getExtras().getSerializable("data");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("zjgh", vo.getZjgh());
        map.put("zc", vo.getZc());
        map.put("week", vo.getWeek());
        map.put("jc", vo.getJc());
        map.put("xq", vo.getXq());
        // These values were copied from RecordingEntity fields in ResultFragment.queryResult.
        map.put("xn", vo.getXn());
        map.put("skbj", vo.getmClass());
        map.put("kcid", vo.getKcid());
        map.put("pageSize", "" + size);
        map.put("pageNum", "" + pager);

        NetParam param = new NetParam(this, "/appraise/queryAppraiseContentList", map, handler, 1);
        netConnect.addNet(param);
    }

    private void showUi(String detail){
        closeProgress();
        List<RecordingEntity> bean = (List) JsonTool.paraseObject(detail, new TypeToken<List<RecordingEntity>>(){}.getType());
        for (RecordingEntity entity : bean){
            RecordingResultVo vo = new RecordingResultVo();
            vo.setId(entity.id + "");
            vo.settName(entity.zjxm);
            vo.setCourse(entity.kcname);
            vo.setmClass(entity.skbj);
            // The time comes from submitdateStr and the content from py; these are the two values
            // the detail screen displays.
            vo.setTime(entity.submitdateStr);
            vo.setAddr(entity.place);
            vo.setNum(entity.cj+"");
            vo.setType(2);
            vo.setPjgh(entity.pjgh);
            vo.setWeek(entity.week);
            vo.setZc(entity.zc);
            vo.setJc(entity.jc);
            vo.setXq(entity.xq);
            vo.setZjgh(entity.zjgh);
            vo.setContent(entity.py);
            // Rows go into list, the object given to the adapter in onCreate, so
            // notifyDataSetChanged shows them.
            list.add(vo);
        }
        adapter.notifyDataSetChanged();
    }
}
