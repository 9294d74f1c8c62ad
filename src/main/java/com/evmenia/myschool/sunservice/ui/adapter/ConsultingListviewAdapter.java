/*
 * Adapts a growable list of Approve records to ListView rows built from
 * listitem_sunservices_approve, recycling rows through a tagged ViewHolder. Each row shows the id,
 * the part of addTime before the first space, a label for the numeric type code, a topic of at
 * most four characters, the time limit with a day suffix, a two-character department and a reply
 * status. addNews appends further records to the same backing list, so later calls to getCount and
 * getView see them. typeIndex is scratch state used only inside getTypeString and reset after each
 * use.
 */
package com.evmenia.myschool.sunservice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;

import java.util.List;

public class ConsultingListviewAdapter extends BaseAdapter{
	private List<Approve> list;
	private Context context;
	private int typeIndex = -1;
	public ConsultingListviewAdapter(Context con,List<Approve> lis) {
		this.list = lis;
		this.context = con;
		// Logs the whole incoming list to standard output; a null list throws NullPointerException
		// here, before any row is drawn.
		System.out.println("咨询页面的数据： "+lis.toString());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Approve approve = list.get(position);
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views looked up; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_sunservices_approve, null);
			holder = new ViewHolder();
			holder.apid = (TextView) convertView.findViewById(R.id.tv_approve_id);
			holder.apkind = (TextView) convertView.findViewById(R.id.tv_approve_kind);
			holder.apthing = (TextView) convertView.findViewById(R.id.tv_approve_things);
			holder.apstarttime = (TextView) convertView.findViewById(R.id.tv_approve_starttime);
			holder.apendtime = (TextView) convertView.findViewById(R.id.tv_approve_endtime);
			holder.apcompany = (TextView) convertView.findViewById(R.id.tv_approve_organization);
			holder.apstate = (TextView) convertView.findViewById(R.id.tv_approve_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.apid.setText(approve.approveID);
		holder.apstarttime.setText(getaddTime(approve.addTime));
		getTypeString(holder.apkind,approve);
		holder.apthing.setText(getTopics(approve.topic));
		holder.apendtime.setText(approve.timeLimit+"天");
		// Needs deptName to have at least two characters, otherwise substring throws
		// StringIndexOutOfBoundsException.
		holder.apcompany.setText(approve.deptName.substring(0, 2));
		String reply = approve.haveReply;
		if ("0".equals(reply)) { 
			holder.apstate.setText("未回");
		}else if("1".equals(reply)){
			holder.apstate.setText("回复");
		}else{
			// Any haveReply other than "0" or "1" clears the status so a reused row does not show
			// a stale value.
			holder.apstate.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView apid = null;
		TextView apkind = null;
		TextView apcompany = null;
		TextView apthing = null;
		TextView apstarttime = null;
		TextView apendtime = null;
		TextView apstate = null;
	}
	private void getTypeString(TextView text,Approve approve){
		
		String type = approve.type;
		// A missing type, either null or the text "null", keeps typeIndex at -1 and so picks the
		// default label.
		if(type != null && !"null".equals(type)){
			typeIndex = Integer.parseInt(type);
		}
		switch (typeIndex) {
		case 0:
			text.setText("咨询");
			break;
		case 1:
			text.setText("建议");
			break;
		case 2:
			text.setText("投诉");
			break;
		case 3:
			text.setText("表扬");
			break;
		default:
			text.setText("保密");
			break;
		}
		// Restored to -1 so the next call starts from the default case unless a type is parsed.
		typeIndex = -1;
	}
	public String getaddTime(String time){
		// Splitting on a space and taking element 0 keeps everything before the first space.
		String[] times = time.split(" ");
		return times[0];
		
	}
	public String getTopics(String tip){
		String contents = "";
		// Cuts the topic to four characters; a null topic throws NullPointerException.
		if(tip.length()>4){
			
			contents = tip.substring(0, 4);
		}else{
			contents = tip;
		}
		return contents;
	}
	 /**
     * 追加新的数据
    */
   public void addNews(List<Approve> approves) {
           
           // Adds to the very list this adapter reads from, so that list must accept additions;
           // the ListView only redraws once the caller calls notifyDataSetChanged.
           for(Approve obj : approves){
           	
        	   list.add(obj);
           }
   }
	   
}
