/*
 * Binds a list of expense records to rows that show time, type and amount, reusing row views
 * through a view holder kept as the view's tag.
 */
package com.evmenia.myschool.cslgecard.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.ExpenseBean;

import java.util.ArrayList;

/**
 * 消费列表适配器
 */
public class DinningConcumptionAdapter extends BaseAdapter{
    
    /**
     * Activity whose layout inflater builds each new row.
     */
    private Activity context = null;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept as is, so its later changes appear once the adapter is notified.
     */
    private ArrayList<ExpenseBean> expenseData;
    
    public DinningConcumptionAdapter(Activity context, ArrayList<ExpenseBean> expenseData) {
        super();
        this.context = context;
        this.expenseData = expenseData;
    }

    @Override
    public int getCount() {
        return expenseData.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null instead of an index lookup.
        if(expenseData == null || expenseData.size() <= 0 )
            return null;
        return expenseData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its three text views looked up only when no view is recycled;
        // recycled rows get them back from the tag.
        if(convertView == null){
        	convertView = context.getLayoutInflater().inflate(R.layout.cslgecard_layout_expense_item, null);
            holder = new ViewHolder();
            holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
            holder.typeText = (TextView)convertView.findViewById(R.id.type_text);
            holder.moneyText = (TextView)convertView.findViewById(R.id.money_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        ExpenseBean record = expenseData.get(position);
        // A field is written only when StringTool.isNotNull accepts it. Any other field is
        // cleared so the reused view shows no text left from another record.
        if(StringTool.isNotNull(record.time)){
        	holder.timeText.setText(record.time);
        }else{
        	holder.timeText.setText("");
        }
        if(StringTool.isNotNull(record.type)){
        	holder.typeText.setText(record.type);
        }else{
        	holder.typeText.setText("");
        }
        if(StringTool.isNotNull(record.money)){
        	holder.moneyText.setText(record.money);
        }else{
        	holder.moneyText.setText("");
        }
        return convertView;
    }

    /**
     * Caches the row's text views so getView skips repeated findViewById calls.
     */
    private class ViewHolder{
        public TextView timeText;
        public TextView typeText;
        public TextView moneyText;
    }
}
