/*
 * Backs a Spinner with a list of EvaluationSpinnerVo items and shows each item's getValue text in
 * a plain single-line TextView built in code, not from a layout. The closed spinner and its
 * drop-down list use two different builders. The closed view wraps its content and has only light
 * padding. Drop-down rows fill the width and have larger vertical padding.
 */
package com.evmenia.myschool.cslgevaluation.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;

import java.util.List;

/**
 * 通用 spinner adapter
 */
public class CommonSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * Held by reference, not copied, so getCount and getItem read the caller's list directly.
     */
    private List<EvaluationSpinnerVo> list;

    public CommonSpinnerAdapter(Context context, List<EvaluationSpinnerVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row view.
        return getDropDownTextView(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EvaluationSpinnerVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id stays stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.getTextView(position);
    }

    /**
     * getTextView 设置 文本
     */
    private TextView getTextView(int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the left side gets padding: 5 dp, converted to pixels for the device density.
        textView.setPadding(UiTool.dpToPx(context, 5), 0, 0, 0);
        textView.setSingleLine(true);
        textView.setTextSize(16f);
        textView.setText(getItem(position).getValue());
        return textView;
    }

    /**
     * getDropDownTextView 下拉菜单 设置文本
     */
    private TextView getDropDownTextView(int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine(true);
        textView.setPadding(UiTool.dpToPx(context, 10), UiTool.dpToPx(context, 15), UiTool.dpToPx(context, 10), UiTool.dpToPx(context, 15));
        textView.setText(getItem(position).getValue());
        return textView;
    }
}
