/*
 * Binds FoodList comments to food_item_comment rows, each with an avatar image, a display name, a
 * star rating, a message and a time. Every part of the row is set on each bind, with a fallback
 * when data is missing, so recycled rows never show another comment's content.
 */
package com.evmenia.schoollife.food.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.entivity.FoodList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Comment rows of the dish detail screens: avatar, nickname (else real name, else card), the
 * score as stars, the comment text and its time.
 */
public class FoodTodaylistAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FoodList> list;

    public FoodTodaylistAdapter(Context context, ArrayList<FoodList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns FoodList rather than Object, so getView can use the item without a cast.
     */
    @Override
    public FoodList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_item_comment, null);
        }
        FoodList item = getItem(position);
        SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
        if (StringTool.isNotNull(item.avatarUrl)) {
            avatar.setImageURI(Uri.parse(item.avatarUrl));
        } else {
            avatar.setImageURI((Uri) null);
        }
        // The name falls back in order: nickName, then zhName, then card. For example, a null
        // nickName with a non-empty zhName shows zhName.
        String name = StringTool.isNotNull(item.nickName) ? item.nickName
                : StringTool.isNotNull(item.zhName) ? item.zhName : StringTool.getNotNullStr(item.card);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        RatingBar score = (RatingBar) convertView.findViewById(R.id.rb_score);
        // Any parse failure, including a null or non-numeric csgScore, gives a rating of zero;
        // "4.5" gives 4.5.
        try {
            score.setRating(Float.parseFloat(item.csgScore));
        } catch (Exception e) {
            score.setRating(0);
        }
        ((TextView) convertView.findViewById(R.id.tv_msg)).setText(StringTool.getNotNullStr(item.csgMsg));
        // createtime is preferred; addTime is used only when createtime fails
        // StringTool.isNotNull.
        String time = StringTool.isNotNull(item.createtime) ? item.createtime : item.addTime;
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(StringTool.getNotNullStr(time));
        return convertView;
    }
}
