/*
 * Binds a list of ShopChannel entries to pay_list_item rows. Each row shows the channel
 * description and a radio button, plus the channel logo in a Fresco SimpleDraweeView when a logo
 * URL is present. Rows are reused through ViewHolder tags, so getView refills every field on each
 * call.
 */
package com.evmenia.common.pay.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.pay.view.ShopChannel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	
	public LayoutInflater flater;
	private List<ShopChannel> shopchannel;

	private Context context;

	public ListAdapter(Context context,List<ShopChannel> shopchannel) {
		this.flater = LayoutInflater.from(context);
		// The caller's list is stored by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.shopchannel=shopchannel;
	}

	@Override
	public int getCount() {
		return shopchannel.size();
	}

	@Override
	public Object getItem(int i) {
		return shopchannel.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id, so ids do not stay with an item when the list
		// changes.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
				convertView = flater.inflate(R.layout.pay_list_item, null);
				holder.man_rb = (RadioButton) convertView.findViewById(R.id.man_rb);
				holder.textname = (TextView) convertView.findViewById(R.id.textname);
				holder.iconIv = (SimpleDraweeView) convertView.findViewById(R.id.iconIv);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row's radio button is set checked, whatever its position.
		holder.man_rb.setChecked(true);
		
		holder.textname.setText(shopchannel.get(i).channelDesc);
		// When StringTool.isNotNull rejects the logo URL, the icon is hidden with GONE. Visibility
		// is set in both branches so a reused row never keeps a previous channel's logo.
		if(StringTool.isNotNull(shopchannel.get(i).picLogoUrl)){
			holder.iconIv.setVisibility(View.VISIBLE);
			holder.iconIv.setImageURI(Uri.parse(shopchannel.get(i).picLogoUrl));
		}else{
			holder.iconIv.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		RadioButton man_rb;
		TextView textname;
		SimpleDraweeView iconIv;
	}
}
