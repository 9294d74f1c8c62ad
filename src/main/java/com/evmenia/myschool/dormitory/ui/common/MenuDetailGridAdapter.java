/*
 * ListView adapter that shows each MenuItemDetailGridEntity as two text lines, its name and its
 * link. Recycled row views are reused and refilled.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.entity.MenuItemDetailGridEntity;

import java.util.ArrayList;

/**
 * The links of a service guide entry: name and address, one row each.
 */
public class MenuDetailGridAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied. Updates need notifyDataSetChanged.
     */
    private ArrayList<MenuItemDetailGridEntity> list;
    private Context context;

    public MenuDetailGridAdapter(ArrayList<MenuItemDetailGridEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The position serves as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Both texts are set on every call, so no stale value stays.
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.dormitory_menu_detail_item, null);
        }
        // Fetched once so both text views read the same entity.
        MenuItemDetailGridEntity entity = list.get(position);
        ((TextView) view.findViewById(R.id.menu_detail_item_name)).setText(entity.getServiceName());
        ((TextView) view.findViewById(R.id.menu_detail_item_link)).setText(entity.getServiceLink());
        return view;
    }
}
