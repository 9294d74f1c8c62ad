/*
 * Adapts CsgradingEntity items to food_item_food_hot rows that show the dish name, the canteen
 * name, a price and an image. Each row keeps a ViewHolder in its tag, so reused rows skip the view
 * lookups. An item without an image address gets its image cleared and the article_img drawable as
 * background.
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
import com.evmenia.schoollife.food.entivity.CsgradingEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CsgradingAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<CsgradingEntity> csgradings;

    public CsgradingAdapter(Context context, List<CsgradingEntity> csgradings) {
        this.context = context;
        this.csgradings = csgradings;
    }

    @Override
    public int getCount() {
        return csgradings.size();
    }

    @Override
    public CsgradingEntity getItem(int position) {
        return csgradings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they are only meaningful for the current contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated only when none is available for reuse. Otherwise the holder saved in
        // the tag is used again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_hot, null);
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
        // The price is shown with a yuan sign in front, so a csPrice of "12" displays as "¥12".
        holder.price.setText("¥" + getItem(position).csPrice);
        // The image is cleared explicitly when there is no address, because a reused row would
        // otherwise keep the previous item's picture.
        if (getItem(position).csPicaddrb!=null) {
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
