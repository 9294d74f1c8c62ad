/*
 * Loads rows of MyPostReplyVo entries into a list view. Each row's layout is inflated only when no
 * recycled view is offered, and its child views are cached in a ViewHolder stored as the row's
 * tag. getView gets or reuses that holder, then showUi copies the text fields, picks the head
 * image, and shows or hides the content block depending on whether the entry is a post. The
 * constructor keeps the given list itself, so the rows follow whatever that list holds when the
 * list view next asks for them.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyPostReplyFragmentAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView, so it must be non-null before the
     * adapter is attached.
     */
    private List<MyPostReplyVo> vos;
    private Context context;

    public MyPostReplyFragmentAdapter(List<MyPostReplyVo> vos, Context context) {
        this.vos = vos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public MyPostReplyVo getItem(int position) {
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the entry if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle; the else branch relies on every row
        // built here carrying its ViewHolder as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bbs_my_post_reply_fragment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        showUi(holder, getItem(position));

        return convertView;
    }

    /**
     * Every view in the holder is written on each call, because a recycled row still shows the
     * values of the entry it last displayed.
     */
    private void showUi(ViewHolder holder, MyPostReplyVo vo) {

        holder.name.setText(vo.getName());
        holder.replyContent.setText(vo.getReplyContent());
        holder.postContent.setText(vo.getPostContent());
        holder.date.setText(vo.getDate());
        holder.msgCount.setText(vo.getMsgCount());
        holder.corpName.setText(vo.getCorpName());

        // A null or empty URI falls back to the placeholder drawable; setting it explicitly also
        // clears an image left over from a recycled row.
        if (TextUtils.isEmpty(vo.getHeadImgUri())) {
            holder.headImg.setImageResource(R.drawable.bbs_emtpy_head);
        } else {
            holder.headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
        }

        // Posts hide the content layout and replies show and fill it; both branches are needed
        // because a recycled row keeps its previous visibility.
        if (vo.isPost()) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.content.setText(vo.getContent());
        }

    }

    /**
     * Caches the child views looked up once per inflated row so later binds skip findViewById.
     */
    private class ViewHolder {

        private TextView name;
        private TextView date;
        private TextView content;
        private TextView replyContent;
        private TextView postContent;
        private TextView msgCount;
        private TextView corpName;
        private SimpleDraweeView headImg;
        private LinearLayout contentLayout;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.bbs_my_post_reply_name);
            date = (TextView) view.findViewById(R.id.bbs_my_post_reply_date);
            content = (TextView) view.findViewById(R.id.bbs_my_post_content);
            replyContent = (TextView) view.findViewById(R.id.bbs_my_post_reply_content);
            postContent = (TextView) view.findViewById(R.id.bbs_my_post_reply_post_content);
            msgCount = (TextView) view.findViewById(R.id.bbs_my_post_reply_btn);
            corpName = (TextView) view.findViewById(R.id.bbs_my_post_corp_name);
            headImg = (SimpleDraweeView) view.findViewById(R.id.bbs_my_post_reply_headImg);
            contentLayout = (LinearLayout) view.findViewById(R.id.bbs_my_post_content_layout);
        }

    }
}
