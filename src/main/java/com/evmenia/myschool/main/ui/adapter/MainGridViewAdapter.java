/*
 * Feeds the menu grid: each MenuBean becomes a cell showing its icon and name. An entry whose
 * menuName fails StringTool.isNotNull becomes the "更多" cell with a fixed icon. Each cell's views
 * are found once and kept in a ViewHolder set as the view's tag.
 */
package com.evmenia.myschool.main.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * @Description : 菜单宫格适配器。每格显示菜单的 iconUrl 和 menuName；没有 menuName 的空菜单是"更多"格。
 */
public class MainGridViewAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<MenuBean> list;

	public MainGridViewAdapter(Activity context, ArrayList<MenuBean> list) {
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
		ViewHolder holder;
		// The holder is created only with a new inflation, so every recycled view already carries
		// one in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_main_grid, null);
			holder.iconIv = (SimpleDraweeView) convertView.findViewById(R.id.menuIconIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.menuNameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuBean menuBean = list.get(position);
		// The name decides the cell type: an entry with an empty name is drawn as "more" whatever
		// its iconUrl holds.
		if (!StringTool.isNotNull(menuBean.menuName)) {
			holder.iconIv.setImageResource(R.drawable.ico_menu_more);
			holder.nameTv.setText("更多");
		} else {
			if (StringTool.isNotNull(menuBean.iconUrl)) {
				holder.iconIv.setImageURI(Uri.parse(menuBean.iconUrl));
			} else {
				// A null URI clears an icon left by the entry this recycled cell showed before.
				holder.iconIv.setImageURI((Uri) null);
			}
			holder.nameTv.setText(menuBean.menuName);
		}
		return convertView;
	}

	/**
	 * Caches the two child views so that findViewById runs once per inflated cell.
	 */
	private class ViewHolder {
		public SimpleDraweeView iconIv;
		public TextView nameTv;
	}
}
