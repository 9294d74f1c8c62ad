/*
 * Supplies a list view with one row per RecordingResultVo, in the order of the given list. getView
 * reuses a recycled row when one is passed in and otherwise inflates the item layout. It then
 * fills the row's number, content and time text views from the item at that position.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

import java.util.List;

/**
 * The individual evaluations of one class: their number, text (py) and submit time.
 */
public class ResultListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, not a copy, and getCount and getView read it on every
     * call.
     */
    private List<RecordingResultVo> list;

    public ResultListAdapter(Context context, List<RecordingResultVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordingResultVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, a new one is inflated; no holder is kept, so the three views are
        // looked up by id on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.evaluation_result_list_item, null);
        }
        // The shown number is one-based: position 0 shows "1" and position 4 shows "5".
        RecordingResultVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.evaluation_result_item_uid)).setText((position + 1) + "");
        ((TextView) convertView.findViewById(R.id.evaluation_result_item_content)).setText(vo.getContent());
        ((TextView) convertView.findViewById(R.id.evaluation_result_item_time)).setText(vo.getTime());
        return convertView;
    }
}
