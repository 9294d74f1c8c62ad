/*
 * Renders CuisineEntity items in the same food_item_food_today row layout that CsrecmdAdapter
 * uses, showing dish name, canteen name, price and image. A ViewHolder in each row's tag lets
 * reused rows skip findViewById. Entries without an image address get their image cleared and the
 * article_img drawable as background.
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
import com.evmenia.schoollife.food.entivity.CuisineEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CuisineAdapter extends BaseAdapter {
    private Context context;
   /**
    * Stored by reference. Adding to or clearing this list needs notifyDataSetChanged before the
    * ListView reflects it.
    */
   private List<CuisineEntity> cuisineEntityList;
    public CuisineAdapter(Context context,List<CuisineEntity> cuisineEntityList) {
        this.context = context;
        this.cuisineEntityList=cuisineEntityList;
    }

    @Override
    public int getCount() {
        return cuisineEntityList.size();
    }

    @Override
    public CuisineEntity getItem(int position) {
        return cuisineEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can refer to different entries after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder only when the ListView has none to
        // recycle. Recycled rows reuse their tagged holder.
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
                   // The price gets a yuan sign in front, for example "¥8" for a csPrice of "8".
                   holder.price.setText("¥" + getItem(position).csPrice);
                    // The image is set on every bind, either from the address or cleared with the
                    // placeholder behind it, so recycled rows do not show another entry's picture.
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
