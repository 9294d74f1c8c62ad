/*
 * Shows one event taken from the Item passed under the "im" extra and starts other screens when
 * three of its views are tapped. The details text opens RegistrationListActivity, the image opens
 * LaunchVoteActivity with the shown title, and the number area opens DetailsActivity.
 * DetailsActivity receives the Item's text_yes and text_no as its "yidu" and "weidu" labels.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

public class EventDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView title,name,time,content,yidu,weidu,details;
	private ImageView img;
	private LinearLayout number;
	private Item im;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scholarship_activity_teacher_event_details);
		init();
	}

	public void init(){
		// The setText calls below read fields of im, so this screen needs the launching intent to
		// carry the "im" extra.
		im=(Item)this.getIntent().getSerializableExtra("im");
		((TextView)findViewById(R.id.tv_common_title)).setText("活动详情");
		title=(TextView) findViewById(R.id.title);
		name=(TextView) findViewById(R.id.name);
		time=(TextView) findViewById(R.id.time);
		content=(TextView) findViewById(R.id.content);
		yidu=(TextView) findViewById(R.id.yidu);
		weidu=(TextView) findViewById(R.id.weidu);
		details=(TextView) findViewById(R.id.details);
		img=(ImageView) findViewById(R.id.img);
		number=(LinearLayout) findViewById(R.id.number);
		
		details.setOnClickListener(this);
		img.setOnClickListener(this);
		number.setOnClickListener(this);
		
		title.setText(im.text_title);
		time.setText(im.text_time);
		content.setText(im.text_context);
		yidu.setText(im.text_yes);
		weidu.setText(im.text_no);
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.details) {
			// Opens RegistrationListActivity with no extras.
			Intent intent=new Intent(this,RegistrationListActivity.class);
			startActivity(intent);
		} else if (id == R.id.img) {
			Intent in=new Intent(this,LaunchVoteActivity.class);
			// Passes the trimmed text shown in the title view, not im.text_title, so the title is
			// trimmed on the way over.
			in.putExtra("title", title.getText().toString().trim());
			startActivity(in);
		} else if (id == R.id.number) {
			Intent i=new Intent(this,DetailsActivity.class);
			// DetailsActivity reads these two extras as the labels of its two tab buttons.
			i.putExtra("yidu",im.text_yes);
			i.putExtra("weidu",im.text_no);
			startActivity(i);
		}
	}

}
