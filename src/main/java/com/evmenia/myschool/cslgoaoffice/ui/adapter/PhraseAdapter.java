/*
 * Binds PhraseBean items to single-text rows showing each phrase's info text. The adapter keeps
 * the caller's list reference, so edits to that list appear after notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;

import java.util.ArrayList;

/**
 * 短语Adapter
 */
public class PhraseAdapter extends BaseAdapter
{

    private ArrayList<PhraseBean> phraseBeans;

    private Activity context = null;

    public PhraseAdapter(Activity context, ArrayList<PhraseBean> phraseBeans)
    {
        super();
        this.context = context;
        this.phraseBeans = phraseBeans;
    }

    @Override
    public int getCount()
    {
        return phraseBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null or empty list; other positions go straight to ArrayList.get.
        if (phraseBeans == null || phraseBeans.size() < 1) { return null; }
        return phraseBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            // On a row's first bind, the layout is inflated and phrase_text is cached so later
            // binds skip findViewById.
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_phrase_item, null);
            viewHolder = new ViewHolder();
            viewHolder.content = (TextView) convertView.findViewById(R.id.phrase_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhraseBean bean = phraseBeans.get(position);
        // The text is cleared when info fails StringTool.isNotNull, so a recycled row shows no
        // leftover phrase.
        if (StringTool.isNotNull(bean.info))
        {
            viewHolder.content.setText(bean.info);
        }
        else
        {
            viewHolder.content.setText("");
        }
        return convertView;
    }

    private class ViewHolder
    {
        // 短语内容
        public TextView content;
    }
}
