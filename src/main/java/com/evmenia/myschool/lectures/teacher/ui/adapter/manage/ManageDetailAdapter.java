/*
 * Feeds a grid with one picture cell per ManageImg, drawing the entry's lectThumbPictId as an
 * image address in a SimpleDraweeView. A cell is inflated only when there is no recycled view to
 * reuse. Every getView call sets the picture again, so a reused cell shows its new entry's image.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * A lecture's detail pictures, one thumbnail a cell.
 */
public class ManageDetailAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<ManageImg> list;

	/**
	 * The list is kept by reference, so later changes to it reach the grid through this adapter.
	 */
	public ManageDetailAdapter(Activity context, ArrayList<ManageImg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lecture_pic, null);
		}
		SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.item_pic);
		String url = list.get(position).lectThumbPictId;
		// When StringTool.isNotNull rejects the address, a null URI is set, which empties a
		// recycled cell instead of leaving the previous thumbnail in it.
		pic.setImageURI(StringTool.isNotNull(url) ? Uri.parse(url) : null);
		return convertView;
	}
}
