/*
 * Hosts three trading tabs, each a fragment shown in the tab_content container and switched by
 * three radio buttons. onCreate wires the buttons, gets the fragment manager and then selects tab
 * 0. setTabSelection ignores a tap on the tab that is already current. Otherwise it hides all
 * three fragments and attaches and shows the chosen one in a single transaction. The three
 * fragments are created once with the activity and reused on every switch.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.ui.fragment.ClassflFragment;
import com.evmenia.schoollife.trading.ui.fragment.FabuFragment;
import com.evmenia.schoollife.trading.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class MytradingActivity extends FragmentActivity implements View.OnClickListener {

    public List<Fragment> fragments = new ArrayList<Fragment>();
    private RadioButton tab_rb_home;
    private RadioButton tab_rb_fenlei;
    private RadioButton tab_rb_faxian;
    private RadioButton tab_rb_wode;
    // 用于对Fragment进行管理
    private FragmentManager fragmentManager;
    private RadioGroup rgs;
    public int[] checkIds = new int[]{R.id.tab_rb_home, R.id.tab_rb_fenlei, R.id.tab_rb_faxian};

    /**
     * Starts at -1 so the first setTabSelection(0) call is never skipped as a repeat.
     */
    private int currIndex = -1;
    private HomeFragment homeFragment = new HomeFragment();
    private ClassflFragment classflFragment = new ClassflFragment();
    private FabuFragment fabuFragment = new FabuFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trading_mytrading);
        init();
        // Must be assigned before setTabSelection, which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        // 第一次启动时选中第0个tab
        setTabSelection(0);
    }

    public void init() {

        tab_rb_home = (RadioButton) findViewById(R.id.tab_rb_home);
        tab_rb_home.setOnClickListener(this);
        tab_rb_fenlei = (RadioButton) findViewById(R.id.tab_rb_fenlei);
        tab_rb_fenlei.setOnClickListener(this);
        tab_rb_faxian = (RadioButton) findViewById(R.id.tab_rb_faxian);
        tab_rb_faxian.setOnClickListener(this);

    }

    public void onClick(View v) {
        // Fixed mapping of button to index: home is 0, fenlei is 1 and faxian is 2.
        if (v.getId() == R.id.tab_rb_home) {
            setTabSelection(0);
        } else if (v.getId() == R.id.tab_rb_fenlei) {
            setTabSelection(1);
        } else if (v.getId() == R.id.tab_rb_faxian) {
            setTabSelection(2);
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    private void setTabSelection(int index) {
        // A repeat tap on the current tab commits nothing.
        if (currIndex != index) {
            currIndex = index;
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);
            switch (index) {
                case 0:
                    if (!homeFragment.isAdded()) {

                        // replace removes the fragments currently added to tab_content before
                        // adding this one. The previous tab is therefore detached, its isAdded
                        // turns false, and switching back to it runs replace again.
                        transaction.replace(R.id.tab_content, homeFragment);
                    }
                    // show undoes the hide queued earlier in this same transaction for the chosen
                    // fragment.
                    transaction.show(homeFragment);
                    break;
                case 1:
                    if (!classflFragment.isAdded()) {

                        transaction.replace(R.id.tab_content, classflFragment);
                    }
                    transaction.show(classflFragment);
                    break;
                case 2:
                    if (!fabuFragment.isAdded()) {

                        transaction.replace(R.id.tab_content, fabuFragment);
                    }
                    transaction.show(fabuFragment);
                    break;

                // Any other index only hides the fragments, but currIndex has already taken its
                // value.
                default:
                    break;
            }
            transaction.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Only forwards to the superclass and adds no handling of its own.
        super.onConfigurationChanged(config);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {

        // hide is queued for each of the three fragments, whether or not it is currently added.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (classflFragment != null) {
            transaction.hide(classflFragment);
        }

        if (fabuFragment != null) {
            transaction.hide(fabuFragment);
        }

    }
}
