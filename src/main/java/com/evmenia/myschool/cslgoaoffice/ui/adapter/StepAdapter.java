/*
 * Backs a list of handling steps, one row per StepBean in the given list, in order. For a new row,
 * getView inflates the layout, caches its three text views in a ViewHolder and stores that holder
 * as the view's tag. For a recycled row, it takes the holder back from the tag. It then sets the
 * title, the content and a state label whose text and colour depend on isDone.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;

import java.util.ArrayList;

/**
 * 办理步骤列表：步骤名、意见，以及是否已办理（isDone 为 1）
 */
public class StepAdapter extends BaseAdapter
{

    private ArrayList<StepBean> stepBeans;

    /**
     * An Activity is needed both to inflate rows and to read colours from its resources.
     */
    private Activity context = null;

    public StepAdapter(Activity context, ArrayList<StepBean> stepBeans)
    {
        super();
        this.context = context;
        this.stepBeans = stepBeans;
    }

    @Override
    public int getCount()
    {
        return stepBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return stepBeans.get(position);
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
        // The tag set in this branch is what the else branch reads back, so every row this adapter
        // hands out carries its own holder.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.cslgoaoffice_layout_step_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StepBean bean = stepBeans.get(position);
        // A value that fails the StringTool check becomes an empty string, so a recycled row never
        // keeps the previous step's text.
        viewHolder.titleText.setText(StringTool.isNotNull(bean.title) ? bean.title : "");
        viewHolder.contentText.setText(StringTool.isNotNull(bean.content) ? bean.content : "");
        // Only the exact value 1 counts as done; 0, 2 or any other int shows the not-done label in
        // grey. Both branches set text and colour, so a reused row never keeps the earlier row's
        // blue.
        if (bean.isDone == 1)
        {
            viewHolder.stateText.setText("已办理");
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.blue));
        }
        else
        {
            viewHolder.stateText.setText("未办理");
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.gray04));
        }
        return convertView;
    }

    private class ViewHolder
    {
        // 步骤名
        public TextView titleText;

        // 意见
        public TextView contentText;

        // 办理状态
        public TextView stateText;
    }
}
