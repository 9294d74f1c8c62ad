/*
 * Binds Manage records to rows of adapter_lectrue_manage, showing each lecture's title, time
 * description, address, speaker, sign-up count, publish date and a status icon. getView reuses
 * rows through the ViewHolder stored in the view tag and overwrites every field on each bind,
 * treating null, empty and the literal "null" as absent. The icon depends on both lectAuditResult
 * and lectStartStatus, and the date is the part of lectPublicTime before "T".
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;

import java.util.List;

public class ManageAdapter extends BaseAdapter{
	
	private List<Manage> list;
	private Context context;

	/**
	 * Keeps the caller's list by reference; it must be non-null, since getCount calls size on it.
	 */
	public ManageAdapter(Context context,List<Manage> list) {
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
		ViewHolder holder ;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from the tag set below.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lectrue_manage, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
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
		// A present lectJoinNum is put into a sign-up label, e.g. "5" becomes "5人已报名"; a missing
		// value shows fixed text saying no one has signed up yet instead of a blank.
		if(!"null".equals(list.get(position).lectJoinNum)&&!TextUtils.isEmpty(list.get(position).lectJoinNum)){
			holder.number.setText(list.get(position).lectJoinNum+"人已报名");
		}else{
			holder.number.setText("暂未有人报名");
		}
		if(!"null".equals(list.get(position).lectTalk)&&!TextUtils.isEmpty(list.get(position).lectTalk)){
			holder.teacher.setText("主讲人:"+list.get(position).lectTalk);
		}else{
			holder.teacher.setText("");
		}
		// The icon is picked in two steps. Audit result "0" and "2" each map to their own icon.
		// For "1", the start status 1/2/3 decides the icon. Any other value in either step leaves
		// the background empty.
		holder.img.setBackgroundResource(0);
		if(!"null".equals(list.get(position).lectAuditResult)&&!TextUtils.isEmpty(list.get(position).lectAuditResult)){
			if("0".equals(list.get(position).lectAuditResult)){
				holder.img.setBackgroundResource(R.drawable.icon_k_wtg);
			}else if("1".equals(list.get(position).lectAuditResult)){
				if(!"null".equals(list.get(position).lectStartStatus)&&!TextUtils.isEmpty(list.get(position).lectStartStatus)){
					if("1".equals(list.get(position).lectStartStatus)){//图标：未开始
						holder.img.setBackgroundResource(R.drawable.icon_k_wks);
					}else if("2".equals(list.get(position).lectStartStatus)){//图标：已开始
						holder.img.setBackgroundResource(R.drawable.icon_k_yks);
					}else if("3".equals(list.get(position).lectStartStatus)){//图标：已结束
						holder.img.setBackgroundResource(R.drawable.icon_k_yjs);
					}
				}
			}else if("2".equals(list.get(position).lectAuditResult)){//图标：未审核
				holder.img.setBackgroundResource(R.drawable.icon_wsh);
			}
		}
		// Only the part of lectPublicTime before its first "T" is shown, so the value must contain
		// a "T" for substring to get a valid end index.
		if(!"null".equals(list.get(position).lectPublicTime)&&!TextUtils.isEmpty(list.get(position).lectPublicTime)){
			String date = list.get(position).lectPublicTime;
			holder.time.setText(date.substring(0, date.indexOf("T")));
		}else{
			holder.time.setText("");
		}
		return convertView;
		
	}
	/**
	 * Holds the child views found once per inflated row and reused whenever that row is recycled.
	 */
	public class ViewHolder{
		TextView title;
		TextView data;
		TextView address;
		TextView teacher;
		TextView number;
		TextView time;
		ImageView img;
	}

}
