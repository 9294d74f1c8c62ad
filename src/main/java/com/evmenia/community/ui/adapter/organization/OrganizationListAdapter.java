/*
 * Binds each society in the caller's list to a recycled row, using a ViewHolder so the three child
 * lookups run once per inflated row.
 */
package com.evmenia.community.ui.adapter.organization;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 全部社团列表：社团 logo、名称、简介。
 */
public class OrganizationListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OrganizationListBean> list;

	public OrganizationListAdapter(Activity activity, ArrayList<OrganizationListBean> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes to it show after notifyDataSetChanged.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_organization_list, parent, false);
			holder = new ViewHolder();
			holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.depict = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrganizationListBean bean = list.get(position);
		// When the URL check fails, the logo is set to a null Uri, so a recycled row drops the
		// previous society's logo instead of keeping it.
		if (StringTool.isNotNull(bean.assnLogoUrl)) {
			holder.logo.setImageURI(Uri.parse(bean.assnLogoUrl));
		} else {
			// The cast picks the Uri overload of setImageURI for the null.
			holder.logo.setImageURI((Uri) null);
		}
		// Name and description are set on every bind, which keeps recycled rows in step with their
		// position.
		holder.name.setText(bean.assnName);
		holder.depict.setText(bean.assnDepict);
		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView logo;
		TextView name;
		TextView depict;
	}
}
