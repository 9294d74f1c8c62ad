/*
 * Supplies a fixed two-entry menu. The constructor builds the labels, and each row shows its label
 * beside an icon chosen by matching the label text. getCount returns the constant 2, so it must
 * stay in step with the number of labels the constructor adds. Views are recycled through a
 * ViewHolder tag.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;

public class RightMoreAdapter extends BaseAdapter {
    private Activity context = null;
    private ArrayList<String> stringData;

    public RightMoreAdapter(Activity context){
        this.context=context;

        stringData = new ArrayList<>();
        stringData.add("发布通知");
        stringData.add("我的发布");
    }

    @Override
    public int getCount() {
        // Fixed at 2, the count of labels added in the constructor; adding a label also means
        // raising this value.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list, which cannot happen after the constructor runs.
        return (stringData!=null && stringData.size()>0)? stringData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            view=View.inflate(context, R.layout.layout_coursetable_right_more_item,null);

            viewHolder=new ViewHolder();
            viewHolder.tipText=(TextView)view.findViewById(R.id.tip_text);
            viewHolder.tipImg=(ImageView)view.findViewById(R.id.tip_img);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        String bean=stringData.get(position);

        if(StringTool.isNotNull(bean)){
            viewHolder.tipText.setText(bean);

            // Icons are picked by exact label text. A label changed in the constructor without
            // changing it here leaves that row showing whatever icon its recycled view last had.
            if(bean.equals("发布通知")){
                viewHolder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.course_sign_icon));
            }else if(bean.equals("我的发布")){
                viewHolder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.course_manage_icon));
            }
        }

        return view;
    }

    private class ViewHolder {
        public TextView tipText;
        public ImageView tipImg;
    }
}
