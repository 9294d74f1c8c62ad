/*
 * Shows a map on which the user picks a meeting place and returns it to the caller. It first asks
 * the geodata poi list for points tagged core (type 1) and centers the map on the first one at
 * zoom 17. It then requests points tagged location (type 2) and draws each as a marker. Tapping a
 * marker returns its title, latitude and longitude with RESULT_OK and finishes. The MapView
 * receives the pause, resume and destroy calls, and the marker bitmap is recycled on destroy.
 */
package com.evmenia.community.ui.activity.meet.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetLocation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description:地图选点
 * 
 * 
 */
public class ChoiceMapActivity extends BaseActivity
{
	/** 地图 */
	private MapView mMapView;
	/**
	 * Controller taken from mMapView in initView; it moves the camera, holds the markers and
	 * reports marker taps.
	 */
	private BaiduMap mBaiduMap;

	/** 标题 */
	private TextView title;

	/** 标注 */
	BitmapDescriptor bd1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	/*
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_meet_overlay);

		initView();
		setHandler();
		// Must follow setHandler, since the request is built with the handler field.
		getCorePosition();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The map view needs the destroy call forwarded to free its resources, as it does for
		// pause and resume.
		mMapView.onDestroy();
		// 回收 bitmap 资源
		bd1.recycle();
	}

	/*
	 * 初始化组件
	 */
	private void initView()
	{
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("地点选择");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	/*
	 * 处理网络请求结果
	 */
	private void setHandler()
	{
		handler = new BaseHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				// super.handleMessage is not called, so this reads the raw message itself:
				// msg.what is the request type and msg.obj the response text.
				ChoiceMapActivity.this.closeProgress();
				try
				{
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// A response whose text lacks "pois" is ignored with no toast.
					if (msg.obj.toString().contains("pois"))
					{
						String detail = jsonObject.getString("pois");
						// An empty or null pois value shows the failure toast instead of parsing.
						if (!StringTool.isNotNull(detail))
						{
							UiTool.showToast(ChoiceMapActivity.this, "地图信息获取失败");
						} else
						{
							switch (msg.what)
							{
								// 获取中心节点
								case 1:
								{
									ArrayList<MeetLocation> dateLocationList = JsonTool.paraseObject(detail,
											new TypeToken<ArrayList<MeetLocation>>()
											{
											}.getType());
									if (dateLocationList != null)
									{
										// Only the first core point is used. An empty list throws
										// here and is caught below as a failure.
										double[] locationArray = dateLocationList.get(0).location;
										// location is stored as [longitude, latitude], so the
										// indexes are swapped for LatLng; [116.40, 39.91] becomes
										// LatLng(39.91, 116.40).
										LatLng p = new LatLng(locationArray[1], locationArray[0]);
										MapStatus status = new MapStatus.Builder().target(p).zoom(17).build();
										MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(status);
										mBaiduMap.setMapStatus(msu);
										// Markers are requested only after centering succeeds, so
										// type 2 always follows a type-1 result.
										initOverlay();
									}
									break;
								}
								// 获取普通节点
								case 2:
								{
									ArrayList<MeetLocation> dateLocationList = JsonTool.paraseObject(detail,
											new TypeToken<ArrayList<MeetLocation>>()
											{
											}.getType());
									if (dateLocationList != null)
									{
										for (int i = 0; i < dateLocationList.size(); i++)
										{
											MeetLocation dateLocation = dateLocationList.get(i);
											double[] position = dateLocation.location;
											LatLng latLng = new LatLng(position[1], position[0]);
											// The point's address becomes the marker title, which
											// is handed back as "title" when the marker is tapped.
											OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
													.icon(bd1).title(dateLocation.address).zIndex(9).draggable(true);
											mBaiduMap.addOverlay(overlayOptions);
										}
									}
									break;
								}
								default:
									break;
							}
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					UiTool.showToast(ChoiceMapActivity.this, "地图信息获取失败");
				}
			}
		};
	}

	/**
	 * <p>
	 * 获取中心位置信息
	 * </p>
	 * 
	 */
	private void getCorePosition()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.map.baidu.com/geodata/v3/poi/list");
		builder.append("?ak=YOUR_BAIDU_AK");
		builder.append("&geotable_id=125803");
		// The core tag selects the centre point from the same table that initOverlay queries with
		// the location tag.
		builder.append("&tags=core");
		NetParam netParam = new NetParam(this, builder.toString(), handler, 1, false);
		netConnect.addNet(netParam);
	}

	/**
	 * <p>
	 * 获取普通节点信息
	 * </p>
	 * 
	 */
	public void initOverlay()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.map.baidu.com/geodata/v3/poi/list");
		builder.append("?ak=YOUR_BAIDU_AK");
		builder.append("&geotable_id=125803");
		builder.append("&tags=location");
		NetParam netParam = new NetParam(this, builder.toString(), handler, 2, false);
		netConnect.addNet(netParam);
		// The tap listener is set only here, so markers act as a choice only after the core
		// request has succeeded.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			public boolean onMarkerClick(Marker marker)
			{
				Intent intent = new Intent();
				intent.putExtra("title", marker.getTitle());
				// The coordinates are returned as strings built by concatenation, so the caller
				// must parse them back to numbers.
				intent.putExtra("latitude", "" + marker.getPosition().latitude);
				intent.putExtra("longitude", "" + marker.getPosition().longitude);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		});
	}
}
