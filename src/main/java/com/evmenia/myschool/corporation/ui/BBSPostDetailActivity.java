/*
 * Shows one forum post with its replies and lets the user reply, like it, join it as an activity,
 * pin it or delete it. onCreate builds the data holders, views, listeners and a BaseHandler, then
 * getData requests the post named by the intent's postId. The handler's code 1 parses the JSON
 * into a BBSPostDetailEntity, beanToVo copies it into the shared vo and vos fields, and showGui
 * renders them. Reply, like and join all report on code 2, whose success reloads the post; pin
 * reports on code 3, and delete on code 4, which closes the screen with RESULT_OK. An EventBus
 * event tagged refreshBBSDetail also reloads, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSPostDetailEntity;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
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
import org.simple.eventbus.Subscriber;

public class BBSPostDetailActivity extends BaseActivity {
    /**
     * Created once in init and refilled in place by beanToVo on each load, so the listeners that
     * read it see the latest loaded post.
     */
    private BBSPostDetailVo vo;//帖子信息
    private String postId;//帖子Id
    private TitlePopup titlePopup;
    /**
     * The same list instance is handed to the adapter, so beanToListVo must clear and refill it
     * rather than replace it for notifyDataSetChanged in showGui to show new rows.
     */
    private List<BBSPostDetailReplyListVo> vos;
    private BBSPostDetailReplyAdapter adapter;//回复帖子列表

    private SimpleDraweeView headImg, img01, img02, img03, img04, img05, img06;
    private TextView name, date, content, corpName, msgCount, likeCount;
    private EditText contentEdt;
    private LinearLayout imgLayout, imgLayout2, likeLayout;
    private ImageView likeImg, more, topImg;
    private Button joinBtn;
    private MyListView listView;
    /**
     * False until the first showGui. It decides between filling the popup menu on the first render
     * and scrolling to the bottom on each later reload, so the menu items are added once.
     */
    private boolean isInit;
    /**
     * page and size are only set in onCreate, so every load asks for page 1 with up to 100
     * replies.
     */
    private int size;// 每页数量
    private int page;// 当前页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_post_detail_activity);
        // Paired with unregister in onDestroy; while registered, refresh() can trigger a reload.
        EventBus.getDefault().register(this);
        isInit = false;
        size = 100;
        page = 1;
        // Order matters: init creates the adapter that initView binds, and initHandler must run
        // before getData because the request is given the handler.
        init();
        initView();
        initListener();
        initHandler();
        getData();
    }

    private void init() {
        vo = new BBSPostDetailVo();
        vos = new ArrayList<>();
        adapter = new BBSPostDetailReplyAdapter(this, vos);
        // Sent as assnPostId by the load, like, join, pin and delete requests.
        postId = getIntent().getStringExtra("postId");
    }

    private void initView() {
        // Starts empty; its two items are added by initPopData after the first successful load.
        titlePopup = new TitlePopup(this, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        headImg = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_headImg);
        img01 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img01);
        img02 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img02);
        img03 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img03);
        img04 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img04);
        img05 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img05);
        img06 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img06);
        name = (TextView) findViewById(R.id.bbs_post_detail_name);
        date = (TextView) findViewById(R.id.bbs_post_detail_date);
        content = (TextView) findViewById(R.id.bbs_post_detail_content);
        corpName = (TextView) findViewById(R.id.bbs_post_detail_corp_name);
        msgCount = (TextView) findViewById(R.id.bbs_post_detail_msg_txt);
        likeCount = (TextView) findViewById(R.id.bbs_post_detail_like_txt);
        contentEdt = (EditText) findViewById(R.id.bbs_post_reply_content);
        imgLayout = (LinearLayout) findViewById(R.id.bbs_post_detail_img_layout);
        imgLayout2 = (LinearLayout) findViewById(R.id.bbs_post_detail_img_layout2);
        likeLayout = (LinearLayout) findViewById(R.id.bbs_post_detail_like_layout);
        likeImg = (ImageView) findViewById(R.id.bbs_post_detail_like_img);
        topImg = (ImageView) findViewById(R.id.bbs_post_detail_top_img);
        more = (ImageView) findViewById(R.id.iv_add_channel);
        joinBtn = (Button) findViewById(R.id.bbs_post_detail_join);
        listView = (MyListView) findViewById(R.id.bbs_post_detail_list);

        listView.setAdapter(adapter);
    }

    /***
     * @Title: showGui
     * @Description: 显示帖子详情
     */
    private void showGui() {
        /**1 置顶帖 2 公告帖 3 活动帖 4 主题帖**/
        switch (vo.getPostType()) {
            // The title follows the post type code. A code outside 1 to 4 leaves the layout's
            // title text unchanged.
            case "1":
                ((TextView) findViewById(R.id.tv_common_title))
                        .setText("置顶帖");
                break;
            case "2":
                ((TextView) findViewById(R.id.tv_common_title))
                        .setText("公告帖");
                break;
            case "3":
                ((TextView) findViewById(R.id.tv_common_title))
                        .setText("活动帖");
                break;
            case "4":
                ((TextView) findViewById(R.id.tv_common_title))
                        .setText("主题帖");
                break;
            default:
                break;
        }
        // The top-right icon only appears once a post has loaded; its click opens the pin/delete
        // popup.
        more.setImageResource(R.drawable.im_youshangjiao);
        more.setVisibility(View.VISIBLE);

        name.setText(vo.getName());
        date.setText(StringTool.stringTimeFormat(vo.getDate()));
        content.setText(vo.getContent());
        corpName.setText(vo.getCorpName());
        // Renders the count as a label, e.g. msgCount "12" shows 全部评论(12).
        msgCount.setText("全部评论(" + vo.getMsgCount() + ")");
        likeCount.setText(vo.getLikeCount());

        // An empty or null avatar URI falls back to the placeholder drawable.
        if (TextUtils.isEmpty(vo.getHeadUri())) {
            headImg.setImageResource(R.drawable.bbs_emtpy_head);
        } else {
            headImg.setImageURI(Uri.parse(vo.getHeadUri()));
        }

        if (vo.getImgList() != null) {
            // The cases fall through on purpose: a list of n images fills img0n down to img01. For
            // example, size 4 sets img04, img03, img02 and img01, then stops at the break in case
            // 1. Size 0 or more than 6 reaches default and hides the whole image area.
            switch (vo.getImgList().size()) {
                case 6:
                    img06.setImageURI(Uri.parse(vo.getImgList().get(5)));
                    // Each listener keeps the index of its image, so the pager opens at that
                    // picture.
                    img06.setOnClickListener(new StartBigImageViewPager(5));
                case 5:
                    img05.setImageURI(Uri.parse(vo.getImgList().get(4)));
                    img05.setOnClickListener(new StartBigImageViewPager(4));
                case 4:
                    img04.setImageURI(Uri.parse(vo.getImgList().get(3)));
                    img04.setOnClickListener(new StartBigImageViewPager(3));

                    // Sizes 5 and 6 also fall into this case, so the second image row is shown for
                    // 4 or more images.
                    imgLayout2.setVisibility(View.VISIBLE);
                case 3:
                    img03.setImageURI(Uri.parse(vo.getImgList().get(2)));
                    img03.setOnClickListener(new StartBigImageViewPager(2));
                case 2:
                    img02.setImageURI(Uri.parse(vo.getImgList().get(1)));
                    img02.setOnClickListener(new StartBigImageViewPager(1));
                case 1:
                    img01.setImageURI(Uri.parse(vo.getImgList().get(0)));
                    img01.setOnClickListener(new StartBigImageViewPager(0));
                    break;
                default:
                    imgLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            imgLayout.setVisibility(View.GONE);
        }

        likeImg.setImageResource(vo.isLike() ? R.drawable.bbs_post_like
                : R.drawable.bbs_post_dislike);

        // Only activity posts (type 3) show the join button and the top image.
        if (vo.getPostType().equals("3")) {  //显示活动图片
            joinBtn.setVisibility(View.VISIBLE);
            topImg.setVisibility(View.VISIBLE);
            // Clears any listener from an earlier render. Without this, a button that switched
            // from "not joined" to "joined" or "ended" after a reload would still send join
            // requests.
            joinBtn.setOnClickListener(null);
            // Join state: "0" joined, "1" not joined, "2" ended. Only "1" gets a click listener,
            // and any other value keeps the previous background.
            switch (vo.getJoinType()) {
                case "0":  //已参加
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_join_ok);
                    break;
                case "1":  //未参加
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_will_join);
                    joinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinActivity();
                        }
                    });
                    break;
                case "2": //已结束
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_join_loser);
                    break;
                default:
                    break;
            }

        } else {
            joinBtn.setVisibility(View.GONE);
            topImg.setVisibility(View.GONE);
        }

        closeProgress();
        // vos was refilled by beanToListVo just before this method, so the list redraws with the
        // new replies.
        adapter.notifyDataSetChanged();
        CommonTool.showLog("isInit ---------------- " + isInit);
        // On a reload, such as after a reply succeeds, the page scrolls to the bottom. On the
        // first render it instead fills the popup menu, which keeps the menu from gaining
        // duplicate items on every reload.
        if (isInit) {
            ((ScrollView) findViewById(R.id.bbs_post_detail_scv))
                    .fullScroll(ScrollView.FOCUS_DOWN);
        } else {
            isInit = true;
            initPopData();
        }
    }

    private void initListener() {
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLike();
            }
        });
        // Opens the reply screen for the tapped reply with request code 100. The row's postId
        // field holds the reply's replyId, set in beanToListVo.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(BBSPostDetailActivity.this,
                        BBSPostReplyActivity.class);
                intent.putExtra("replyId",
                        vos.get(position).getPostId());
                // Uses the id returned by the last load, not the intent's postId.
                intent.putExtra("postId", vo.getId());
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.bbs_post_reply_send).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        sendReply();
                    }
                });
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order of addAction in initPopData: 0 is pin, 1 is delete.
                switch (position) {

                    case 0:
                        // isTop, set from isFirst == 1 in beanToVo, gates the pin request.
                        // Otherwise only a toast is shown and nothing is sent.
                        if (vo.isTop()) {
                            setTopPost();
                        } else {
                            UiTool.showToast(BBSPostDetailActivity.this, "您没有置顶权限");
                        }
                        break;
                    case 1:
                        if (vo.isCanDelete()) {
                            // Deletion first asks for confirmation. Only the OK click sends the
                            // request and dismisses the dialog.
                            final CommonDialog dialog = new CommonDialog(BBSPostDetailActivity.this);
                            dialog.show();
                            dialog.setDialogTitle("警告");
                            dialog.setMessage("即将删除帖子，是否继续");
                            dialog.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePost();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            UiTool.showToast(BBSPostDetailActivity.this, "您没有删除权限");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored at the tapped icon.
                titlePopup.show(v);
            }
        });
    }

    /**
     * Click listener that opens BBSImagePager on the post's large-image list at a fixed index.
     */
    private class StartBigImageViewPager implements View.OnClickListener {
        private int index;

        public StartBigImageViewPager(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BBSPostDetailActivity.this,
                    BBSImagePager.class);
            // For the first image no index extra is sent, so only the list reaches the pager.
            if (index != 0) {
                intent.putExtra("index", index);
            }
            // The pager gets bigImgList, while the thumbnails in showGui come from imgList.
            intent.putStringArrayListExtra("imgList", vo.getBigImgList());
            startActivity(intent);
        }
    }

    /**
     * Copies the parsed entity into vo, rebuilds the reply rows and renders, so every successful
     * load ends in showGui.
     */
    private void beanToVo(BBSPostDetailEntity bean) {
        vo.setCorpId(bean.assnId);
        vo.setId(bean.assnPostId);
        vo.setCorpName(bean.assnName);
        vo.setContent(bean.assnPostContent);
        vo.setHeadUri(bean.headImg);
        vo.setName(bean.nickName);
        vo.setDate(StringTool.stringTimeFormat(bean.creatTime));

        // isAgree "1" marks the post as liked; any other value clears the flag, which makes the
        // like click send a request again.
        if (bean.isAgree.equals("1")) {
            vo.setLike(true);
        } else {
            vo.setLike(false);
        }

        // isFirst is numeric here: only 1 sets the flag that the pin menu item checks.
        if (bean.isFirst == 1) {
            vo.setTop(true);
        } else {
            vo.setTop(false);
        }

        vo.setBigImgList(bean.bigImgList);
        vo.setPostType(bean.assnPostType);
        vo.setJoinType(bean.isSign);
        // Counts become strings by concatenation, e.g. commentTotal 12 gives "12".
        vo.setMsgCount("" + bean.commentTotal);
        vo.setTheme(bean.assnPostTitle);
        vo.setLikeCount("" + bean.praiseTotal);
        vo.setImgList(bean.imgList);

        // isDelete "1" is what lets the delete menu item open its dialog.
        if (bean.isDelete.equals("1")) {
            vo.setCanDelete(true);
        } else {
            vo.setCanDelete(false);
        }

        // The rows are built before showGui so that its notifyDataSetChanged sees them.
        beanToListVo(bean);
        showGui();
    }

    /**
     * Builds one row per reply on the returned page, each carrying its nested floor replies.
     */
    private void beanToListVo(BBSPostDetailEntity bean) {
        // Clearing first makes a reload replace the rows instead of appending to them.
        vos.clear();
        // This local vo shadows the field; inside this method vo means the row being built.
        BBSPostDetailReplyListVo vo;
        BBSPostReplyListVo replyVo;
        List<BBSPostReplyListVo> replyListVos;
        for (BBSPostDetailEntity.PageResultBean.ResultListBean replyItem : bean.pageResult.resultList) {
            vo = new BBSPostDetailReplyListVo();
            vo.setHeadImgUri(replyItem.replyUserImg);
            vo.setPostContent(replyItem.replyContent);
            // The corpName slot is reused for the floor label, e.g. replyFloor 3 gives "3楼".
            vo.setCorpName(replyItem.replyFloor + "楼");
            vo.setPostName(replyItem.replyUser);
            // The row's postId holds the reply id, which the item click passes on as replyId.
            vo.setPostId(replyItem.replyId);
            vo.setReplyName("");
            // The row's count is the number of nested replies, e.g. two floor replies give "2".
            vo.setMsgCount("" + replyItem.replyfloorList.size());
            replyListVos = new ArrayList<>();
            for (BBSPostDetailEntity.PageResultBean.ResultListBean.ReplyfloorListBean rItem : replyItem.replyfloorList) {
                replyVo = new BBSPostReplyListVo();
                replyVo.setOPID(rItem.floorUserId);
                replyVo.setReplyName(rItem.floorUser);
                replyVo.setReplyContent(rItem.floorReply);
                replyVo.setPostName("");
                replyVo.setReplyId(rItem.floorReplyId);
                replyListVos.add(replyVo);
            }
            vo.setReplyContent(replyListVos);
            vos.add(vo);
        }
    }

    private void initHandler() {
        // The request code given to NetParam selects the case: 1 load, 2 reply/like/join, 3 pin, 4
        // delete.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                // The base handling runs first, before any code-specific step.
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        closeProgress();
                        // A TypeToken carries the full generic type so the nested reply lists
                        // parse into their bean classes.
                        BBSPostDetailEntity bean = (BBSPostDetailEntity) JsonTool
                                .paraseObject(detail,
                                        new TypeToken<BBSPostDetailEntity>() {

                                        }.getType());
                        beanToVo(bean);
                        break;
                    // Code 2 serves reply, like and join alike. On status "1" it clears the input
                    // and reloads the post.
                    case 2:
                        closeProgress();
                        CommonBean commonBean = (CommonBean) JsonTool
                                .paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(commonBean.message);
                        if (commonBean.status.equals("1")) {
                            contentEdt.setText("");
                            getData();
                        }
                        break;
                    // A pin result only shows the server message; nothing is reloaded, so the
                    // shown post keeps its old state.
                    case 3:
                        closeProgress();
                        commonBean = (CommonBean) JsonTool
                                .paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(commonBean.message);
                        break;
                    case 4:
                        closeProgress();
                        commonBean = (CommonBean) JsonTool
                                .paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(commonBean.message);
                        // Status "1" reports success to the caller and closes this screen. Any
                        // other status only shows the message.
                        if (commonBean.status.equals("1")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // ----------------------------------------------------------------获取数据----------------------------------------------------------------//
    /***
     * @Title: getData
     * @Description: 获取数据
     */
    private void getData() {
        // The progress indicator shown here is closed by the code 1 handler case.
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", page);
        map.put("numPerPage", size);
        map.put("assnPostId", postId);
        // Request code 1 routes the response to the handler's load case.
        NetParam netParam = new NetParam(this,
                "/assnapi/get_invitation_details_info", map, handler,
                1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    // ----------------------------------------------------------------回复帖子----------------------------------------------------------------//
    /***
     * @Title: sendReply
     * @Description: 回复帖子
     */
    private void sendReply() {
        // Whitespace-only input counts as empty: a toast is shown and no request is sent.
        if (TextUtils.isEmpty(contentEdt.getText().toString().trim())) {
            ToastUtil.showMessage("回复内容不能为空");
        } else {
            showProgress();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            // Uses the id from the last loaded post, while the other requests use the intent's
            // postId.
            map.put("assnPostId", vo.getId());
            map.put("replyContent", contentEdt.getText().toString().trim());
            // replyId is sent empty here.
            map.put("replyId", "");
            NetParam netParam = new NetParam(this,
                    "/assnapi/comment_invitation_info", map, handler,
                    2);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(netParam);
        }
    }

    // ----------------------------------------------------------------点赞----------------------------------------------------------------//
    /***
     * @Title: showLike
     * @Description: 点赞
     */
    private void showLike() {
        // Sends only when the post is not yet liked. There is no unlike path, so once the flag is
        // set a click does nothing.
        if (vo != null && !vo.isLike()) {
            showProgress();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("agreedObjectId", postId);
            map.put("agreedObjectType", "1");
            map.put("assnId", vo.getCorpId());
            NetParam netParam = new NetParam(this,
                    "/assnapi/insert_invitation_praise", map, handler,
                    2);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(netParam);
        }
    }

    // ----------------------------------------------------------------参加活动 ----------------------------------------------------------------//
    /***
     * @Title: joinActivity
     * @Description: 参与组织活动
     */
    private void joinActivity() {
        // Reached only from the join button, which gets a listener only when the join type is "1".
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnPostId", postId);
        map.put("assnId", vo.getCorpId());
        NetParam netParam = new NetParam(this,
                "/assnapi/insert_activity_register", map, handler,
                2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    // ----------------------------------------------------------------弹出菜单----------------------------------------------------------------//
    /***
     * @Title: initPopData
     * @Description: 初始化弹出菜单
     */
    private void initPopData() {
        CommonTool.showLog("vo.isTop() ---------------- " + vo.isTop());
        CommonTool.showLog("vo.isCanDelete() ---------------- " + vo.isCanDelete());
        // The two items' order fixes the positions 0 and 1 that the popup listener switches on.
        titlePopup.addAction(new ActionItem(this, "置顶", 0));
        titlePopup.addAction(new ActionItem(this, "删除", 0));
    }

    // ----------------------------------------------------------------置顶----------------------------------------------------------------//
    /***
     * @Title: setTopPost
     * @Description: 置顶帖子
     */
    private void setTopPost() {
        // Request code 3 routes the result to the handler case that only shows a message.
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnPostId", postId);
        NetParam netParam = new NetParam(this, "/assnapi/assn_Stick",
                map, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    // ----------------------------------------------------------------删除帖子 ----------------------------------------------------------------//
    private void deletePost() {
        // Request code 4 routes the result to the handler case that closes the screen on success.
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnPostId", postId);
        NetParam netParam = new NetParam(this,
                "/assnapi/do_delete_post", map, handler, 4);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    // ----------------------------------------------------------------刷新----------------------------------------------------------------//

    @Subscriber(tag = "refreshBBSDetail")
    private void refresh(boolean needRefresh) {
        // Any event with this tag reloads; the needRefresh value is not checked.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so EventBus stops delivering refresh events to
        // this activity.
        EventBus.getDefault().unregister(this);
    }

}
