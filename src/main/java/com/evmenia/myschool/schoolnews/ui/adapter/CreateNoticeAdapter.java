/*
 * Backs the picture grid used to compose a notice. Each File is decoded into a bitmap shown with a
 * delete badge. While there are fewer than six files, one extra trailing cell shows an add-photo
 * icon. Delete taps and cell taps are reported by position through IDelImg. The adapter never
 * edits the list itself, so the owner changes the list and then notifies the adapter so the grid
 * redraws.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.io.File;
import java.util.List;

public class CreateNoticeAdapter extends BaseAdapter {

    public interface IDelImg{
        void imageDelete(int index);
        void itemclick(int index);
    }

    private IDelImg mCallBack;
    private Context mContext;
    private List<File> mFiles;

    public CreateNoticeAdapter(final Context context, final List<File> files,
                               IDelImg callback) {
        this.mCallBack = callback;
        this.mContext = context;
        this.mFiles = files;
    }

    @Override
    public int getCount() {
        // With 3 files this returns 4 and position 3 is the add cell; with 6 files it returns 6
        // and no add cell appears.
        int count = mFiles.size();
        if (count < 6) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only below mFiles.size(); the add cell has no File behind it.
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_schoolnews_create_notice, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.closeIv = (ImageView) convertView.findViewById(R.id.closeIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Only the add cell has position equal to the list size, and it is never shown once six
        // files exist.
        if (position == mFiles.size()) {
            holder.img.setImageResource(R.drawable.icon_add_photo);
            holder.closeIv.setVisibility(View.GONE);
        } else {
            holder.closeIv.setVisibility(View.VISIBLE);
            // A null entry skips decoding, and a decode failure is only logged; in both cases the
            // ImageView keeps its current image.
            if (mFiles.get(position) != null) {
                try {
                        Bitmap temBmp = UiTool.loadBitmap(mFiles.get(position).getPath());
                        holder.img.setImageBitmap(temBmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Listeners are reattached on every bind so that a recycled view reports its current
        // position, not the one it had before.
        holder.closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.imageDelete(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Also fires for the add cell, whose position equals mFiles.size(), so the
                // callback tells the two cases apart by comparing with that size.
                mCallBack.itemclick(position);
            }
        });
        return convertView;

    }

    public class ViewHolder {
        public ImageView img;
        public ImageView closeIv;
    }
}
