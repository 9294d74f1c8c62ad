/*
 * Shows the attachment thumbnails for a repair request as one cell per FileModel, plus one
 * trailing add-photo cell while fewer than six files are held. Taps are not handled here; each
 * cell passes its position to the IRepairDelImg callback, as a delete from the close icon or as an
 * item click. mFiles is the caller's own list object, not a copy.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.FileModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RepairCreateAdapter extends BaseImgAdapter{
	private Context mContext;
	private List<FileModel> mFiles;
	private IRepairDelImg mCallBack;
	
	public RepairCreateAdapter(Context context,List<FileModel> files,IRepairDelImg callback) {
		mCallBack = callback;
		mContext = context;
		mFiles = files;
	}
	
	@Override
	public int getCount() {
		int size = mFiles.size();
		// The add cell is counted only below six files. With 3 files there are 4 cells and the add
		// cell is at position 3; with 6 files there are 6 cells and no add cell.
		return size < 6 ? size+1 : size;
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_repairmanage_create_repair, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);//图片
			holder.closeIv = (ImageView) convertView.findViewById(R.id.closeIv);//图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A position equal to the file count is the add cell. Its close icon is hidden, so only
		// real files offer delete.
		if (position == mFiles.size()) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_add_photo, holder.img);
			holder.closeIv.setVisibility(View.GONE);
		} else {
			holder.closeIv.setVisibility(View.VISIBLE);
			FileModel fm = mFiles.get(position);
			if(fm != null){
				ImageLoader.getInstance().displayImage(fm.isFromNet ? fm.mUri : "file://" + fm.mUri, holder.img, options);	
			}
		}
		
		// Listeners are set on every bind because a recycled view would otherwise keep the
		// position from its earlier bind. itemclick also fires for the add cell, with position
		// equal to the file count.
		holder.closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.imageDelete(position);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.itemclick(position);
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView img;//封面图片
		public ImageView closeIv;//取消按钮
	}
	
	public interface IRepairDelImg{
		void imageDelete(int position);
		void itemclick(int position);
	}
	
}
