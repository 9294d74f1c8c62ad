/*
 * Lists CollectBean entries with the poster's avatar and name, the post title inside title marks,
 * and the collection time cut at its first dot. Each row caches its four views in a ViewHolder
 * tag, so reuse skips the lookups. The two package-visible static helpers hold the fallback rules
 * for time and avatar.
 */
package com.evmenia.userself.ui.adapter.community;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.CollectBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 社区模块
 * 我的收藏: the poster's avatar and name, the post's title and the time it was collected.
 */
public class MyCoolectionAdapter extends BaseAdapter {

    private LayoutInflater flater;
    private List<CollectBean> list;

    public MyCoolectionAdapter(Context context, List<CollectBean> list) {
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
        // A new row and holder are made only when nothing is passed in for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.listitem_collect, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tile = (TextView) convertView.findViewById(R.id.tile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollectBean bean = list.get(position);
        // The nickname is shown when StringTool.isNotNull accepts it; otherwise zhName is used.
        holder.name.setText(StringTool.isNotNull(bean.nickName) ? bean.nickName : bean.zhName);
        holder.time.setText(shortTime(bean.addTime));
        // Wraps the title in title marks, e.g. abc becomes 《abc》.
        holder.tile.setText("《" + bean.postsTitle + "》");
        showAvatar(holder.img, bean.avatarUrl);
        return convertView;
    }

    /** The time without its fraction of a second, as MyDynamicAdapter shows it. */
    static String shortTime(String time) {
        // A null time gives an empty string rather than failing.
        if (time == null) {
            return "";
        }
        int leng = time.indexOf(".");
        // Cuts at the first dot, so "12:30:45.0" becomes "12:30:45". Text without a dot is
        // returned unchanged.
        return leng >= 0 ? time.substring(0, leng) : time;
    }

    static void showAvatar(SimpleDraweeView img, String url) {
        // A URL that StringTool.isNotNull rejects shows the bundled default avatar; any other URL
        // is parsed and loaded.
        if (!StringTool.isNotNull(url)) {
            img.setImageResource(R.drawable.ico_sq_tx);
        } else {
            img.setImageURI(Uri.parse(url));
        }
    }

    class ViewHolder {
        SimpleDraweeView img;
        TextView name;
        TextView tile;
        TextView time;
    }
}
