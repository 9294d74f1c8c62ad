/*
 * Shows one lecture to a student and drives the actions on it: loading its detail and picture,
 * joining, signing in with the device location, sharing, and opening the question, answer and
 * sign-record screens. Every server call is built with the handler made by setHandler and is
 * tagged with a return code. handOthers routes codes 1 to 4 to the detail, join, sign-permission
 * and sign results. handleMsg takes code 1's picture list. The Baidu location client feeds fixes
 * into a shared list that signAction sends. Two fragments in one container act as the detail and
 * content tabs.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Detail;
import com.evmenia.myschool.lectures.student.ui.fragment.LectureContectFragment;
import com.evmenia.myschool.lectures.student.ui.fragment.LectureDetailFragment;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method sends the same handler, so setHandler must have run before any of them; init
 * and onRestart both call it first.
 */
public class StudentLectureDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Taken from the launching intent's "lectId" extra, sent with every request and passed on to
	 * each child screen this activity starts.
	 */
	public static String lectId;
	private Button detail, comment;

	private TextView number;
	private TextView title;
	private TextView address;
	private TextView introduce;
	private TextView teacher;
	private TextView data;
	private Detail details;
	private SimpleDraweeView speakerimg,imgs;
	private ImageView sign;
	private TextView query_sign;
	private FragmentManager fragmentManager;
	private LectureDetailFragment fragment1 = new LectureDetailFragment();
	private LectureContectFragment fragment2 = new LectureContectFragment();
	private ImageView img, img1;
	private ImageButton share;
	/**
	 * ShareContent, tile and url are filled only when a detail response arrives; a share tap
	 * before that passes nulls to UmengShare.
	 */
	private String ShareContent;
	private String tile;
	private String url;
	private ImageView img_baoming;
	private LinearLayout ll_apply;
	private LinearLayout ll_query;
	/**
	 * Cleared by selectLectDetail before each request so handleMsg's addAll holds only the latest
	 * list; only the first entry is ever used.
	 */
	private ArrayList<ManageImg> manageImgs = new ArrayList<ManageImg>();
	private LinearLayout linearLayout;
	
	/**是否已开始签到**/
	private boolean isStartSign = true;
	/**
	 * Set from the isStartSign response and sent by signAction; it stays empty until that response
	 * has arrived.
	 */
	private String signId="";
	private String showMsg ="";
	private boolean isShow = false;
	
	private LocationClient mLocationClient; // 定位相关
	
	/**
	 * From the intent: "1" or "2" lets the apply tap join, "3" shows the lecture-ended toast, and
	 * any other value makes the tap do nothing.
	 */
	private String lectStartStatus;
	private TextView myquery;
	private TextView myanswer;
	
	
	/**
	 * Location fixes collected for a sign attempt; onLocationChanged stops adding after eight, and
	 * a sign response clears it for the next attempt.
	 */
	private ArrayList<HashMap<String, String>> lotAndlatList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set when sign is tapped before any fix exists, so the next fix triggers signAction once.
	 */
	private boolean isSign =false;
	
	/**
	 * Latest fix, sent with each sign request alongside the whole list of collected fixes.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Null until the thumbnail is first tapped, and reset to null when a touch dismisses the
	 * popup.
	 */
	private PopupWindow pow = null;

	/**
	 * Location starts first so fixes can gather while init binds views and fires requests;
	 * fragmentManager must be assigned before setTabSelection, which uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_student_lecture_detail);

		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("讲座详情");
		getBaiduLoaction();
		init();

		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);

	}

	/**
	 * The extras are read before any request because selectLectDetail, isStartSign and the click
	 * targets all use lectId.
	 */
	public void init() {
		lectId = getIntent().getStringExtra("lectId");
		lectStartStatus = getIntent().getStringExtra("lectStartStatus");
		detail = (Button) findViewById(R.id.button_detail);
		comment = (Button) findViewById(R.id.button_comment);
		title = (TextView) findViewById(R.id.title);
		address = (TextView) findViewById(R.id.address);
		introduce = (TextView) findViewById(R.id.introduce);
		teacher = (TextView) findViewById(R.id.teacher);
		data = (TextView) findViewById(R.id.data);
		speakerimg = (SimpleDraweeView) findViewById(R.id.speakerimg);
		detail.setOnClickListener(this);
		comment.setOnClickListener(this);
		sign = (ImageView) findViewById(R.id.sign);
		sign.setOnClickListener(this);
		query_sign = (TextView) findViewById(R.id.query_sign);
		query_sign.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		img1 = (ImageView) findViewById(R.id.img1);
		share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(this);
		number = (TextView) findViewById(R.id.number);
		number.setOnClickListener(this);
		img_baoming = (ImageView) findViewById(R.id.img_baoming);
		ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
		ll_query = (LinearLayout) findViewById(R.id.ll_query);
		ll_apply.setOnClickListener(this);
		ll_query.setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		myanswer = (TextView) findViewById(R.id.answer);
		myquery = (TextView) findViewById(R.id.query);
		myquery.setOnClickListener(this);
		myanswer.setOnClickListener(this);
		setHandler();
		selectLectDetail();
		isStartSign();
		UmengShare.addUmeng(this);
		introduce.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Rebuilds the handler and reloads the detail, so join and sign state are refreshed after
	 * returning from another screen. Location, stopped in onStop, starts again with fresh fixes.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lotAndlatList.clear();
		getBaiduLoaction();
		setHandler();
		selectLectDetail();
		CommonTool.showLog("onRestart");
	}
	
	
	/**
	 * 获取百度地图经纬度
	 */
	public void getBaiduLoaction() {
		// The client and its listener are built only once and reused, so onRestart just restarts
		// it instead of registering a second listener.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(StudentLectureDetailActivity.this);
			mLocationClient.registerLocationListener(new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation location) {
							onLocationChanged(location);
						}
					});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setOpenGps(true); // 打开gps
			// A new fix is requested every 5000 ms while started.
			option.setScanSpan(5000); // 设置定位间隔
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(1);
			// 设置是否需要地址信息，默认为无地址
			option.setIsNeedAddress(true);
			// 可选，设置是否需要设备方向结果
			option.setNeedDeviceDirect(true);
			option.disableCache(false);
			mLocationClient.setLocOption(option);
		}
		// Avoids calling start on a client that is already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}
	
	/** 定位监听方法 */
	public void onLocationChanged(BDLocation location) {
		// A null fix is ignored entirely, so it neither adds to the list nor completes a pending
		// sign.
		if (location != null) {
			// 保存经纬度
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			CommonTool.showLog("latitude ------"+latitude+" longitude ------- "+longitude);
			// The list grows while it holds 0 to 7 entries, so it tops out at 8; the fix after
			// that stops the client instead of being stored.
			if (lotAndlatList.size()<=7) {
				HashMap<String, String> lonParam = new HashMap<String, String>();
				lonParam.put("longitude", longitude +"");
				lonParam.put("latitude", latitude + "");
				lotAndlatList.add(lonParam);
			}else {
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
			}
			// The flag is cleared before signing so later fixes do not send the request again.
			if (isSign) {
				isSign = false;
				signAction();
			}
		}
	}
	
	
	@Override
	protected void onStop() {
		// Stopped here and restarted by onRestart, which also clears the fixes from the previous
		// visit.
		super.onStop();
		// 关闭百度定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_detail) {
			linearLayout.setVisibility(View.VISIBLE);
			setTabSelection(0);
		} else if (id == R.id.button_comment) {
			linearLayout.setVisibility(View.GONE);
			setTabSelection(1);
		} else if (id == R.id.sign) {
			// The permission check is asynchronous; the test below reads isStartSign and showMsg
			// from the last response that has completed, and the new answer applies to the next
			// tap.
			isStartSign();
			if (isStartSign) {
				// With at least one fix the request goes out at once. Otherwise location is
				// restarted and isSign defers the request to the next fix.
				if (lotAndlatList.size()>0) {
					signAction();
				}else {
					if (!mLocationClient.isStarted()) {
						mLocationClient.start();
					}
					isSign =true;
				}
			}else {
				UiTool.showToast(this, showMsg);
			}
		} else if (id == R.id.share) {
			UmengShare.setShareContent(this, R.drawable.fenxiang_erweima,
					tile, ShareContent, url);
			UmengShare.addCustomPlatforms(this);
		} else if (id == R.id.ll_apply) {
			// Statuses "1" and "2" both send the join request.
			if ("1".equals(lectStartStatus)) {
				studentEnter();
			}else if("2".equals(lectStartStatus)){
					studentEnter();
				}else if("3".equals(lectStartStatus)) {
					UiTool.showToast(this, "讲座已结束,不能报名");
				}
		} else if (id == R.id.answer) {
			Intent intent = new Intent(this, StudentQuestionActivity.class);
			intent.putExtra("lectId", lectId);
			startActivity(intent);
		} else if (id == R.id.query) {
			Intent intent2 = new Intent(this, StudentQueryAnswerActivity.class);
			intent2.putExtra("lectId", lectId);
			startActivity(intent2);
		} else if (id == R.id.query_sign) {
			Intent intent3 = new Intent(this, QuerySignActivity.class);
			intent3.putExtra("lectId", lectId);
			intent3.putExtra("title", title.getText().toString().trim());
			intent3.putExtra("teacher", teacher.getText().toString().trim());
			startActivity(intent3);
		}

	}

	/**
	 * Hides both fragments, adds the chosen one if needed and shows it, then moves the visible
	 * marker between img (tab 0) and img1 (tab 1).
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			// 如果fragment1还未添加，则添加到界面上
			if (!fragment1.isAdded()) {
				// replace removes the other fragment from the container, so moving between tabs
				// re-adds the chosen fragment rather than only toggling its visibility.
				transaction.replace(R.id.tab_content, fragment1);
			}
			// 显示讲座详情
			transaction.show(fragment1);
			break;

		case 1:
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			// 如果fragment2还未添加，则添加到界面上
			if (!fragment2.isAdded()) {
				transaction.replace(R.id.tab_content, fragment2);
			}
			// 显示讲座内容
			transaction.show(fragment2);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
	}

	/**
	 * 讲座详细内容获取
	 */
	public void selectLectDetail() {
		// Clearing here keeps repeated reloads, such as after joining or signing, from stacking up
		// old pictures.
		manageImgs.clear();
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "2");
		// Return code 1 sends the response to case 1 of handOthers and of handleMsg.
		NetParam netParam = new NetParam(this, "/lectureapi/selectLectDetail",
				params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * 学生讲座报名
	 */
	public void studentEnter() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		// Return code 2: handled by case 2, which shows the success dialog or the server message.
		NetParam netParam = new NetParam(this, "/lectureapi/studentEnter", params,
				handler, 2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	
	
	
	/**
	 * 学生是否可以进行签到操作
	 */
	public void isStartSign() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		// Return code 3: the response fills isStartSign, signId, isShow and showMsg.
		NetParam netParam = new NetParam(this, "/lectureapi/isStartSign", params,
				handler, 3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * 讲座签到
	 */
	public void signAction() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("signId", signId);
		params.put("latitude", latitude+"");
		params.put("longitude", longitude+"");
		// The whole list is sent under one key next to the single latest point; case 4 empties it
		// whatever the result.
		params.put("lotAndlatList", lotAndlatList);
		NetParam netParam = new NetParam(this, "/lectureapi/startSign", params,
				handler, 4);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		// handleFirst closes the progress dialog that each request method opens.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(int returnCode, Object object) {

				switch (returnCode) {
				case 1:
					details = JsonTool.paraseObject(object.toString(),
							Detail.class);
					// The literal text "null" is treated the same as an empty value for each field
					// below.
					if ("null".equals(details.lectTimeDesc)
							|| TextUtils.isEmpty(details.lectTimeDesc)) {
						data.setText("");
					} else {
						data.setText(details.lectTimeDesc);
					}
					if ("null".equals(details.lectTitle)
							|| TextUtils.isEmpty(details.lectTitle)) {
						title.setText("");
					} else {
						title.setText(details.lectTitle);
					}
					if ("null".equals(details.lectAddress)
							|| TextUtils.isEmpty(details.lectAddress)) {
						address.setText("");
					} else {
						address.setText(details.lectAddress);
					}
					if ("null".equals(details.lectTalk)
							|| TextUtils.isEmpty(details.lectTalk)) {
						teacher.setText("主讲人:");
					} else {
						teacher.setText("主讲人:"+details.lectTalk);
					}
					if ("null".equals(details.lectJoinNum)
							|| TextUtils.isEmpty(details.lectJoinNum)) {
						number.setText("暂未有人报名");
					} else {
						number.setText("参与人数: "+ details.lectJoinNum + "人");
					}
					// Unlike the fields above, the description is only checked for emptiness, so a
					// literal "null" would be shown.
					if (TextUtils.isEmpty(details.lectTalkDesc)) {
						introduce.setText("");
					} else {
						introduce.setText(details.lectTalkDesc);
					}
					// Built from the displayed text, so ShareContent always starts with the "主讲人:"
					// speaker prefix even when no speaker was returned.
					ShareContent = teacher.getText().toString().trim();
					tile = title.getText().toString().trim();
					url = "http://app.school.example:8891/magus/appapi/downloadpage";
					// isJoin "0" shows the apply panel and "1" shows the badge and query panel;
					// any other value leaves them as they were.
					if ("0".equals(details.isJoin)) {
						img_baoming.setVisibility(View.GONE);
						ll_apply.setVisibility(View.VISIBLE);
						ll_query.setVisibility(View.GONE);
					} else if("1".equals(details.isJoin)){
						img_baoming.setVisibility(View.VISIBLE);
						ll_apply.setVisibility(View.GONE);
						ll_query.setVisibility(View.VISIBLE);
					}
					// isSign "1" shows the signed icon, disables the button and reveals the
					// sign-record link.
					if ("0".equals(details.isSign)) {
						sign.setBackgroundResource(R.drawable.icon_wqiandao);
						sign.setClickable(true);
						query_sign.setVisibility(View.GONE);
					} else if("1".equals(details.isSign)){
						sign.setBackgroundResource(R.drawable.icon_yqiandao);
						sign.setClickable(false);
						query_sign.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					try {
						JSONObject jsonObject = new JSONObject(object.toString());
						// Both keys are read as strings, so success is tested against the text
						// "true".
						String isSuccess = jsonObject.getString("isSuccess");
						String message = jsonObject.getString("message");
						if ("true".equals(isSuccess)) {
							ShowDialog();
						} else {
							UiTool.showToast(getApplicationContext(), message
									.toString().trim());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						JSONObject jsonObject = new JSONObject(object.toString());
						// The getters throw on a missing key, so fields are set in order until the
						// first missing one; for example, without "show", isStartSign and signId
						// change but showMsg keeps its old text.
						isStartSign = jsonObject.getBoolean("isStartSign");
						signId = jsonObject.getString("signId");
						isShow = jsonObject.getBoolean("show");
						showMsg = jsonObject.getString("message");
						sign.setOnClickListener(StudentLectureDetailActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						// The list is emptied before parsing, so each retry collects fresh fixes.
						lotAndlatList.clear();
						JSONObject object2 = new JSONObject(object.toString());
						boolean isSuccess = object2.getBoolean("isSuccess");
						// On success the detail is reloaded to switch the sign icon and location
						// stops. On failure location restarts so a retry has new fixes.
						if (isSuccess) {
							UiTool.showToast(StudentLectureDetailActivity.this, "签到成功");
							selectLectDetail();
							if (mLocationClient != null && mLocationClient.isStarted()) {
								mLocationClient.stop();
							}
						}else {
							showMsg = object2.getString("message");
							UiTool.showToast(StudentLectureDetailActivity.this, showMsg);
							if (!mLocationClient.isStarted()) {
								mLocationClient.start();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// The picture list comes through handleMsg under the same return code as the
					// detail.
					ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<ManageImg>>() {
									}.getType());
					manageImgs.addAll(temp);
					// An empty list or a missing thumbnail id clears the image and installs no tap
					// listener.
					if (manageImgs.isEmpty() || "null".equals(manageImgs.get(0).lectThumbPictId)
							|| TextUtils
									.isEmpty(manageImgs.get(0).lectThumbPictId)) {
						speakerimg.setImageURI((Uri) null);
					} else {
						speakerimg.setImageURI(Uri
								.parse(manageImgs.get(0).lectThumbPictId));
						speakerimg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A tap builds a new full-screen popup with the first entry's
								// lectDescPictId and shows it at the bottom of the window.
								initmPopupWindowView(manageImgs.get(0).lectDescPictId);
								pow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
							}
						});
					}
					break;

				default:
					break;
				}

			}
		};
	}

	/**
	 * Confirm switches the panels at once and reloads the detail. Cancel only dismisses, so the
	 * panels stay as they were until the next reload.
	 */
	private void ShowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("报名成功，请按时参加讲座");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ll_apply.setVisibility(View.GONE);
						ll_query.setVisibility(View.VISIBLE);
						ll_query.setClickable(true);
						selectLectDetail();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	
	/**
	 * 动态设置PopWindow
	 * @param urls
	 */
	@SuppressLint("InflateParams") 
	public void initmPopupWindowView(String urls) {
		// Each call builds a new PopupWindow the size of the display in pixels and replaces pow,
		// so a previous popup is no longer referenced.
		DisplayMetrics dm = new DisplayMetrics();
		StudentLectureDetailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		View customView = null;
		customView = getLayoutInflater().inflate(R.layout.lecture_popw_img, null, false);
		imgs = (SimpleDraweeView) customView.findViewById(R.id.img);
		imgs.setImageURI(Uri.parse(urls));
		imgs.requestFocus();
		pow = new PopupWindow(customView, width, height);
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法关闭popupWindow

		pow.setBackgroundDrawable(new BitmapDrawable());
		// Outside touches plus focus let the popup close on a tap outside it or on the back key.
		pow.setOutsideTouchable(true);
		pow.setFocusable(true);

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the content closes the popup and nulls pow; returning false leaves
				// the event unconsumed.
				if (pow != null && pow.isShowing()) {
					pow.dismiss();
					pow = null;
				}
				return false;
			}
		});
	}
}
