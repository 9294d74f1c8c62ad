/*
 * Binds a list of FocusBean visitor records to listitem_collect rows, one row per element in list
 * order. getView reuses recycled rows through a ViewHolder kept as the row's tag, then writes the
 * visitor's name, the title of the visited post, the time and the avatar. The time and the avatar
 * come from MyCoolectionAdapter's static helpers, as in the follow list. The list is kept by
 * reference, so changes to it need notifyDataSetChanged.
 */
package com.evmenia.userself.ui.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.FocusBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 社区模块
 * 我的访客 (or a post's visitors of today): who visited, and when.
 */
public class MyVisitorsAdapter extends BaseAdapter {

    private LayoutInflater flater;
    /**
     * Must not be null: getCount calls size() on it.
     */
    private List<FocusBean> list;

    public MyVisitorsAdapter(Context context, List<FocusBean> list) {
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
        // Only a fresh row is inflated and has its views cached; recycled rows skip this.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.listitem_collect, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tile = (TextView) convertView.findViewById(R.id.tile);
            // getTag in the else branch relies on this holder being stored.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FocusBean bean = list.get(position);
        // When nickName fails StringTool.isNotNull, the name line falls back to zhName.
        holder.name.setText(StringTool.isNotNull(bean.nickName) ? bean.nickName : bean.zhName);
        // The post title is wrapped in book-title marks, so postsTitle "春游" shows as "《春游》".
        // Otherwise the line is set to "" so a recycled row drops the old title.
        holder.tile.setText(StringTool.isNotNull(bean.postsTitle) ? "《" + bean.postsTitle + "》" : "");
        holder.time.setText(MyCoolectionAdapter.shortTime(bean.addTime));
        MyCoolectionAdapter.showAvatar(holder.img, bean.avatarUrl);
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView img;
        TextView name;
        TextView tile;
        TextView time;
    }
}
