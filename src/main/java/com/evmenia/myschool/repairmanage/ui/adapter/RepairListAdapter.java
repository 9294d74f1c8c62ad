/*
 * Fills each row of a repair request list from one RepairModel. The row shows the title, number,
 * time, applicant, address, type and description as text, and the status as one of nine icons.
 * Rows are recycled through a ViewHolder kept in the view's tag, so the findViewById lookups run
 * only when a row is first inflated.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;

import java.util.List;

public class RepairListAdapter extends BaseAdapter{
	private Context mContext;
	private List<RepairModel> mList;
	/**
	 * Indexed directly by RepairModel.repairsStatusId, so that id must lie between 0 and 8. For
	 * example, status 3 shows the fourth icon in this array.
	 */
	private int [] states = {R.drawable.icon_repairmanage_list_state0,
			R.drawable.icon_repairmanage_list_state1,
			R.drawable.icon_repairmanage_list_state2,
			R.drawable.icon_repairmanage_list_state3,
			R.drawable.icon_repairmanage_list_state4,
			R.drawable.icon_repairmanage_list_state5,
			R.drawable.icon_repairmanage_list_state6,
			R.drawable.icon_repairmanage_list_state7,
			R.drawable.icon_repairmanage_list_state8};
	
	public RepairListAdapter(Context context,List<RepairModel> list) {
		mContext = context;
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available to recycle. Otherwise the holder stored in
		// the row's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_repairmanage_list, null);
			holder.repair_title = (TextView) convertView.findViewById(R.id.repair_title);//标题
			holder.repair_no = (TextView) convertView.findViewById(R.id.repair_no);//申请单号
			holder.repair_time = (TextView) convertView.findViewById(R.id.repair_time);//申请时间
			holder.repair_name = (TextView) convertView.findViewById(R.id.repair_name);//申请人
			holder.repair_addr = (TextView) convertView.findViewById(R.id.repair_addr);//维修地址
			holder.repair_type = (TextView) convertView.findViewById(R.id.repair_type);//维修类型
			holder.repair_content = (TextView) convertView.findViewById(R.id.repair_content);//维修内容
			holder.state = (ImageView) convertView.findViewById(R.id.state);//状态
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, because a recycled row still shows the values of the
		// model it last displayed.
		RepairModel model = mList.get(position);
		holder.repair_title.setText(model.repairsName);
		holder.repair_no.setText(model.repairsNo);
		// repairsTime holds a numeric timestamp as a string. It is parsed to a long and formatted
		// as year-month-day hour:minute.
		holder.repair_time.setText(CommonTool.parseDateToString(Long.parseLong(model.repairsTime),"yyyy-MM-dd HH:mm"));
		holder.repair_name.setText(model.repairsUser);
		holder.repair_addr.setText(model.repairsAddress);
		holder.repair_type.setText(model.repairsClass);
		holder.repair_content.setText(model.repairsDescribe);
		holder.state.setImageResource(states[model.repairsStatusId]);
		return convertView;
	}
	
	public class ViewHolder {
		public TextView repair_title;//标题
		public TextView repair_no;//申请单号
		public TextView repair_time;//申请时间
		public TextView repair_name;//申请人
		public TextView repair_addr;//维修地址
		public TextView repair_type;//维修类型
		public TextView repair_content;//维修内容
		public ImageView state;//状态
	}
}
