/*
 * Loads the user's replies into a list, following the same steps as the main-post list.
 * onViewCreated builds the list and adapter, prepares the handler, then sends one request to
 * get_reply_invitation_list. A returnCode of 1 is parsed into BBSMyPostReplyEntity, and each
 * result becomes a MyPostReplyVo appended to the shared list before the adapter refreshes. Tapping
 * a row opens BBSPostDetailActivity with that row's postId.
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
import com.evmenia.myschool.corporation.response.entity.BBSMyPostReplyEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的帖子界面回帖列表
 */
public class MyPostReplyFragment extends BaseFragment {

    private BaseHandler handler;
    /**
     * Sent as currentPage and numPerPage; fixed at 1 and 100, so one request asks for the first
     * 100 replies.
     */
    private int page;
    private int size;
    private ListView listView;
    /**
     * Shared with the adapter by reference; entityToVo appends to it and then notifies the
     * adapter.
     */
    private List<MyPostReplyVo> list;
    private MyPostReplyFragmentAdapter adapter;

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
        // Created before getData, since getData passes this handler into NetParam.
        initHandler();
        getData();
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new MyPostReplyFragmentAdapter(list, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),BBSPostDetailActivity.class);
                intent.putExtra("postId",list.get(position).getPostId());
                // Uses request code 200 and the host activity, so the result is delivered to the
                // activity, not to this fragment.
                getActivity().startActivityForResult(intent,200);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String content) {
                // Only returnCode 1 is handled here; other codes get nothing beyond the base
                // handling.
                super.handleMsg(returnCode, content);
                switch (returnCode) {
                    case 1:
                        BBSMyPostReplyEntity entity = JsonTool.paraseObject(content, new TypeToken<BBSMyPostReplyEntity>() {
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
        NetParam netParam = new NetParam(getContext(), "/assnapi/get_reply_invitation_list", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void entityToVo(List<BBSMyPostReplyEntity.PageResultBean.ResultListBean> resultList) {
        for (BBSMyPostReplyEntity.PageResultBean.ResultListBean bean : resultList) {
            MyPostReplyVo vo = new MyPostReplyVo();
            vo.setCorpName(bean.assnName);
            vo.setDate(bean.createTime);
            vo.setHeadImgUri(bean.headImg);
            vo.setName(bean.nickName);
            // The post title and the reply text go to separate fields, the count becomes text, and
            // every row is marked as a post with setPost(true).
            vo.setMsgCount(bean.commentTotal+"");
            vo.setPostContent(bean.assnPostTittle);
            vo.setReplyContent(bean.replyContent);
            vo.setPostId(bean.assnPostId);
            vo.setPost(true);
            // replyId is stored alongside postId, though the tap handler reads only postId.
            vo.setReplyId(bean.replyId);
            list.add(vo);
        }
        adapter.notifyDataSetChanged();
    }
}
