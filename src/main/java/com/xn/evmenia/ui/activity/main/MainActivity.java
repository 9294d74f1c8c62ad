/*
 * Hosts the app's bottom tab bar and swaps one of six fragments into R.id.content. onCreate picks
 * the start tab from the package name and the "type" extra, and later tab changes come from clicks
 * or from a "mainTab" EventBus event applied in onStart. Every change goes through
 * setTabSelection, which resets all tab looks, hides every fragment, then adds or shows the chosen
 * one in a single transaction. On each resume with a stored token, onResumeFragments sets the push
 * alias, fetches the user profile into GlobalParams.personBean if it is missing, and passes it to
 * connectLogin to start the IM login. The back key needs two presses within two seconds to exit.
 */
package com.xn.evmenia.ui.activity.main;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.ui.fragment.CommunityFragment;
import com.evmenia.myschool.main.ui.fragment.MySchoolFragment;
import com.evmenia.schoollife.main.SchoolLifeFragment;
import com.evmenia.userself.ui.fragment.SelfFragment;
import com.google.gson.reflect.TypeToken;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xn.evmenia.ui.fragment.XxyFirstFragment;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.FileAccessor;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.ConversationListFragment;
import com.yuntongxun.ecdemo.ui.ECFragmentActivity;
import com.yuntongxun.ecdemo.ui.ECMyFriendFragment;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.PersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends ECFragmentActivity implements View.OnClickListener,ConversationListFragment.OnUpdateMsgUnreadCountsListener {

	/***
	 * @Description fragment事务管理器
	 */
	private FragmentManager fragmentManager;
	/***
	 * @Description fragment
	 */
	private MySchoolFragment fragment1 = new MySchoolFragment();
	/**
	 * Each fragment is built once with the activity, so the isAdded checks in setTabSelection
	 * always refer to these same instances.
	 */
	private ECMyFriendFragment fragment2 = new ECMyFriendFragment();
	private SchoolLifeFragment fragment3 = new SchoolLifeFragment();
	private CommunityFragment fragment4 = new CommunityFragment();
	private SelfFragment fragment5 = new SelfFragment();
	private XxyFirstFragment fragment0 = new XxyFirstFragment();
	/***
	 * @Description 底部布局
	 */
	private LinearLayout mTabBtnMySchool;
	private LinearLayout mTabBtnMyFriend;
	private LinearLayout mTabBtnSchoollife;
	private LinearLayout mTabBtnCommunity;
	private LinearLayout mTabBtnSelf;
	private LinearLayout mTabBtnXxyFirstPage;
	
	/***
	 * @Description 是否为 com.xx.evmenia 包
	 */
	private boolean isXxy = false;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;
	/**
	 * Obtained in onCreate and used only in onDestroy, so onCreate must run first.
	 */
	private NotificationManager notiManager;
	/**
	 * Launch extra read once in onCreate: "4" opens tab 4, "2" opens tab 1, and any other value or
	 * none opens tab 0.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is already set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// isXxy is true only for package com.xx.evmenia. It switches on the extra first-page tab
		// and makes it the start tab.
		if(StringTool.isNotNull(getPackageName())){
			if("com.xx.evmenia".equals(getPackageName())){
				isXxy=true;
			}
		}
		// isXxy must be settled before this call, because initView shows or hides the first-page
		// tab from it. initView must also run before any setTabSelection, which needs
		// fragmentManager and the tab views.
		initView();
		type = getIntent().getStringExtra("type");
		CommonTool.showLog("..type.."+type);
		// On the com.xx.evmenia package the first-page tab always opens, and the "type" extra is
		// ignored.
		if(isXxy){
			setTabSelection(5);
		}else{
			// Checking type for null is redundant alongside equals on a literal, but it keeps the
			// mapping explicit: "2" maps to the friend tab (1), not to tab 2.
			if(type!=null&&"4".equals(type)){
				setTabSelection(4);
			}else if(type!=null&&"2".equals(type)){
				setTabSelection(1);
			}else{
				setTabSelection(0);
			}
		}
         //在oncreate中得到通知服务对象 
         notiManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
		// Registering lets showTab receive "mainTab" events for as long as the activity lives;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	/** The tab a module's screen above this one asked for; shown when this screen comes back. */
	private Integer askedTab;

	/** A module's screen asks for a tab of this screen (e.g. the dormitory's 宿舍群: {mainTab: 1}). */
	@Subscriber(tag = "mainTab")
	private void showTab(Map<String, Integer> map) {
		// If the map has no "mainTab" key, askedTab becomes null and onStart changes nothing.
		askedTab = map.get("mainTab");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The asked tab is committed here, so it is in place before the fragments resume.
		if(askedTab!=null){
			// setTabSelection only knows indexes 0–5. Any other value matches no case, so all tabs
			// stay idle and no fragment is shown.
			setTabSelection(askedTab);
			askedTab=null;
		}
	}

	private void initView() {
		// The support manager is used because the fragments come from the support library.
		fragmentManager = getSupportFragmentManager();
		mTabBtnMySchool = (LinearLayout) findViewById(R.id.tab_bottom_myschool);
		mTabBtnMyFriend = (LinearLayout) findViewById(R.id.tab_bottom_myfriend);
		mTabBtnSchoollife = (LinearLayout) findViewById(R.id.tab_bottom_schoollife);
		mTabBtnCommunity = (LinearLayout) findViewById(R.id.tab_bottom_community);
		mTabBtnSelf = (LinearLayout) findViewById(R.id.tab_bottom_self);
		mTabBtnXxyFirstPage = (LinearLayout) findViewById(R.id.tab_bottom_xxy_first_lay);
		// Off com.xx.evmenia, the first-page tab is GONE and gets no click listener, so tab 5
		// cannot be picked by touch.
		if(isXxy){
			mTabBtnXxyFirstPage.setVisibility(View.VISIBLE);
			mTabBtnXxyFirstPage.setOnClickListener(this);
		}else{
			mTabBtnXxyFirstPage.setVisibility(View.GONE);
		}
		mTabBtnMySchool.setOnClickListener(this);
		mTabBtnMyFriend.setOnClickListener(this);
		mTabBtnSchoollife.setOnClickListener(this);
		mTabBtnCommunity.setOnClickListener(this);
		mTabBtnSelf.setOnClickListener(this);

	}

	@Override
	protected void onResumeFragments() {
		// This runs on every resume, and only when a login token is stored. connectLogin
		// therefore runs again each time the screen comes back to the front.
		super.onResumeFragments();
		if(!TextUtils.isEmpty(GlobalParams.getUserPassword())){
			// The IM user ID is the stored "username" preference and is read fresh on every
			// resume.
			CCPAppManager.USER_ID = SharedPreferencesConfig.getStringConfig(this, "username");
			if(!TextUtils.isEmpty(CCPAppManager.USER_ID)){
				// The push alias is the IM user ID, so a push and an IM login share one identity.
				// The callback only looks at the result code.
				JPushInterface.setAliasAndTags(getApplicationContext(), CCPAppManager.USER_ID, null, new TagAliasCallback() {
					
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
				        String logs ;
				        switch (code) {
				        case 0:
				        	break;
				        case 6002:
				            break;
				        default:
				            logs = "设置别名失败，错误编码为 = " + code;
				            break;
				        }
	
					}
				});	
			}
			// USER_NAME is set even when no user ID is stored, but nothing is sent in that case.
			CCPAppManager.USER_NAME = GlobalParams.getUserZhName();
			if(!TextUtils.isEmpty(CCPAppManager.USER_ID)){
				// The profile is requested only while GlobalParams.personBean is null. After one
				// successful load, later resumes skip the network and go straight to connectLogin.
				if(GlobalParams.personBean==null){
					Map<String, String> mapZW_Parameters = new HashMap<String, String>();
					mapZW_Parameters.put("token", GlobalParams.getUserPassword());
					// The query sends the token and an empty CARD value, so the server resolves
					// the user from the token alone.
					mapZW_Parameters.put("CARD", "");
					String params = new JSONObject(mapZW_Parameters).toString();
					StringBuilder builder = new StringBuilder();
					builder.append("/aboutUserCherk/aboutUserInfoQuery");
					builder.append("?params=" + params);
					NetParam netParam = new NetParam(this, "/aboutUserCherk/aboutUserInfoQuery", mapZW_Parameters, new BaseHandler(this) {
					
						@Override
						public void handleMsg(int returnCode, String returnValue) {
							// returnCode is not checked. Success depends only on returnValue
							// parsing to a non-empty PersonBean list, and only its first element
							// is kept. A null or empty result leaves personBean null, so the next
							// resume asks again and no IM login is made.
							ArrayList<PersonBean> temp = (ArrayList<PersonBean>) JsonTool.paraseObject(returnValue, new TypeToken<ArrayList<PersonBean>>() {
							}.getType());
							if(temp!=null&&temp.size()>0){
								GlobalParams.personBean =temp.get(0);
								connectLogin(GlobalParams.personBean);
							}
						}
					}, 1);
					new NetConnect().addNet(netParam);
				}else{
					connectLogin(GlobalParams.personBean);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void OnUpdateMsgUnreadCounts() {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		CommonTool.showLog("...程序全部退出....");
		notiManager.cancelAll(); 
	}

	private void connectLogin(PersonBean datingUser){
		// App key and token come from FileAccessor. The client user is built and registered with
		// CCPAppManager before SDKCoreHelper.init runs in FORCE_LOGIN mode.
		String appKey = FileAccessor.getAppKey();
        String token = FileAccessor.getAppToken();
        ClientUser clientUser  = new ClientUser(CCPAppManager.USER_ID);
        CommonTool.showLog("登录----------------------------- "+CCPAppManager.USER_ID);
        clientUser.setAppKey(appKey);
        clientUser.setAppToken(token);
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        CCPAppManager.setClientUser(clientUser);
        CommonTool.showLog("初始化"+datingUser);
        SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
		// Person info is pushed only when the profile has no nickname. In that case setPersonInfo
		// falls back to zhName as the nickname.
		if(datingUser!=null&&!StringTool.isNotNull(datingUser.nickName)){
			setPersonInfo(datingUser);
		}
		
	}
	/***
	 * 设置昵称
	 * @param datingUser
	 */
	private void setPersonInfo(PersonBean datingUser){
		PersonInfo personInfo = new PersonInfo();
		// Example: a nickName of "" and a non-empty zhName set the IM nickname to the zhName.
		personInfo.setNickName(TextUtils.isEmpty(datingUser.nickName)?datingUser.zhName:datingUser.nickName);
		if(!TextUtils.isEmpty(datingUser.sex)){
			// Sex "0" maps to FEMALE and "1" to MALE. Any other value leaves the sex unset.
			if("0".equals(datingUser.sex)){
				personInfo.setSex(PersonInfo.Sex.FEMALE);
			}else if("1".equals(datingUser.sex)){
				personInfo.setSex(PersonInfo.Sex.MALE);
			}
		}
		if(!TextUtils.isEmpty(datingUser.age)){
			// The age string is passed as the birth field unchanged.
			personInfo.setBirth(datingUser.age);
		}
		if(!TextUtils.isEmpty(datingUser.personalSign)){
			personInfo.setSign(datingUser.personalSign);
		}
		ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
			
			@Override
			public void onSetPersonInfoComplete(ECError error, int version) {
				// The returned version is stored on the IMChattingHelper singleton before the
				// error code is checked. Only code 200 is logged.
				IMChattingHelper.getInstance().mServicePersonVersion = version;
				if (200 == error.errorCode) {
					CommonTool.showLog("昵称设置"+error.errorCode);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_bottom_xxy_first_lay:
			setTabSelection(5);
			break;
		case R.id.tab_bottom_myschool:
			setTabSelection(0);
			break;
		case R.id.tab_bottom_myfriend:
			//我的朋友
			if(!StringTool.isNotNull(GlobalParams.getUserPassword())){
				CommonTool.showLog("没有登录");
				Intent intent = new Intent(MainActivity.this, PasswordLoginActivity.class);
				startActivity(intent);
			}else{
				//判断是否连接成功
				CommonTool.showLog("云通讯状态码"+SDKCoreHelper.getConnectState());
				// CONNECT_SUCCESS and CONNECTING both open the friend tab, and CONNECT_FAILED
				// sends the user to log in. Any other state does nothing.
				if(SDKCoreHelper.getConnectState()==ECDevice.ECConnectState.CONNECT_SUCCESS){
					CommonTool.showLog("云通讯连接成功");
					setTabSelection(1);
				}else if(SDKCoreHelper.getConnectState()==ECDevice.ECConnectState.CONNECT_FAILED){
					CommonTool.showLog("云通讯连接失败");
					Intent intent = new Intent(MainActivity.this, PasswordLoginActivity.class);
					startActivity(intent);
				}else if(SDKCoreHelper.getConnectState()==ECDevice.ECConnectState.CONNECTING){
					CommonTool.showLog("云通讯连接中");
					setTabSelection(1);
				}
			}
			break;
		case R.id.tab_bottom_schoollife:
			setTabSelection(2);
			break;
		case R.id.tab_bottom_community:
			setTabSelection(3);
			break;
		case R.id.tab_bottom_self:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示我的大学，1表示我的朋友，2表示我的生活，3表示社区，4表示我的，5表示首页。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚上次的选中状态
		resetTabBtn();
		// 开启一个事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有的fragment
		hideFragments(transaction);
		// Each case marks its tab pressed with rgb(0,190,234), against the idle rgb(160,166,172)
		// that resetTabBtn sets.
		switch (index) {
		case 0:
			((ImageView) mTabBtnMySchool.findViewById(R.id.btn_tab_bottom_myschool)).setImageResource(R.drawable.ico_tab_wddx_press);
			((TextView) mTabBtnMySchool.findViewById(R.id.tv_bottom_myschool)).setTextColor(Color.rgb(0, 190, 234));

			// replace removes every fragment already in R.id.content before adding this one.
			// Example: going from tab 0 to tab 2 removes fragment1, so a later return to tab 0
			// adds fragment1 again through replace.
			if (!fragment1.isAdded()) {
				transaction.replace(R.id.content, fragment1);
			}
			// show undoes the hide queued by hideFragments earlier in the same transaction, so
			// only the chosen fragment ends up visible.
			transaction.show(fragment1);
			break;
		case 1:
			((ImageView) mTabBtnMyFriend.findViewById(R.id.btn_tab_bottom_myfriend)).setImageResource(R.drawable.ico_tab_wdpy_press);
			((TextView) mTabBtnMyFriend.findViewById(R.id.tv_bottom_myfriend)).setTextColor(Color.rgb(0, 190, 234));


			if (!fragment2.isAdded()) {
				transaction.replace(R.id.content, fragment2);
			}
			transaction.show(fragment2);
			break;
		case 2:

			((ImageView) mTabBtnSchoollife.findViewById(R.id.btn_tab_bottom_schoollife)).setImageResource(R.drawable.ico_tab_wdsh_press);
			((TextView) mTabBtnSchoollife.findViewById(R.id.tv_bottom_schoollife)).setTextColor(Color.rgb(0, 190, 234));


			if (!fragment3.isAdded()) {
				transaction.replace(R.id.content, fragment3);
			}
			transaction.show(fragment3);
			break;
		case 3:

			((ImageView) mTabBtnCommunity.findViewById(R.id.btn_tab_bottom_community)).setImageResource(R.drawable.ico_tab_sq_press);
			((TextView) mTabBtnCommunity.findViewById(R.id.tv_bottom_community)).setTextColor(Color.rgb(0, 190, 234));

			if (!fragment4.isAdded()) {
				transaction.replace(R.id.content, fragment4);
			}
			transaction.show(fragment4);
			break;
		case 4:

			((ImageView) mTabBtnSelf.findViewById(R.id.btn_tab_bottom_self)).setImageResource(R.drawable.ico_tab_wd_press);
			((TextView) mTabBtnSelf.findViewById(R.id.tv_bottom_self)).setTextColor(Color.rgb(0, 190, 234));

			if (!fragment5.isAdded()) {
				transaction.replace(R.id.content, fragment5);
			}
			transaction.show(fragment5);
			break;
		case 5:

			((ImageView) mTabBtnXxyFirstPage.findViewById(R.id.btn_tab_bottom_xxy_first)).setImageResource(R.drawable.xxy_firstpage_icon);
			((TextView) mTabBtnXxyFirstPage.findViewById(R.id.tv_bottom_xxy_first)).setTextColor(Color.rgb(0, 190, 234));

			if (!fragment0.isAdded()) {
				transaction.replace(R.id.content, fragment0);
			}
			transaction.show(fragment0);
			break;
		}
		// commit queues the transaction to run later on the main thread. Calling it after the
		// state is saved throws, which is why asked tabs wait for onStart.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void resetTabBtn() {
		((ImageView) mTabBtnMySchool.findViewById(R.id.btn_tab_bottom_myschool)).setImageResource(R.drawable.ico_tab_wddx_unpress);
		((TextView) mTabBtnMySchool.findViewById(R.id.tv_bottom_myschool)).setTextColor(Color.rgb(160, 166, 172));

		((ImageView) mTabBtnMyFriend.findViewById(R.id.btn_tab_bottom_myfriend)).setImageResource(R.drawable.ico_tab_wdpy_unpress);
		((TextView) mTabBtnMyFriend.findViewById(R.id.tv_bottom_myfriend)).setTextColor(Color.rgb(160, 166, 172));

		((ImageView) mTabBtnSchoollife.findViewById(R.id.btn_tab_bottom_schoollife)).setImageResource(R.drawable.ico_tab_wdsh_unpress);
		((TextView) mTabBtnSchoollife.findViewById(R.id.tv_bottom_schoollife)).setTextColor(Color.rgb(160, 166, 172));

		((ImageView) mTabBtnCommunity.findViewById(R.id.btn_tab_bottom_community)).setImageResource(R.drawable.ico_tab_sq_unpress);
		((TextView) mTabBtnCommunity.findViewById(R.id.tv_bottom_community)).setTextColor(Color.rgb(160, 166, 172));

		((ImageView) mTabBtnSelf.findViewById(R.id.btn_tab_bottom_self)).setImageResource(R.drawable.ico_tab_wd_unpress);
		((TextView) mTabBtnSelf.findViewById(R.id.tv_bottom_self)).setTextColor(Color.rgb(160, 166, 172));

		// The first-page tab is touched only on com.xx.evmenia, because elsewhere it is GONE.
		// Its idle state uses xxy_firstpage_icon_press, and the selected state in setTabSelection
		// uses xxy_firstpage_icon.
		if(isXxy){
			((ImageView) mTabBtnXxyFirstPage.findViewById(R.id.btn_tab_bottom_xxy_first)).setImageResource(R.drawable.xxy_firstpage_icon_press);
			((TextView) mTabBtnXxyFirstPage.findViewById(R.id.tv_bottom_xxy_first)).setTextColor(Color.rgb(160, 166, 172));
		}
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Every fragment is hidden first, so setTabSelection only has to show one. Hiding a
		// fragment that is not added has no visible effect.
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
		if (fragment4 != null) {
			transaction.hide(fragment4);
		}
		if (fragment5 != null) {
			transaction.hide(fragment5);
		}
		// fragment0 is hidden only on com.xx.evmenia, the only package whose first-page tab can be
		// shown by a click.
		if(isXxy){
			if (fragment0 != null) {
				transaction.hide(fragment0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Example: a press at 10000 ms shows the toast and records 10000. A press at 11500
	        // gives 1500 ≤ 2000 and calls exitApp. A press at 12500 gives 2500 > 2000, shows the
	        // toast again and records the new time.
	        if((System.currentTimeMillis()-exitTime) > 2000){
                UiTool.showToast(getApplicationContext(), "再按一次退出程序"); 
                exitTime = System.currentTimeMillis();
            }else {
                exitApp();
            }
			// Returning true consumes the back key-down, so super.onKeyDown and its default back
			// handling are skipped for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
