/*
 * Lists AttachmentBean attachments by name, recycling rows through a ViewHolder kept in the view's
 * tag. The type flag chooses the mode. With 0, the image area of each row becomes a delete control
 * that removes the item from the caller's own list and refreshes the view. With any other value
 * the image is hidden.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;

import java.util.ArrayList;

/**
 * Teacher courseware list adapter
 * 
 */
public class TeacherCoursewareAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<AttachmentBean> wareData;
	/**
	 * A scratch field that each getView call overwrites with the row being bound.
	 */
	private AttachmentBean ware;
	public String currentWeek = "";
	private LayoutInflater layoutInflater;
	/**
	 * The mode flag: 0 makes rows removable, and any other value hides the image.
	 */
	private int type = 0;

	/**
	 * @param wareData
	 */
	public TeacherCoursewareAdapter(Activity context, ArrayList<AttachmentBean> wareData, int type) {
		this.context = context;
		this.wareData = wareData;
		this.type = type;
	}

	@Override
	public int getCount() {
		return wareData.size();
	}

	@Override
	public AttachmentBean getItem(int position) {
		// Logs every lookup position.
		CommonTool.showLog("position ----------------- " + position);
		if (null != wareData && wareData.size() > 0) {
			return wareData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = context.getLayoutInflater().inflate(R.layout.layout_courseware_item, null);
			holder = new ViewHolder();
			holder.coursewareNameText = (TextView) convertView.findViewById(R.id.courseware_name_text);
			holder.coursewareImg = (ImageView) convertView.findViewById(R.id.courseware_img);
			holder.coursewareImgLay = (LinearLayout) convertView.findViewById(R.id.courseware_img_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ware = wareData.get(position);

		// Sets empty text when the name fails StringTool.isNotNull, so a recycled row does not
		// keep an old name.
		if (StringTool.isNotNull(ware.courseAttachName)) {
			holder.coursewareNameText.setText(ware.courseAttachName);
		} else {
			holder.coursewareNameText.setText("");
		}
		// type 0: tapping the item's image area removes it from the list
		if(type == 0){
			// The listener is replaced on every bind and captures the current position.
			// remove(Object) drops the first element equal to that item from the shared list, and
			// notifyDataSetChanged redraws it. For example, with 3 items, tapping position 1
			// leaves 2 items and the old position 2 moves to position 1.
			holder.coursewareImgLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wareData.remove(wareData.get(position));
					notifyDataSetChanged();
				}
			});
		}else{
			// Modes other than 0 clear the image's listener and hide the image.
			holder.coursewareImg.setOnClickListener(null);
			holder.coursewareImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView coursewareImg;
		public TextView coursewareNameText;
		private LinearLayout coursewareImgLay;
	}
}
