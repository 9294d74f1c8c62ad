/*
 * RecyclerView adapter that shows one text row per string in the caller's list. Each holder finds
 * its TextView once, and onBindViewHolder only sets the text.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;

/**
 * Names of the buildings the user has already checked in this activity.
 */
public class DormitoryDOExaminingAlreadyAdapter extends RecyclerView.Adapter<DormitoryDOExaminingAlreadyAdapter.MyViewHolder> {
    /**
     * The caller's list itself is kept. Edits to it show only after the caller notifies the
     * adapter.
     */
    private List<String> list;
    private Context context;

    public DormitoryDOExaminingAlreadyAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_* attributes of the item's root view.
        // RecyclerView then gives it default layout params.
        return new MyViewHolder(View.inflate(context, R.layout.dormitory_already_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            name = (TextView) itemView.findViewById(R.id.dormitory_already_name);
        }
    }
}
