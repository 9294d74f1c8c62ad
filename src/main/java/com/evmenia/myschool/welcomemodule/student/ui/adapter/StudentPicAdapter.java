/*
 * Binds a list of StudentPicBean entries to list rows, each showing a caption and an image.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. It resets the image to
 * a fixed placeholder, then asks the shared ImageLoader to load the bean's idcard_url, or
 * idcard_background if that is empty. The caller's list is held by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.StudentPicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StudentPicAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held, not copied, and getCount and getItem read it live, so it must not be null.
     */
    private ArrayList<StudentPicBean> mList;
    /**
     * Holds a row's two child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder{
        public TextView picTip;
        public ImageView picImg;
    }

    /**
     * 构造函数
     * @param context
     * @param list
     */
    public StudentPicAdapter(Context context, ArrayList<StudentPicBean> list) {
        mContext = context;
        mList = list;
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
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_student_pic_item, null);
            holder.picTip = (TextView) convertView.findViewById(R.id.pic_tip);
            holder.picImg = (ImageView) convertView.findViewById(R.id.pic_bg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        StudentPicBean bean = mList.get(position);

        // The placeholder is set first because a recycled row still shows the previous item's
        // picture; without this, a bean with neither URL would show a stale image.
        holder.picImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_welcomemodule_cardandman));
        if(StringTool.isNotNull(bean.idcard_name)){
            holder.picTip.setText(bean.idcard_name);
        }else{
            // Cleared for the same reason, so a recycled row never keeps an old caption.
            holder.picTip.setText("");
        }

        // idcard_url wins over idcard_background; if both are empty only the placeholder remains.
        if(StringTool.isNotNull(bean.idcard_url)){
            ImageLoader.getInstance().displayImage(bean.idcard_url, holder.picImg);
        }else if(StringTool.isNotNull(bean.idcard_background)){
            ImageLoader.getInstance().displayImage(bean.idcard_background, holder.picImg);
        }

        return convertView;
    }
}
