/*
 * Shows each growth Item as a listitem_growth row with its title and number, in list order. A
 * recycled row is reused when given, and its two text views are looked up and overwritten on every
 * bind. The list is kept by reference, so callers must notify the adapter after changing it.
 */
package com.evmenia.userself.ui.adapter.growth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.userself.R;
import com.evmenia.userself.entity.growth.Item;

import java.util.List;

/**
 * Rows of a title and the points it gives (成长值 / 日常积分).
 */
public class GrowthListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * getCount calls size() on this list, so it must not be null.
     */
    private List<Item> list;

    public GrowthListAdapter(Context context, List<Item> list) {
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row root's layout params
            // while leaving the ListView to add the row itself.
            convertView = inflater.inflate(R.layout.listitem_growth, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).title);
        ((TextView) convertView.findViewById(R.id.number)).setText(list.get(position).number);
        // The same view is returned, so the ListView can recycle it.
        return convertView;
    }
}
