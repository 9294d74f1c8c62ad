/*
 * Lays out menu entries two per row: row n shows entry 2n on the left and entry 2n+1 on the right.
 * getCount rounds the entry count up to whole rows. getView binds both halves through a cached
 * ViewHolder and blanks the right half when the last row has only one entry. Tapping a half asks
 * the hosting BaseActivity for a forward Intent built from that entry's androidParam and starts it
 * if one is returned, so the Context passed in must be a BaseActivity.
 */
package com.evmenia.userself.ui.adapter;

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
import com.evmenia.userself.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SelfAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MenuBean> list;

	public SelfAdapter(Context context, ArrayList<MenuBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// Rounds up to whole rows: 5 entries give 5/2+1 = 3 rows, 4 entries give 2 rows, and an
		// empty list gives 0.
		return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Each row shows two menu entries side by side
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_self, null);
			holder.plateIv1 = (SimpleDraweeView) convertView.findViewById(R.id.plateIv1);
			holder.plateTv1 = (TextView) convertView.findViewById(R.id.plateTv1);
			holder.plateDescTv1 = (TextView) convertView.findViewById(R.id.plateDescTv1);

			holder.plateIv2 = (SimpleDraweeView) convertView.findViewById(R.id.plateIv2);
			holder.plateTv2 = (TextView) convertView.findViewById(R.id.plateTv2);
			holder.plateDescTv2 = (TextView) convertView.findViewById(R.id.plateDescTv2);
			holder.bold = convertView.findViewById(R.id.bold);
			holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.rightContainer);
			holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.leftContainer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left entry always exists, because getCount never produces more rows than half the
		// size rounded up.
		final MenuBean plateBean1 = list.get(position * 2);
		if (StringTool.isNotNull(plateBean1.iconUrl)) {
			holder.plateIv1.setImageURI(Uri.parse(plateBean1.iconUrl));
		}else {
			holder.plateIv1.setImageURI((Uri) null);
		}
		holder.plateTv1.setText(plateBean1.menuName);
		// The listener is replaced on every bind, so a recycled row opens its current entry; the
		// anonymous class captures the final plateBean1.
		holder.leftContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast throws if the context is not a BaseActivity; a null Intent means
				// nothing is started.
				Intent intent = ((BaseActivity) context).getForwardIntent(plateBean1.androidParam);
				if(intent != null){
					context.startActivity(intent);
				}
			}
		});
		// The right index is valid only below the size; with 5 entries, row 2 asks for index 5,
		// which fails this test, so that half is blanked.
		if (position * 2 + 1 < list.size()) {
			final MenuBean plateBean2 = list.get(position * 2 + 1);
			if (StringTool.isNotNull(plateBean2.iconUrl)) {
				holder.plateIv2.setImageURI(Uri.parse(plateBean2.iconUrl));
			}else{
				holder.plateIv2.setImageURI((Uri) null);
			}
			holder.plateTv2.setText(plateBean2.menuName);
			holder.rightContainer.setVisibility(View.VISIBLE);
			holder.rightContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = ((BaseActivity) context).getForwardIntent(plateBean2.androidParam);
					if(intent != null){
						context.startActivity(intent);
					}
				}
			});
			
		} else {
			holder.plateIv2.setImageURI((Uri) null);
			holder.plateTv2.setText("");
			// INVISIBLE keeps the right half's space in the layout, and clearing the listener
			// stops the blank area from opening an entry left over from a recycled row.
			holder.rightContainer.setVisibility(View.INVISIBLE);
			holder.rightContainer.setOnClickListener(null);
		}

		// 大大的底部线
		if (position*2 % 4 == 0) {
			holder.bold.setVisibility(View.VISIBLE);
		} else {
			holder.bold.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public SimpleDraweeView plateIv1;
		public SimpleDraweeView plateIv2;
		public TextView plateTv1;
		public TextView plateTv2;
		public TextView plateDescTv1;
		public TextView plateDescTv2;
		public LinearLayout rightContainer;
		public LinearLayout leftContainer;
		public View bold;
	}

}
