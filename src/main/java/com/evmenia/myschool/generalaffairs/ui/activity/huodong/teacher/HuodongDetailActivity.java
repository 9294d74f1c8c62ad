/*
 * Shows an activity-detail screen: it reads the "type" extra from the launching intent and logs
 * it, sets the screen title, hides the sign-up layout, and makes the image show a toast when it is
 * tapped.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.main.ui.adapter.MainGridViewAdapter;

public class HuodongDetailActivity extends BaseActivity{
	private ImageView img;

	private LinearLayout layout_baoming;
	private TextView layout_text;

	private String state;

	private String type;
	private MainGridViewAdapter mGridViewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.huodong_activity_teacher_detail );
		init();
	}
	
	public void init(){
		// type is only read here and logged; if the intent has no "type" extra it is null and the
		// log shows "type...null".
		type = getIntent().getStringExtra("type");
		img = (ImageView) findViewById( R.id.img );
		CommonTool.showLog("type..."+type);
		layout_text = (TextView) findViewById(R.id.layout_text);
		layout_baoming = (LinearLayout) findViewById(R.id.layout_baoming);
		img.setClickable(true);
		TextView title = ((TextView) findViewById(R.id.tv_common_title));
		title.setText("活动详情");
		img.setClickable( true );
		// The sign-up layout is always hidden on open, whatever type was passed, and nothing in
		// this screen makes it visible again.
		layout_baoming.setVisibility( View.GONE );

		img.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				UiTool.showToast( getApplicationContext(), "点击图片" );
			}
		});
	}
}
