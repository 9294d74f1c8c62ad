/*
 * Shows the campus card screen. onCreate sets the layout, then the title text, then puts a new
 * CampusCardFragment into the news_container view in one fragment transaction. The title-bar click
 * handler closes the activity.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.fragment.CampusCardFragment;

public class CampusCardMainActivity extends BaseActivity {


    private CampusCardFragment ccFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_main);
        initView();
        initFragment();
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText("校园卡");

    }

    private void initFragment() {
        //This is Fragment manager.
        FragmentManager manager = getSupportFragmentManager();
        //This is Fragment transaction.
        FragmentTransaction transaction = manager.beginTransaction();
        ccFragment = new CampusCardFragment();
        // replace removes any fragment already added to this container before adding the new one,
        // so the container holds a single campus card fragment.
        transaction.replace(R.id.news_container,ccFragment);
        transaction.commit();
    }

    public void titlebuttonclick(View view) {
        // Closes the activity whichever view is passed in.
        this.finish();
    }
}
