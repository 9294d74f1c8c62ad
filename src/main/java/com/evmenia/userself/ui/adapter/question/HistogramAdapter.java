/*
 * Shows how many students picked each answer to one question. Rows whose amount is "-1" use a
 * plain text layout showing only the answer. Every other row draws a HistogramView bar whose
 * fraction is that answer's count over the total student count, highlighted when the answer equals
 * resultStr. Tapping a bar row opens AnswerStudentListActiity with the question id and that
 * answer. getViewTypeCount and getItemViewType keep the two layouts apart, so a recycled view
 * always carries the holder fields its branch expects.
 */
package com.evmenia.userself.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.AnswerCountBean;
import com.evmenia.userself.ui.activity.myquestion.AnswerStudentListActiity;
import com.evmenia.userself.ui.view.HistogramView;

import java.util.ArrayList;

/**
 * 各答案作答人数的柱状图列表
 *
 */
public class HistogramAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the student list screen.
     */
    private Activity context = null;
    private LayoutInflater layoutInflater;
    private ArrayList<AnswerCountBean> listBeans;
    /**
     * Denominator for every bar fraction.
     */
    private int totalStudentNum;
    /**
     * Compared with each row's answer to pick the highlighted bar; when empty, no bar is
     * highlighted.
     */
    private String resultStr;
    /**
     * Passed to the student list screen together with the tapped answer.
     */
    private String questionId;

    public HistogramAdapter(Activity context, ArrayList<AnswerCountBean> listBeans, int totalNum, String resultStr, String questionId) {
        super();
        this.context = context;
        this.listBeans = listBeans;
        this.totalStudentNum = totalNum;
        this.resultStr = resultStr;
        this.questionId = questionId;
    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        if (listBeans != null && listBeans.size() > 0) {
            return listBeans.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must match the test in getView: type 0 is the "-1" placeholder layout and type 1 is the bar
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return "-1".equals(listBeans.get(position).amount) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AnswerCountBean bean = listBeans.get(position);
        // Placeholder rows show only the answer text and get no click listener.
        if ("-1".equals(bean.amount)) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.layout_histogram_none_item, null);
                holder = new ViewHolder();
                holder.itemStr = (TextView) convertView.findViewById(R.id.item_str);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemStr.setText(bean.answer);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.layout_histogram_item1, null);
                holder = new ViewHolder();
                holder.itemStr = (TextView) convertView.findViewById(R.id.item_str1);
                holder.itemView = (HistogramView) convertView.findViewById(R.id.item_view1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int itemNum = 0;

            // amount must be a decimal integer or empty here; null or empty counts as 0.
            if (bean.amount != null && bean.amount.length() > 0) {
                itemNum = Integer.parseInt(bean.amount);
            }
            // Adding 0.0 forces floating-point division, so amount "3" with 12 students gives 0.25
            // rather than integer 0.
            double percent = (itemNum + 0.0) / totalStudentNum;
            // setData receives true only when resultStr is non-empty and equals this row's answer.
            if (StringTool.isNotNull(resultStr)) {
                if (resultStr.equals(bean.answer)) {
                    holder.itemView.setData(percent, true, itemNum);
                } else {
                    holder.itemView.setData(percent, false, itemNum);
                }
            } else {
                holder.itemView.setData(percent, false, itemNum);
            }
            holder.itemStr.setText(bean.answer);
            // The listener is reset on every bind of a bar row and reads the answer from the list
            // at click time.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnswerStudentListActiity.class);
                    intent.putExtra("questionId", questionId);
                    intent.putExtra("answer", listBeans.get(position).answer);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    /**
     * Placeholder rows fill only itemStr; bar rows fill both fields.
     */
    private class ViewHolder {
        public TextView itemStr;
        public HistogramView itemView;
    }
}
