/*
 * Hosts one check-in step as a fragment, beside a slide-out side panel that lists all steps with a
 * progress bar. onCreate first tries to build the fragment from the className, pageType and flowId
 * extras of the launching intent, then requests the step list. When the list arrives, it refills
 * the shared adapter list and recomputes progress. If no fragment was built at start, it copies
 * the first step's redirect data into the intent extras and retries the fragment setup. Fragments
 * can later swap the content through changeContent and reload the list through refreshUI.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.ScreenInfo;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeMainListAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.WebViewForStudentFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.WelcomeBaseFragment;
import com.evmenia.myschool.welcomemodule.student.ui.view.ProgressView;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeMainActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout leftView;
    private ImageView leftBtn;
    /**
     * The panel's starting translationX, read once in initView; showMenu slides from it and
     * hideMenu slides back to it.
     */
    private float mLeftViewTranslationX;

    /**
     * True while the side panel is hidden; onClick flips it before each animation.
     */
    private boolean isHide = true;

    private WelcomeMainListAdapter mAdapter;

    private ArrayList<ScheduleModel> mSchedules = new ArrayList<>();
    private ListView mListView;

    private ProgressView mProgressView;
    private FragmentManager manager = this.getSupportFragmentManager();

    /**
     * Set once a fragment is placed in the container; after that, list responses no longer fall
     * back to the first step's page.
     */
    private boolean isInit = false;

    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomemodule_welcome_main);
        initFragmnet();
        initView();
        setHandler();
        getList();
    }

    /**
     * 初始化碎片
     */
    private void initFragmnet() {
        // When getFragment returns null, the container is left untouched and isInit stays false,
        // so the page is chosen later from the fetched list.
        Fragment fragment = getFragment();
        if (null != fragment){
            isInit = true;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container,fragment);
            // commitAllowingStateLoss lets the replace proceed even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 设置头部文字
     * @param str
     */
    public void setTitleText(String str){
        titleText = (TextView) findViewById(R.id.welcome_title);
        titleText.setText(str);
    }
    /**
     * 获取碎片
     * @return
     */
    private Fragment getFragment () {
        String className = "";
        className = getIntent().getStringExtra("className");

        Fragment fragment = null;
        // pageType defaults to 1 when the extra is absent, so a launch without extras takes the
        // reflection branch with a null className.
        int pageType = getIntent().getIntExtra("pageType",1);
        if(2 == pageType){
            fragment = new WebViewForStudentFragment();
            ((WebViewForStudentFragment)fragment).setUrl(className);
        }else {
            try {
                // Any failure here, such as a null className, an unknown class, or a class that is
                // not a Fragment, returns null before arguments are set.
                Class clz = Class.forName(className);
                fragment = (Fragment) clz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        // Both branches receive flowId in their arguments; it is null when the intent has no
        // flowId extra.
        Bundle bundle = new Bundle();
        String flowId = "";
        flowId = getIntent().getStringExtra("flowId");
        bundle.putString("flowId", flowId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 获取列表
     */
    private void getList(){
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        NetParam netParam = new NetParam(this,"/welcomebaseapi/get_remote_welcome_status_list",map,handler,1);
        netConnect.addNet(netParam);
    }

    private void setHandler () {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                closeProgress();
                switch (returnCode) {
                    case 1:
                        ArrayList<ScheduleModel> alist = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ScheduleModel>>() {}.getType());
                        mSchedules.clear();
                        mSchedules.addAll(alist);
                        mAdapter.notifyDataSetChanged();
                        // Progress is refreshed from the new list before the first-step fallback
                        // runs.
                        updateLeftView();

                        // Runs only while no fragment is placed, so later refreshes through
                        // refreshUI keep the current content.
                        if(!isInit){
                            initDataFromNet();
                        }
                        break;
                }
            }
        };
    }

    private void initDataFromNet(){
        try{
            // An empty list or a bad redirectPage throws before any extra is written and is
            // caught; initFragmnet still runs and leaves the container empty if the extras name no
            // usable page.
            ScheduleModel _scheduleModel = mSchedules.get(0);
            String json = _scheduleModel.getRedirectPage();
            JSONObject obj = new JSONObject(json);
            String className = obj.getString("andorid");
            //1 本地页2 跳转外接网页
            getIntent().putExtra("className",className);
            getIntent().putExtra("pageType",obj.optInt("pageType"));
            getIntent().putExtra("flowId", _scheduleModel.getFlowId());
        }catch (Exception e){
            e.printStackTrace();
        }

        initFragmnet();
    }

    /**
     * 更新进度条
     */
    private void updateLeftView(){
        // Counts steps whose scheduleStatus equals "3"; for example, 2 such steps out of 5 gives
        // setPercent(2, 5, screenWidth).
        int _nums = 0;
        for(ScheduleModel model : mSchedules){
            if(model.getScheduleStatus().equals("3")){
                    _nums++;
            }
        }

        mProgressView.setPercent(_nums, mSchedules.size(), new ScreenInfo(this).getWidth());
    }
    public void back(View v) {
        finish();
    }

    private void initView() {
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        leftView = (LinearLayout) findViewById(R.id.leftview);
        mProgressView = (ProgressView) findViewById(R.id.progressView);
        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new WelcomeMainListAdapter(this,mSchedules);
        mListView.setAdapter(mAdapter);
        leftBtn.setOnClickListener(this);

        mLeftViewTranslationX = leftView.getTranslationX();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {

                // isHide flips before the animation starts, so a tap during an animation starts
                // the opposite animation at once.
                if (isHide) {
                    isHide = false;
                    // 显示左侧
                    showMenu();
                } else {

                    isHide = true;
                    hideMenu();
                }
        }
    }
    private void hideMenu() {
        AnimatorSet set = new AnimatorSet();

        // Given only an end value, each animator starts from the view's current translation, so
        // hiding works from wherever showMenu left the views.
        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(leftView,
                "translationX", mLeftViewTranslationX);
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(leftBtn,
                "translationX", 0);

        viewAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftBtn.setBackgroundResource(R.drawable.btn_welcomemodule_main_show);
                mProgressView.show(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // before() runs the button animation after the panel animation and the 500 ms duration
        // applies to each, so hiding takes about a second, while showMenu runs both together.
        set.play(viewAnimator).before(btnAnimator);
        set.setDuration(500);
        set.start();
    }

    /**
     * 显示左侧菜单
     */
    private void showMenu() {
        // Unlike hideMenu, the progress view and the button icon change at once, before the slide
        // starts.
        mProgressView.show(true);
        leftBtn.setBackgroundResource(R.drawable.btn_welcomemodule_main_hide);
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(leftView,
                "translationX", mLeftViewTranslationX, 0);
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(leftBtn,
                "translationX", 0, -leftBtn.getMeasuredWidth() / 2);

        set.play(viewAnimator).with(btnAnimator);
        set.setDuration(500);
        set.start();
    }
    public void changeContent(WelcomeBaseFragment _fragment,Bundle bundle) {
        // A null bundle becomes an empty one. No flowId is added here, unlike getFragment, so the
        // caller's bundle is used as given.
        if (bundle == null)
            bundle = new Bundle();
        _fragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container,_fragment);
        transaction.commitAllowingStateLoss();
    }

    public void refreshUI () {
        // Once isInit is true, a refresh updates only the side list and the progress bar.
        getList();
    }
}
