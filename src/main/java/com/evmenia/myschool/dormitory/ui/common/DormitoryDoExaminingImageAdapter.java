/*
 * RecyclerView adapter over a list of file paths. An empty string draws the add image and a
 * non-empty one draws the decoded file. Taps and long presses are reported through EventBus tags,
 * not callbacks, so the screen that owns the list subscribes to those tags and updates the list.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The photos taken for a check, as paths on the device. An empty path is the add tile: a tap on
 * it posts true on "takephoto"; a long press on a photo posts its position on "removePhoto".
 */
public class DormitoryDoExaminingImageAdapter extends RecyclerView.Adapter<DormitoryDoExaminingImageAdapter.MyViewHolder> {
    private List<String> list;

    public DormitoryDoExaminingImageAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.dormitory_photo_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // No entry may be null, because isEmpty() is called on it directly.
        String path = list.get(position);
        if (path.isEmpty()) {
            holder.imageView.setImageResource(R.drawable.common_image_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(true, "takephoto");
                }
            });
            // Holders are recycled. Without clearing it, an add tile reused from a photo row would
            // keep that row's remove listener.
            holder.imageView.setOnLongClickListener(null);
        } else {
            // The file is decoded at full size on each bind. decodeFile returns null if the file
            // is missing or unreadable, which leaves the view with no image.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            // Clears a take-photo click left on a recycled holder from an add tile.
            holder.imageView.setOnClickListener(null);
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position was captured when the row was bound. It matches the list index
                    // only while the list has not changed since the last bind.
                    EventBus.getDefault().post(position, "removePhoto");
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.dormitory_photo_iv);
        }
    }
}
