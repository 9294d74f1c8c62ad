/*
 * Adapts a list of message beans to list rows, one row per message. getView inflates the row
 * layout only when no recycled view is passed in, caches its four child views in a ViewHolder
 * stored as the row's tag, and then fills the icon, type label, send time and message text from
 * the bean at that position. On every call each of these four views is reset or overwritten, so a
 * recycled row never keeps values from the message it showed before. Item ids are the positions
 * themselves.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.message.MessageBean;

import java.util.ArrayList;

public class GeneralaffairsMessageAdapter extends BaseAdapter {

    /**
     * Used both to inflate row layouts and to fetch the type icons from its resources.
     */
    private Activity context = null;

    /**
     * Stored as passed in, without a copy; getCount and getView read it with no null check, so it
     * must not be null when the list view asks for rows.
     */
    private ArrayList<MessageBean> msgData;

    public GeneralaffairsMessageAdapter(Activity context, ArrayList<MessageBean> msgData) {
        this.context = context;
        this.msgData = msgData;
    }

    @Override
    public int getCount() {
        return msgData.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null instead of an exception; for a non-empty list an
        // out-of-range position still throws from ArrayList.get.
        if (null == msgData || msgData.size() <= 0) {
            return null;
        }
        return msgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the four findViewById lookups happen only for a new row; a recycled row
        // gets the same views back from the holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_generraffairs_message_item, null);
            holder = new ViewHolder();
            holder.msgImg = (ImageView) convertView.findViewById(R.id.msg_type_img);
            holder.msgTypeText = (TextView) convertView.findViewById(R.id.msg_type_text);
            holder.msgTimeText = (TextView) convertView.findViewById(R.id.msg_time_text);
            holder.msgInfoText = (TextView) convertView.findViewById(R.id.msg_info_text);

            // Storing the holder as the tag is what lets the else branch recover the child views
            // without searching the layout again.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Throws IndexOutOfBoundsException if the position is outside msgData.
        MessageBean info=msgData.get(position);
        
        // Codes "1" to "6" each set their own icon and label. A null type or any other code clears
        // both.
        holder.msgImg.setImageDrawable(null);
        holder.msgTypeText.setText("");
        if(StringTool.isNotNull(info.type)){
        	if(info.type.equals("1")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tongzhi));
        		holder.msgTypeText.setText("通知消息提醒");
        	}else if(info.type.equals("2")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_huodong));
        		holder.msgTypeText.setText("活动消息提醒");
        	}else if(info.type.equals("3")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_jiangxuejin));
        		holder.msgTypeText.setText("奖学金消息提醒");
        	}else if(info.type.equals("4")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_qinshi));
        		holder.msgTypeText.setText("宿舍消息提醒");
        	}else if(info.type.equals("5")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_huiyi));
        		holder.msgTypeText.setText("会议消息提醒");
        	}else if(info.type.equals("6")){
        		holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_qingjia));
        		holder.msgTypeText.setText("请假消息提醒");
        	}
        }
        // Missing text is written as an empty string rather than skipped, because a recycled row
        // would otherwise still show the previous message's text.
        if(StringTool.isNotNull(info.msgInfo)){
        	holder.msgInfoText.setText(info.msgInfo);
        }else{
        	holder.msgInfoText.setText("");
        }
        // The send time is shown as the raw string from the bean, with no formatting.
        if(StringTool.isNotNull(info.sendTime)){
        	holder.msgTimeText.setText(info.sendTime);
        }else{
        	holder.msgTimeText.setText("");
        }

        // When a view was passed in, this is that same object with new contents.
        return convertView;
    }

    private class ViewHolder {
        public ImageView msgImg;
        public TextView msgTypeText;
        public TextView msgTimeText;
        public TextView msgInfoText;
    }
}
