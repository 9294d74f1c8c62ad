/*
 * Feeds a list of EngagedPerson to a list view, each row showing three fields: studentName,
 * gradeName and studentSfzh. Rows are reused through a ViewHolder stored in the view's tag, and
 * every field is rewritten on each bind.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;

import java.util.ArrayList;

public class EngagedAdapter extends BaseAdapter {

	private Activity context = null;

	private ArrayList<EngagedPerson> engagedData = null;

	public EngagedAdapter(Activity context,
			ArrayList<EngagedPerson> engagedData) {
		this.context = context;
		this.engagedData = engagedData;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, as size() is called unchecked.
		return engagedData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; other out-of-range positions throw from
		// ArrayList.get.
		return engagedData != null && engagedData.size() > 0 ? engagedData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and tags a holder only for a new row; recycled rows reuse the three TextViews
		// already found.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.layout_engaged_item, null);
			holder = new ViewHolder();
			holder.engaged_name = (TextView)convertView.findViewById(R.id.engaged_name);
			holder.engaged_subject = (TextView)convertView.findViewById(R.id.engaged_subject);
			holder.engaged_card = (TextView)convertView.findViewById(R.id.engaged_card);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		EngagedPerson engaged = engagedData.get(position);
		if(StringTool.isNotNull(engaged.studentName)){
			holder.engaged_name.setText(engaged.studentName);
		}else{
			// Empty values are written as "" so a reused row does not show the previous person's
			// data.
			holder.engaged_name.setText("");
		}
		if(StringTool.isNotNull(engaged.gradeName)){
			// gradeName is shown in the view with id engaged_subject.
			holder.engaged_subject.setText(engaged.gradeName);
		}else{
			holder.engaged_subject.setText("");
		}
		if(StringTool.isNotNull(engaged.studentSfzh)){
			// studentSfzh goes into the engaged_card view as given.
			holder.engaged_card.setText(engaged.studentSfzh);
		}else{
			holder.engaged_card.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		public TextView engaged_name;
		public TextView engaged_subject;
		public TextView engaged_card;
	}
}
