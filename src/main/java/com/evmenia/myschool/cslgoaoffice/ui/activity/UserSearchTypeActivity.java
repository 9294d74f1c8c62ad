/*
 * Shows a search-type screen with three tab buttons that swap fragments in one container. Each
 * button highlights itself, dims the other two, and then calls changeFragment with its index: 0
 * for user_btn, 1 for userful_group_btn and 2 for person_group_btn. Each tab has its own
 * GroupFragment instance, created in initView. The screen opens on tab 1 because initView ends by
 * calling clickUserfulBtn.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.ui.fragment.GroupFragment;

public class UserSearchTypeActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Fragment for tab 0; fragment2 and fragment3 serve tabs 1 and 2.
     */
    private GroupFragment fragment1;

    private GroupFragment fragment2;

    private GroupFragment fragment3;

    private FragmentManager fragmentManager;

    private TextView userText;

    private TextView userfulGroupText;

    private TextView personGroupText;

    // 界面标题
    private TextView titleText;

    // 定义Sharedpreferences对象
    private SharedPreferences exerciseConfig;

    // 定义Sharedpreferences对象
    private SharedPreferences signConfig;

    // 定义Sharedpreferences的内部接口Editor对象
    private SharedPreferences.Editor answerEdit;

    // 定义Sharedpreferences的内部接口Editor对象
    private SharedPreferences.Editor editor;

    private static final int TAKE_PICTURE = 1;

    private static final int IMAGE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_user_search_type);
        initView();
    }

    private void initView()
    {
        // Opens the private preferences file named exerciseConfig and keeps an editor on it.
        exerciseConfig = this.getSharedPreferences("exerciseConfig", Context.MODE_PRIVATE);
        answerEdit = exerciseConfig.edit();
        fragment1 = new GroupFragment();
        fragment2 = new GroupFragment();
        fragment3 = new GroupFragment();
        titleText = (TextView) this.findViewById(R.id.tv_common_title);
        titleText.setText("检索类型");
        userText = (TextView) this.findViewById(R.id.user_btn);
        userfulGroupText = (TextView) this.findViewById(R.id.userful_group_btn);
        personGroupText = (TextView) this.findViewById(R.id.person_group_btn);
        // This is the support FragmentManager, so the fragments it swaps are support-library
        // fragments.
        fragmentManager = this.getSupportFragmentManager();
        userText.setOnClickListener(this);
        userfulGroupText.setOnClickListener(this);
        personGroupText.setOnClickListener(this);
        // Runs last because it calls changeFragment, which needs fragmentManager and the three
        // fragments already set. It makes tab 1 the starting view.
        clickUserfulBtn();
    }

    public void titlebuttonclick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_view:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the fragment for tab into search_container. replace runs only when that fragment isn't
     * already added, and it removes whatever the container holds, so at most one of the three is
     * attached at a time. Going back to an earlier tab therefore replaces again. Any index other
     * than 0, 1 or 2 commits an empty transaction.
     */
    public void changeFragment(int tab)
    {
        CommonTool.showLog("tab ------------- " + tab);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tab == 0)
        {
            if ( ! fragment1.isAdded())
            {
                transaction.replace(R.id.search_container, fragment1);
            }
            transaction.show(fragment1);
        }
        else if (tab == 1)
        {
            if ( ! fragment2.isAdded())
            {
                transaction.replace(R.id.search_container, fragment2);
            }
            transaction.show(fragment2);
        }
        else if (tab == 2)
        {
            if ( ! fragment3.isAdded())
            {
                transaction.replace(R.id.search_container, fragment3);
            }
            transaction.show(fragment3);
        }
        // commitAllowingStateLoss does not throw when called after the activity state is saved.
        // The cost is that the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void onClick(View v)
    {
        // Each branch gives the tapped button the pressed drawable and blue text, and gives the
        // other two the unpressed drawable and black text, before switching fragments.
        if (v.getId() == R.id.user_btn)
        {
            userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
            userText.setTextColor(getResources().getColor(R.color.blue_background));
            userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
            userfulGroupText.setTextColor(getResources().getColor(R.color.black));
            personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
            personGroupText.setTextColor(getResources().getColor(R.color.black));
            changeFragment(0);
        }
        else if (v.getId() == R.id.person_group_btn)
        {
            personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
            personGroupText.setTextColor(getResources().getColor(R.color.blue_background));
            userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
            userfulGroupText.setTextColor(getResources().getColor(R.color.black));
            userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
            userText.setTextColor(getResources().getColor(R.color.black));
            changeFragment(2);
        }
        else if (v.getId() == R.id.userful_group_btn)
        {
            // Shared with initView, so the starting state and a tap on this button look the same.
            clickUserfulBtn();
        }
    }

    /**
     * Highlights the userful group button, dims the other two and shows tab 1.
     */
    public void clickUserfulBtn()
    {
        userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
        userfulGroupText.setTextColor(getResources().getColor(R.color.blue_background));
        userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
        userText.setTextColor(getResources().getColor(R.color.black));
        personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
        personGroupText.setTextColor(getResources().getColor(R.color.black));
        changeFragment(1);
    }
}
