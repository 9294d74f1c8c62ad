/*
 * Shows one association's pictures full-size, with a gallery strip. init reads the picture list,
 * start position and title from the intent and measures the display width. bindData fills the
 * gallery; whenever an item is selected, it loads that picture into the ImageSwitcher and its
 * description into textInfo. ImageViewFactory sizes the switcher's views from the stored width.
 */
package com.evmenia.community.ui.activity.organizations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationPicBean;
import com.evmenia.community.ui.adapter.organization.ImageAdapter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class OrganizationPhotoActivity extends BaseActivity{
	
	private Gallery g;
	private ArrayList<OrganizationPicBean> pics;
	private int position;
	private ImageSwitcher imageSwitcher;
	private TextView textInfo;
	/**
	 * Display width in pixels. It is set in init before bindData, so the factory can use it.
	 */
	public int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_photo);
		init();
		bindData();
	}
	
	private void init() {
		pics=(ArrayList<OrganizationPicBean>) getIntent().getSerializableExtra("pics");
		position=getIntent().getIntExtra("position", 0);
		String title=getIntent().getStringExtra("title");
		TextView titleTv=(TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(title);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		g = (Gallery) findViewById(R.id.gallery);
		imageSwitcher=(ImageSwitcher) findViewById(R.id.imageswitch);
		textInfo=(TextView) findViewById(R.id.textInfo);
	}
	
	private void bindData(){
		g.setAdapter(new ImageAdapter(this, pics));
		g.setSpacing(25);
		g.setGravity(Gravity.BOTTOM);
		// Offsets the start by 100 list lengths. With 3 pictures and position 1 the selection is
		// 301, which the listener below maps back to index 1.
		g.setSelection(position+pics.size()*100);
		// The factory must be set before the switcher is given any image, because the switcher
		// builds its views through it.
		imageSwitcher.setFactory(new ImageViewFactory(this));
		
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions are reduced modulo the list size, e.g. 301 % 3 = 1.
				OrganizationPicBean bean=pics.get(position%pics.size());
				// Without a URL the switcher keeps the previous image, but the description is
				// still replaced.
				if(StringTool.isNotNull(bean.assnPictureUrl)){
					imageSwitcher.setImageURI(Uri.parse(bean.assnPictureUrl));
				}
				textInfo.setText(bean.assnPictureDepict);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}
	
	class ImageViewFactory implements ViewSwitcher.ViewFactory{
		Context context=null;
		public ImageViewFactory(Context context){
			this.context=context;
		}
		@Override
		public View makeView() {
			SimpleDraweeView picIv = new SimpleDraweeView(context);
			GenericDraweeHierarchy hierarchy = picIv.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			picIv.setHierarchy(hierarchy);
			// Each view is 0.8 of the display width wide and the full width tall, e.g. 864 by 1080
			// pixels on a display 1080 pixels wide.
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (width*0.8), width);
			picIv.setLayoutParams(params);
			picIv.setScaleType(ImageView.ScaleType.FIT_XY);
			return picIv;
		}
	}
}
