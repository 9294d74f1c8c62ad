/*
 * Adapts a list of ShopEntity items to rows that show the name, the detail text and an image,
 * using the food_item_food_room layout. Views are recycled through a ViewHolder stored in each
 * row's tag, so findViewById runs only when a row is first inflated. Items without an image
 * address show the article_img drawable instead.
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
import com.evmenia.schoollife.food.entivity.ShopEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CanAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, so the caller's later changes show only after notifyDataSetChanged.
     */
    private List<ShopEntity> csrecmd;

    public CanAdapter(Context context,List<ShopEntity> csrecmd) {
        this.context = context;
        this.csrecmd=csrecmd;
    }

    @Override
    public int getCount() {
        return csrecmd.size();
    }

    @Override
    public ShopEntity getItem(int position) {
        return csrecmd.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse. A new row is inflated and its
        // holder is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_room, null);
            holder = new ViewHolder();
            holder.detail = (TextView) convertView.findViewById(R.id.food_detail);
            holder.name = (TextView) convertView.findViewById(R.id.food_name);
            holder.im_food = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(getItem(position).mcName);
        holder.detail.setText(getItem(position).mcDetail);
        // A recycled row may still show the previous item's image. The image is therefore cleared
        // when this item has no address, and the placeholder background is set.
        if (getItem(position).mcPicaddr!=null) {
            holder.im_food.setImageURI(Uri.parse(getItem(position).mcPicaddr));
        } else {
            holder.im_food.setImageURI((Uri) null);
            holder.im_food.setBackgroundResource(R.drawable.article_img);
        }


        return convertView;
    }

    private class ViewHolder {
        TextView detail;
        TextView name;
        SimpleDraweeView im_food;
    }
}
