/*
 * Feeds a list view with comment rows, one per bean in the given list, showing avatar, sex icon,
 * name, age, time and text. getView inflates a row only when no recycled view is offered and
 * caches the row's child views in a ViewHolder stored as its tag. It then binds every field of the
 * bean at that position, so a recycled row is fully overwritten. The adapter keeps the caller's
 * list itself, not a copy, so the list must be non-null, and later edits to it show once the
 * adapter reports a data change.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to load the sex drawables from resources.
     */
    private Activity context = null;
    private ArrayList<CommentBean> commentData;

    public CommentAdapter(Activity activity, ArrayList<CommentBean> data) {
        this.context = activity;
        this.commentData = data;
    }

    @Override
    public int getCount() {
        return commentData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must lie within the list's
        // bounds.
        Object o = null;
        if (commentData != null && commentData.size() > 0)
            o = commentData.get(position);
        return o;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_comment_item, null);
            holder = new ViewHolder();

            holder.commentIcon = (SimpleDraweeView) convertView.findViewById(R.id.comment_icon);
            holder.commentSexType = (ImageView) convertView.findViewById(R.id.comment_sex_icon);
            holder.commentNameText = (TextView) convertView.findViewById(R.id.comment_name);
            holder.commentAgeText = (TextView) convertView.findViewById(R.id.comment_age);
            holder.commentInfoText = (TextView) convertView.findViewById(R.id.comment_info_text);
            holder.commentTimeText = (TextView) convertView.findViewById(R.id.comment_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBean bean = commentData.get(position);

        // Empty fields are cleared, so a reused row does not keep the image or text bound for an
        // earlier bean.
        if (StringTool.isNotNull(bean.avatarUrl)) {
            // relative avatar paths are resolved against the server base address
            if (bean.avatarUrl.contains("http://app.school.example:8891/magus")) {
                // Only an avatar value that already contains the base address is used unchanged.
                CommonTool.showLog("comment.avatarUrl ---- " + bean.avatarUrl);
                holder.commentIcon.setImageURI(Uri.parse(bean.avatarUrl));
            } else {
                CommonTool.showLog("comment.avatarUrl ---- " + "http://app.school.example:8891/magus" + bean.avatarUrl);
                // A path such as /img/a.png becomes the base address followed by /img/a.png.
                holder.commentIcon.setImageURI(Uri.parse("http://app.school.example:8891/magus" + bean.avatarUrl));
            }
        } else {
            // A null Uri clears the image left by a bean bound earlier to this recycled row.
            holder.commentIcon.setImageURI((Uri) null);
        }
        // Only the exact strings for male ("男", ico_n) and female ("女", ico_m) show an icon; any
        // other value, null included, sets GONE, so the icon also gives up its space.
        if ("男".equals(bean.sex)) {
            holder.commentSexType.setVisibility(View.VISIBLE);
            holder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_n));
        } else if ("女".equals(bean.sex)) {
            holder.commentSexType.setVisibility(View.VISIBLE);
            holder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_m));
        } else {
            holder.commentSexType.setVisibility(View.GONE);
        }

        if (StringTool.isNotNull(bean.xm)) {
            holder.commentNameText.setText(bean.xm);
        } else {
            holder.commentNameText.setText("");
        }
        if (StringTool.isNotNull(bean.age)) {
            // The age gets the years suffix, so "12" shows as 12岁.
            holder.commentAgeText.setText(bean.age + "岁");
        } else {
            holder.commentAgeText.setText("");
        }
        if (StringTool.isNotNull(bean.discussTime)) {
            // The raw time string is reformatted by StringTool before display.
            holder.commentTimeText.setText(StringTool.stringTimeFormat(bean.discussTime));
        } else {
            holder.commentTimeText.setText("");
        }

        if (StringTool.isNotNull(bean.discussContent)) {
            holder.commentInfoText.setText(bean.discussContent);
        } else {
            holder.commentInfoText.setText("");
        }


        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so binding a recycled row needs no
     * further findViewById lookups.
     */
    private class ViewHolder {
        public SimpleDraweeView commentIcon;
        public ImageView commentSexType;
        public TextView commentNameText;
        public TextView commentAgeText;
        public TextView commentInfoText;
        public TextView commentTimeText;
    }
}
