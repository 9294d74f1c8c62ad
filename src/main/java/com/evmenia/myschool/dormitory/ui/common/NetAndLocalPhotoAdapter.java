/*
 * A RecyclerView adapter that shows PhotoType entries as image tiles. Each tile is either a server
 * image loaded by URL or a local file decoded from its path. An entry with an empty local path is
 * the add tile, and tapping it posts true under "takephoto". Long-pressing a server tile or a
 * non-empty local tile posts its position under "removePhoto". Adding and removing photos is left
 * to subscribers of those tags.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.entity.PhotoType;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 公共的提交附件图片
 */
public class NetAndLocalPhotoAdapter extends RecyclerView.Adapter<NetAndLocalPhotoAdapter.MyViewHolder> {
    private List<PhotoType> list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null before the first holder is
     * created.
     */
    private Context context;

    public NetAndLocalPhotoAdapter(List<PhotoType> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // With a null parent, the item root's layout attributes are not applied against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.dormitory_photo_item, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (list.get(position).isNet()) { // 网络图片
            // The download URL carries a JSON params value holding the token and a pictureId. The
            // pictureId is the entry's uri with "LS" in front.
            String uriLS = "http://app.school.example:8891/magus/dromcheck/downAttach?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\"LS" + list.get(position).getUri() + "\"}";
            holder.imageView.setImageURI(Uri.parse(uriLS));
            // Removes any click listener left from an earlier binding of this holder, such as the
            // add tile's.
            holder.imageView.setOnClickListener(null);
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is captured when the tile is bound, and that value is what
                    // subscribers receive.
                    EventBus.getDefault().post(position, "removePhoto");
                    return true;
                }
            });
        } else {
            showLocalPhoto(holder, list.get(position).getUri(), position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void showImg(ImageView imageView, String imagePath) {
        // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null) then
        // leaves the tile empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(bitmap);
    }

    private void showLocalPhoto(final MyViewHolder holder, String uri, final int position) {
        // An empty uri marks the add tile; a null uri would throw here.
        if (uri.isEmpty()) {
            holder.imageView.setImageResource(R.drawable.common_image_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(true, "takephoto");
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the add tile cannot be
                    // removed.
                    return false;
                }
            });
        } else {
            showImg(holder.imageView, uri);
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(position, "removePhoto");
                    return true;
                }
            });
            // The empty listener replaces the add tile's listener on a reused holder, so tapping a
            // photo does nothing.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }


    /**
     * The view is cast to SimpleDraweeView so server tiles can load by URI while local tiles still
     * take a plain bitmap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.dormitory_photo_iv);
        }
    }
}
