/*
 * ListView adapter over a list of check items, where each row shows an item's text and a checkbox
 * that mirrors the item's select flag. Rows are recycled through a holder kept in the view's tag,
 * so every bind must set all row state again rather than rely on what the recycled view last
 * showed.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;

import java.util.List;

/**
 * Description:进行审查的时候界面的适配器
 */
public class DoExaminingContentAdapter extends BaseAdapter{

    /**
     * The list is held by reference. The owning fragment flips select flags on these same objects
     * and then calls notifyDataSetChanged to redraw.
     */
    private List<ExamineContentVO> vos;
    private Context context;

    public DoExaminingContentAdapter (List<ExamineContentVO> vos, Context context) {
        this.vos = vos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public ExamineContentVO getItem(int position) {
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dormitory_do_examining_content_fragment_item,null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }

        ExamineContentVO vo = getItem(position);
        // Both branches set the box explicitly because a recycled row may still carry the checked
        // state of the row it last showed.
        if (vo.isSelect()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.content.setText(vo.getContent());

        return convertView;
    }

    /**
     * Child views are looked up once per inflated row and kept here, so getView does no lookups
     * for a recycled row.
     */
    public class MyViewHolder{
        public View view;
        public CheckBox checkBox;
        public TextView content;
        public ImageView line;

        public MyViewHolder(View view){
            this.view = view;
            checkBox = (CheckBox) view.findViewById(R.id.examining_checked);
            content = (TextView) view.findViewById(R.id.examining_checked);
            line = (ImageView) view.findViewById(R.id.examining_item_line);
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
