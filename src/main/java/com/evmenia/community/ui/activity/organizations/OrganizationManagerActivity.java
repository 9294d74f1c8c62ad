/*
 * Shows an association's management menu. The header is filled only from intent extras, with no
 * network request. Two tiles open the member and activity management screens, and each receives
 * the same assnId extra.
 */
package com.evmenia.community.ui.activity.organizations;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrganizationManagerActivity extends BaseActivity {
	private TextView titleTv;
	private SimpleDraweeView icon;
	private TextView textMsg;
	private LinearLayout personManagerLayout;
	private LinearLayout activeManagerLayout;

	private String assnId;
	private String assnName;
	private String assnDepict;
	private String assnLogoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organization_manager);
		init();
	}

	public void init() {
		assnId = getIntent().getStringExtra("assnId");
		assnName = getIntent().getStringExtra("assnName");
		assnDepict = getIntent().getStringExtra("assnDepict");
		assnLogoUrl = getIntent().getStringExtra("assnLogoUrl");

		icon = (SimpleDraweeView) findViewById(R.id.icon);
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		textMsg = (TextView) findViewById(R.id.textMsg);

		titleTv.setText(assnName);
		textMsg.setText(assnDepict);
		// The logo is set only when StringTool.isNotNull accepts the URL; otherwise the view keeps
		// its layout default.
		if(StringTool.isNotNull(assnLogoUrl)){
			icon.setImageURI(Uri.parse(assnLogoUrl));
		}
		
		personManagerLayout = (LinearLayout) findViewById(R.id.personManagerLayout);
		activeManagerLayout = (LinearLayout) findViewById(R.id.activeManagerLayout);
		// Called only after both layouts are found, because setListener attaches listeners to
		// them.
		setListener();
	}

	public void setListener() {
		personManagerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrganizationManagerActivity.this,
						PersonManagerActivity.class);
				intent.putExtra("assnId", assnId);
				startActivity(intent);
			}
		});

		activeManagerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrganizationManagerActivity.this,
						ActiveManagerActivity.class);
				intent.putExtra("assnId", assnId);
				startActivity(intent);
			}
		});
	}
}
