/*
 * Shows an event detail page with a Baidu map that stays hidden until the location button is
 * pressed; that press reveals it and sets the normal map type. The MapView is told of onResume,
 * onPause and onDestroy so it follows the activity's lifecycle. setLocationOption builds a
 * LocationClient once when GPS is on and starts it. Each fix goes to onLocationChanged, which
 * stores the coordinates and adds a marker at that point.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;

/**
 * 学生端事件详情页面
 */
public class StudentNightSignDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView locBtn;

	public BaiduMap baiduMap = null;
	private MapView mapView;
	private LocationClient mLocationClient;
	/**
	 * One marker icon is reused for every location overlay.
	 */
	BitmapDescriptor bd1 = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);
	@SuppressWarnings("unused")
	private double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the layout, because the
		// layout contains a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_student_night_sign_detail);
		this.initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.tv_common_title)).setText("事件详情");
		locBtn = (TextView) findViewById(R.id.location_btn);
		locBtn.setOnClickListener(this);
		mapView = (MapView) this.findViewById(R.id.mapView);
		mapView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_btn) {
			// Only the first press reveals the map and fetches baiduMap; later presses find it
			// visible and do nothing.
			if (mapView.getVisibility() == View.GONE) {
				mapView.setVisibility(View.VISIBLE);
				baiduMap = mapView.getMap();
				baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// baiduMap stays null if the map was never revealed, hence the check before disabling the
		// location layer.
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	private void setLocationOption() {
		boolean isOpenGps = CommonTool.isOPenGPS(this);
		if (isOpenGps) {
			// The client and its listener are created only once; later calls just restart the
			// client if it was stopped.
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(this);
				mLocationClient
						.registerLocationListener(new BDLocationListener() {

							@Override
							public void onReceiveLocation(BDLocation location) {
								onLocationChanged(location);
							}
						});
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setOpenGps(true);
				// bd09ll is the Baidu map coordinate system, so the reported points line up with
				// the map without conversion.
				option.setCoorType("bd09ll");
				option.setPriority(LocationClientOption.GpsFirst);
				option.setIsNeedAddress(true);
				option.setNeedDeviceDirect(true);
				option.disableCache(false);
				mLocationClient.setLocOption(option);
			}
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	}

	public void onLocationChanged(BDLocation location) {
		// Null fixes are skipped. A non-null fix needs baiduMap already set, which happens on the
		// first location button press.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			CommonTool.showLog("latitude ------" + latitude + " longitude ------- "
					+ longitude);
			LatLng point = new LatLng(latitude, longitude);
			OverlayOptions option2 = new MarkerOptions().position(point)
					.icon(bd1).title("当前位置").zIndex(9).draggable(true);
			// Each fix adds one more marker and none are removed, so earlier positions stay on the
			// map.
			baiduMap.addOverlay(option2);
		}
	}

	@Override
	public void leftbuttonclick(View v) {
		// Only common_back_btn closes the page.
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}
}
