/*
 * Lists rooms as rows of name, total seats, people present and seats left, each number with a
 * Chinese label. A row is inflated only when no recycled one is given. Its text views are looked
 * up again on each bind, since no holder is kept.
 */
package com.evmenia.myschool.occupy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.occupy.response.vo.ClassRoomVo;

import java.util.List;

/**
 * Rows of the free-seat list: the room, its seats, the people in it and the seats left.
 */
public class ClassRoomAdapter extends BaseAdapter {

	private Context context;
	private List<ClassRoomVo> list;

	/**
	 * The list is kept by reference, and getCount and getView read it directly.
	 */
	public ClassRoomAdapter(Context context, List<ClassRoomVo> list) {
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
			convertView = View.inflate(context, R.layout.occupy_room_item, null);
		}
		// For totalSeats 60, personQty 12 and lastSeats 48 the row reads "座位60", "在座12人" and
		// "剩余48". The numbers are shown as sent and are not checked against one another.
		ClassRoomVo vo = list.get(position);
		((TextView) convertView.findViewById(R.id.room_name)).setText(vo.roomName);
		((TextView) convertView.findViewById(R.id.room_total_seats)).setText("座位" + vo.totalSeats);
		((TextView) convertView.findViewById(R.id.room_person_qty)).setText("在座" + vo.personQty + "人");
		((TextView) convertView.findViewById(R.id.room_last_seats)).setText("剩余" + vo.lastSeats);
		return convertView;
	}
}
