/*
 * RecyclerView adapter over two parallel lists. list supplies the thumbnail addresses and bigList
 * the full-size addresses at the same index. A tap starts CommonBigPhoto with the matching
 * full-size address.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Thumbnails of a check's photos; a tap opens the same photo at full size.
 */
public class DormitoryPhotoShowAdapter extends RecyclerView.Adapter<DormitoryPhotoShowAdapter.MyViewHolder> {
    private List<String> list;
    private Context context;
    /**
     * Must hold at least as many entries as list. A tap reads the entry at the row's index, and a
     * shorter list throws IndexOutOfBoundsException.
     */
    private List<String> bigList;

    public DormitoryPhotoShowAdapter(List<String> list, Context context, List<String> bigList) {
        this.list = list;
        this.context = context;
        this.bigList = bigList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.dormitory_photo_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Uri.parse accepts any string. SimpleDraweeView then loads whatever that Uri points to.
        holder.imageView.setImageURI(Uri.parse(list.get(position)));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in must be an Activity
                // for startActivity to work.
                Intent intent = new Intent(context, CommonBigPhoto.class);
                // The full-size address goes under the "uri" extra, read at the position captured
                // when the row was bound.
                intent.putExtra("uri", bigList.get(position));
                context.startActivity(intent);
            }
        });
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
