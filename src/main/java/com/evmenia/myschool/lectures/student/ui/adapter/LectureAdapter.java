/*
 * Fills each lecture list row with a title, a start-status icon, a time, a place, a speaker and a
 * sign-up count from a LectureList entry. Every text field treats the literal string "null" the
 * same as an empty value, so a row with missing data shows blank text or, for the count, a fixed
 * notice. Views are reused through the ViewHolder kept in the view's tag, so each call rewrites
 * every field to keep a recycled row's old values from showing.
 */
package com.evmenia.myschool.lectures.student.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.LectureList;

import java.util.List;

public class LectureAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater minflater;// 布局装载器对象
	private List<LectureList> lists;

	public LectureAdapter(Context context, List<LectureList> lists) {
		mcontext = context;
		minflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Lookups by id run only when a row is first inflated; later calls reuse the holder stored
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.student_lecture_list_item,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 为控件添加数据
		if ("null".equals(lists.get(position).lectTitle)
				|| TextUtils.isEmpty(lists.get(position).lectTitle)) {
			// Blank text is set explicitly so that a reused row does not keep the previous
			// lecture's title.
			holder.title.setText("");
		} else {
			holder.title.setText(lists.get(position).lectTitle);
		}
		// Status "1", "2" and "3" each select an icon; a missing or any other status leaves the
		// ImageView without a background.
		holder.img.setBackgroundResource(0);
		// With a missing status nothing else is set, so the background cleared just above stays
		// empty.
		if ("null".equals(lists.get(position).lectStartStatus)
				|| TextUtils.isEmpty(lists.get(position).lectStartStatus)) {

		} else {
			if ("1".equals(lists.get(position).lectStartStatus)) {
				holder.img.setBackgroundResource(R.drawable.icon_k_wks);
			} else if ("2".equals(lists.get(position).lectStartStatus)) {
				holder.img.setBackgroundResource(R.drawable.icon_k_yks);
			} else if ("3".equals(lists.get(position).lectStartStatus)) {
				holder.img.setBackgroundResource(R.drawable.icon_k_yjs);
			}
		}

		if ("null".equals(lists.get(position).lectTimeDesc)
				|| TextUtils.isEmpty(lists.get(position).lectTimeDesc)) {
			holder.data.setText("");
		} else {
			holder.data.setText(lists.get(position).lectTimeDesc);
		}
		if ("null".equals(lists.get(position).lectAddress)
				|| TextUtils.isEmpty(lists.get(position).lectAddress)) {
			holder.address.setText("");
		} else {
			holder.address.setText(lists.get(position).lectAddress);
		}
		if ("null".equals(lists.get(position).lectTalk)
				|| TextUtils.isEmpty(lists.get(position).lectTalk)) {
			holder.teacher.setText("");
		} else {
			// The speaker is shown after the prefix 主讲人:, so a lectTalk of "X" reads 主讲人:X.
			holder.teacher.setText("主讲人:" + lists.get(position).lectTalk);
		}

		// The count is displayed as given, so a lectJoinNum of "5" reads 5人已报名; a missing value
		// shows 暂未有人报名 instead of a zero.
		if ("null".equals(lists.get(position).lectJoinNum)
				|| TextUtils.isEmpty(lists.get(position).lectJoinNum)) {
			holder.number.setText("暂未有人报名");
		} else {
			holder.number.setText(lists.get(position).lectJoinNum + "人已报名");
		}
		return convertView;

	}

	/**
	 * Holds the six child views, looked up once per inflated row.
	 */
	class ViewHolder {
		TextView title;
		ImageView img;
		TextView data;
		TextView address;
		TextView teacher;
		TextView number;
	}

}
