/*
 * Hosts two swappable list fragments, one for new persons and one for all persons, in the layout's
 * container view. init wires the two tab labels and the back button to onClick and shows the
 * new-person fragment first. A tab tap recolors both labels and calls changeFragment, which builds
 * one transaction per switch. Both fragments are created once with the activity and reused on
 * every switch.
 */
package com.evmenia.community.ui.activity.organizations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.community.R;
import com.evmenia.community.ui.fragment.organizations.AllPersonFragment;
import com.evmenia.community.ui.fragment.organizations.NewPersonFragment;

/**
 * 人员管理列表
 */
public class PersonManagerActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView newPerson;
    private TextView allPerson;
    private FragmentManager fragmentManager;
    /**
     * Created eagerly and kept for the activity's lifetime, so switching back reuses the same
     * fragment instance rather than a new one.
     */
    private AllPersonFragment allPersonFragment = new AllPersonFragment();
    private NewPersonFragment newPersonFragment = new NewPersonFragment();

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_personmanager_list);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        newPerson = ((TextView) findViewById(R.id.newPerson)); //新人员
        allPerson = ((TextView) findViewById(R.id.allPerson)); //所有人员
        newPerson.setOnClickListener(this); //设置监听
        allPerson.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);//设置监听
        // Must be set before changeFragment runs, because changeFragment begins its transaction
        // from this manager.
        fragmentManager = getSupportFragmentManager();
        // The new-person tab is the default; the label colors are not changed here.
        changeFragment(0);
    }

    /**
     * 按钮点击监听
     */
    public void onClick(View v) {
        if (v.getId() == R.id.newPerson) {
            // The tapped label gets the highlight color and the other goes back to opaque black,
            // so exactly one tab looks selected.
            newPerson.setTextColor(0xFF169AFF);
            allPerson.setTextColor(0xFF000000);
            changeFragment(0);
        } else if (v.getId() == R.id.allPerson) {
            allPerson.setTextColor(0xFF169AFF);
            newPerson.setTextColor(0xFF000000);
            changeFragment(1);
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 切换布局
     */
    public void changeFragment(int type) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        //type=0新成员
        if (type == 0) {
            // replace removes whatever fragment currently sits in the container, so the other
            // fragment stops being added and the next switch to it replaces again; tapping the tab
            // that is already shown skips replace and only calls show.
            if (!newPersonFragment.isAdded()) {
                fragmentTransaction.replace(R.id.container, newPersonFragment);
            }
            fragmentTransaction.show(newPersonFragment);
        } else {
            //所有成员
            if (!allPersonFragment.isAdded()) {
                fragmentTransaction.replace(R.id.container, allPersonFragment);
            }
            fragmentTransaction.show(allPersonFragment);
        }
        fragmentTransaction.commit();
    }
}
