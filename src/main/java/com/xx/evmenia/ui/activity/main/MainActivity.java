/*
 * Runs the app's main screen: five bottom tabs, each showing one reused fragment in R.id.content,
 * plus a left sliding menu in menu_frame. Each time fragments resume with a stored password, it
 * registers the push alias, loads the user profile from the server if none is cached in
 * GlobalParams, and then logs in to the ECDevice messaging SDK via connectLogin. The friend tab
 * opens only when logged in and the SDK is connected or connecting; otherwise it opens
 * LoginActivity. Back first closes an open menu, and otherwise needs two presses within two
 * seconds to exit.
 */
package com.xx.evmenia.ui.activity.main;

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
import com.xx.evmenia.R;
import com.xx.evmenia.ui.activity.login.LoginActivity;
import com.xx.evmenia.ui.fragment.SlidingMenuFragment;
import com.xx.evmenia.ui.views.slideMenu.pack.SlidingMenu;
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

/**
 * Receives unread-count updates from the conversation list through OnUpdateMsgUnreadCounts, which
 * does nothing here.
 */
public class MainActivity extends ECFragmentActivity implements View.OnClickListener,ConversationListFragment.OnUpdateMsgUnreadCountsListener {
    private LinearLayout mTabBtnMySchool;// 我的校园
    private LinearLayout mTabBtnMyFriend;// 我的朋友
    private LinearLayout mTabBtnSchoollife;// 校园生活
    private LinearLayout mTabBtnCommunity;// 社区
    private LinearLayout mTabBtnSelf;// 我的

    /**
     * Each tab fragment is built once with the activity and reused on every switch;
     * setTabSelection maps index 0 to fragment1 through index 4 to fragment5.
     */
    private MySchoolFragment fragment1 = new MySchoolFragment();// 我的校园
    private ECMyFriendFragment fragment2 = new ECMyFriendFragment();// 我的朋友
    private SchoolLifeFragment fragment3 = new SchoolLifeFragment();// 校园生活
    private CommunityFragment fragment4 = new CommunityFragment();// 社区
    private SelfFragment fragment5 = new SelfFragment();// 我的

    private FragmentManager fragmentManager;
    private SlidingMenu slidingMenu;
    /**
     * Held in a field so the profile-loading code in onResumeFragments can call bindData on it
     * after the profile is available.
     */
    private SlidingMenuFragment slidingMenuFragment = new SlidingMenuFragment();
    private ArrayList<PersonBean> temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initView();
        // The "type" extra picks the start tab: "4" opens the Self tab (index 4), and any other
        // value or no extra opens My School (index 0).
        type=getIntent().getStringExtra("type");
        if(type!=null&&"4".equals(type)){
            setTabSelection(4);
        }else{
            setTabSelection(0);
        }
    }

    /**
     * @decription 布局初始化
     */
    private void initView() {
        // Must be set before setTabSelection runs, because every tab switch begins its transaction
        // on this manager; onCreate calls initView first for that reason.
        fragmentManager=getSupportFragmentManager();
        mTabBtnMySchool = (LinearLayout) findViewById(R.id.tab_bottom_myschool);
        mTabBtnMyFriend = (LinearLayout) findViewById(R.id.tab_bottom_myfriend);
        mTabBtnSchoollife = (LinearLayout) findViewById(R.id.tab_bottom_schoollife);
        mTabBtnCommunity = (LinearLayout) findViewById(R.id.tab_bottom_community);
        mTabBtnSelf = (LinearLayout) findViewById(R.id.tab_bottom_self);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(1);//可以在content上滑出
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Of the two fade degree calls, the later one (0.40) is the value in effect.
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.40f);
        slidingMenu.setBehindScrollScale(0);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_frame);
        // The menu fragment goes in its own committed transaction, apart from the tab
        // transactions, so hideFragments never hides it.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, slidingMenuFragment).commit();
        //注册监听
        mTabBtnMySchool.setOnClickListener(this);
        mTabBtnMyFriend.setOnClickListener(this);
        mTabBtnSchoollife.setOnClickListener(this);
        mTabBtnCommunity.setOnClickListener(this);
        mTabBtnSelf.setOnClickListener(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so the alias and SDK login steps below repeat on each return to
        // this screen; a non-empty stored password counts as logged in and is also sent as the
        // request token.
        if(!TextUtils.isEmpty(GlobalParams.getUserPassword())){
            // The id read from the "username" preference serves both as the push alias and as the
            // ClientUser id in connectLogin.
            CCPAppManager.USER_ID=SharedPreferencesConfig.getStringConfig(this, "username");
            // In the callback, codes 0 and 6002 take no action, and any other code only builds a
            // message string.
            JPushInterface.setAliasAndTags(getApplicationContext(), CCPAppManager.USER_ID, null, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    String logs;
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
            CCPAppManager.USER_NAME= GlobalParams.getUserZhName();
            //连接云通讯登录
            if(!TextUtils.isEmpty(CCPAppManager.USER_ID)){
                //个人信息为空时从网络查询
                if(GlobalParams.personBean==null){
                    // Builds a query like ?params={"token":"<password>","CARD":""}; key order in
                    // the JSON follows the HashMap, so it is not fixed.
                    Map<String,Object> maps=new HashMap<>();
                    maps.put("token", GlobalParams.getUserPassword());
                    maps.put("CARD", "");
                    JSONObject json=new JSONObject(maps);
                    String content=json.toString();
                    String str="?params="+content;
                    // The reply is parsed as a list of PersonBean and only the first entry is
                    // used; a null or empty list leaves GlobalParams.personBean null, so the next
                    // resume sends the query again.
                    NetParam param=new NetParam(MainActivity.this, "/Dating/aboutUserInfoQuery"+str, new BaseHandler(MainActivity.this) {
                        @Override
                        public void handleMsg(int flag, String result) {
                            ArrayList<PersonBean> temp=(ArrayList<PersonBean>) JsonTool.paraseObject(result, new TypeToken<ArrayList<PersonBean>>() {
                            }.getType());
                            if(temp!=null&&temp.size()>0){
                                GlobalParams.personBean=temp.get(0);
                                // The profile is cached before connectLogin and bindData run on
                                // this network path.
                                connectLogin(GlobalParams.personBean);
                                slidingMenuFragment.bindData();
                            }
                        }
                    }, 1);
                    // The request is queued and answered later through the handler, so
                    // onResumeFragments returns before the SDK login starts.
                    NetConnect connect=new NetConnect();
                    connect.addNet(param);
                }else{
                    // With a cached profile, the menu is bound first and the SDK login follows,
                    // the reverse of the network path's order.
                    slidingMenuFragment.bindData();
                    connectLogin(GlobalParams.personBean);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // An open menu is closed and the activity stays.
        if (slidingMenu.isMenuShowing()){
            slidingMenu.showContent();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Unread-count updates are accepted but not shown anywhere on this screen.
     */
    @Override
    public void OnUpdateMsgUnreadCounts() {
    }
    /**
     * 与coreservice服务进行连接
     * @param datingUser
     */
    private void connectLogin(PersonBean datingUser){
        // The app key and token come from FileAccessor; the ClientUser takes
        // CCPAppManager.USER_ID, which must be set before this call, as onResumeFragments does.
        String appKey=FileAccessor.getAppKey();
        String token=FileAccessor.getAppToken();

        ClientUser cu=new ClientUser(CCPAppManager.USER_ID);
        cu.setAppKey(appKey);
        cu.setAppToken(token);
        //设置鉴权方式
        cu.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        CCPAppManager.setClientUser(cu);
        CommonTool.showLog("初始化"+datingUser);
        // FORCE_LOGIN mode, and this runs on every resume that reaches connectLogin, so the SDK is
        // initialised again on each return.
        SDKCoreHelper.init(MainActivity.this,ECInitParams.LoginMode.FORCE_LOGIN);
        // The profile is sent to the SDK only when datingUser is non-null and StringTool.isNotNull
        // reports false for its nickName.
        if(datingUser!=null&&!StringTool.isNotNull(datingUser.nickName)){
            setPersonInfo(datingUser);
        }
    }
    /**
     * 设置当前登錄者个人资料
     * @param datingUser
     */
    private void setPersonInfo(PersonBean datingUser) {
        PersonInfo personInfo = new PersonInfo();
        // A null or empty nickName falls back to zhName, so the SDK nickname is never left empty
        // while zhName has a value.
        String nickName = TextUtils.isEmpty(datingUser.nickName) ?
                datingUser.zhName : datingUser.nickName;
        personInfo.setNickName(nickName);
        // "0" maps to FEMALE and "1" to MALE; any other non-empty value leaves sex unset.
        if (!TextUtils.isEmpty(datingUser.sex)) {
            if ("0".equals(datingUser.sex)) {
                personInfo.setSex(PersonInfo.Sex.FEMALE);
            } else if ("1".equals(datingUser.sex)) {
                personInfo.setSex(PersonInfo.Sex.MALE);
            }
        }
        if (!TextUtils.isEmpty(datingUser.age)) {
            // The age string is passed as the birth field unchanged.
            personInfo.setBirth(datingUser.age);
        }
        if (!TextUtils.isEmpty(datingUser.personalSign)) {
            personInfo.setSign(datingUser.personalSign);
        }

        // Runs asynchronously; the returned version is stored on the IMChattingHelper singleton
        // for every error code, and only code 200 is logged.
        ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError ecError, int version) {
                IMChattingHelper.getInstance().mServicePersonVersion=version;
                if(200==ecError.errorCode){
                    CommonTool.showLog("昵称设置"+ecError.errorCode);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Tab indexes do not follow layout order: School Life is 2 and Community is 3.
        switch (v.getId()) {
            case R.id.tab_bottom_myschool:// 切换到我的校园
                setTabSelection(0);
                break;
            case R.id.tab_bottom_myfriend:// 我的朋友
                //判断是否登录，如果没有登录，跳到登录页面
                if(!StringTool.isNotNull(GlobalParams.getUserPassword())){
                    CommonTool.showLog("没有登录");
                    startActivity(new Intent(MainActivity.this,LoginActivity.class));
                }else{
                    CommonTool.showLog("云通讯状态码"+SDKCoreHelper.getConnectState());
                    // CONNECT_SUCCESS and CONNECTING both open the friend tab, and CONNECT_FAILED
                    // opens login; any other state does nothing. The state is read afresh for each
                    // comparison.
                    if(ECDevice.ECConnectState.CONNECT_SUCCESS==SDKCoreHelper.getConnectState()){
                        CommonTool.showLog("云通讯连接成功");
                        setTabSelection(1);
                    }else if(ECDevice.ECConnectState.CONNECT_FAILED==SDKCoreHelper.getConnectState()){
                        //连接失败时跳到登录页面
                        CommonTool.showLog("云通讯连接失败");
                        startActivity(new Intent(MainActivity.this,LoginActivity.class));
                    }else if(ECDevice.ECConnectState.CONNECTING==SDKCoreHelper.getConnectState()){
                        CommonTool.showLog("云通讯连接中");
                        setTabSelection(1);
                    }

                }
                break;
            case R.id.tab_bottom_community:// 切换到社区
                setTabSelection(3);
                break;
            case R.id.tab_bottom_schoollife:// 切换到校园生活
                setTabSelection(2);
                break;
            case R.id.tab_bottom_self:// 切换到个人信息
                setTabSelection(4);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        resetTabBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // The steps run in order: resetTabBtn greys all five buttons and hideFragments queues
        // hides for all five, then one case highlights its button in rgb(0,190,234) and shows its
        // fragment. For example, index 2 highlights School Life and shows fragment3.
        switch (index) {
            case 0:
                ((ImageView) (mTabBtnMySchool.findViewById(R.id.btn_tab_bottom_myschool)))
                        .setImageResource(R.drawable.ico_tab_wddx_press);
                ((TextView) (mTabBtnMySchool
                        .findViewById(R.id.tv_bottom_myschool)))
                        .setTextColor(Color.rgb(0, 190, 234));
                // isAdded stops the current tab from being added again when reselected. Because
                // replace removes whatever is in R.id.content, a tab left earlier is usually no
                // longer added and is put back by replace on return, reusing the same instance.
                if (!fragment1.isAdded()) {
                    transaction.replace(R.id.content, fragment1);
                }
                transaction.show(fragment1);
                break;
            case 1:
                ((ImageView) (mTabBtnMyFriend.findViewById(R.id.btn_tab_bottom_myfriend)))
                        .setImageResource(R.drawable.ico_tab_wdpy_press);
                ((TextView) (mTabBtnMyFriend
                        .findViewById(R.id.tv_bottom_myfriend)))
                        .setTextColor(Color.rgb(0, 190, 234));
                if (!fragment2.isAdded()) {
                    transaction.replace(R.id.content, fragment2);
                }
                transaction.show(fragment2);
                break;
            case 2:
                ((ImageView) (mTabBtnSchoollife.findViewById(R.id.btn_tab_bottom_schoollife)))
                        .setImageResource(R.drawable.ico_tab_wdsh_press);
                ((TextView) (mTabBtnSchoollife
                        .findViewById(R.id.tv_bottom_schoollife)))
                        .setTextColor(Color.rgb(0, 190, 234));
                if (!fragment3.isAdded()) {
                    transaction.replace(R.id.content, fragment3);
                }
                transaction.show(fragment3);
                break;
            case 3:
                ((ImageView) (mTabBtnCommunity.findViewById(R.id.btn_tab_bottom_community)))
                        .setImageResource(R.drawable.ico_tab_sq_press);
                ((TextView) (mTabBtnCommunity
                        .findViewById(R.id.tv_bottom_community)))
                        .setTextColor(Color.rgb(0, 190, 234));
                if (!fragment4.isAdded()) {
                    transaction.replace(R.id.content, fragment4);
                }
                transaction.show(fragment4);
                break;
            case 4:
                ((ImageView) (mTabBtnSelf.findViewById(R.id.btn_tab_bottom_self)))
                        .setImageResource(R.drawable.ico_tab_wd_press);
                ((TextView) (mTabBtnSelf
                        .findViewById(R.id.tv_bottom_self)))
                        .setTextColor(Color.rgb(0, 190, 234));
                if (!fragment5.isAdded()) {
                    transaction.replace(R.id.content, fragment5);
                }
                transaction.show(fragment5);
                break;
            // An index outside 0–4 commits with every fragment hidden and every button greyed.
            default:
                break;
        }
        // commit schedules the hides, replace and show to run together on the main thread, not at
        // once.
        transaction.commit();
    }
    /**
     * 清除掉所有的选中状态。
     */
    private void resetTabBtn() {
        ((ImageView) (mTabBtnMySchool.findViewById(R.id.btn_tab_bottom_myschool)))
                .setImageResource(R.drawable.ico_tab_wddx_unpress);
        ((TextView) (mTabBtnMySchool.findViewById(R.id.tv_bottom_myschool)))
                .setTextColor(Color.rgb(160, 166, 172));
        ((ImageView) (mTabBtnMyFriend.findViewById(R.id.btn_tab_bottom_myfriend)))
                .setImageResource(R.drawable.ico_tab_wdpy_unpress);
        ((TextView) (mTabBtnMyFriend.findViewById(R.id.tv_bottom_myfriend)))
                .setTextColor(Color.rgb(160, 166, 172));
        ((ImageView) (mTabBtnSchoollife.findViewById(R.id.btn_tab_bottom_schoollife)))
                .setImageResource(R.drawable.ico_tab_wdsh_unpress);
        ((TextView) (mTabBtnSchoollife
                .findViewById(R.id.tv_bottom_schoollife)))
                .setTextColor(Color.rgb(160, 166, 172));
        ((ImageView) (mTabBtnCommunity
                .findViewById(R.id.btn_tab_bottom_community)))
                .setImageResource(R.drawable.ico_tab_sq_unpress);
        ((TextView) (mTabBtnCommunity
                .findViewById(R.id.tv_bottom_community)))
                .setTextColor(Color.rgb(160, 166, 172));
        ((ImageView) (mTabBtnSelf.findViewById(R.id.btn_tab_bottom_self)))
                .setImageResource(R.drawable.ico_tab_wd_unpress);
        ((TextView) (mTabBtnSelf.findViewById(R.id.tv_bottom_self)))
                .setTextColor(Color.rgb(160, 166, 172));
    }

    /**
     * 隐藏所有的Fragment
     * @param transaction
     * 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides are queued for all five fragments, including any not currently added; the show
        // queued after this in setTabSelection wins for the selected one.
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
    }
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime=0;
    /**
     * Set from the launching intent in onCreate.
     */
    private String type;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open sliding menu leaves the back key to onBackPressed, which closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && !slidingMenu.isMenuShowing()) {
            // Example: a press at 10000 ms shows the toast and stores 10000, and a press at 11500
            // ms (1500 ≤ 2000) exits. A press at 12500 ms instead (2500 > 2000) shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiTool.showToast(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // exitApp is inherited from ECFragmentActivity.
                exitApp();
            }
            // Consuming the key here keeps default back handling from also running and closing the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
