/*
 * Binds a post's comment list. Each row shows the commenter's avatar, nickname, time and comment
 * text, which is passed through UiTool.dealImageString, plus a nested reply list backed by its own
 * ReplyAdapter. Clicks go through one shared listener per row. A tap on the reply icon is handed
 * to the caller's PostDetailOperaionImp. A tap on the avatar, nickname or time opens either the
 * main screen or a user info screen, depending on whether the comment's card matches the current
 * user name. The same callback object is also passed down into every ReplyAdapter it creates.
 */
package com.evmenia.community.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.InnerListView;
import com.evmenia.community.R;
import com.evmenia.community.entity.CommentList;
import com.evmenia.community.entity.ReplyInfoList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PostDetailAdapter extends BaseAdapter {
    private Activity context = null;
    private ArrayList<CommentList> commentLists; //comments
    private PostDetailOperaionImp postDetailOperaionImp; //PostDetailOperaionImp
    private LayoutInflater layoutInflater;

    /**
     * The caller owns the comment list; the adapter only reads it by index, so changes to that
     * list show after the list view is refreshed.
     */
    public PostDetailAdapter(Activity context,
                             ArrayList<CommentList> commentLists,
                             PostDetailOperaionImp postDetailOperaionImp) {
        this.context = context;
        this.commentLists = commentLists;

        this.postDetailOperaionImp = postDetailOperaionImp;

    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * commend列表赋值
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (view == null) {
            // Inflates through the activity's own inflater, which needs the Activity type rather
            // than a plain Context.
            view = context.getLayoutInflater().inflate(R.layout.item_postdetail,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.innerListView = (InnerListView) view
                    .findViewById(R.id.replyList); //innerListView
            viewHolder.userIconIv = (SimpleDraweeView) view //用户头像
                    .findViewById(R.id.userIconIv);
            viewHolder.replyIcon = (ImageView) view.findViewById(R.id.replyIcon); //回复按钮
            viewHolder.userTv = (TextView) view.findViewById(R.id.userTv); //用户昵称
            viewHolder.timeTv = (TextView) view.findViewById(R.id.timeTv); //发表时间
            viewHolder.commentTv = (TextView) view.findViewById(R.id.commentTv); //发表内容
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CommentList commentList = commentLists.get(position);
        // Only a null URL falls back to the bundled default avatar; any non-null string, including
        // an empty one, is parsed and loaded.
        if (commentList.avatarUrl != null) {

            viewHolder.userIconIv.setImageURI(Uri
                    .parse(commentList.avatarUrl));
        } else {
            viewHolder.userIconIv.setImageResource(R.drawable.ico_sq_tx);
        }

        viewHolder.userTv.setText(commentList.nickName);
        viewHolder.timeTv.setText(commentList.addTime);
        //commentList.commentInfo存贮的是评论内容
        viewHolder.commentTv.setText(UiTool.dealImageString(
                commentList.commentInfo, context));

        // A fresh ReplyAdapter is built on every bind, holding this comment's replies, the shared
        // callback and the row position, so a recycled nested list never shows another comment's
        // replies.
        viewHolder.innerListView.setAdapter(new ReplyAdapter(context,
                commentList.replyInfoList, postDetailOperaionImp, position));

        // One listener serves four views and branches on the clicked view's id; the comment text
        // itself gets no click handler.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            /**
             * 点击事件处理
             * @param view view
             */
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.replyIcon) {
                    // The host decides what replying does; it receives the comment and its row
                    // position.
                    postDetailOperaionImp.replyClick(commentList, position);
                }
                else if (view.getId() == R.id.userIconIv
                        || view.getId() == R.id.userTv
                        || view.getId() == R.id.timeTv) {

                    // Compares the logged-in user name with the comment's card; a match opens the
                    // screen found under the key uikey_main with extra type set to "4".
                    if (GlobalParams.getUserName().equals(commentList.card)) {
                        Class<?> descClass =  UiTool.getUiClass(context, "uikey_main");
                        // getUiClass may return null for a key, and then nothing is started.
                        if (descClass != null) {
                            Intent intent = new Intent(context, descClass);
                            intent.putExtra("type", "4");
                            context.startActivity(intent);
                        }
                    } else {
                        Class<?> descClass = UiTool.getUiClass(
                                context, "uikey_user_info");
                        if (descClass != null) {
                            Intent intent = new Intent(context, descClass);
                            // Another user's comment opens the screen found under the key
                            // uikey_user_info, passing the comment's card and userId as extras.
                            intent.putExtra("CARD",
                                    commentList.card);
                            intent.putExtra("userid", commentList.userId);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        };
        // Listeners are reassigned on every bind so that a recycled row reacts for the comment and
        // position it now shows.
        viewHolder.replyIcon.setOnClickListener(onClickListener);
        viewHolder.userIconIv.setOnClickListener(onClickListener);
        viewHolder.timeTv.setOnClickListener(onClickListener);
        viewHolder.userTv.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Holds one comment row's child views, stored as the row's tag so they are looked up only when
     * a new row view is inflated.
     */
    private class ViewHolder {
        public SimpleDraweeView userIconIv; //用户头像
        public InnerListView innerListView; //replylist
        public ImageView replyIcon; //回复图标
        public TextView userTv; //用户昵称
        public TextView commentTv; //评论内容
        public TextView timeTv; //评论时间
    }

    /**
     * 回复按钮点击监听
     *
     */
    public interface PostDetailOperaionImp {
        /**
         * Called from this adapter when a comment's reply icon is tapped, with the comment and its
         * row index.
         */
        public void replyClick(CommentList commentList, int position);

        /**
         * Not called in this class; the same implementation object is handed to each ReplyAdapter
         * together with the parent comment's position.
         */
        public void replyInfoClick(ReplyInfoList replyInfoBean, int position);
    }
}
