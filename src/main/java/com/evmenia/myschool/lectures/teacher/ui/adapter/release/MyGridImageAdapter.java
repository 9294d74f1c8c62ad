/*
 * Drives a grid of NetImageEntity pictures with delete marks, followed by one "add" cell. An entry
 * with a bitmap is drawn at once, and one without is loaded from its network URI through the
 * shared ImageLoader instance. Tapping a mark passes the cell's position to the DeleteMyPicImp
 * given to the constructor.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a form's pictures, each with a delete mark: a picked one shows its bitmap, one already
 * on the server is loaded from its URL. One "add" cell follows them.
 */
public class MyGridImageAdapter extends BaseAdapter {

	/** Told the position of a picture whose delete mark was tapped. */
	public interface DeleteMyPicImp {
		void deletePic(int position);
	}

	private Context context;
	private List<NetImageEntity> images;
	private DeleteMyPicImp deleteMyPicImp;

	public MyGridImageAdapter(Context context, List<NetImageEntity> images, DeleteMyPicImp deleteMyPicImp) {
		this.context = context;
		this.images = images;
		this.deleteMyPicImp = deleteMyPicImp;
	}

	@Override
	public int getCount() {
		// One more than the list size: with 4 images, position 4 is the add cell and getItem
		// returns null there.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lecture_grid_pic, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		View delete = convertView.findViewById(R.id.item_grid_delete);
		if (position < images.size()) {
			NetImageEntity entity = images.get(position);
			// The local bitmap takes priority, so an entry holding both a bitmap and a URI never
			// touches the network.
			if (entity.getBitmap() != null) {
				image.setImageBitmap(entity.getBitmap());
			} else {
				// Clearing the drawable first keeps a recycled cell from showing the previous
				// picture while the asynchronous load is under way.
				image.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(entity.getNetUri(), image);
			}
			delete.setVisibility(View.VISIBLE);
			// A listener made per bind captures this call's position, so reused cells report the
			// picture they now show.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteMyPicImp.deletePic(position);
				}
			});
		} else {
			// The add cell hides its delete mark and clears the listener left over from any
			// picture the cell showed before.
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			delete.setVisibility(View.GONE);
			delete.setOnClickListener(null);
		}
		return convertView;
	}
}
