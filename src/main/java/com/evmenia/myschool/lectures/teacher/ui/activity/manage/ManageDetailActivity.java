/*
 * Shows one lecture to a manager with two tabs, details and comments. From this screen the manager
 * can edit, delete or share the lecture, open its question and enrollment lists, and start a
 * location-based roll call. Every network reply goes to the shared handler and is chosen by its
 * request code: 1 for detail, 2 for delete, 3 for the roll-call check and 4 for the roll-call
 * start. A roll call needs a set order of steps: checkSign first, then the collection of eight
 * location fixes, then a second check, then startSign and finally signAction. lectId is public and
 * static, so it keeps the last lecture opened across instances.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Detail;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.initiate.InitiateQuestionActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.query.QueryApplyActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.query.QueryQuestionActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.release.ReleaseActivity;
import com.evmenia.myschool.lectures.teacher.ui.fragment.manage.ManageCommentFragment;
import com.evmenia.myschool.lectures.teacher.ui.fragment.manage.ManageDetailFragment;
import com.evmenia.myschool.lectures.view.CourseDialog;
import com.evmenia.myschool.lectures.view.SignProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理者身份的讲座详情界面
 * 
 */
public class ManageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Loaded from the first entry of manageImgs in handleMsg; tapping it opens that entry's
	 * description picture in a full-screen popup.
	 */
	private SimpleDraweeView speakerimg; // 主讲人图片
	private TextView title, address, data, introduce, teacher, number,
			query_num;
	private Button detail, comment, sign, initiate;
	private ImageView share, img, img1;
	private FragmentManager fragmentManager;
	private ManageDetailFragment manageDetailFragment = new ManageDetailFragment(); // 点击讲座介绍显示的页面
	private ManageCommentFragment manageCommentFragment = new ManageCommentFragment(); // 点击评论显示的页面
	private CourseDialog dialog; // 自定义dialog
	private SignProgressDialog signDialog; // 签到模式弹框
	private Button query;
	/* 从上一个页面传进来的讲座id */
	public static String lectId;
	/**
	 * Both hold the raw codes compared in onClick: an audit result of "1" with a start status of
	 * "2" is the only pair that enables roll call and questions.
	 */
	private String lectStartStatus, lectAuditResult; // lectStartStatus:状态;
														// lectAuditResult 审核结果
	private String showMsg;
	/**
	 * Set from signConfig only when the range/time dialog is confirmed; both are sent unchanged by
	 * signAction.
	 */
	private String minutes; // 返回的分钟
	private String rollcallDistince; // 返回的距离

	private LocationClient mLocationClient;
	/**
	 * Hold only the newest fix; signAction sends them as the current position next to the full
	 * list.
	 */
	private double latitude, longitude;
	/**
	 * Each entry maps "longitude" and "latitude" to their string forms. onLocationChanged adds
	 * while the size is 0 to 7, so the list stops at eight entries, and the case 4 reply empties
	 * it.
	 */
	private ArrayList<HashMap<String, String>> lotAndlatList = new ArrayList<HashMap<String, String>>(); // 经纬度集合
	private Detail details;
	/**
	 * Filled when the detail reply (code 1) arrives; until then they are still null when share is
	 * tapped.
	 */
	private String ShareContent, tile, url;
	private SharedPreferences.Editor editor;
	/**
	 * Private preferences file whose "rangeParams" and "timeParams" keys are read when the
	 * roll-call dialog is confirmed.
	 */
	private SharedPreferences signConfig;
	/**
	 * Speaker pictures from handleMsg code 1; cleared before each detail request so a refresh does
	 * not append duplicates.
	 */
	private ArrayList<ManageImg> manageImgs = new ArrayList<ManageImg>();
	private ImageButton xiugai, shanchu;
	private AlertDialog ad;
	/**
	 * Null until the speaker image is tapped, and set back to null when the popup is dismissed by
	 * a touch.
	 */
	private PopupWindow pow = null;
	private SimpleDraweeView imgs;

	/**
	 * Location starts before anything else so fixes can gather while the page loads;
	 * fragmentManager must be set before setTabSelection, which opens a transaction on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_manage_detail);
		getBaiduLoaction();
		init();
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}

	/**
	 * 初始化组件
	 */
	public void init() {
		// Read on every creation and stored in the static field, so the request methods below
		// always use the lecture this activity was opened for.
		lectId = getIntent().getStringExtra("lectId");
		lectStartStatus = getIntent().getStringExtra("lectStartStatus");
		lectAuditResult = getIntent().getStringExtra("lectAuditResult");
		CommonTool.showLog(lectStartStatus + "...." + lectAuditResult);

		// signConfig is read later by the roll-call dialog; editor is taken from it here.
		signConfig = getSharedPreferences("signConfig", MODE_PRIVATE);
		editor = signConfig.edit();

		detail = (Button) findViewById(R.id.button_detail); // 讲座详情
		comment = (Button) findViewById(R.id.button_comment); // 评论
		title = (TextView) findViewById(R.id.title); // 题目
		address = (TextView) findViewById(R.id.address); // 讲座地址
		introduce = (TextView) findViewById(R.id.introduce); // 讲座介绍
		teacher = (TextView) findViewById(R.id.teacher); // 主讲人
		data = (TextView) findViewById(R.id.data); // 讲座时间

		xiugai = (ImageButton) findViewById(R.id.xiugai);
		shanchu = (ImageButton) findViewById(R.id.shanchu);

		shanchu.setOnClickListener(this);
		xiugai.setOnClickListener(this);

		speakerimg = (SimpleDraweeView) findViewById(R.id.speakerimg);

		detail.setOnClickListener(this);
		comment.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share); // 分享讲座
		share.setOnClickListener(this);
		query = (Button) findViewById(R.id.query); // 问询
		query.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		img1 = (ImageView) findViewById(R.id.img1);
		sign = (Button) findViewById(R.id.initiate_sign); // 发起签到
		sign.setOnClickListener(this);
		initiate = (Button) findViewById(R.id.initiate); // 发起提问
		initiate.setOnClickListener(this);
		number = (TextView) findViewById(R.id.number); // 报名人数
		query_num = (TextView) findViewById(R.id.query_num); // 报名人数
		query_num.setOnClickListener(this);
		/* 签到自定义dialog */
		signDialog = new SignProgressDialog(this, "正在获取位置",
				R.anim.sign_animation, R.style.dialog);
		// 获取窗口对象
		WindowManager windowManager = getWindowManager();
		// 获取屏幕宽度
		Display display = windowManager.getDefaultDisplay();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = signDialog.getWindow()
				.getAttributes();
		// The progress dialog is stretched to the full screen width and height.
		lp.width = display.getWidth(); // 宽度为屏幕宽度
		lp.height = display.getHeight();
		signDialog.getWindow().setAttributes(lp);

		// Sends request code 1; the labels, edit/delete buttons and share texts stay empty until
		// that reply is handled.
		selectLectDetail(); // 显示讲座细节

		UmengShare.addUmeng(this);

		introduce.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	/**
	 * Requests the details again and refreshes the detail fragment, so the page matches any change
	 * made while another activity was in front.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		selectLectDetail(); // 显示讲座细节
		manageDetailFragment.selectLectDetail();
		CommonTool.showLog("onRestart");

	}

	/**
	 * 点击触发的事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.button_detail) { // 切换到讲座详情
			setTabSelection(0);
		} else if (i == R.id.button_comment) { // 切换到讲座评论
			setTabSelection(1);
		} else if (i == R.id.initiate_sign) { // 发起签到
			// Roll call is possible only with audit result "1" and start status "2". Any other
			// value, null included, shows a toast or does nothing.
			if ("0".equals(lectAuditResult)) {
				// 处于审核状态不能签到
				UiTool.showToast(this, "不能签到");
			} else if ("1".equals(lectAuditResult)) {
				if ("2".equals(lectStartStatus)) {
					// 处于进行的状态才能签到
					checkSign();
				} else if ("1".equals(lectStartStatus)) {
					UiTool.showToast(this, "不能签到");
				} else if ("3".equals(lectStartStatus)) {
					UiTool.showToast(this, "不能签到");
				}
			}
		} else if (i == R.id.initiate) { // 发起提问
			// Uses the same gate as roll call, but the toast tells apart a lecture that has not
			// started ("1") from one that has ended ("3").
			if ("0".equals(lectAuditResult)) {
				// 处于审核状态不能提问
				UiTool.showToast(this, "不能提问");
			} else if ("1".equals(lectAuditResult)) {
				if ("2".equals(lectStartStatus)) {
					// 处于进行的状态才能提问
					Intent intent1 = new Intent(this,
							InitiateQuestionActivity.class);
					intent1.putExtra("lectId", lectId);
					startActivity(intent1);
				} else if ("1".equals(lectStartStatus)) {
					UiTool.showToast(this, "讲座未开始");
				} else if ("3".equals(lectStartStatus)) {
					UiTool.showToast(this, "讲座已结束");
				}
			}
		} else if (i == R.id.share) { // 分享
			// Before the first detail reply, tile, ShareContent and url are still null here.
			UmengShare.setShareContent(this, R.drawable.fenxiang_erweima, tile,
					ShareContent, url);
			UmengShare.addCustomPlatforms(this);
		} else if (i == R.id.query) {// 查询提问
			Intent intent = new Intent(this, QueryQuestionActivity.class);
			intent.putExtra("lectId", lectId);
			intent.putExtra("type", "teacher");
			startActivity(intent);
		} else if (i == R.id.query_num) {// 查询报名
			Intent intent2 = new Intent(this, QueryApplyActivity.class);
			intent2.putExtra("lectId", lectId);
			// Passes the address as it is displayed, so it is empty while the details are loading.
			intent2.putExtra("address", address.getText().toString().trim());
			startActivity(intent2);
		} else if (i == R.id.xiugai) {
			// Opens the release screen in mode "2" with this screen's details and speaker pictures
			// and the detail fragment's static description and pictures; details is null if the
			// reply has not arrived yet.
			Intent intent3 = new Intent(this, ReleaseActivity.class);
			intent3.putExtra("lectId", lectId);
			intent3.putExtra("type", "2");
			// 详情所需
			intent3.putExtra("details", details);
			// 主讲人图片
			intent3.putExtra("speakerImg", manageImgs);
			intent3.putExtra("lectDesc", ManageDetailFragment.lectDesc);
			intent3.putExtra("detailImg", ManageDetailFragment.manageImgs);
			startActivity(intent3);
		} else if (i == R.id.shanchu) {
			// Nothing is deleted until the positive button runs deleteLect; the result comes back
			// to the handler as code 2.
			ad = new AlertDialog.Builder(this)
					.setTitle("确定删除?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									deleteLect();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ad.dismiss();
								}
							}).show();
		}
	}

	/* 定位服务 */
	public void getBaiduLoaction() {
		// The client and its listener are built once; later calls only restart it if it was
		// stopped.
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

			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式

			option.setOpenGps(true);// 打开gps

			option.setAddrType("detail");// 返回的地址

			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02

			// A new fix is requested every 5000 ms, and each one goes to onLocationChanged.
			option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms

			option.setPriority(1);// 定位优先级

			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

			option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向

			option.disableCache(false);// 不禁用缓存定位

			mLocationClient.setLocOption(option);
		}
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();

		}
	}

	/**
	 * 百度定位服务的回调
	 */
	public void onLocationChanged(BDLocation location) {
		// Null fixes are ignored. Otherwise the coordinates are stored, and the list is either
		// grown or collection ends.
		if (location != null) {
			/* 回调中取经纬度 */
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			CommonTool.showLog("latitude1 ------" + latitude + " longitude ------- "
					+ longitude);
			// Sizes 0 through 7 each add an entry, so the eighth fix fills the list to 8. The
			// ninth fix takes the else branch, stops the client and closes the progress dialog.
			if (lotAndlatList.size() <= 7) {
				HashMap<String, String> lonParam = new HashMap<String, String>();
				lonParam.put("longitude", longitude + "");
				lonParam.put("latitude", latitude + "");
				lotAndlatList.add(lonParam);
			} else {
				/* 取消定位 */
				if ((mLocationClient != null) && mLocationClient.isStarted()) {
					mLocationClient.stop();
				}

				if (signDialog.isShowing()) {
					signDialog.dismiss();
				}

			}

		}
	}

	/**
	 * 管理员发起签到
	 */
	public void startSign() {
		// Asks for a roll-call range and duration; case 3 of the handler calls this only after
		// eight fixes are stored.
		dialog = new CourseDialog(this, R.style.dialog);
		dialog.initSignDialog(this, new String[] { "50m", "100m", "200m" },
				new String[] { "5分钟", "10分钟", "15分钟", "20分钟" },
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						/* 取各个点击的时间的值 */
						rollcallDistince = signConfig
								.getString("rangeParams", "");
						minutes = signConfig.getString("timeParams", "");

						if (!StringTool.isNotNull(rollcallDistince)) {
							CommonTool.showLog("请选择签到范围！");
						} else if (!StringTool.isNotNull(minutes)) {
							CommonTool.showLog("请选择签到时间！");
						} else {
							dialog.dismiss();
							signAction(); // 提交进行签到
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// 获取窗口对象
		WindowManager windowManager = getWindowManager();
		// 获取屏幕宽度
		Display display = windowManager.getDefaultDisplay();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 宽度为屏幕宽度
		// The choice dialog takes the full width and half the screen height.
		lp.height = (int) (display.getHeight() * 0.5);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/* 页面结束 */
	@Override
	protected void onStop() {
		// Location stops while the screen is hidden; it resumes only through the case 3 reply or
		// the "continue" dialog in case 4, not through onRestart.
		super.onStop();
		if ((mLocationClient != null) && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示讲座详情，1表示评论。
	 */

	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// img and img1 are the tab indicators; exactly one of them is visible, matching the chosen
		// tab.
		switch (index) {
		case 0:
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			// replace removes whatever is in tab_content, so switching to the other tab detaches
			// this fragment. Coming back attaches the same instance again rather than a new one.
			if (!manageDetailFragment.isAdded()) {
				transaction.replace(R.id.tab_content, manageDetailFragment);
			}
			transaction.show(manageDetailFragment);
			break;
		case 1:
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			if (!manageCommentFragment.isAdded()) {
				transaction.replace(R.id.tab_content, manageCommentFragment);
			}
			transaction.show(manageCommentFragment);
			break;
		}
		transaction.commit();
	}

	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * Hiding both fragments before showing the chosen one keeps only one of them visible after the
	 * commit.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (manageDetailFragment != null) {
			transaction.hide(manageDetailFragment);
		}
		if (manageCommentFragment != null) {
			transaction.hide(manageCommentFragment);
		}

	}

	/** 处理网络请求结果的Handler */
	@SuppressWarnings("unchecked")
	public BaseHandler handler = new BaseHandler(this, false) {
		@Override
		public void handleFirst() {
			// Closes the progress dialog that every request method opens.
			closeProgress();
		}

		@Override
		public void handOthers(int returnCode, Object object) {
			// One handler serves all four requests; each request method picks its case by the code
			// it passes to NetParam.
			switch (returnCode) {
			// 刷新讲座详情数据
			case 1:
				details = JsonTool.paraseObject(object.toString(),
						Detail.class);
				CommonTool.showLog("......" + details.toString());
				// The server may send the literal text "null", so both that and empty are treated
				// as missing. "0" hides the button, "1" shows it, and any other value leaves it as
				// it was.
				if (!"null".equals(details.isCanEdit)
						&& !TextUtils.isEmpty(details.isCanEdit)) {
					if ("0".equals(details.isCanEdit)) {
						xiugai.setVisibility(View.GONE);
					} else if ("1".equals(details.isCanEdit)) {
						xiugai.setVisibility(View.VISIBLE);
					}
				}

				if (!"null".equals(details.isCanDelete)
						&& !TextUtils.isEmpty(details.isCanDelete)) {
					if ("0".equals(details.isCanDelete)) {
						shanchu.setVisibility(View.GONE);
					} else if ("1".equals(details.isCanDelete)) {
						shanchu.setVisibility(View.VISIBLE);
					}
				}

				if (!"null".equals(details.lectTimeDesc)
						&& !TextUtils.isEmpty(details.lectTimeDesc)) {
					data.setText(details.lectTimeDesc); // 开始时间
				} else {
					data.setText("");
				}

				if (!"null".equals(details.lectTitle)
						&& !TextUtils.isEmpty(details.lectTitle)) {
					title.setText(details.lectTitle); // 讲座题目
				} else {
					title.setText("");

				}
				if (!"null".equals(details.lectAddress)
						&& !TextUtils.isEmpty(details.lectAddress)) {
					address.setText(details.lectAddress); // 讲座地址
				} else {
					address.setText("");
				}
				if (!"null".equals(details.lectTalk)
						&& !TextUtils.isEmpty(details.lectTalk)) {
					teacher.setText("主讲人:" + details.lectTalk); // 主讲人
				} else {
					teacher.setText("主讲人:");
				}
				// With no enrollment count the link to the enrollment list is hidden, since there
				// is nothing to show.
				if (!"null".equals(details.lectJoinNum)
						&& !TextUtils.isEmpty(details.lectJoinNum)) {
					number.setText("参与人数: " + details.lectJoinNum + "人"); // 参与人数
					query_num.setVisibility(View.VISIBLE);
				} else {
					number.setText("暂未有人报名");
					query_num.setVisibility(View.GONE);

				}

				/* 判断是否为空 */
				if (!"null".equals(details.lectTalkDesc)
						&& !TextUtils.isEmpty(details.lectTalkDesc)) {
					introduce.setText(details.lectTalkDesc); // 主讲人简介

				} else {
					introduce.setText("");
				}

				// 分享内容
				ShareContent = teacher.getText().toString().trim();

				tile = title.getText().toString().trim();
				/* 分享链接地址 */
				url = "http://app.school.example:8891/magus/appapi/downloadpage";
				break;
			case 2: // 删除讲座
				try {
					JSONObject paraseObject = new JSONObject(
							object.toString());
					// getString throws if a key is absent; the catch only prints the stack trace,
					// so no toast appears and the screen stays open.
					String isSuccess = paraseObject.getString("isSuccess");
					String message = paraseObject.getString("message");
					if ("true".equals(isSuccess)) {
						UiTool.showToast(getApplicationContext(),
								message.toString());
						// The activity closes only when isSuccess is the text "true"; the server's
						// message is shown in both cases.
						finish();
					} else {
						UiTool.showToast(getApplicationContext(),
								message.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 点击签到时验证用户是否有签到的资格
			case 3:
				try {
					JSONObject paraseObject = new JSONObject(
							object.toString());
					boolean isSuccess = paraseObject.getBoolean("isSuccess");
					if (isSuccess) {
						// With fewer than eight fixes, the client is restarted and the progress
						// dialog shows the current count; onLocationChanged closes it once the
						// list is full. The manager then taps roll call again.
						if (lotAndlatList.size() <= 7) {
							if (!mLocationClient.isStarted()) {
								mLocationClient.start();
							}
							if (signDialog != null
									&& !signDialog.isShowing()) {
								signDialog.setValue(lotAndlatList.size());
								signDialog.show();
							}
						} else {
							// With eight fixes, location stops and the range/time dialog opens.
							if ((mLocationClient != null)
									&& mLocationClient.isStarted()) {
								mLocationClient.stop();
							}
							if (signDialog.isShowing()) {
								signDialog.dismiss();
							}
							// 弹出对话框
							startSign();
						}

					} else {
						// This local shadows the showMsg field; an empty message falls back to a
						// fixed failure text.
						String showMsg = paraseObject.getString("message");
						if (StringTool.isNotNull(showMsg)) {
							UiTool.showToast(ManageDetailActivity.this, showMsg);
						} else {
							UiTool.showToast(ManageDetailActivity.this, "发起点到失败");
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 4:// 进行签到
				try {
					JSONObject paraseObject = new JSONObject(
							object.toString());
					// The message is shown and the fixes are cleared on success and on failure
					// alike, so every new roll call gathers eight fresh fixes.
					showMsg = paraseObject.getString("message");
					UiTool.showToast(ManageDetailActivity.this, showMsg);
					lotAndlatList.clear();
					boolean isSuccess = paraseObject.getBoolean("isSuccess");
					// On failure the manager is asked whether to locate again. Accepting shows the
					// progress dialog at count 0 and restarts the client; the roll call is then
					// restarted from the sign button.
					if (!isSuccess) {
						dialog = new CourseDialog(ManageDetailActivity.this,
								R.style.dialog);
						// 询问是否继续定位的dialog
						dialog.initMessageDialog("是否继续定位", new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								signDialog.setValue(lotAndlatList.size());
								signDialog.show();
								if (!mLocationClient.isStarted()) {
									mLocationClient.start();
								}
							}
						}, new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// 获取窗口对象
						WindowManager windowManager = getWindowManager();
						// 获取屏幕宽度
						Display display = windowManager.getDefaultDisplay();
						// 获取对话框当前的参数值
						WindowManager.LayoutParams lp = dialog.getWindow()
								.getAttributes();
						lp.width = display.getWidth(); // 宽度为屏幕宽度
						// The retry dialog takes the full width and 40% of the screen height.
						lp.height = (int) (display.getHeight() * 0.4);
						dialog.getWindow().setAttributes(lp);
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// Code 1 here is parsed as a list of ManageImg; for example, an empty JSON array
				// adds nothing and clears the speaker image.
				ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<ManageImg>>() {
								}.getType());

				// Entries are appended, which relies on selectLectDetail having cleared the list
				// before the request.
				manageImgs.addAll(temp);

				// 不为null时在显示图片
				if (!manageImgs.isEmpty()
						&& !"null".equals(manageImgs.get(0).lectThumbPictId)
						&& !TextUtils.isEmpty(manageImgs.get(0).lectThumbPictId)) {

					speakerimg
							.setImageURI(Uri
									.parse(manageImgs.get(0).lectThumbPictId));
					speakerimg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The popup shows the first entry's description picture, not its
							// thumbnail; pow is created by this call just before it is shown.
							initmPopupWindowView(ManageDetailActivity.this.manageImgs
									.get(0).lectDescPictId);
							pow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

						}
					});
				} else {
					// With no usable thumbnail, the image is cleared and no click listener is set.
					speakerimg.setImageURI((Uri) null);
				}
				break;
			}
		}
	};

	/**
	 * 提交签到请求
	 */
	public void signAction() {
		showProgress("正在获取数据...");
		// A raw Map is used because the value for lotAndlatList is a list rather than a String.
		Map params = new HashMap();
		params.put("token", GlobalParams.getUserPassword()); // 用户身份参数
		params.put("minutes", minutes); // 签到时间
		params.put("lectId", lectId); // 讲座id
		params.put("latitude", String.valueOf(latitude)); // 纬度
		params.put("longitude", String.valueOf(longitude)); // 经度
		params.put("address", address.getText().toString().trim()); // 地址
		params.put("rollcallDistince", rollcallDistince);
		params.put("lotAndlatList", lotAndlatList); // 经纬度集合
		NetParam netParam = new NetParam(ManageDetailActivity.this,
				"/lectureapi/startRollcall", params, handler, 4);
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	/* 验证用户是否有签到的资格 */
	private void checkSign() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword()); // 用户身份参数
		params.put("lectId", lectId); // 讲座id

		NetParam netParam = new NetParam(ManageDetailActivity.this,
				"/lectureapi/validateRollcall", params, handler, 3);
		// Reply code 3 decides between gathering more fixes and opening the range/time dialog.
		netConnect.addNet(netParam);
	}

	/**
	 * 删除讲座
	 */
	public void deleteLect() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword()); // 用户登录token
		params.put("lectId", lectId); // 讲座id

		// Reply code 2 closes this activity only if the server reports success.
		NetParam netParam = new NetParam(this, "/lectureapi/deleteLect",
				params, handler, 2);
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	/**
	 * 获取讲座所有的详情
	 */
	public void selectLectDetail() {
		// Cleared before the request so that the picture list handled in handleMsg replaces the
		// old pictures instead of adding to them.
		manageImgs.clear();
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword()); // token参数
		params.put("lectId", lectId); // 讲座id
		params.put("lectPictType", "2");

		NetParam netParam = new NetParam(ManageDetailActivity.this,
				"/lectureapi/selectLectDetail", params, handler, 1); // handler处理
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	/**
	 * 
	 * 用全屏的PopupWindow显示图片
	 * */
	public void initmPopupWindowView(String urls) {

		// Measures the screen so the popup below covers it exactly.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取自定义布局的视图
		View customView = getLayoutInflater().inflate(
				R.layout.lecture_popw_img, null, false);
		/* 初始化图片和值 */
		imgs = (SimpleDraweeView) customView.findViewById(R.id.img);
		imgs.setImageURI(Uri.parse(urls));
		imgs.requestFocus();

		// 创建与屏幕同宽高的PopupWindow实例
		pow = new PopupWindow(customView, width, height);
		// Setting a background drawable lets a PopupWindow react to outside touches, so the
		// outside-touch flag on the next line takes effect.
		pow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部可关闭
		pow.setOutsideTouchable(true);

		pow.setFocusable(true);

		// 触摸图片时关闭弹窗
		customView.setOnTouchListener(new View.OnTouchListener() {

			// Any touch on the popup's view dismisses it and clears pow. Returning false leaves
			// the event unconsumed.
			public boolean onTouch(View v, MotionEvent event) {
				if (pow != null && pow.isShowing()) {
					pow.dismiss();
					pow = null;
				}
				return false;
			}

		});
	}

}
