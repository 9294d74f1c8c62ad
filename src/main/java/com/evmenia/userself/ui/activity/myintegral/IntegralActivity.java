/*
 * Shows a titled list of three fixed score entries, each worth 50, through a GrowthListAdapter
 * that is built when the activity is created.
 */
package com.evmenia.userself.ui.activity.myintegral;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.growth.Item;
import com.evmenia.userself.ui.adapter.growth.GrowthListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分
 *
 */
public class IntegralActivity extends BaseActivity {

    private ListView lv;
    private List<Item> list;
    private GrowthListAdapter growthListAdapter;
    private TextView number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init() looks up its views in this layout.
        setContentView(R.layout.activity_integral);
        init();
    }

    public void init() {

        ((TextView) findViewById(R.id.tv_common_title)).setText("日常积分");

        number = (TextView) findViewById(R.id.number);

        lv = (ListView) findViewById(R.id.lv);
        // The entries are hard-coded here rather than loaded, and the list is rebuilt on every
        // init() call.
        list = new ArrayList<>();
        // Each entry gets its own Item object; reusing one object would make all three rows show
        // the last title.
        Item item = new Item();
        item.title = "请假";
        item.number = "50";
        list.add(item);

        item = new Item();
        item.title = "批假";
        item.number = "50";
        list.add(item);

        item = new Item();
        item.title = "晚寝点到";
        item.number = "50";
        list.add(item);

        // The adapter is set only after the list is filled, so the ListView shows all three rows
        // on its first layout.
        growthListAdapter = new GrowthListAdapter(IntegralActivity.this, list);
        lv.setAdapter(growthListAdapter);

    }
}
