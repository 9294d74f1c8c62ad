/*
 * Binds each RecordingResultVo to a recycled row view and reports button taps back to its owner.
 * The list reference from the constructor is used directly, so the owner changes that list and
 * then calls notifyDataSetChanged. getView reuses the ViewHolder stored in the row's tag, and
 * showUi picks which section of the row to show from the item's type. RDItemClickListener forwards
 * the tapped view's id and the row position to the ItemClick set through setItemClick.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

import java.util.List;

public class RecordingResultAdapter extends BaseAdapter {

    private Context context;
    private List<RecordingResultVo> list;
    /**
     * Stays null until setItemClick is called; taps before that are ignored.
     */
    private ItemClick itemClick;

    public RecordingResultAdapter(Context context, List<RecordingResultVo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * viewId is the id of the tapped view inside the row, so one callback serves the change,
     * delete and detail buttons.
     */
    public interface ItemClick {
        void click(int viewId, int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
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
        // Row ids are plain positions, so the same id can refer to a different record after the
        // list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse. Its holder is kept in the tag, so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.evaluation_rd_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showUi(holder, position);
        return convertView;
    }

    private void showUi(ViewHolder holder, int position) {
        RecordingResultVo vo = list.get(position);
        // All four sections are hidden first, because a reused row may still show the sections of
        // the item it held before.
        holder.scoreLyt.setVisibility(View.GONE);
        holder.operatingLyt.setVisibility(View.GONE);
        holder.detail.setVisibility(View.GONE);
        holder.numLyt.setVisibility(View.GONE);
        // Type 1 shows the score and the change and delete buttons, type 2 a detail button, and
        // type 3 a count. Any other type shows none of them.
        switch (vo.getType()) {
            case 1:
                holder.scoreLyt.setVisibility(View.VISIBLE);
                holder.score.setText(vo.getNum());
                holder.operatingLyt.setVisibility(View.VISIBLE);
                // Fresh listeners are set on every bind, so a reused row reports its current
                // position.
                holder.change.setOnClickListener(new RDItemClickListener(position));
                holder.delete.setOnClickListener(new RDItemClickListener(position));
                break;
            case 2:
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setOnClickListener(new RDItemClickListener(position));
                break;
            case 3:
                holder.numLyt.setVisibility(View.VISIBLE);
                holder.num.setText(vo.getNum());
                break;
        }
        // Course names longer than 21 characters are cut to their first 20 plus "...". A
        // 22-character name therefore shows as 20 characters and "...", while a 21-character name
        // is shown whole.
        if (StringTool.isNotNull(vo.getCourse()) && vo.getCourse().length() > 21) {
            holder.course.setText(vo.getCourse().substring(0, 20) + "...");
        } else {
            holder.course.setText(vo.getCourse());
        }
        holder.mClass.setText(vo.getmClass());
        holder.teacher.setText(vo.gettName());
        holder.time.setText(vo.getTime());
        holder.addr.setText(vo.getAddr());
    }

    /**
     * Caches the row's child views, which are looked up once per inflated row.
     */
    private class ViewHolder {
        private TextView course, mClass, teacher, time, addr, score;
        private LinearLayout scoreLyt;
        private LinearLayout operatingLyt;
        private TextView change, delete;
        private TextView detail;
        private LinearLayout numLyt;
        private TextView num;

        public ViewHolder(View view) {
            this.course = (TextView) view.findViewById(R.id.eln_rd_item_course_tv);
            this.mClass = (TextView) view.findViewById(R.id.eln_rd_item_class_tv);
            this.teacher = (TextView) view.findViewById(R.id.eln_rd_item_teacher_tv);
            this.time = (TextView) view.findViewById(R.id.eln_rd_item_time_tv);
            this.addr = (TextView) view.findViewById(R.id.eln_rd_item_address_tv);
            this.score = (TextView) view.findViewById(R.id.eln_rd_item_score_tv);
            this.scoreLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_score_lyt);
            this.operatingLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_operating_lyt);
            this.change = (TextView) view.findViewById(R.id.eln_rd_item_change_tv);
            this.delete = (TextView) view.findViewById(R.id.eln_rd_item_delete_tv);
            this.detail = (TextView) view.findViewById(R.id.eln_rd_item_detail_tv);
            this.numLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_num_lyt);
            this.num = (TextView) view.findViewById(R.id.eln_rd_item_num_tv);
        }
    }

    /**
     * Keeps the position the row was bound with and drops the click when no ItemClick is set.
     */
    private class RDItemClickListener implements View.OnClickListener {

        private int position;

        public RDItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClick != null) {
                itemClick.click(v.getId(), position);
            }
        }
    }
}
