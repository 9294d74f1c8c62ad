/*
 * Backs the to-read list, one row per ToReadBean in the given list, in order. A new row gets its
 * two text views cached in a ViewHolder stored as its tag, and a recycled row takes the holder
 * back from the tag. getView then writes the item's title and content into them.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ToReadBean;

import java.util.ArrayList;

/**
 * 待阅列表：每行标题和内容
 */
public class ToReadAdapter extends BaseAdapter
{

    private ArrayList<ToReadBean> toReadBeans;

    private Activity context = null;

    public ToReadAdapter(Activity context, ArrayList<ToReadBean> toReadBeans)
    {
        super();
        this.context = context;
        this.toReadBeans = toReadBeans;
    }

    @Override
    public int getCount()
    {
        return toReadBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return toReadBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_todo_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            // The cast works only because every row built above carries this holder as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ToReadBean bean = toReadBeans.get(position);
        // A value that fails the StringTool check becomes an empty string, which clears text left
        // over from a reused row.
        viewHolder.titleText.setText(StringTool.isNotNull(bean.title) ? bean.title : "");
        viewHolder.contentText.setText(StringTool.isNotNull(bean.content) ? bean.content : "");
        return convertView;
    }

    private class ViewHolder
    {
        // 标题
        public TextView titleText;

        // 内容
        public TextView contentText;
    }
}
