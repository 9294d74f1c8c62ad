/*
 * Shows one forum reply with its follow-up comments and lets the user add a comment, delete a
 * comment or delete the shown reply itself. onCreate reads the replyId and postId extras, binds
 * views, builds the handler and listeners, then requests the data. Every network call goes through
 * the shared handler, and the return code it was sent with (1 load, 2 send, 3 delete reply, 4
 * delete comment) picks the branch that handles the answer. The replyVos list is the same object
 * the adapter holds, so entityToVo refills it in place and only has to notify. The isInit flag
 * makes the header and popup menu get built once, on the first load.
 */
package com.evmenia.myschool.corporation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSPostReplyEntity;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyVo;
import com.evmenia.myschool.coursetable.ui.activity.student.question.ActionItem;
import com.evmenia.myschool.coursetable.ui.view.TitlePopup;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 论坛帖子留言回复。
 *
 */
public class BBSPostReplyActivity extends BaseActivity {

    private SimpleDraweeView headImg;                           /*发帖人 头像 */
    private TextView name;                                      /*发帖人 名称 */
    private TextView date;                                      /*发帖人 时间 */
    private TextView content;                                   /*发帖人 内容 */
    private TextView sendBtn;                                   /*回复    按钮 */
    private ListView listView;                                  /*帖子留言信息 list */
    private EditText replyEdit;                                 /*留言回复     框 */
    private BBSPostReplyListAdapter adapter;                    /* list adapter */
    private List<BBSPostReplyListVo> replyVos;                  /* list 数据集 */
    private PullToRefreshView pullToRefreshView;                /*下拉刷新控件 */
    private ImageView more;                                     /*右上角更多按钮 */
    private TitlePopup titlePopup;                              /*右上角更多 对应 popuwindow*/
    /**
     * Header data from the first load; showGUI, initPopData and deletePost read it, so they must
     * not run before handler case 1 has filled it.
     */
    private BBSPostReplyVo vo;                                  /*帖子信息    对象 */
    /**
     * False until showGUI has run once; entityToVo checks it to tell a first load, which fills the
     * header, from a reload, which only clears and refills the list.
     */
    private boolean isInit;                                     /*帖子信息是否已加载  */
    private int replySize;                                      /*当前每页留言回复条数 */
    private int replyPage;                                      /*当前页面 */
    /**
     * Id of the reply this screen shows, read from the launching intent; it is sent both to load
     * the data and to attach new comments.
     */
    private String replyId;                                     /*点击item 的id */
    /**
     * Read from the intent extra "postId"; only sendReply sends it, under the key assnPostId.
     */
    private String postId;                                      /*帖子的 Id */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_post_reply_activity);
        // init must run before initView, because initView gives the adapter created in init to the
        // list view, and initHandler must run before getData, whose request is answered through
        // that handler.
        init();
        initView();
        initHandler();
        initClickListener();
        getData();
    }


    private void init() {
        titlePopup = new TitlePopup(this, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        isInit = false;
        replySize = 10;
        replyPage = 1;
        replyId = getIntent().getStringExtra("replyId");
        postId  = getIntent().getStringExtra("postId");
        // The adapter keeps this same list object, so later clear and addAll calls on replyVos
        // change what the list view shows once notifyDataSetChanged runs.
        replyVos = new ArrayList<>();
        adapter = new BBSPostReplyListAdapter(replyVos, this);
    }

    private void initHandler() {
        // The return code passed to each NetParam comes back here as returnCode; for codes 2 to 4
        // the answer is a CommonBean whose status "1" means success.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        // The progress shown by getData is closed before parsing; the entity is
                        // then turned into header and list data.
                        closeProgress();
                        BBSPostReplyEntity bean = JsonTool.paraseObject(detail, new TypeToken<BBSPostReplyEntity>() {
                        }.getType());
                        entityToVo(bean);
                        break;
                    case 2:
                        CommonBean commonBean = JsonTool.paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(commonBean.message);
                        // On success the progress dialog stays up, because getData shows it again
                        // and case 1 closes it after the reload; only failure closes it here.
                        if(commonBean.status.equals("1")) {
                            replyEdit.setText("");
                            getData();
                        } else {
                            closeProgress();
                        }

                        break;
                    case 3:
                        CommonBean commonBean1 = JsonTool.paraseObject(detail, CommonBean.class);
                        closeProgress();
                        ToastUtil.showMessage(commonBean1.message);
                        if(commonBean1.status.equals("1")) {
                            // Success tells listeners of the "refreshBBSDetail" event to reload,
                            // then closes this screen, since the reply it shows is gone.
                            EventBus.getDefault().post(true, "refreshBBSDetail");
                            finish();
                        }
                        break;
                    case 4:
                        CommonBean commonBean2 = JsonTool.paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(commonBean2.message);
                        // Same success path as case 2: reload so the deleted comment disappears
                        // from the list.
                        if(commonBean2.status.equals("1")) {
                            getData();
                        } else {
                            closeProgress();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 绑定View
     */
    private void initView() {
        headImg = (SimpleDraweeView) findViewById(R.id.bbs_post_headImg);
        name = (TextView) findViewById(R.id.bbs_post_name);
        date = (TextView) findViewById(R.id.bbs_post_date);
        content = (TextView) findViewById(R.id.bbs_post_content);
        sendBtn = (TextView) findViewById(R.id.bbs_post_reply_send);
        listView = (ListView) findViewById(R.id.bbs_post_reply_list);
        replyEdit = (EditText) findViewById(R.id.bbs_post_reply_content);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.bbs_post_reply_pull);
        more = (ImageView) findViewById(R.id.iv_add_channel);
        listView.setAdapter(adapter);
    }

    /**
     * view绑定事件
     */
    private void initClickListener() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or space-only text is refused here with a toast, before sendReply checks
                // the same thing again.
                if(TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                    ToastUtil.showMessage("回复内容不能为空");
                }else {
                    // The box is cleared by case 2 once the server accepts the comment.
                    sendReply();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only comments whose isDel was not "0" open the confirm dialog; a tap on any
                // other comment does nothing.
                if(replyVos.get(position).isCandelete()) {
                    final CommonDialog dialog = new CommonDialog(BBSPostReplyActivity.this);
                    dialog.show();
                    dialog.setMessage("即将删除评论，是否继续");
                    dialog.setDialogTitle("警告");
                    dialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePostReply(replyVos.get(position).getReplyId());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {   //弹出框函数
            @Override
            public void onClick(View view) {
                titlePopup.show(view);
            }
        });
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Position 0 is the only action, the delete item that initPopData adds when the
                // reply can be deleted.
                switch (position) {
                    case 0:
                        final CommonDialog dialog = new CommonDialog(BBSPostReplyActivity.this);
                        dialog.show();
                        dialog.setMessage("即将删除评论，是否继续");
                        dialog.setDialogTitle("警告");
                        dialog.setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePost();
                                dialog.dismiss();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 返回entity转换成模型数据
    private void entityToVo(BBSPostReplyEntity bean) {
        // This local object shadows the field vo and is copied into it only on the first load.
        BBSPostReplyVo vo = new BBSPostReplyVo();

        // On a reload the header is left alone and the old comments are dropped, so the addAll
        // below replaces them instead of appending; on the first load the list is still empty, so
        // nothing needs clearing.
        if(isInit) {
            replyVos.clear();
        }else {
            vo.setPostName(bean.userNick);
            vo.setPostContent(bean.replyContent);
            vo.setPostDate(bean.replyTime);
            vo.setHeadImgUri(bean.userImg);
            vo.setMsgCount(bean.storeNum);
            vo.setPostId(bean.replyId);
            // isDel "0" means the reply cannot be deleted and any other value allows it; this
            // later decides whether the popup gets a delete action.
            if(bean.isDel.equals("0")) {
                vo.setCanDelete(false);
            }else {
                vo.setCanDelete(true);
            }
            // The field must be set before showGUI, which reads it.
            this.vo = vo;
            showGUI();
        }

        List<BBSPostReplyListVo> listVos = new ArrayList<>();
        // Each server item becomes one row model; the post name is set empty, so the adapter's red
        // name segment shows nothing.
        for(BBSPostReplyEntity.ReplyListBean  beanItem : bean.replyList) {
            BBSPostReplyListVo item = new BBSPostReplyListVo();
            item.setPostName("");
            item.setReplyId(beanItem.replyId);
            item.setReplyContent(beanItem.replyContent);
            item.setReplyName(beanItem.replyuserNick);
            if(beanItem.isDel.equals("0")) {
                item.setCandelete(false);
            }else {
                item.setCandelete(true);
            }
            item.setOPID(vo.getPostUserId());
            item.setReplyUserId(beanItem.replyuserCard);
            listVos.add(item);
        }
        // Rows are added in server order after any clear above, then the shared adapter is told to
        // redraw.
        replyVos.addAll(listVos);
        adapter.notifyDataSetChanged();
    }

    //显示帖子信息
    private void showGUI() {
        // An empty or null head image URI falls back to the bundled default drawable.
        if(TextUtils.isEmpty(vo.getHeadImgUri())) {
            headImg.setImageResource(R.drawable.bbs_emtpy_head);
        }else {
            headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
        }
        name.setText(vo.getPostName());
        date.setText(vo.getPostDate());
        content.setText(vo.getPostContent());
        adapter.notifyDataSetChanged();
        more.setImageResource(R.drawable.im_youshangjiao);
        more.setVisibility(View.VISIBLE);
        // showGUI only runs while isInit is false, so the delete action is added to the popup
        // once, not again on every reload.
        initPopData();
        isInit = true;
    }

    //获取留言回复数据
    private void getData() {
        // The progress dialog opened here is closed by case 1 of the handler.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The token value comes from GlobalParams.getUserPassword(); every request in this class
        // sends it the same way.
        map.put("token", GlobalParams.getUserPassword());
        map.put("replyId", replyId);
        // Return code 1 routes the answer to the load branch of the handler.
        NetParam netParam = new NetParam(this, "/assnapi/get_reply_invitation_Info", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }


    //发送留言
    private void sendReply() {
        // Trimmed text is both checked and sent, so leading and trailing spaces never reach the
        // server.
        if(TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
            ToastUtil.showMessage("回复内容不能为空");
        }else {
            showProgress();
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("assnPostId", postId);
            map.put("replyContent", replyEdit.getText().toString().trim());
            map.put("replyId", replyId);
            // Return code 2 routes the answer to the branch that clears the box and reloads on
            // success.
            NetParam netParam = new NetParam(this, "/assnapi/comment_invitation_info", map, handler, 2);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(netParam);
        }
    }



    //初始化弹出窗数据
    private void initPopData() {
        // Without delete rights the more button is hidden, so the popup cannot be opened at all.
        if(vo.isCanDelete()) {
            titlePopup.addAction(new ActionItem(this, "删除", 0));
        }else{
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the comment named by the given id and uses return code 4, so success reloads the
     * list rather than closing the screen.
     */
    private void deletePostReply(String replyId) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("ReplyId", replyId);
        NetParam netParam = new NetParam(this, "/assnapi/delete_reply_message", map, handler, 4);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Uses the same endpoint and ReplyId key as deletePostReply, but sends the shown reply's id
     * with return code 3, so success closes the screen.
     */
    private void deletePost() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("ReplyId", vo.getPostId());
        NetParam netParam = new NetParam(this, "/assnapi/delete_reply_message", map, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
}
