/*
 * Turns CsrecmdEntity items into food_item_food_today rows that show the dish name, the canteen
 * name, a yuan-prefixed price and an image. Each row caches its views in a ViewHolder kept in the
 * row tag, so only newly inflated rows do lookups. When an entry has no image address, the row's
 * image is cleared and the article_img drawable is shown behind it.
 */
package com.evmenia.schoollife.food.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.entivity.CsrecmdEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CsrecmdAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller by reference. Changes to it reach the list only through
     * notifyDataSetChanged.
     */
    private List<CsrecmdEntity> csrecmd;

    public CsrecmdAdapter(Context context, List<CsrecmdEntity> csrecmd) {
        this.context = context;
        this.csrecmd = csrecmd;
    }

    @Override
    public int getCount() {
        return csrecmd.size();
    }

    @Override
    public CsrecmdEntity getItem(int position) {
        return csrecmd.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A missing convertView triggers inflation and holder creation. A reused row supplies its
        // holder through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_today, null);
            holder = new ViewHolder();
            holder.home = (TextView) convertView.findViewById(R.id.food_home);
            holder.price = (TextView) convertView.findViewById(R.id.food_price);
            holder.name = (TextView) convertView.findViewById(R.id.food_name);
            holder.im_food = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(getItem(position).csName);
        holder.home.setText(getItem(position).mcName);
        holder.price.setText("¥" + getItem(position).csPrice);
        // Both branches set the image on every bind, so a reused row never keeps a stale picture.
        // A missing address falls back to the placeholder background.
        if (getItem(position).csPicaddrb != null) {
            holder.im_food.setImageURI(Uri.parse(getItem(position).csPicaddrb));
        } else {
            holder.im_food.setImageURI((Uri) null);
            holder.im_food.setBackgroundResource(R.drawable.article_img);
        }


        return convertView;
    }

    private class ViewHolder {
        TextView home;
        TextView price;
        TextView name;
        SimpleDraweeView im_food;
    }
}
