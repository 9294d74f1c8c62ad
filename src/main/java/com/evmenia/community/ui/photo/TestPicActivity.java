/*
 * Shows the device's photo albums in a grid. Tapping an album opens ImageGridActivity with that
 * album's image list, and the cancel button or the Back key return to PostedNewActivity. The four
 * extras read in onCreate (plateId, plateTitle, assnId and moduleId) are passed on by every one of
 * these exits, so the posting screen gets its context back. Each exit also calls finish, so this
 * picker leaves the back stack.
 */
package com.evmenia.community.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.community.R;
import com.evmenia.community.ui.activity.PostedNewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 这个是进入相册显示所有图片的界面
 */
public class TestPicActivity extends Activity {
	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 取消按钮
	private TextView tv_quxiao;

	
    private String plateId;
    private String plateTitle;
    private String assnId;
	
	private String moduleId;
	AlbumHelper helper;
	List<ImageBucket> dataList;
	ImageBucketAdapter adapter;// 自定义的适配器
	/**
	 * Static, so other classes can reach it without this activity; initData decodes it again every
	 * time the activity is created.
	 */
	public static Bitmap bimap;
	/**
	 * Key under which the chosen album's image list is sent to ImageGridActivity.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_bucket);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		plateId = getIntent().getStringExtra("plateId");// 板块id
		plateTitle =   getIntent().getStringExtra("plateTitle");// 板块标题
		assnId = getIntent().getStringExtra("assnId");
        moduleId = getIntent().getStringExtra("moduleId");

		// initData must run first: initView builds the adapter from dataList, and the adapter
		// would get null if the order were swapped.
		initData();
		initView();

	}

	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(TestPicActivity.this, PostedNewActivity.class);
	            mIntent.putExtra("plateId",plateId);
	            mIntent.putExtra("plateTitle", plateTitle);
	            mIntent.putExtra("assnId", assnId);
	            mIntent.putExtra("moduleId",moduleId);
	            startActivity(mIntent);
	            // Finishing here means Back from PostedNewActivity does not return to this picker.
	            finish();
	            
			}
		});
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(TestPicActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到下一界面显示相册里的所有图片
				Intent intent = new Intent(TestPicActivity.this,
						ImageGridActivity.class);
				// The cast lets putExtra take the list as a Serializable extra. ImageItem
				// implements Serializable, so the list's elements can be serialized along with it,
				// and the list class itself has to be serializable too.
				intent.putExtra( EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				intent.putExtra("plateId",plateId);
	            intent.putExtra("plateTitle", plateTitle);
	            intent.putExtra("assnId", assnId);
	            intent.putExtra("moduleId",moduleId);
				startActivity(intent);
				finish();
			}

		});

	}

	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is handled the same way as the cancel button, forwarding the same four extras.
	        // Any other key falls through to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
	            Intent mIntent = new Intent(TestPicActivity.this, PostedNewActivity.class);
	            mIntent.putExtra("plateId",plateId);
	            mIntent.putExtra("plateTitle", plateTitle);
	            mIntent.putExtra("assnId", assnId);
	            mIntent.putExtra("moduleId",moduleId);
	            startActivity(mIntent);
	            finish();
	            return false;
	        }
	    
	        else {
	            return super.onKeyDown(keyCode, event);
	        }

	    }

}
