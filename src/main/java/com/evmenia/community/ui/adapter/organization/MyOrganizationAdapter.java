/*
 * Renders the user's organizations as rows with a logo, name, member count, description,
 * membership status and, for admins, a manage button. getView inflates a row once, keeps its views
 * in a ViewHolder tag, and rebinds them from the list entry at that position on every call. The
 * manage button opens OrganizationManagerActivity for that organization.
 */
package com.evmenia.community.ui.adapter.organization;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.MyOrganizationListBean;
import com.evmenia.community.ui.activity.organizations.OrganizationManagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * @Description:我的组织的adapter
 *
 */
public class MyOrganizationAdapter extends BaseAdapter {

	private LayoutInflater flater;
	/**
	 * Entries are read by position on each bind and on each manage click, so the adapter uses
	 * whatever the list holds at that moment.
	 */
	private List<MyOrganizationListBean> list;
	private Context context;
	public MyOrganizationAdapter(Context context, List<MyOrganizationListBean> list) {
		flater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = flater.inflate(R.layout.item_myorganization_list, null);
			holder.iv_img = (SimpleDraweeView) view.findViewById(R.id.iv_img);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.shenhe = (TextView) view.findViewById(R.id.shenhe);
			holder.sign = (Button) view.findViewById(R.id.Sign);
			holder.guanli = (Button) view.findViewById(R.id.guanli);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.iv_img.setImageURI(Uri.parse(list.get(position).assnLogoUrl));
		holder.name.setText(list.get(position).assnName);
		// Only an empty userNum is replaced; a count of "12" shows as "(12)".
		if ("".equals(list.get(position).userNum)) {
			holder.num.setText("(0)");
		} else {
			holder.num.setText("(" + list.get(position).userNum + ")");
		}
		holder.content.setText(list.get(position).assnDepict);
		// Status "1" shows the review-pending notice and hides the sign button, "2" shows the sign
		// button and hides the notice, and "3" shows the rejection notice; INVISIBLE keeps each
		// view's space in the layout. Any other status changes neither view, so both keep the
		// state from the last bind of this reused row.
		if ("1".equals(list.get(position).status)) {
			holder.shenhe.setVisibility(View.VISIBLE);
			holder.sign.setVisibility(View.INVISIBLE);
			holder.shenhe.setText("正在审核中....");
		} else if ("2".equals(list.get(position).status)) {
			holder.shenhe.setVisibility(View.INVISIBLE);
			holder.sign.setVisibility(View.VISIBLE);
		} else if ("3".equals(list.get(position).status)) {
			holder.shenhe.setVisibility(View.VISIBLE);
			holder.sign.setVisibility(View.INVISIBLE);
			holder.shenhe.setText("您的申请已被拒绝");
		}
		//判断是否是管理员
		if("0".equals(list.get(position).isAdmin)){
			holder.guanli.setVisibility(View.GONE);
		}else{
			holder.guanli.setVisibility(View.VISIBLE);
		}
		//管理按钮点击事件
		holder.guanli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   Intent intent=new Intent(context, OrganizationManagerActivity.class);
			   // The organization is looked up at click time by the captured position, and its id,
			   // name, description and logo URL are passed as extras.
			   intent.putExtra("assnId", list.get(position).assnId);
			   intent.putExtra("assnName", list.get(position).assnName);
			   intent.putExtra("assnDepict", list.get(position).assnDepict);
			   intent.putExtra("assnLogoUrl", list.get(position).assnLogoUrl);
			   context.startActivity(intent);
			}
		});
		return view;
	}

	public class ViewHolder {
		SimpleDraweeView iv_img;
		TextView name;
		TextView content;
		TextView num;
		TextView shenhe;
		Button sign;
		Button guanli;
	}
}
