/*
 * Binds a list of registration records to rows of item_signuplist1, each showing the user
 * nickname, contact phone, a relative join time and a status icon. getView inflates a row only
 * when no recycled view is passed in, caches its child views in a ViewHolder stored as the view's
 * tag, and then refills every field from the record at that position. getTime turns the record's
 * join-time string into the short elapsed-time label.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignUpList1Adapter extends BaseAdapter {
    private Context context;
    private List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen;

    public SignUpList1Adapter(Context context, List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen) {
        this.context = context;
        this.listBeen = listBeen;
    }

    @Override
    public int getCount() {
        return listBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return listBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id only stays tied to the same record while
        // the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_signuplist1, null);
            holder.tv_username= (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_number= (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_times= (TextView) convertView.findViewById(R.id.tv_times);
            holder.im_state= (ImageView) convertView.findViewById(R.id.im_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_username.setText(listBeen.get(i).getUserNick());
        holder.tv_number.setText(listBeen.get(i).getContactPhone());
        holder.tv_times.setText(getTime(listBeen.get(i).getJoinTime()));
        // Only the exact string "0" selects im_shibai; any other value, including null, selects
        // im_chenggong.
        if ("0".equals(listBeen.get(i).getIsSuccess())){
            holder.im_state.setImageDrawable(context.getResources().getDrawable(R.drawable.im_shibai));
        }else {
            holder.im_state.setImageDrawable(context.getResources().getDrawable(R.drawable.im_chenggong));
        }
        return convertView;
    }


    // Turns a timestamp into an "elapsed time ago" text; null when it can't be parsed or is under a minute
    private String getTime(String time) {
        // A null input throws inside the try and the exception is swallowed, and a time later than
        // now makes every unit zero or negative, so both of these also return null.
        String agoText = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // Formatting the current time and parsing it back drops its milliseconds, so both
            // dates are compared at whole-second precision in the same pattern.
            String nowText = formatter.format(curDate);

            DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate = formart.parse(nowText);
            // Replacing "T" with a space lets an ISO-style value that uses a T separator match the
            // space-separated pattern.
            Date givenDate = formart.parse(time.replaceAll("T", " "));
            long elapsedMillis = nowDate.getTime() - givenDate.getTime();
            // Each smaller unit subtracts the larger ones already counted: 98,400,000 ms gives day
            // 1, hour 27 - 24 = 3 and min 1640 - 1440 - 180 = 20, so the label reads 1天3小时前.
            long day = elapsedMillis / (24 * 60 * 60 * 1000);
            long hour = (elapsedMillis / (60 * 60 * 1000) - day * 24);
            long min = ((elapsedMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
            int days = (int) day;
            int hours = (int) hour;
            int mins = (int) min;
            if (days > 0) {
                agoText = days + "天" + hours+"小时前";
            } else if (hours > 0) {
                agoText = hours + "小时前";
            } else if (mins > 0) {
                agoText = mins + "分钟前";
            }
        } catch (Exception e) {
        }
        return agoText;
    }



    private class ViewHolder {
        TextView tv_username;
        TextView tv_number;
        TextView tv_times;
        ImageView im_state;
    }
}
