/*
 * Shows a map centred and marked at the latitude and longitude string extras, or a toast when they
 * do not parse. The MapView's pause, resume and destroy are forwarded from the activity's own
 * lifecycle.
 */
package com.evmenia.community.ui.activity.meet.map;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.community.R;

/**
 * Description:约会地点：在地图上标出约会的位置（extras id、latitude、longitude）
 */
public class GeoCoderMapActivity extends BaseActivity {

	/** 地图 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/** 标注 */
	private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meet_overlay);

		((TextView) findViewById(R.id.tv_common_title)).setText("约会地点");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Both come as strings. A missing extra is null, and Double.parseDouble then throws, as it
		// does for text that is not a number; both exceptions land in the catch below.
		String latitude = getIntent().getStringExtra("latitude");
		String longitude = getIntent().getStringExtra("longitude");
		try {
			LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(p).zoom(17).build()));
			mBaiduMap.addOverlay(new MarkerOptions().position(p).icon(bd).zIndex(9));
		} catch (RuntimeException e) {
			// 没有经纬度（地点是手写的）
			UiTool.showToast(this, "没有位置信息");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The marker bitmap is made once per activity, when the field is set, so it is released
		// only here after the map is gone.
		bd.recycle();
	}
}
