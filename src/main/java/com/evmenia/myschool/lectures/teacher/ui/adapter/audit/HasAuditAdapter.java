/*
 * Binds a list of Manage records to rows of the adapter_lectrue_audit layout, showing each
 * lecture's title, time description, address, speaker and audit date, plus an icon for the audit
 * outcome. getView reuses a recycled row through the ViewHolder kept in its tag and then rewrites
 * the row's fields, so text from the row's previous item is replaced. Each text field treats null,
 * an empty string and the literal string "null" as absent.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.audit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;

import java.util.List;

public class HasAuditAdapter extends BaseAdapter{
	
	private List<Manage> list;
	private Context context;

	/**
	 * The list is stored by reference, not copied, and getCount and getView read it on every call,
	 * so it must not be null.
	 */
	public HasAuditAdapter(Context context,List<Manage> list) {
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
		// The row id is simply the position, so an id names a slot in the list rather than a
		// particular record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and kept in the tag; later binds of that row skip
		// findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lectrue_audit, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility and background are reset first because a recycled row may still show the icon
		// of the item it displayed before.
		holder.img.setVisibility(View.VISIBLE);
		holder.img.setBackgroundResource(0);
		// A field holding the text "null" is treated the same as null or empty. Only "0" and "1"
		// set the icon; any other value leaves the background cleared.
		if(!"null".equals(list.get(position).lectAuditResult)&&!TextUtils.isEmpty(list.get(position).lectAuditResult)){
			if("0".equals(list.get(position).lectAuditResult)){
				holder.img.setBackgroundResource(R.drawable.icon_k_wtg);
			}else if("1".equals(list.get(position).lectAuditResult)){
				holder.img.setBackgroundResource(R.drawable.icon_k_ytg);
			}
		}
		if(!"null".equals(list.get(position).lectTitle)&&!TextUtils.isEmpty(list.get(position).lectTitle)){
			holder.title.setText(list.get(position).lectTitle);
		}else{
			holder.title.setText("");
		}
		if(!"null".equals(list.get(position).lectTimeDesc)&&!TextUtils.isEmpty(list.get(position).lectTimeDesc)){
			holder.data.setText(list.get(position).lectTimeDesc);
		}else{
			holder.data.setText("");
		}
		if(!"null".equals(list.get(position).lectAddress)&&!TextUtils.isEmpty(list.get(position).lectAddress)){
			holder.address.setText(list.get(position).lectAddress);
		}else{
			holder.address.setText("");
		}
		if(!"null".equals(list.get(position).lectTalk)&&!TextUtils.isEmpty(list.get(position).lectTalk)){
			holder.teacher.setText("主讲人:"+list.get(position).lectTalk);
		}else{
			holder.teacher.setText("");
		}
		// Only the text before the first "T" of lectAuditTime is shown, so the value must contain
		// a "T" for substring to get a valid end; for "xxxxTyy" the row shows "xxxx".
		if(!"null".equals(list.get(position).lectAuditTime)&&!TextUtils.isEmpty(list.get(position).lectAuditTime)){
			holder.ll_time.setVisibility(View.VISIBLE);
			String date = list.get(position).lectAuditTime;
			holder.time.setText(date.substring(0, date.indexOf("T")));
		}else{
			holder.time.setText("");
		}
		return convertView;
		
	}
	/**
	 * Caches the child views of one inflated row so getView does not search the layout on each
	 * bind.
	 */
	public class ViewHolder{
		TextView title;
		TextView data;
		TextView address;
		TextView teacher;
		TextView time;
		LinearLayout ll_time;
		ImageView img;
	}

}
