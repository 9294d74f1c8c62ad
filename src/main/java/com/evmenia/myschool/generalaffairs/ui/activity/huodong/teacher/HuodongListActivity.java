/*
 * Shows a titled list screen whose rows come from six maps built in init and handed to
 * HuodongListAdapter, and reveals the header add icon. onCreate must inflate the layout before
 * init runs, because init looks up every view by id in that layout. Each row map uses the keys
 * img, content, address, time and number; img holds a drawable resource id and the others hold
 * strings, so the adapter has to read them with exactly those keys and types. Tapping the add icon
 * only shows a toast.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.huodong.teacher.HuodongListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuodongListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private HuodongListAdapter huodongListAdapter;
    private ImageView iv_add_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_activity_teacher_list);

        init();
    }

    public void init() {
        TextView tv = (TextView) this.findViewById(R.id.tv_common_title);
        tv.setText("活动");
        iv_add_channel = (ImageView) this.findViewById(R.id.iv_add_channel);
        lv = (ListView) this.findViewById(R.id.lv);
        // The add icon is made visible on this screen and registered with this activity, so its
        // taps arrive in onClick.
        iv_add_channel.setVisibility(View.VISIBLE);
        iv_add_channel.setOnClickListener(this);

        // Each map becomes one adapter row; the list is fully built before the adapter is created.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // img is an int resource id rather than a string, which is why the map values are typed
        // Object.
        map.put("img", R.drawable.user_icon_man);
        map.put("content", "XXXXX分享大会");
        map.put("address", "示例大厦");
        map.put("time", "2016-7-22 11:11");
        // number is stored as a String, not an int, so any code that counts with it must parse it
        // first.
        map.put("number", "10");
        data.add(map);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.user_icon_women);
        map1.put("content", "如何成为百万富翁");
        map1.put("address", "示例大厦");
        map1.put("time", "2016-7-23 11:11");
        map1.put("number", "90");
        data.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.drawable.user_icon_women);
        map2.put("content", "如何侵虐小日本");
        map2.put("address", "示例大厦");
        map2.put("time", "2016-7-24 11:11");
        map2.put("number", "50");
        data.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.user_icon_man);
        map3.put("content", "销售渠道分享会");
        map3.put("address", "示例大厦");
        map3.put("time", "2016-7-25 11:11");
        map3.put("number", "60");
        data.add(map3);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.drawable.user_icon_women);
        map4.put("content", "校园选美大赛");
        map4.put("address", "示例大厦");
        map4.put("time", "2016-7-25 11:11");
        map4.put("number", "80");
        data.add(map4);
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.drawable.user_icon_man);
        map5.put("content", "谁的身材最完美");
        map5.put("address", "示例大厦");
        map5.put("time", "2016-7-25 11:11");
        map5.put("number", "70");
        data.add(map5);
        // Kept in a field as well as set on the ListView, so later code can reach the same adapter
        // instance.
        huodongListAdapter = new HuodongListAdapter(this, data);
        lv.setAdapter(huodongListAdapter);

    }


    @Override
    public void onClick(View v) {
        // Only the add icon registers this listener, so any other id falls through with no action.
        int i = v.getId();
        if (i == R.id.iv_add_channel) {
            UiTool.showToast(this, "点击");
        }
    }

}
