/*
 * Renders each NoticeBean as a list row. A row shows the title, a content preview, the creation
 * date, the view count, the author, the department and up to three thumbnails that
 * SimpleDraweeView loads from URL strings. Rows are recycled through a ViewHolder stored as the
 * view tag, so each bind overwrites the previous notice's text and the visibility of every
 * thumbnail slot.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeBean> news;

    public NoticeListAdapter(Context context, List<NoticeBean> newsList) {
        this.context = context;
        this.news = newsList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; it is read live, so later changes
        // show after notifyDataSetChanged.
        return news.size();
    }

    @Override
    public NoticeBean getItem(int id) {
        return news.get(id);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_schoolnews_listview_notice, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvContent = (TextView) convertView
                    .findViewById(R.id.tvContent);
            // The date goes into the view with id tvReview.
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvReview);
            holder.tvSeeCount = (TextView) convertView.findViewById(R.id.see_count_text);
            holder.tvWriter = (TextView) convertView.findViewById(R.id.writer_text);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.address_text);
            holder.imgLay = (LinearLayout) convertView.findViewById(R.id.tvImg_lay);
            holder.seeCountLay = (LinearLayout) convertView.findViewById(R.id.see_count_lay);
            holder.writerLay = (LinearLayout) convertView.findViewById(R.id.writer_lay);
            holder.addressLay = (LinearLayout) convertView.findViewById(R.id.address_lay);
            holder.firstImg = (SimpleDraweeView) convertView.findViewById(R.id.firstImgIv);
            holder.secondImg = (SimpleDraweeView) convertView.findViewById(R.id.secondImgIv);
            holder.thirdImg = (SimpleDraweeView) convertView.findViewById(R.id.thirdImgIv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeBean newsInfo = getItem(position);
        // Each text field is set only when non-empty. Otherwise the field is cleared.
        if (StringTool.isNotNull(newsInfo.noticeTitle)) {
            holder.tvTitle.setText(newsInfo.noticeTitle);
        } else {
            holder.tvTitle.setText("");
        }
        if (StringTool.isNotNull(newsInfo.noticeContent)) {
            // Content longer than 45 UTF-16 units is cut; for example, 50 characters become the
            // first 45 plus "...", 48 in all.
            if (newsInfo.noticeContent.length() > 45) {
                holder.tvContent.setText(newsInfo.noticeContent.substring(0, 45) + "...");
            } else {
                holder.tvContent.setText(newsInfo.noticeContent);
            }
        } else {
            holder.tvContent.setText("");
        }
        holder.tvTime.setText(getDate(newsInfo.createTime));
        if (StringTool.isNotNull(newsInfo.pageview)) {
            holder.tvSeeCount.setText(newsInfo.pageview);
        } else {
            holder.tvSeeCount.setText("");
        }
        if (StringTool.isNotNull(newsInfo.author)) {
            holder.tvWriter.setText(newsInfo.author);
        } else {
            holder.tvWriter.setText("");
        }
        if (StringTool.isNotNull(newsInfo.department)) {
            holder.tvAddress.setText(newsInfo.department);
        } else {
            holder.tvAddress.setText("");
        }
        if (StringTool.isNotNull(newsInfo.noticeTitle)) {
            holder.tvTitle.setText(newsInfo.noticeTitle);
        }

        // Thumbnail count: 1 image fills the first slot, 2 fill two, and 3 to 6 fill all three.
        // Slots are hidden first, then made visible as they are filled.
        if (newsInfo.noticeImgList != null && newsInfo.noticeImgList.size() > 0) {
            holder.imgLay.setVisibility(View.VISIBLE); //图片
            holder.firstImg.setVisibility(View.GONE);
            holder.secondImg.setVisibility(View.GONE);
            holder.thirdImg.setVisibility(View.GONE);
            // Cases fall through: for a size of 4, the third slot gets index 2, the second slot
            // gets index 1, and after the switch the first slot gets index 0; index 3 is never
            // shown.
            switch (newsInfo.noticeImgList.size()) {
                case 1:
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    // Because every slot was hidden above, a null URL leaves its slot hidden.
                    if (newsInfo.noticeImgList.get(2) != null) {
                        holder.thirdImg.setVisibility(View.VISIBLE);
                        holder.thirdImg.setImageURI(Uri.parse(newsInfo.noticeImgList.get(2)));
                    }
                case 2:
                    if (newsInfo.noticeImgList.get(1) != null) {
                        holder.secondImg.setVisibility(View.VISIBLE);
                        holder.secondImg.setImageURI(Uri.parse(newsInfo.noticeImgList.get(1)));
                    }
                    break;
                default:
                    // Lists longer than six return here with the strip visible and all three slots
                    // left hidden.
                    return convertView;
            }
            if (newsInfo.noticeImgList.get(0) != null) {
                holder.firstImg.setVisibility(View.VISIBLE);
                holder.firstImg.setImageURI(Uri.parse(newsInfo.noticeImgList.get(0)));
            }
        } else {
            holder.imgLay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so each holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvSeeCount;
        TextView tvWriter;
        TextView tvAddress;
        LinearLayout imgLay;
        LinearLayout seeCountLay;
        LinearLayout writerLay;
        LinearLayout addressLay;
        SimpleDraweeView firstImg;
        SimpleDraweeView secondImg;
        SimpleDraweeView thirdImg;

    }

    /**
     * Builds a new formatter on each call and uses the default locale and time zone; for example,
     * 86400000 ms gives 1970-01-02 in UTC.
     */
    private String getDate(long times) {
        // 年-月-日
        String TIME_FORMAT = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        Long l = new Long(times);
        return dateFormat.format(l);
    }

}
