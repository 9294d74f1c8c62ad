/*
 * Binds a feed of posts to item_tiezi rows. Each row shows the author avatar and nickname, a
 * relative creation time, the title, content and association name, praise and comment counts, a
 * like icon, a type badge and up to three image thumbnails. Views are cached in a ViewHolder on
 * first inflation, and every field, listener and the row height are reset on each bind because
 * rows are recycled between positions. Tapping the title or bottom area opens
 * BBSPostDetailActivity for a result, passing the post id. Tapping the thumbnails opens
 * BBSImagePager with the post's bigImgList. getTime produces the day, hour or minute label shown
 * as the time.
 */
package com.evmenia.myschool.corporation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.myschool.corporation.ui.BBSPostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TieZiAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Click listeners read this list by position when tapped, not when bound, so it must still
     * hold the matching post at that index at click time.
     */
    private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen;

    public TieZiAdapter(Activity context, ArrayList<PostBean.PageResultBean.ResultListBean> postBeen) {
        this.context = context;
        this.postBeen = postBeen;
    }

    @Override
    public int getCount() {
        return postBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return postBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_tiezi, null);
            holder.im_userim = (SimpleDraweeView) convertView.findViewById(R.id.im_userim);
            holder.tv_usernames = (TextView) convertView.findViewById(R.id.tv_usernames);
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            holder.tv_contents = (TextView) convertView.findViewById(R.id.tv_contents);
            holder.tv_assnName = (TextView) convertView.findViewById(R.id.tv_assnName);
            holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.im_disAgreeNum = (ImageView) convertView.findViewById(R.id.im_disAgreeNum);
            holder.tv_biaoti = (TextView) convertView.findViewById(R.id.tv_biaoti);
            holder.im_assnPostType = (ImageView) convertView.findViewById(R.id.im_assnPostType);


            holder.s_post_detail_img_layout = (LinearLayout) convertView.findViewById(R.id.s_post_detail_img_layout);
            holder.s_post_detail_img01 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img01);
            holder.s_post_detail_img02 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img02);
            holder.s_post_detail_img03 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img03);

            holder.tiezi_item = (LinearLayout) convertView.findViewById(R.id.tiezi_item);

            holder.tiezi_title_lay = (RelativeLayout) convertView.findViewById(R.id.tiezi_title_lay);
            holder.tiezi_bottom_lay = (LinearLayout) convertView.findViewById(R.id.tiezi_bottom_lay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both click areas are rebound on every bind so the final i captured by each listener is
        // this row's current position.
        holder.tiezi_title_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSPostDetailActivity.class);
                intent.putExtra("postId", postBeen.get(i).getAssnPostId());
                // Request code 1011 lets the host activity's onActivityResult recognise the return
                // from this detail screen.
                context.startActivityForResult(intent, 1011);
            }
        });
        holder.tiezi_bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSPostDetailActivity.class);
                intent.putExtra("postId", postBeen.get(i).getAssnPostId());
                context.startActivityForResult(intent, 1011);
            }
        });

        postBeen.get(i).getUserImg();
        if (postBeen.get(i).getDisAgreeNum() == 0) {
            Drawable img = context.getResources().getDrawable(R.drawable.im_likes);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.im_disAgreeNum.setImageDrawable(img);
        } else if (postBeen.get(i).getDisAgreeNum() == 1) {
            Drawable img = context.getResources().getDrawable(R.drawable.im_likes1);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.im_disAgreeNum.setImageDrawable(img);
        }

        holder.tv_biaoti.setText(postBeen.get(i).getAssnPostTitle());
        // A missing avatar URL falls back to the bbs_emtpy_head drawable, which also replaces a
        // previous post's avatar on a recycled row.
        if (postBeen.get(i).getUserImg() != null) {
            holder.im_userim.setImageURI(Uri.parse(postBeen.get(i).getUserImg()));
        } else {
            holder.im_userim.setImageDrawable(context.getResources().getDrawable(R.drawable.bbs_emtpy_head));
        }
        // Only type "3" shows the im_assnPostType badge; for any other type it is hidden, so a
        // recycled row does not keep it.
        if (postBeen.get(i).getAssnPostType().equals("3")) {
            holder.im_assnPostType.setVisibility(View.VISIBLE);
        } else {
            holder.im_assnPostType.setVisibility(View.GONE);
        }
        holder.tv_usernames.setText(postBeen.get(i).getNickName());

        holder.tv_times.setText(getTime(postBeen.get(i).getCreateTime()));
        holder.tv_contents.setText(postBeen.get(i).getAssnPostContent());
        holder.tv_assnName.setText(postBeen.get(i).getAssnName());
        // Concatenating with an empty string always passes a String, so the count is displayed as
        // its digits whatever its numeric type.
        holder.tv_praise.setText("" + postBeen.get(i).getPraiseTotal());
        holder.tv_comment.setText("" + postBeen.get(i).getCommentTotal());

        List<String> imgList = postBeen.get(i).getImgList();

        // The height is changed on this params object and only takes effect once the object is
        // applied back to tiezi_item after the switch.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tiezi_item.getLayoutParams();
        // The second and third thumbnails are cleared first because the fall-through below sets
        // only those the post has images for; the first is either set or its whole strip hidden.
        holder.s_post_detail_img02.setImageURI((Uri) null);
        holder.s_post_detail_img03.setImageURI((Uri) null);
        // Cases fall through on purpose: up to three thumbnails are filled from the last one down
        switch (imgList.size()) {
            case 6:
            case 5:
            case 4:
            case 3:
                holder.s_post_detail_img03.setImageURI(Uri.parse(imgList.get(2)));
            case 2:
                holder.s_post_detail_img02.setImageURI(Uri.parse(imgList.get(1)));
            case 1:
                params.height = UiTool.dpToPx(context, 315);
                holder.s_post_detail_img01.setImageURI(Uri.parse(imgList.get(0)));
                holder.s_post_detail_img_layout.setVisibility(View.VISIBLE);
                // The listener is set only when images exist. Whichever thumbnail is tapped, the
                // viewer opens at index 0 and receives bigImgList rather than the thumbnail list.
                holder.s_post_detail_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BBSImagePager.class);
                        intent.putExtra("index", 0);
                        intent.putStringArrayListExtra("imgList", postBeen.get(i).bigImgList);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                params.height = UiTool.dpToPx(context, 205);
                holder.s_post_detail_img_layout.setVisibility(View.GONE);
                break;

        }
        holder.tiezi_item.setLayoutParams(params);


        return convertView;
    }


    // Turns a timestamp into an "elapsed time ago" text; null when it can't be parsed or is under a minute
    private String getTime(String time) {
        // Unlike the SignUpList1Adapter version, a difference of a day or more shows whole days
        // only: 26 hours elapsed gives day 1 and hour 2, and the label 1天前 drops the hours.
        String agoText = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // Round-tripping the current time through the pattern drops its milliseconds, so both
            // sides are compared at whole-second precision.
            String nowText = formatter.format(curDate);

            DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate = formart.parse(nowText);
            // A null time throws here and a time after now leaves every unit non-positive; both
            // end in a null result.
            Date givenDate = formart.parse(time.replaceAll("T", " "));
            long elapsedMillis = nowDate.getTime() - givenDate.getTime();
            long day = elapsedMillis / (24 * 60 * 60 * 1000);
            long hour = (elapsedMillis / (60 * 60 * 1000) - day * 24);
            long min = ((elapsedMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
            int days = (int) day;
            int hours = (int) hour;
            int mins = (int) min;
            if (days > 0) {
                agoText = days + "天前";
            } else if (hours > 0) {
                agoText = hours + "小时前";
            } else if (mins > 0) {
                agoText = mins + "分钟前";
            }
        } catch (Exception e) {
        }
        return agoText;
    }


    /**
     * Created once per inflated row and kept in its tag, so getView looks up these child views
     * only on first inflation.
     */
    private class ViewHolder {
        TextView tv_usernames, tv_times, tv_contents, tv_assnName, tv_comment, tv_praise, tv_biaoti;
        SimpleDraweeView im_userim;
        ImageView im_disAgreeNum, im_assnPostType;

        LinearLayout s_post_detail_img_layout;
        SimpleDraweeView s_post_detail_img01, s_post_detail_img02, s_post_detail_img03;
        LinearLayout tiezi_item;
        RelativeLayout tiezi_title_lay;
        LinearLayout tiezi_bottom_lay;
    }
}
