/*
 * Shows DynamicBean activity records, one row per entry. Each row holds the nickname, the time cut
 * at its first dot, an unread marker, an avatar with a fallback background, and an action label
 * chosen by dynamicCode followed by the post title. Rows are inflated from listitem_dynamic
 * through a LayoutInflater created in the constructor. Their child views are cached in a
 * ViewHolder kept in the row's tag and reused when the list recycles a row.
 */
package com.evmenia.userself.ui.adapter.community;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.DynamicBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 社区模块
 * 我的动态
 */
public class MyDynamicAdapter extends BaseAdapter{

    /**
     * Created from the constructor's context; getView inflates rows only through this inflater.
     */
    public LayoutInflater flater;
    /**
     * The caller's list, used directly by count, item and view lookups, so it must be non-null.
     */
    private List<DynamicBean> list;
    private Context context;

    public MyDynamicAdapter(Context context, List<DynamicBean> list) {
        this.flater = LayoutInflater.from(context);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated once per new row; recycled rows skip this and reuse the holder from their
            // tag.
            convertView = flater.inflate(R.layout.listitem_dynamic, null);

            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tile = (TextView) convertView.findViewById(R.id.tile);
            holder.dongtaiIMG = (ImageView) convertView.findViewById(R.id.dongtaiIMG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).nickName);
        String time = list.get(position).addTime;
        // Everything from the first dot on is dropped, so "12:30:45.0" shows as "12:30:45"; a time
        // with no dot is shown whole, and addTime must be non-null.
        int leng = time.indexOf(".");
        String result = leng >= 0 ? time.substring(0, leng) : time;
        holder.time.setText(result);


        // Only isread equal to 0 shows the marker; any other value hides it with INVISIBLE, which
        // keeps its space in the row.
        if (list.get(position).isread == 0) {
            holder.dongtaiIMG.setVisibility(View.VISIBLE);
        } else {
            holder.dongtaiIMG.setVisibility(View.INVISIBLE);
        }
        // When avatarUrl fails StringTool.isNotNull, the image is cleared and the placeholder
        // drawable is set as the background.
        if (!StringTool.isNotNull(list.get(position).avatarUrl)) {
            holder.img.setImageURI((Uri) null);
            holder.img.setBackgroundResource(R.drawable.ico_sq_tx);
        } else {
            holder.img.setImageURI(Uri.parse(list.get(position).avatarUrl));
        }

        // 1点赞   2评论  3回复   0发表
        if ("1".equals(list.get(position).dynamicCode)) {
            holder.tile.setText("赞了《" + list.get(position).postsTitle + "》");
        } else if ("3".equals(list.get(position).dynamicCode)) {
            holder.tile.setText("回复了《" + list.get(position).postsTitle + "》");
        } else if ("2".equals(list.get(position).dynamicCode)) {
            holder.tile.setText("评论了《" + list.get(position).postsTitle + "》");
        } else if ("0".equals(list.get(position).dynamicCode)) {
            holder.tile.setText("发表了《" + list.get(position).postsTitle + "》");
        }

        return convertView;
    }


    public class ViewHolder {
        SimpleDraweeView img;
        TextView name;
        TextView tile;
        TextView time;
        ImageView dongtaiIMG;

    }

}
