/*
 * Shows a paged list of message-board posts and lets the user create, like, reply to and delete
 * posts. Each network call is built as a GetNetDataEvent, wrapped in a GetNetDataUIHandler and
 * posted on EventBus under a handler tag. The subscriber for that tag runs the request, and the
 * result comes back as a String under the response tag set on the event, where it is parsed and
 * merged into the entities list behind the adapter. Pull-down reloads from page 1 and pull-up
 * fetches the next 10-item page. The position and deletePosition fields link each request to the
 * list item its response must update.
 */
package com.evmenia.myschool.dormitory.ui.messageboard;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.BoardListEntity;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.MsgReplyListBean;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.PraiseRecordListBean;
import com.evmenia.myschool.dormitory.ui.messageboard.event.BoardEvent;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EActivity(resName = "message_board_list_activity")
public class MessageBoardListActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    @ViewById(resName = "board_list")
    ListView listView;

    @ViewById(resName = "board_pull")
    PullToRefreshView pullView;

    @ViewById(resName = "board_new_message")
    Button submitBtn;

    private MessageListAdapter adapter;
    /**
     * Backing list shared with the adapter: it is cleared and appended in place, never replaced,
     * so the adapter keeps seeing the same list.
     */
    private List<BoardListEntity> entities;
    /**
     * Index of the item last liked or opened for reply; the like and reply responses read it to
     * know which item to update.
     */
    private int position;
    /**
     * Index recorded when a delete is requested, used by deleteResp to remove that row once the
     * server reports success.
     */
    private int deletePosition;
    /**
     * 1-based page number of the last page requested; pages hold 10 items, matching the "length"
     * parameter.
     */
    private int page;

    @Click(resName = "board_new_message")
    void doNewBoardClick() {
        Intent intent = new Intent(this, MessageBoardNewActivity.class);
        // Request code 0 is matched in onActivityResult to reload the list after a new post is
        // saved.
        startActivityForResult(intent, 0);
    }

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        page = 1;
        titleTv.setText("留言板");
        entities = new ArrayList<>();
        adapter = new MessageListAdapter(entities, this);
        listView.setAdapter(adapter);
        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getNewData();
            }
        });
        pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A full last page suggests more data may exist. Example: 20 items on page 2 gives
                // 20 >= 20, so page 3 is requested; 15 items gives 15 < 20, so the user is told
                // there is no more and the footer spinner is stopped here, since no request will
                // end it.
                if (entities.size() >= page * 10) {
                    page++;
                    getBoardDataEvent();
                } else {
                    ToastUtil.showMessage("没有更多数据了");
                    pullView.onFooterRefreshComplete();
                }
            }
        });
        // Shows the header spinner for the first load; the response handlers end it.
        pullView.onHeaderRefreshBegin();
        getNewData();
    }

    //获取最新数据
    private void getNewData() {
        // Clearing first keeps a refresh from appending page 1 onto the old rows; the adapter is
        // told at once so the list does not show stale rows while waiting.
        entities.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getBoardDataEvent();
    }

    //获取留言板数据
    private void getBoardDataEvent() {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(1);
        event.setTag("boardDataResp");
        event.setUrl("/messageboard/getMessageList");
        Map<String, String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        // Each page is 10 items and is appended to entities by boardDataResp, not swapped in.
        param.put("page", "" + page);
        param.put("length", "10");
        event.setParams(param);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "boardDataHandler");
    }

    @Subscriber(tag = "boardDataHandler")
    private void boardDataHandler(GetNetDataUIHandler handler) {
        // Runs the request for the list; its result arrives on "boardDataResp", or on
        // "boardDataRespNull" when there is nothing to show.
        handler.getNetData();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "boardDataResp")
    private void boardDataResp(String detail) {
        ArrayList<BoardListEntity> list = (ArrayList<BoardListEntity>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<BoardListEntity>>() {
        }.getType());
        // Appends instead of replacing, so pull-up paging grows the list; getNewData clears it
        // before page 1.
        entities.addAll(list);
        adapter.notifyDataSetChanged();
        // Both spinners are ended because the same response serves pull-down and pull-up.
        pullView.onFooterRefreshComplete();
        pullView.onHeaderRefreshComplete();
    }

    //没有(更多)留言时也结束刷新
    @Subscriber(mode = ThreadMode.MAIN, tag = "boardDataRespNull")
    private void boardDataRespNull(String detail) {
        pullView.onFooterRefreshComplete();
        pullView.onHeaderRefreshComplete();
    }

    //执行留言相关的网络请求
    @Subscriber(tag = "boardMessageHandler")
    private void deleteMessageHandler(GetNetDataUIHandler handler) {
        // Shared runner for the delete, like and reply requests, each of which posts under this
        // tag.
        handler.getNetData();
    }

    //删除留言
    @Subscriber(tag = "deleteMessage")
    private void deleteMessage(BoardEvent boardEvent) {
        deletePosition = boardEvent.getPosition();
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(2);
        event.setUrl("/messageboard/delMessage");
        event.setTag("deleteResp");
        Map<String, String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("msgId", boardEvent.getMsgId());
        event.setParams(param);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "boardMessageHandler");
    }

    @Subscriber(tag = "deleteResp")
    private void deleteResp(String detail) {
        CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);
        if (bean.isSuccess) {
            // Removes by the index stored when the delete was asked for, not by message id.
            entities.remove(deletePosition);
            adapter.notifyDataSetChanged();
            ToastUtil.showMessage("删除成功");
        }
    }

    //点赞
    @Subscriber(tag = "zanMessage")
    private void zanMessage(BoardEvent boardEvent) {
        position = boardEvent.getPosition();
        List<PraiseRecordListBean> praiseRecordListBeen = entities.get(position).getPraiseRecordList();
        // Checks on the client whether the current user id is already among this post's likes, so
        // a second like is refused before any request is sent.
        for (PraiseRecordListBean zanItem: praiseRecordListBeen) {
            if (zanItem.getPraiseUserid().equals(GlobalParams.getId())) {
                ToastUtil.showMessage("您已经赞过了");
                return;
            }
        }
        showProgress();
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(3);
        event.setUrl("/messageboard/saveParise");
        event.setTag("zanMessageResp");
        Map<String, String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("msgId", boardEvent.getMsgId());
        event.setParams(param);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "boardMessageHandler");
    }

    @Subscriber(tag = "zanMessageResp")
    private void zanMessageResp(String detail) {
        ArrayList<PraiseRecordListBean> bean = (ArrayList<PraiseRecordListBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<PraiseRecordListBean>>() {
        }.getType());
        List<PraiseRecordListBean> listBeen = entities.get(position).getPraiseRecordList();
        // The response list is appended to the post's existing likes, unlike replies, which are
        // replaced as a whole.
        listBeen.addAll(bean);
        adapter.notifyDataSetChanged();
    }

    //跳转到回复界面
    @Subscriber(mode = ThreadMode.MAIN, tag = "replyMessage")
    private void replyMessage(BoardEvent boardEvent) {
        // Stored so that replyMessageHandler can later update this post's reply list.
        position = boardEvent.getPosition();
        Intent intent = new Intent(this, MessageReplyActivity.class);
        intent.putExtra("boardEvent", boardEvent);
        startActivity(intent);
    }

    //发送回复
    @Subscriber(tag = "replyMessageEvent")
    private void replyMessageEvent(BoardEvent boardEvent) {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setUrl("/messageboard/saveReplyMessage");
        event.setAppActivity(this);
        event.setMsgCode(4);
        event.setTag("replyMessageResp");
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("msgId", boardEvent.getMsgId());
        params.put("replyContent", boardEvent.getMsgContent());
        params.put("replyType", boardEvent.getReplyType());
        // Reply type "1" sends the current user as the reply target; any other type uses the
        // target id and name carried by the event.
        if (boardEvent.getReplyType().equals("1")) {
            params.put("replyTargetid", GlobalParams.getId());
            params.put("replyTargetname", GlobalParams.getUserZhName());
        } else {
            params.put("replyTargetid", boardEvent.getReplyTargetid());
            params.put("replyTargetname", boardEvent.getReplyTargetname());
        }
        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "boardMessageHandler");
    }

    //发送回复响应
    @Subscriber(tag = "replyMessageResp")
    private void replyMessageHandler(String detail) {
        ArrayList<MsgReplyListBean> bean = (ArrayList<MsgReplyListBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MsgReplyListBean>>() {
        }.getType());
        List<MsgReplyListBean> listBeen = entities.get(position).getMsgReplyList();
        // The server returns the post's full reply list, so the old list is cleared before the new
        // one is added, which avoids duplicates.
        listBeen.clear();
        listBeen.addAll(bean);
        adapter.notifyDataSetChanged();
    }

    //显示赞过的用户
    @Subscriber(mode = ThreadMode.MAIN, tag = "showZanPopup")
    private void showZanPopup(List<PraiseRecordListBean> list) {
        showPopup(list);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showPopup(List<PraiseRecordListBean> list) {
        // The new-post button is hidden while the popup is open and shown again in the dismiss
        // listener.
        submitBtn.setVisibility(View.GONE);
        View parent = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        final PopupWindow popup = new PopupWindow(this);
        final View view = View.inflate(this, R.layout.message_zan_popup, null);
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupItem(view, list, popup);
        // A non-null background lets the focusable popup be closed by a touch outside it or by the
        // back key.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MessageBoardListActivity.this.submitBtn.setVisibility(View.VISIBLE);
            }
        });
    }
    private void setPopupItem(View view, List<PraiseRecordListBean> list, final PopupWindow popup) {
        TextView popTitle = (TextView) view.findViewById(R.id.board_item_title);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.board_item_zan_all_people);
        // The title shows the count of users who liked the post, taken from the list size.
        popTitle.setText(list.size() + "人觉的很赞");
        for (final PraiseRecordListBean bean: list) {
            View childView = View.inflate(this, R.layout.message_zan_item, null);
            SimpleDraweeView draw = (SimpleDraweeView) childView.findViewById(R.id.message_zan_header);
            TextView name = (TextView) childView.findViewById(R.id.message_zan_name);
            // Avatar paths from the server are relative and get a fixed server prefix.
            draw.setImageURI(Uri.parse("http://app.school-host.example:8891/magus" + bean.getAvatarUrl()));
            name.setText(bean.getPraiseUsername());
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("name", bean.getPraiseUsername());
                    intent.putExtra("CARD", bean.getCard());
                    intent.putExtra("userid", bean.getPraiseUserid());
                    // The user-info screen is looked up by key. If no class is found, nothing
                    // starts and the popup stays open.
                    Class<?> descClass = UiTool.getUiClass(MessageBoardListActivity.this, "uikey_user_info");
                    if (descClass != null) {
                        intent.setClass(MessageBoardListActivity.this, descClass);
                        startActivity(intent);
                        popup.dismiss();
                    }
                }
            });
            mLinearLayout.addView(childView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only a successful result from the new-post screen (request code 0) reloads
                    // the list from page 1; cancelled posts leave it as it is.
                    pullView.onHeaderRefreshBegin();
                    getNewData();
                }
                break;
            default:
                break;
        }
    }
}
