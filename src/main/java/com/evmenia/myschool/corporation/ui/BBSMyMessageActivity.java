/*
 * Loads the user's message list from the get_reply_invitation_message endpoint and opens the
 * related post when a row is tapped. onCreate creates the backing list and its adapter, fixes the
 * page at 1 and the size at 100, wires the view and the handler, then requests the data. A code-1
 * reply is parsed into a BBSMyMessageEntity, and beanToVo turns each result into a MyPostReplyVo
 * row. The click listener reads the same list the adapter was given.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSMyMessageEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息Activity
 */
public class BBSMyMessageActivity extends BaseActivity {
    private ListView listView;
    private MyPostReplyFragmentAdapter adapter;
    private List<MyPostReplyVo> list;
    /**
     * Nothing changes these after onCreate, so only the first 100 messages are ever requested.
     */
    private int page, size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_message_activity);
        list = new ArrayList<>();
        adapter = new MyPostReplyFragmentAdapter(list, this);
        page = 1;
        size = 100;
        initView();
        // Must precede getData, because the request is built with the current handler field.
        initHandler();
        getData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的消息");
        listView = (ListView) findViewById(R.id.common_list_view);
        ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BBSMyMessageActivity.this, BBSPostDetailActivity.class);
                // The tapped row's postId is passed to the detail screen under the "postId" key.
                intent.putExtra("postId", list.get(position).getPostId());
                startActivity(intent);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        // Closes the progress that getData opened.
                        closeProgress();
                        BBSMyMessageEntity entity = (BBSMyMessageEntity) JsonTool.paraseObject(detail, new TypeToken<BBSMyMessageEntity>() {
                        }.getType());
                        beanToVo(entity);
                        break;
                }
            }

        };
    }

    private void beanToVo(BBSMyMessageEntity listBeen) {
        // Clearing first makes each load replace the rows instead of adding to them.
        list.clear();
        for (BBSMyMessageEntity.PageResultBean.ResultListBean item : listBeen.pageResult.resultList) {
            MyPostReplyVo vo = new MyPostReplyVo();
            vo.setCorpName(item.assnName);
            vo.setDate(item.creatTime);
            vo.setHeadImgUri(item.userImg);
            vo.setName(item.niceName);
            // The reply count becomes text through string concatenation; for example, 3 becomes
            // "3".
            vo.setMsgCount("" + item.replyUserNum);
            vo.setPostContent(item.assnPostTitle);
            vo.setReplyContent(item.postReplyContent);
            vo.setPostId(item.assnPostId);
            // retype 1 marks a post. Any other value is treated as a reply, which then takes its
            // content from typeObject, so typeObject must be present for those items.
            if (item.retype == 1) {
                vo.setPost(true);
            } else {
                vo.setPost(false);
                vo.setContent(item.typeObject.replyContent);
            }
            vo.setReplyId(item.postReplyId);
            list.add(vo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    private void getData() {
        showProgress();
        // The values are Objects, so page and size go in as integers rather than as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", page);
        map.put("numPerPage", size);
        NetParam netParam = new NetParam(this, "/assnapi/get_reply_invitation_message", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
}
