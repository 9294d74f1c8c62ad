/*
 * Binds Manage entries to adapter_lectrue_audit rows through a ViewHolder stored in each row's
 * tag. Every text field goes through text, so null, empty or the literal string "null" shows as
 * blank.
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

/**
 * Lists lectures waiting for audit, one row per Manage with title, time text, place, speaker and
 * the "not audited" icon; the same row as HasAuditAdapter, without an audit date.
 */
public class NotAuditAdapter extends BaseAdapter {

	private List<Manage> list;
	private Context context;

	public NotAuditAdapter(Context context, List<Manage> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the layout params on the XML's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lectrue_audit, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Manage manage = list.get(position);
		// The icon and the time block are set on every bind, not just at inflation. Every row,
		// recycled or new, shows the pending state: the icon_wsh background visible and ll_time
		// hidden.
		holder.img.setVisibility(View.VISIBLE);
		holder.img.setBackgroundResource(R.drawable.icon_wsh);
		holder.ll_time.setVisibility(View.GONE);
		holder.title.setText(text(manage.lectTitle));
		holder.data.setText(text(manage.lectTimeDesc));
		holder.address.setText(text(manage.lectAddress));
		// The speaker prefix is added only when text gives a non-empty name. For example, lectTalk
		// "null" yields "", not the prefix followed by "null".
		holder.teacher.setText(TextUtils.isEmpty(text(manage.lectTalk)) ? "" : "主讲人:" + manage.lectTalk);
		return convertView;
	}

	private static String text(String value) {
		// null, "" and "null" all return "". Any other value comes back unchanged, so " x" keeps
		// its leading space.
		return "null".equals(value) || TextUtils.isEmpty(value) ? "" : value;
	}

	/**
	 * Holds the row's views, looked up once at inflation and found again through the view's tag.
	 */
	public class ViewHolder {
		TextView title;
		TextView data;
		TextView address;
		TextView teacher;
		LinearLayout ll_time;
		ImageView img;
	}
}
