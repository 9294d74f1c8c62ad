/*
 * Lays out menu entries two per list row, with a left cell and a right cell, in a single-column
 * list. getView maps row position p to the entries at indexes 2p and 2p+1. It clears the right
 * cell when the list has an odd length. Each filled cell's click asks the hosting BaseActivity for
 * a forward intent built from the entry's androidParam, and starts it when one is returned. Row
 * views are recycled through a ViewHolder kept as the view's tag.
 */
package com.evmenia.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.community.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

//社团列表适配

public class CommunityListAdapter extends BaseAdapter {
    private Context        context;
    private ArrayList<MenuBean> list;

    public CommunityListAdapter(Context context, ArrayList<MenuBean > list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the item count divided by two and rounded up; for example 5 entries
        // give 5/2+1 = 3 rows, and 4 entries give 2 rows.
        return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1; //列取余
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat entry list directly with the value it is given, unlike getView, which
        // doubles the row position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the tag, so the findViewById lookups run only once
        // per inflated row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();//不存在 赋值item
            convertView = View.inflate(context, R.layout.item_community_list,
                    null);
            viewHolder.plateIv1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.plateIv1);
            viewHolder.plateTv1 = (TextView) convertView
                    .findViewById(R.id.plateTv1);
            viewHolder.plateDescTv1 = (TextView) convertView
                    .findViewById(R.id.plateDescTv1);
            viewHolder.plateIv2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.plateIv2);
            viewHolder.plateTv2 = (TextView) convertView
                    .findViewById(R.id.plateTv2);
            viewHolder.plateDescTv2 = (TextView) convertView
                    .findViewById(R.id.plateDescTv2);

            viewHolder.bold = convertView.findViewById(R.id.bold);

            viewHolder.leftContainer = (LinearLayout) convertView
                    .findViewById(R.id.leftContainer);
            viewHolder.rightContainer = (LinearLayout) convertView
                    .findViewById(R.id.rightContainer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The left entry always exists for a valid row, because getCount rounds up only when the
        // last row has a left entry.
        final MenuBean plateBean1 = list.get(position * 2); //每行左侧的数据
        if (StringTool.isNotNull(plateBean1.iconUrl)) {
            viewHolder.plateIv1.setImageURI(Uri.parse(plateBean1.iconUrl));
        } else {
            // A null URI clears any image left from an earlier binding of this recycled view when
            // the entry has no usable icon URL.
            viewHolder.plateIv1.setImageURI((Uri) null);
        }
        viewHolder.plateTv1.setText(plateBean1.menuName);
        //数据设入item
        viewHolder.plateDescTv1.setText(plateBean1.menuDesc);
        // A new listener is set on every bind so that a recycled row never opens the entry it
        // showed before; the cast requires the adapter's context to be a BaseActivity, or the
        // click throws.
        viewHolder.leftContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = ((BaseActivity)context).getForwardIntent(plateBean1.androidParam);
                // getForwardIntent may return null, and then the click does nothing.
                if (intent != null){
                    context.startActivity(intent);
                }

            }
        });
        // Example with 5 entries: row 1 reads indexes 2 and 3, and row 2 reads index 4 with 5 not
        // below 5, so it takes the else branch.
        if (position * 2 + 1 < list.size()) {
            final MenuBean plateBean2 = list.get(position * 2 + 1);
            if (StringTool.isNotNull(plateBean2.iconUrl)) {
                viewHolder.plateIv2
                        .setImageURI(Uri.parse(plateBean2.iconUrl));
            } else {
                viewHolder.plateIv2.setImageURI((Uri) null);
            }
            viewHolder.plateTv2.setText(plateBean2.menuName);
            viewHolder.plateDescTv2.setText(plateBean2.menuDesc);
            viewHolder.rightContainer
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = ((BaseActivity)context).getForwardIntent(plateBean2.androidParam);
                            if (intent != null){
                                context.startActivity(intent);
                            }
                        }
                    });
        } else { //不存在的赋值
            viewHolder.plateIv2.setImageURI((Uri) null);
            viewHolder.plateTv2.setText("");
            viewHolder.plateDescTv2.setText("");
            viewHolder.rightContainer.setOnClickListener(null);
        }

        // position*2 % 4 is 0 exactly when position is even, so the view with id bold is shown on
        // rows 0, 2, 4 and hidden on the odd rows.
        if (position * 2 % 4 == 0) {
            viewHolder.bold.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bold.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one row, holding both cells' icon, title and description, the two
     * clickable containers and the alternating view.
     */
    private class ViewHolder {
        public SimpleDraweeView plateIv1;
        public TextView plateTv1;
        public TextView plateDescTv1;
        public SimpleDraweeView plateIv2;
        public TextView plateTv2;
        public TextView plateDescTv2;
        public View bold;
        public LinearLayout leftContainer;
        public LinearLayout rightContainer;
    }

}
