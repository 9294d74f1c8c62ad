/*
 * A RecyclerView adapter that shows named rows which can be toggled, in one of two modes fixed by
 * the type string. In mode "1", rows wrap their content and the checkbox is hidden, with selection
 * shown through colours and the checkbox's selected state. With any other type, rows fill the
 * width and the checkbox is visible and checked. A row tap flips isChecked on the list item itself
 * and then rebinds that position. The selection therefore lives in the caller's list objects,
 * where the activity reads it, not in the views.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.AddPeopleOrHouseVO;

import java.util.List;

public class TeacherAddPeopleOrHouseAdapter extends RecyclerView.Adapter<TeacherAddPeopleOrHouseAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so toggles here are visible to the owner of the
     * list.
     */
    private List<AddPeopleOrHouseVO> entities;
    /**
     * Compared with "1" when binding and when sizing holders; a null value would throw.
     */
    private String type;

    public TeacherAddPeopleOrHouseAdapter(Context context, List<AddPeopleOrHouseVO> vos, String type){
        this.mContext =context;
        this.entities=vos;
        this.type = type;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.dormitory_add_people_house_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        // Width and checkbox visibility are set once per created holder. Because type never
        // changes, recycled holders keep the right layout.
        setItemParam(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(entities.get(position).getName());
        // Mode "1" shows selection with setSelected on the hidden checkbox; the other mode uses
        // setChecked.
        if (type.equals("1")){
            // Both states set colours explicitly, because a recycled holder still carries the look
            // of the row it showed before.
            if(entities.get(position).isChecked()){
                holder.checkBox.setSelected(true);
                holder.relativeLayout.setBackgroundResource(R.color.lightBlue);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.write));
            }else {
                holder.checkBox.setSelected(false);
                holder.relativeLayout.setBackgroundResource(R.color.write);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
            }
        }else{
            if(entities.get(position).isChecked()){
                holder.checkBox.setChecked(true);
                holder.relativeLayout.setBackgroundResource(R.color.lightBlue);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.write));
            }else {
                holder.checkBox.setChecked(false);
                holder.relativeLayout.setBackgroundResource(R.color.write);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
            }
        }

        // The position is captured at bind time. It stays correct while the list is not reordered
        // or resized without rebinding.
        final int pos = position;
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(entities.get(pos).isChecked()){
                     entities.get(pos).setChecked(false);
                 }else {
                     entities.get(pos).setChecked(true);
                 }
                 // Rebinding this position runs onBindViewHolder again, which redraws the colours
                 // and checkbox from the new flag.
                 notifyItemChanged(pos);
             }
         });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Mode "1" gives wrap-content rows with no checkbox; every other type gives full-width rows
     * with a visible checkbox.
     */
    private void setItemParam(MyViewHolder holder){
        if (type.equals("1")){
            ViewGroup.LayoutParams params = holder.relativeLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.relativeLayout.setLayoutParams(params);
            holder.checkBox.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams params = holder.relativeLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.relativeLayout.setLayoutParams(params);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row container, name label and checkbox by id once, so binding does no further
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout relativeLayout;
        private TextView name;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.dormitory_add_item_rl);
            name = (TextView) itemView.findViewById(R.id.dormitory_add_item_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.dormitory_add_item_check);
        }
    }
}
