/*
 * Renders the reply rows of a post from a list shared with the caller. Each row shows an avatar,
 * name, content, floor label, count and the nested replies as coloured text lines. Rows recycle
 * their views through a ViewHolder stored in the view's tag, so every field and the nested layout
 * are reset on each bind.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BBSPostDetailReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as is, so the caller's clear and refill, followed by
     * notifyDataSetChanged, is what changes the rows.
     */
    private List<BBSPostDetailReplyListVo> vos;

    public BBSPostDetailReplyAdapter(Context context, List<BBSPostDetailReplyListVo> vos) {
        super();
        this.context = context;
        this.vos = vos;
    }

    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public BBSPostDetailReplyListVo getItem(int position) {
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when there is no recycled view; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.bbs_post_detail_reply_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showUi(holder, getItem(position));
        return convertView;
    }

    private void showUi(ViewHolder holder, BBSPostDetailReplyListVo vo) {
        if (TextUtils.isEmpty(vo.getHeadImgUri())) {
            holder.headImg.setImageResource(R.drawable.bbs_emtpy_head);
        } else {
            holder.headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
        }
        holder.name.setText(vo.getPostName());
        holder.content.setText(vo.getPostContent());
        holder.corpName.setText(vo.getCorpName());
        holder.date.setText(vo.getPostDate());

        // An empty or null count shows empty text, which overwrites a recycled row's old value.
        if (TextUtils.isEmpty(vo.getMsgCount())) {
            holder.msgCount.setText("");
        } else {
            holder.msgCount.setText(vo.getMsgCount());
        }

        if (vo.getReplyContent() != null && vo.getReplyContent().size() > 0) {// 有数据
            holder.replyLayout.setVisibility(View.VISIBLE);
            // A recycled row may still hold the previous row's nested replies. Without
            // removeAllViews they would pile up.
            holder.replyLayout.removeAllViews();
            for (BBSPostReplyListVo item : vo.getReplyContent()) {
                View replyView = View
                        .inflate(context, R.layout.bbs_post_reply_item, null);

                TextView reply = (TextView) replyView.findViewById(R.id.bbs_post_reply_item);

                // Each nested line is the name in blue, "回复" in gray and ":" plus the content in
                // black. For example, name "A" with content "hi" reads A回复:hi.
                SpannableString replyName = new SpannableString(
                        item.getReplyName());
                replyName
                        .setSpan(
                                new ForegroundColorSpan(Color.BLUE),
                                0, replyName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString replyStr = new SpannableString("回复");
                replyStr.setSpan(
                        new ForegroundColorSpan(Color.GRAY), 0,
                        replyStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content = new SpannableString(":"
                        + item.getReplyContent());
                content.setSpan(
                        new ForegroundColorSpan(Color.BLACK),
                        0,
                        content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                reply.setText(replyName);
                reply.append(replyStr);
                reply.append(content);
                holder.replyLayout.addView(replyView);
            }
        } else {// 隐藏布局
            // Hiding the layout keeps a recycled row from showing another row's nested replies.
            holder.replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's view lookups so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        private TextView name, date, content, corpName, msgCount;
        private LinearLayout replyLayout;
        private SimpleDraweeView headImg;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_name);
            date = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_date);
            content = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_content);
            corpName = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_corp);
            msgCount = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_msg);
            replyLayout = (LinearLayout) view
                    .findViewById(R.id.bbs_post_detail_reply_layout);
            headImg = (SimpleDraweeView) view
                    .findViewById(R.id.bbs_post_detail_reply_item_headImg);
        }

    }
}
