/*
 * Binds a list of UserPostBean post records to list rows, one row per entry. getView inflates
 * listitem_info only when no recycled row is offered and caches the child views in a ViewHolder
 * stored as the row's tag. It then copies the author name, avatar, time, title, comment count,
 * view count and optional first image into those views. The adapter keeps the caller's list itself
 * rather than a copy, and every method indexes into it.
 */
package com.evmenia.userself.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.UserPostBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller and never copied; it must be non-null because getCount, getItem and
     * getView all read it directly.
     */
    private List<UserPostBean> list;

    public InfoAdapter(Context context, List<UserPostBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int positon) {
        // The row id is simply the position, so ids follow positions rather than items.
        return positon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so only then is the layout
        // inflated and each child looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_info, null);
            holder.userIconIv = (SimpleDraweeView) convertView.findViewById(R.id.userIconIv);
            holder.userNameTv = (TextView) convertView.findViewById(R.id.userNameTv);
            holder.postTimeTv = (TextView) convertView.findViewById(R.id.postTimeTv);
            holder.commentNumTv = (TextView) convertView.findViewById(R.id.commentNumTv);
            holder.scanNumTv = (TextView) convertView.findViewById(R.id.scanNumTv);
            holder.postTitleTv = (TextView) convertView.findViewById(R.id.postTitleTv);
            holder.firstImgIv = (ImageView) convertView.findViewById(R.id.firstImgIv);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set in its tag at creation.
            holder = (ViewHolder) convertView.getTag();
        }
        UserPostBean bean = list.get(position);
        holder.userNameTv.setText(bean.nickName);
        // Both branches set the avatar, because a recycled row would otherwise keep the previous
        // post's image.
        if (bean.avatarUrl != null) {
            holder.userIconIv.setImageURI(Uri.parse(bean.avatarUrl));
        } else {
            // The cast selects the Uri overload of setImageURI, and passing null clears the image.
            holder.userIconIv.setImageURI((Uri) null);
        }
        holder.postTimeTv.setText(bean.addTime);
        holder.postTitleTv.setText(bean.postsTitle);
        // The count is appended after a fixed label, so a commentCount of 12 shows the label
        // followed by 12.
        holder.commentNumTv.setText("评论:" + bean.commentCount);
        holder.scanNumTv.setText("阅读量:" + bean.pv);
        if (bean.firstPostsUrl != null) {
            // VISIBLE is set again explicitly because a recycled row may have been GONE for an
            // earlier post without an image.
            holder.firstImgIv.setVisibility(View.VISIBLE);
            holder.firstImgIv.setImageURI(Uri.parse(bean.firstPostsUrl));
        } else {
            holder.firstImgIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public SimpleDraweeView userIconIv;
        public TextView userNameTv;
        public TextView postTimeTv;
        public TextView scanNumTv;
        public TextView commentNumTv;
        public TextView postTitleTv;
        public ImageView firstImgIv;
    }

}
