/*
 * Binds OACommonBean notice records to rows showing the title, doc number and formatted publish
 * date. The binding matches the document adapter's but uses the notice row layout. The adapter
 * keeps the caller's list reference, so changes appear after notifyDataSetChanged, and rows are
 * recycled through a ViewHolder in the tag.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;

import java.util.ArrayList;

/**
 * 通知公告
 */
public class NotificationAdapter extends BaseAdapter
{

    private ArrayList<OACommonBean> OACommonBeans;

    private Activity context = null;

    public NotificationAdapter(Activity context, ArrayList<OACommonBean> OACommonBeans)
    {
        super();
        this.context = context;
        this.OACommonBeans = OACommonBeans;
    }

    @Override
    public int getCount()
    {
        return OACommonBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null on a null or empty list; any other index is passed straight to
        // ArrayList.get.
        if (OACommonBeans == null || OACommonBeans.size() < 1) { return null; }
        return OACommonBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            // Inflated without a parent and cached in a ViewHolder, so rebinds skip findViewById.
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_notifation_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.partText = (TextView) convertView.findViewById(R.id.part_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OACommonBean bean = OACommonBeans.get(position);
        // Each of the three fields is always set, either to its value or to empty text, so
        // recycled rows never keep the previous item's text.
        if (StringTool.isNotNull(bean.title))
        {
            viewHolder.titleText.setText(bean.title);
        }
        else
        {
            viewHolder.titleText.setText("");
        }
        if (bean.pubDateFormat != null)
        {
            viewHolder.timeText.setText(bean.pubDateFormat);
        }
        else
        {
            viewHolder.timeText.setText("");
        }
        // docnum is shown in the part_text view, the one the holder's comment labels as unit.
        if (bean.docnum != null)
        {
            viewHolder.partText.setText(bean.docnum);
        }
        else
        {
            viewHolder.partText.setText("");
        }
        return convertView;
    }

    private class ViewHolder
    {
        // 标题
        public TextView titleText;

        // 单位
        public TextView partText;

        // 发放时间
        public TextView timeText;
    }
}
