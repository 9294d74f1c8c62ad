/*
 * Binds OACommonBean meeting records to rows showing a labelled title and the raw pubDate. The
 * document and notice adapters show the formatted date instead. The caller's list is read on every
 * getView, and rows are recycled through a ViewHolder kept in the view's tag.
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

public class MeetingAdapter extends BaseAdapter
{

    private ArrayList<OACommonBean> OACommonBeans;

    private Activity context = null;

    public MeetingAdapter(Activity context, ArrayList<OACommonBean> OACommonBeans)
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
        // Returns null for a null or empty list; otherwise ArrayList.get throws on an out-of-range
        // position.
        if (OACommonBeans == null || OACommonBeans.size() < 1) { return null; }
        return OACommonBeans.get(position);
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
            // On a row's first bind, the layout is inflated and both TextViews are cached so
            // rebinds skip findViewById.
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_meeting_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OACommonBean bean = OACommonBeans.get(position);
        // The label prefix is added only when the title passes StringTool.isNotNull. Otherwise the
        // text is cleared so a recycled row shows nothing stale.
        if (StringTool.isNotNull(bean.title))
        {
            viewHolder.titleText.setText("标题:" + bean.title);
        }
        else { viewHolder.titleText.setText(""); }
        // Only null is tested here, so an empty pubDate shows as empty text.
        if (bean.pubDate != null)
        {
            viewHolder.timeText.setText(bean.pubDate);
        }
        else { viewHolder.timeText.setText(""); }
        return convertView;
    }

    private class ViewHolder
    {

        // 标题
        public TextView titleText;

        // 发布时间
        public TextView timeText;
    }

}
