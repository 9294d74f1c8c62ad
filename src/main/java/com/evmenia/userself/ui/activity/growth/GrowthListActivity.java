/*
 * Shows a fixed list of ways to earn growth points. init sets the title, builds three Item entries
 * in code, each with a title and a points string, and hands them to GrowthListAdapter for the
 * ListView; no network or stored data is involved.
 */
package com.evmenia.userself.ui.activity.growth;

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
 * 如何获取成长值
 */
public class GrowthListActivity extends BaseActivity {

    private ListView lv;
    private List<Item> list;
    private GrowthListAdapter growthListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_list_);
        init();

    }

    public void init(){
        ((TextView) findViewById(R.id.tv_common_title)).setText("如何获取成长值");

        lv= (ListView) findViewById(R.id.lv);
        list=new ArrayList<>();
        Item item=new Item();
        item.title="登录APP(每天仅限第一次登录)";
        // number is display text such as "+3", not a numeric value, so nothing here adds it up.
        item.number="+3";
        list.add(item);

        Item item1=new Item();
        item1.title="创建群组";
        item1.number="+3";
        list.add(item1);

        Item item2=new Item();
        item2.title="处理好友申请";
        item2.number="+2";
        list.add(item2);

        growthListAdapter=new GrowthListAdapter(this,list);
        lv.setAdapter(growthListAdapter);
    }

}
