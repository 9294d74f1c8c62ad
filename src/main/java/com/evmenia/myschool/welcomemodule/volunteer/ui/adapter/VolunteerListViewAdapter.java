/*
 * Adapter drawing a horizontal row of schedule steps, each with its flow name and connector lines,
 * highlighting the step at index. update() scans the statuses to choose that step, and getView
 * colours and marks each row relative to it, so update() has to be called and the list redrawn
 * after the data changes; until then index is 0.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

public class VolunteerListViewAdapter extends BaseAdapter {
    private List<ScheduleModel> mList;
    private Context mContext;
    private int index = 0;
    private boolean state = false;

    public VolunteerListViewAdapter(Context context, List<ScheduleModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Returns and stores the position of the first step whose status is not "3"; if every step is
     * "3" it returns the last position, and an empty list gives 0. E.g. statuses 3,3,1 give 2; 3,3
     * give 1; 1,3 give 0.
     */
    public int update() {
        boolean isYes = false;
        index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getScheduleStatus().equals("3")) {
                index = i;
                break;
            } else {
                isYes = true;
            }
        }
        // index can stay 0 with isYes true only when no step differs from "3", since a non-"3"
        // step at position 0 breaks out before isYes is set.
        if (isYes && index == 0) {
            index = mList.size() - 1;
        }
        return index;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_welcomemodule_volunteer_horizontal_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.left = convertView.findViewById(R.id.left);
            holder.right = convertView.findViewById(R.id.right);
            holder.small = (ImageView) convertView.findViewById(R.id.small);
            holder.large = (ImageView) convertView.findViewById(R.id.large);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its left connector and the last row its right one, so the line only
        // joins neighbouring steps.
        holder.left.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
        holder.right.setVisibility(position==(mList.size()-1)?View.INVISIBLE:View.VISIBLE);
        holder.name.setText(mList.get(position).getFlowName());
        // The step at index gets dark text and the large marker; steps after it get the state2
        // icon, while index and earlier steps get state1.
        holder.name.setTextColor(Color.parseColor(position == index ? "#505050" : "#b4b4b4"));
        holder.large.setVisibility(position == index ? View.VISIBLE : View.INVISIBLE);
        CommonTool.showLog("position --- " + position + " index --- " + index+" getFlowName"+ mList.get(position).getFlowName());
        holder.small.setBackgroundResource(position > index ? R.drawable.icon_welcomemodule_volunteer_state2 : R.drawable.icon_welcomemodule_volunteer_state1);
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public View left, right;
        public ImageView large, small;
    }
}
