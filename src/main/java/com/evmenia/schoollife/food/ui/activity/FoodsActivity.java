/*
 * Canteen dining screen with three tabs: today's recommendations, popular cuisines and popular
 * restaurants. Each tab runs its own activity inside this TabActivity, under a custom indicator
 * view and a title bar with a back button.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.schoollife.R;

public class FoodsActivity extends TabActivity {

    private TabHost tabHost;
    private TextView title;
    private LinearLayout back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        title = (TextView) findViewById(R.id.tv_common_title);
        back = (LinearLayout) findViewById(R.id.common_back_btn);
        title.setText("食堂餐饮");
        back.setOnClickListener(new BackLinstener());
        // setup() must run before addTab when the TabHost comes from findViewById rather than from
        // TabActivity's default layout.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getView("今日推荐"))
                .setContent(new Intent(this, FoodTodayActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getView("热门菜系"))
                .setContent(new Intent(this, FoodHotActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(getView("热门餐馆"))
                .setContent(new Intent(this, FoodRoomActivity.class)));

    }

    /**
     * Builds a tab indicator by inflating the shared tab layout and writing the label into it.
     */
    private View getView(String title) {
        View v = View.inflate(this, R.layout.food_sunservice_tab_layout, null);
        ((TextView) v.findViewById(R.id.tv_title)).setText(title);
        return v;
    }

    class BackLinstener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The isFinishing check stops a second tap from calling finish again while the
            // activity is already closing.
            if (!FoodsActivity.this.isFinishing()) {
                FoodsActivity.this.finish();
            }
        }
    }
}
