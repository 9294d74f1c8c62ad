/*
 * Shows one picture per SchoolSence record, loaded into a Fresco SimpleDraweeView from the
 * record's meetPicture string. Rows are reused through a ViewHolder kept in the view tag, and
 * every bind sets the image.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.SchoolSence;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SchoolSenceAdapter extends BaseAdapter{
	private Activity context;
	private ArrayList<SchoolSence> schoolSences;
	
	public SchoolSenceAdapter(Activity context, ArrayList<SchoolSence> schoolSences) {
		this.context = context;
		this.schoolSences = schoolSences;
	}
	
	public class ViewHolder {
		/**
		 * Keeps the drawee view, so a recycled row skips findViewById.
		 */
		private SimpleDraweeView picIv;
	}
	@Override
	public int getCount() {
		return schoolSences.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_school_sence , null);
	
			holder.picIv = (SimpleDraweeView)convertView.findViewById(R.id.picIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The string is parsed into a Uri only after isNotNull accepts it.
		if (StringTool.isNotNull(schoolSences.get(position).meetPicture)) {
			holder.picIv.setImageURI(Uri.parse(schoolSences.get(position).meetPicture));
		} else {
			// Setting a null Uri clears the image, so a recycled row does not keep showing the
			// previous record's picture.
			holder.picIv.setImageURI((Uri) null);
		}
		
		return convertView;
	}

}
