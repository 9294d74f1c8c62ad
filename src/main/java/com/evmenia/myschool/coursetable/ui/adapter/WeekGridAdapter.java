/*
 * Shows WeekBean entries as checkable cells labelled 第n周, checked when weekType is above zero.
 * Building the adapter also empties the courseAppendConfig preferences, so every new instance
 * starts from a cleared store.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.view.WeekChooseTextView;

import java.util.ArrayList;

public class WeekGridAdapter extends BaseAdapter {

    private Context context = null;
    public String currentWeek = "";

    private ArrayList<WeekBean> weekData;

    public WeekGridAdapter(Context context,
                           ArrayList<WeekBean> courseData) {
        this.context = context;
        this.weekData = courseData;
        currentWeek = currentWeek;

        // 清除数据
        SharedPreferences sp = context.getSharedPreferences("courseAppendConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.clear();
        // commit writes synchronously, so the store is empty before the constructor returns.
        mEditor.commit();

    }

    @Override
    public int getCount() {
        // Requires non-null weekData, unlike getItem, which checks for null.
        return weekData.size();
    }

    @Override
    public Object getItem(int position) {
        if (weekData != null && weekData.size() > 0)
            return weekData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewCache;
        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException, even though
            // the constructor accepts any Context.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.layout_week_grid_item,
                    null);
            viewCache = new ViewHolder();

            viewCache.weekText = (WeekChooseTextView) convertView
                    .findViewById(R.id.week_item);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewHolder) convertView.getTag();
        }

        String weekStr = weekData.get(position).weekName;
        // A weekName of "3" is shown as 第3周.
        viewCache.weekText.setText("第" + weekStr + "周");
        // Sets the checked state; a weekType of 0 or below clears it.
        if (weekData.get(position).weekType > 0) {
            viewCache.weekText.setCheckState(true);
        } else {
            viewCache.weekText.setCheckState(false);
        }

        return convertView;
    }

    private class ViewHolder {
        public WeekChooseTextView weekText;
    }
}
