/*
 * Binds DownloadBean items to single-line rows showing each item's name. The adapter keeps the
 * caller's list reference, so changes to that list appear after notifyDataSetChanged. Row views
 * are recycled through a ViewHolder stored in the tag.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.DownloadBean;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter
{

    private ArrayList<DownloadBean> downloadBeans;

    private Activity context = null;

    public DownloadAdapter(Activity context, ArrayList<DownloadBean> downloadBeans)
    {
        super();
        this.context = context;
        this.downloadBeans = downloadBeans;
    }

    @Override
    public int getCount()
    {
        return downloadBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when the list is null or empty; other positions go straight to
        // ArrayList.get.
        if (downloadBeans == null || downloadBeans.size() < 1) { return null; }
        return downloadBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            // On a row's first use, the layout is inflated and its title TextView is cached in a
            // ViewHolder, so recycled rows skip findViewById.
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_download_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DownloadBean bean = downloadBeans.get(position);
        // The text is cleared when the name fails StringTool.isNotNull, so a recycled row never
        // keeps an old name.
        if (StringTool.isNotNull(bean.name))
        {
            viewHolder.titleText.setText(bean.name);
        }
        else
        {
            viewHolder.titleText.setText("");
        }
        return convertView;
    }

    private class ViewHolder
    {
        // 标题
        public TextView titleText;
    }
}
