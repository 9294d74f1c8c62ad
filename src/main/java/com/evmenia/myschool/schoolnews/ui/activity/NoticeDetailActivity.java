/*
 * Shows the details of one notice. onCreate binds the views, installs the response handler and
 * sends a request carrying the stored token and the launching Intent's noticeCode. When the reply
 * arrives, the handler parses it into mData and fills the text fields and the thumbnail grid.
 * Tapping a thumbnail opens ImageShowActivity with the notice's large-image list and the tapped
 * index. setHandler must run before getData, because the request object takes the value the
 * handler field holds at the moment it is built.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.evmenia.myschool.schoolnews.ui.adapter.NoticeDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView title;
    private TextView time;
    private TextView author;
    private TextView readnums;
    private TextView partment;
    private TextView content;
    private GridView gridview;

    private NoticeDetailAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnews_notice_detail);
        initView();
        // Reversing these two calls would hand the request whatever handler held before, not the
        // one that parses this reply.
        setHandler();
        getData();
    }

    private void initView(){
        ((TextView) findViewById(R.id.tv_common_title)).setText("通知详情");
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        author = (TextView) findViewById(R.id.author);
        readnums = (TextView) findViewById(R.id.readnums);
        partment = (TextView) findViewById(R.id.partment);
        content = (TextView) findViewById(R.id.content);
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
    }

    /**
     * 请求通知详情
     */
    private void getData(){
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // The token value comes from GlobalParams.getUserPassword().
        params.put("token", GlobalParams.getUserPassword());
        // If the Intent has no noticeCode extra, getStringExtra returns null and null is sent as
        // the value.
        params.put("noticeCode", getIntent().getStringExtra("noticeCode"));
        // Result tag 1 must match the case 1 branch in handleMsg, or the reply is ignored.
        NetParam netParam = new NetParam(this, "/noticeapi/get_notice_detail_info", params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * Stays null until a reply parses successfully; setData and onItemClick both read it.
     */
    private NoticeBean mData;

    public void setHandler() {
        handler = new BaseHandler(this, false) {

            @Override
            public void handleMsg(int resultTag, String result) {
                // Runs for every result tag, so it pairs with the showProgress call in getData.
                closeProgress();
                switch (resultTag) {
                    case 1:
                        // Both parse failures and exceptions thrown inside setData land in this
                        // catch, which logs the error and shows a failure toast.
                        try {
                            mData= JsonTool.paraseObject(result,
                                    NoticeBean.class);
                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NoticeDetailActivity.this, "通知详情加载失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {

            }

        };
    }

    /**
     * DateFormat.format accepts a Number as epoch milliseconds and uses the default time zone; for
     * example, 0 gives 1970-01-01 in UTC.
     */
    private String getDate(long times) {
        // 年-月-日
        String TIME_FORMAT = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        Long l = new Long(times);
        return dateFormat.format(l);
    }

    private void setData(){
        title.setText(mData.noticeTitle);
        time.setText(getDate(mData.createTime));
        author.setText(mData.author);
        readnums.setText(mData.pageview);
        partment.setText(mData.department);
        content.setText(mData.noticeContent);
        // The grid shows noticeImgList, but a tap indexes noticeBigImgList, so both lists are
        // expected in the same order.
        mAdapter = new NoticeDetailAdapter(this, mData.noticeImgList);
        gridview.setAdapter(mAdapter);
    }

    /**
     * Takes a View and returns void, the signature a layout onClick attribute requires.
     */
    public void titlebuttonclick(View view){
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        // The raw cast throws ClassCastException if noticeBigImgList is not an ArrayList.
        intent.putStringArrayListExtra("image_urls", (ArrayList) mData.noticeBigImgList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

}
