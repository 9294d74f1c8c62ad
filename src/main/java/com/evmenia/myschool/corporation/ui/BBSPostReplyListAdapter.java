/*
 * Renders each reply row as one coloured line of text built from the row model's names and
 * content. It stores the list passed to its constructor, so the activity fills that list and calls
 * notifyDataSetChanged to refresh. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;

import java.util.List;

/**
 * 帖子新闻留言后listView 绑定adapter
 *
 */
public class BBSPostReplyListAdapter extends BaseAdapter {

    private List<BBSPostReplyListVo> list;
    private Context context;


    public BBSPostReplyListAdapter(List<BBSPostReplyListVo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BBSPostReplyListVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a row across a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; the holder is stored in the
        // tag so later calls skip findViewById.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.bbs_post_reply_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        SpannableStringBuilder replyName = null;
        BBSPostReplyListVo bean = list.get(position);
        // A row whose reply user id equals GlobalParams.getId() shows "我" instead of the nickname;
        // a null nickname leaves the name segment out.
        if(getItem(position).getReplyUserId().equals(GlobalParams.getId())) {
            replyName = new SpannableStringBuilder("我");
        }else {
            if(bean != null) {
                CommonTool.showLog("bean ----- " + bean.getPostName() + " bean.getReplyName()==" +bean.getReplyName() );
                if(bean.getReplyName() != null) {
                    replyName = new SpannableStringBuilder(bean.getReplyName());
                }
            }
        }
        if(replyName != null) {
            replyName.setSpan(new ForegroundColorSpan(Color.BLUE), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The line is built from four parts: a blue name, a gray "回复", a red post name and black
        // ":" plus content; with name Li, an empty post name and content hi, the row reads
        // Li回复:hi.
        SpannableString reply = new SpannableString("回复");
        reply.setSpan(new ForegroundColorSpan(Color.GRAY), 0, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString postName = new SpannableString(list.get(position).getPostName());
        postName.setSpan(new ForegroundColorSpan(Color.RED), 0, postName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString content = new SpannableString(":" + list.get(position).getReplyContent());
        content.setSpan(new ForegroundColorSpan(Color.BLACK), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces the recycled row's old text before the three appends, so text from an
        // earlier row never carries over.
        holder.replyTxt.setText(replyName);
        holder.replyTxt.append(reply);
        holder.replyTxt.append(postName);
        holder.replyTxt.append(content);

        return convertView;
    }


    private class ViewHolder  {
        public TextView replyTxt;


        public ViewHolder(View view) {
            replyTxt = (TextView)view.findViewById(R.id.bbs_post_reply_item);
        }

    }
}
