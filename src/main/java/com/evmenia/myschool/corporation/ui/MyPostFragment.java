/*
 * Loads the user's main posts into a list. onViewCreated builds the list and adapter, prepares the
 * response handler, then sends one request. The handler parses a returnCode of 1 into MyPostEntity
 * and posts the "MyPostMainActivity" event. It then maps each result into a MyPostVo, appends it
 * to the list the adapter shares, and refreshes the adapter. Tapping a row opens
 * BBSPostDetailActivity for that post.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.MyPostEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 我的帖子顶层贴子列表
 */
public class MyPostFragment extends BaseFragment {

    private BaseHandler handler;
    /**
     * page and size are sent as currentPage and numPerPage; they are set once to 1 and 100, so the
     * single request asks for the first 100 posts.
     */
    private int page;
    private int size;
    private ListView listView;
    /**
     * Same list object the adapter reads; entityToVo appends to it, so rows appear only after
     * notifyDataSetChanged.
     */
    private List<MyPostVo> list;
    private MyPostFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.common_listview, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.common_list_view);
        page = 1;
        size = 100;
        init();
        ImageView imageView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        listView.setEmptyView(imageView);
        // Must run before getData, which hands this handler to NetParam to receive the response.
        initHandler();
        getData();
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new MyPostFragmentAdapter(list, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BBSPostDetailActivity.class);
                // Started through the host activity, so the result for request code 100 goes to
                // the activity's onActivityResult, not to this fragment.
                intent.putExtra("postId",list.get(position).getPostId());
                getActivity().startActivityForResult(intent,100);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String content) {
                super.handleMsg(returnCode, content);
                switch (returnCode) {
                    case 1:
                        // Tells the subscriber tagged "MyPostMainActivity" that the response has
                        // arrived; it is posted before the content is parsed.
                        EventBus.getDefault().post(true,"MyPostMainActivity");
                        MyPostEntity entity = JsonTool.paraseObject(content, new TypeToken<MyPostEntity>() {
                        }.getType());
                        entityToVo(entity.pageResult.resultList);
                        break;
                }
            }
        };
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", page);
        params.put("numPerPage", size);
        NetParam netParam = new NetParam(getContext(), "/assnapi/get_main_invitation_list", params, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(netParam);
    }

    private void entityToVo(List<MyPostEntity.PageResultBean.ResultListBean> resultList) {
        for (MyPostEntity.PageResultBean.ResultListBean bean : resultList) {
            MyPostVo vo = new MyPostVo();
            vo.setPostId(bean.assnPostId);
            vo.setCorpName(bean.assnName);
            // The comment total is turned into text for the reply-count view.
            vo.setMsgCont(bean.commentTotal + "");
            vo.setContent(bean.assnPostTitle);
            vo.setDate(bean.createTime);
            vo.setImgList(bean.imgList);
            list.add(vo);
        }
        adapter.notifyDataSetChanged();
    }
}
