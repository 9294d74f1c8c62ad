/*
 * Shows a share screen. onCreate sets the title and prepares the share payload (an image, a title,
 * a text and a download link) through UmengShare. A tap on the share icon then opens the custom
 * platform entry through addCustomPlatforms. The payload is set up once, before any tap, so every
 * later tap shares the same content.
 */
package com.evmenia.myschool.share.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.yuntongxun.ecdemo.share.UmengShare;

public class SchoolshareActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView share;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolshare);
		TextView tv_title = (TextView) findViewById(R.id.tv_common_title);
		tv_title.setText("分享");
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);
//		需要分享的内容
		String ShareContent = "点击下载掌上示范学院App";
		String tile = "分享掌上示范学院";
		String url = "http://app.school.example:8891/magus/appapi/downloadpage";
//		初始化UMSocialService 需要在分享前初始化一次
		UmengShare.addUmeng(this);
//		设置分享内容
		UmengShare.setShareContent(this, R.drawable.fenxiang_erweima,tile,ShareContent,url);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the share icon is registered with this listener in onCreate, so any other id does
		// nothing.
		if (id == R.id.share) {
			// 平台定制入口
			UmengShare.addCustomPlatforms(this);
		}
	}
}
