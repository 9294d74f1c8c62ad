/*
 * Binds DriverSchoolListBean entries to item_driverschool_list rows. A Fresco SimpleDraweeView
 * loads the logo URL, and two text views take the name and the description. The list is the
 * caller's ArrayList, read by position on every bind.
 */
package com.evmenia.schoollife.driverschool.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.entity.DriverSchoolListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 驾校列表：每行显示驾校图标、名称和简介。
 */
public class DriverSchoolListAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<DriverSchoolListBean> list;

	public DriverSchoolListAdapter(Activity context, ArrayList<DriverSchoolListBean> list) {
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
			convertView = View.inflate(context, R.layout.item_driverschool_list, null);
		}
		// Read fresh each time, since convertView may have shown a different school.
		DriverSchoolListBean bean = list.get(position);
		SimpleDraweeView logo = (SimpleDraweeView) convertView.findViewById(R.id.schoolLogoIv);
		// When StringTool.isNotNull rejects the logo URL, the image is cleared with a null Uri, so
		// a recycled row does not keep another school's logo.
		if (StringTool.isNotNull(bean.schoolLogoUrl)) {
			logo.setImageURI(Uri.parse(bean.schoolLogoUrl));
		} else {
			logo.setImageURI((Uri) null);
		}
		((TextView) convertView.findViewById(R.id.schoolNameTv)).setText(bean.schoolName);
		((TextView) convertView.findViewById(R.id.schoolDescTv)).setText(StringTool.getNotNullStr(bean.schoolDesc));
		return convertView;
	}
}
