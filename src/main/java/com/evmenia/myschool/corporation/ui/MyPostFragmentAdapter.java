/*
 * Binds MyPostVo items to rows of bbs_my_post_fragment_item for a ListView. getView inflates a row
 * only when no recycled view is given, and caches its child views in a ViewHolder stored as the
 * row's tag. showUi then fills the text fields and up to three thumbnails from the item.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MyPostVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 分配器
 */
public class MyPostFragmentAdapter extends BaseAdapter {
    /**
     * Held by reference, so appends made by the owning fragment show up after
     * notifyDataSetChanged.
     */
    private List<MyPostVo> list;
    private Context context;

    public MyPostFragmentAdapter(List<MyPostVo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyPostVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bbs_my_post_fragment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showUi(holder, getItem(position));
        return convertView;
    }

    private void showUi(ViewHolder holder, MyPostVo vo) {
        holder.date.setText(vo.getDate());
        holder.corpName.setText(vo.getCorpName());
        holder.msgCont.setText(vo.getMsgCont());
        holder.content.setText(vo.getContent());
        // With an image list, img2 and img3 are cleared first so a recycled row does not keep the
        // previous post's pictures. The switch falls through: sizes 3 to 6 fill img3, img2 and
        // img1; size 2 fills img2 and img1; size 1 fills img1; each then shows the layout.
        // Example: 2 images leave img3 cleared, fill img2 from index 1 and img1 from index 0. An
        // empty list, or one with more than 6 images, hits default and hides the layout.
        if (vo.getImgList() != null) {
            holder.img2.setImageURI((Uri) null);
            holder.img3.setImageURI((Uri) null);
            switch (vo.getImgList().size()) {
                case 6:
                case 5:
                case 4:
                case 3:
                    holder.img3.setImageURI(Uri.parse(vo.getImgList().get(2)));
                case 2:
                    holder.img2.setImageURI(Uri.parse(vo.getImgList().get(1)));
                case 1:
                    holder.img1.setImageURI(Uri.parse(vo.getImgList().get(0)));
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.imgLayout.setVisibility(View.GONE);
                    break;
            }
        }else {
            holder.imgLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {

        public TextView date;
        public TextView corpName;
        public TextView msgCont;
        public TextView content;
        public SimpleDraweeView img1;
        public SimpleDraweeView img2;
        public SimpleDraweeView img3;
        public LinearLayout imgLayout;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.bbs_my_post_item_date);
            content = (TextView) view.findViewById(R.id.bbs_my_post_item_content);
            corpName = (TextView) view.findViewById(R.id.bbs_my_post_corp_name);
            msgCont = (TextView) view.findViewById(R.id.bbs_my_post_reply_btn);
            img1 = (SimpleDraweeView) view.findViewById(R.id.bbs_my_post_item_img01);
            img2 = (SimpleDraweeView) view.findViewById(R.id.bbs_my_post_item_img02);
            img3 = (SimpleDraweeView) view.findViewById(R.id.bbs_my_post_item_img03);
            imgLayout = (LinearLayout) view.findViewById(R.id.bbs_my_post_img_layout);
        }
    }
}
