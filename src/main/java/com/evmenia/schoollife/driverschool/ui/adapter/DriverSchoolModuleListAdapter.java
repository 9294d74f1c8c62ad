/*
 * Binds DriverSchoolModuleListBean modules to rows showing an icon and the module name. The icon
 * is loaded by URL into a SimpleDraweeView.
 */
package com.evmenia.schoollife.driverschool.ui.adapter;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.entity.DriverSchoolModuleListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 驾校主页的模块列表：每行显示模块图标和名称。
 */
public class DriverSchoolModuleListAdapter extends BaseAdapter {
	private FragmentActivity context;
	private ArrayList<DriverSchoolModuleListBean> list;

	public DriverSchoolModuleListAdapter(FragmentActivity context, ArrayList<DriverSchoolModuleListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be set before data arrives. getItem and
		// getView still need a non-null list, but an AdapterView only asks for positions below
		// this count.
		return list == null ? 0 : list.size();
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
			convertView = View.inflate(context, R.layout.item_driverschool_module, null);
		}
		DriverSchoolModuleListBean bean = list.get(position);
		SimpleDraweeView logo = (SimpleDraweeView) convertView.findViewById(R.id.moduleLogoIv);
		// A missing URL clears the image through a null Uri, so a reused row shows no stale icon.
		if (StringTool.isNotNull(bean.moduleLogoUrl)) {
			logo.setImageURI(Uri.parse(bean.moduleLogoUrl));
		} else {
			logo.setImageURI((Uri) null);
		}
		((TextView) convertView.findViewById(R.id.moduleNameTv)).setText(bean.moduleName);
		return convertView;
	}
}
