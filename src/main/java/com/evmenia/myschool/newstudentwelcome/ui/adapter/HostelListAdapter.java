/*
 * Binds a list of Hostel records to rows inflated from one layout, reusing each row's child views
 * through a ViewHolder kept in the row's tag. Each bind fills six text fields, shows or hides
 * otherLayout by the record's isOpen flag, and puts the record's own viewPager into the row's
 * frame. A tap on clickLayout flips isOpen in the list the caller passed in and redraws the list.
 * A tap on commit hands that row's record to the HostelCommitIf given to the constructor.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Hostel;

import java.util.ArrayList;

public class HostelListAdapter extends BaseAdapter{
	private Activity context;
	private ArrayList<Hostel> hostels;
	/**
	 * Receives the Hostel of whichever row has its commit view tapped.
	 */
	private HostelCommitIf hostelCommitIf = null;
	
	public HostelListAdapter(Activity context, ArrayList<Hostel> hostels, HostelCommitIf hostelCommitIf) {
		this.context = context;
		this.hostels = hostels;
		this.hostelCommitIf = hostelCommitIf;
	}
	
	/**
	 * Caches a row's child views, so findViewById runs only when a row is first inflated and not
	 * on every rebind.
	 */
	public class ViewHolder {
		public TextView yuanquTv;
		public TextView loudongTv;
		public TextView loucengTv;
		public TextView feiyongTv;
		public TextView chuangweishuTv;
		public TextView chuangweiTv;
	
		private TextView commit;
		private LinearLayout otherLayout;
		private LinearLayout clickLayout;	
		private FrameLayout layout;
	}
	
	@Override
	public int getCount() {
		// The row count is the list size, so the list must be non-null when the adapter is asked
		// to draw.
		return hostels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id names a record only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse; otherwise its tag holds the
		// holder built when that row was created.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_hostel , null);
		

			holder.yuanquTv = (TextView) convertView.findViewById(R.id.yuanquTv);
			holder.loudongTv = (TextView) convertView.findViewById(R.id.loudongTv);
			holder.loucengTv = (TextView) convertView.findViewById(R.id.loucengTv);
			holder.feiyongTv = (TextView) convertView.findViewById(R.id.feiyongTv);
			holder.chuangweishuTv = (TextView) convertView.findViewById(R.id.chuangweishuTv);
			holder.chuangweiTv = (TextView) convertView.findViewById(R.id.chuangweiTv);
			holder.otherLayout = (LinearLayout)convertView.findViewById(R.id.otherLayout);
			holder.clickLayout = (LinearLayout)convertView.findViewById(R.id.clickLayout);
			holder.layout = (FrameLayout)convertView.findViewById(R.id.layout);
			holder.commit = (TextView)convertView.findViewById(R.id.commit);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		final Hostel hostel = hostels.get(position);
		holder.yuanquTv.setText(StringTool.getNotNullStr(hostel.campusName));
		holder.loudongTv.setText(StringTool.getNotNullStr(hostel.buildName));
		holder.loucengTv.setText(StringTool.getNotNullStr(hostel.floorCode));
		holder.feiyongTv.setText(StringTool.getNotNullStr(hostel.chargeNorm));
		holder.chuangweishuTv.setText(StringTool.getNotNullStr(hostel.bedNum));
		holder.chuangweiTv.setText(StringTool.getNotNullStr(hostel.bedCode));
		
		// Rows are recycled, so visibility is set in both branches; setting it in only one would
		// leave a reused row showing the previous record's expanded state.
		if (hostel.isOpen) {
			holder.otherLayout.setVisibility(View.VISIBLE);
		} else {
			holder.otherLayout.setVisibility(View.GONE);
		}
		// Clearing the frame first keeps a reused row from still holding the pager of the record
		// it showed before.
		holder.layout.removeAllViews();
		if (hostel.viewPager != null) {
			holder.layout.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			
			// a pager can only have one parent, so detach it from the previous row first
			if (hostel.viewPager.getParent() != null){
			  // The cast relies on the old parent being a frame, which holds for the frames this
			  // method adds pagers to.
			  FrameLayout tempView = (FrameLayout)hostel.viewPager.getParent(); 
			  tempView.removeAllViews();
			} 
			holder.layout.addView(hostel.viewPager, lp);
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		

		// A fresh listener is built on each bind and captures this row's position and record; the
		// same instance serves both views and branches on the tapped view's id.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.clickLayout) {
					if (hostels.get(position).isOpen) {
						hostels.get(position).isOpen = false;
					} else {
						hostels.get(position).isOpen = true;
					}
					// Redrawing makes getView run again for the row: for example, isOpen false
					// becomes true on a tap, and the rebind then sets otherLayout to VISIBLE.
					notifyDataSetChanged();
				} else if (v.getId() == R.id.commit) {
					hostelCommitIf.commit(hostel);
				}

			}
		};
		holder.commit.setOnClickListener(l);
		holder.clickLayout.setOnClickListener(l);
	
		return convertView;
	}
	
	
	/**
	 * Callback that lets the hosting screen act on the record whose commit view was tapped.
	 */
	public interface HostelCommitIf {
		public void commit(Hostel hostel);
	}
	
}
