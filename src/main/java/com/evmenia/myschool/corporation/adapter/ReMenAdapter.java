/*
 * Fills a grid with one cell per HotAssociationVo. Each cell shows the first URL in the item's
 * image list, loaded into a SimpleDraweeView, or a local placeholder, together with the
 * association name. The views inside a cell are looked up on every call, with no holder.
 */
package com.evmenia.myschool.corporation.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.HotAssociationVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Grid of the most active associations in the discover tab: the first picture and the name.
 */
public class ReMenAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<HotAssociationVo> list;

	public ReMenAdapter(Activity context, ArrayList<HotAssociationVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, as its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_remen, null);
		}
		SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.im_remen);
		TextView name = (TextView) convertView.findViewById(R.id.tv_remen);
		HotAssociationVo vo = list.get(i);
		// The placeholder branch matters for recycled cells: without it, a cell for an association
		// with no pictures would keep the previous association's image. A null list and an empty
		// one both take this branch.
		if (vo.getImgList() != null && vo.getImgList().size() > 0) {
			img.setImageURI(Uri.parse(vo.getImgList().get(0)));
		} else {
			img.setImageResource(R.drawable.corp_empty_img);
		}
		name.setText(vo.getAssnName());
		return convertView;
	}
}
