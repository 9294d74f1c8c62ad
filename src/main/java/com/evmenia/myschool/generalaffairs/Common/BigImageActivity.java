/*
 * Shows one network image full screen and lets the user save it to the gallery. The image URI
 * arrives in the "imageUri" intent extra. Saving writes the view's drawing cache through
 * BitmapUtil and then asks the media scanner to index the file. A progress indicator stays open
 * from the tap until either the success or the failure path closes it.
 */
package com.evmenia.myschool.generalaffairs.Common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.utils.BitmapUtil;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;

public class BigImageActivity extends BaseActivity{
	private SimpleDraweeView draweeView;
	private ImageView backBtn;
	private LinearLayout saveBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_image_activity);
		
		draweeView = (SimpleDraweeView)findViewById(R.id.big_image);
		saveBtn = (LinearLayout)findViewById(R.id.big_image_save);
		backBtn = (ImageView)findViewById(R.id.big_image_back);
		initView();
	}
	
	private void initView(){
		final String netUri = getIntent().getStringExtra("imageUri");
		// The drawing cache has to be on before the save tap, because getDrawingCache supplies the
		// bitmap that is written to disk.
		draweeView.setDrawingCacheEnabled(true);
		draweeView.setImageURI(Uri.parse(netUri));
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bm = draweeView.getDrawingCache();            
				// A null cache ends the save with a failure toast, and no progress is shown.
				if(bm != null){
					showProgress();
					downloadAndSave(bm, netUri);
				}else{
					ToastUtil.showMessage("图片下载失败");
				}
			}
		});
	}
	
	/**
	 * 保存图片
	 * @param bm
	 */
	private void downloadAndSave(Bitmap bm,String netUri){
		String filePath = BitmapUtil.saveBitmapToLocal(netUri,bm);   
		// A null path means the bitmap was not written. Progress is closed here because
		// bitmapNotify, the other place that closes it, is skipped.
		if (filePath == null) {
			closeProgress();
			ToastUtil.showMessage("图片下载失败");
			return;
		}
		//加入 相册
		File file = new File(filePath);
		bitmapNotify(file);
	}
	
	private void bitmapNotify(File file){
		// This broadcast makes the saved file appear in the gallery.
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri fileUri = Uri.fromFile(file);
		scanIntent.setData(fileUri);
		sendBroadcast(scanIntent);
		closeProgress();
		ToastUtil.showMessage("图片下载成功，可在相册查看");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cached bitmap when the screen closes.
		draweeView.destroyDrawingCache();
		draweeView.setDrawingCacheEnabled(false);
	}
}
