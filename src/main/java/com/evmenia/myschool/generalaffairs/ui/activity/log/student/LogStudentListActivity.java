/*
 * Shows students a meeting-minutes list built from four fixed entries, with a term selector popup.
 * After the add layout is first laid out, its height and half its width are recorded and the popup
 * is bound to the term labels. Tapping add drops the popup below it, and picking a term writes
 * that label into typeTv and dismisses the popup. Tapping any row opens MeetingDetailActivity with
 * type "student". Which row was tapped is not passed on.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.MeetingDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher.MeetingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生版活动列表
 */
public class LogStudentListActivity extends BaseActivity implements View.OnClickListener, CommonPopControl.OnDismiss {
    private ListView lv;
    private MeetingAdapter meetingAdapter;
    private LinearLayout add;
    private CommonPopControl control;
    /**
     * Filled in by the layout listener. They stay 0 until add has been laid out once.
     */
    int height;
    int width;
    /**
     * Popup positions index this array, and index 0 is the label shown at start.
     */
    private String[] mTerms = {"2015-2016上学期", "2015-2016下学期"};
    private TextView typeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_activity_student_list);
        init();
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("会议纪要");
        lv = (ListView) findViewById(R.id.lv);
        add = (LinearLayout) findViewById(R.id.add);
        typeTv = (TextView) findViewById(R.id.typeTv);
        add.setOnClickListener(this);
        control = new CommonPopControl(this, this);
        typeTv.setText(mTerms[0]);
        ViewTreeObserver vto = add.getViewTreeObserver();
        // A view's size is 0 before layout, so measuring waits for the global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the measuring and popup binding run once, even though global
                // layout fires repeatedly.
                add.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = add.getHeight();
                // Half of add's measured width, so 600 becomes 300. The value is already in
                // pixels and is passed to the popup as is.
                width = add.getWidth() / 2;
                // Bound only after measuring, so the popup is given the real half width.
                control.bindCornerLayout(mTerms, new CommonPopControl.OnItemClickLis() {
                    @Override
                    public void onItemClick(int position) {
                        // position comes from the popup built on mTerms, so it is a valid index
                        // into the same array.
                        typeTv.setText(mTerms[position]);
                        control.dismiss();
                    }
                }, width);
            }
        });
        // Each row is a map with the keys img, content, time and num, given to MeetingAdapter.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("img", R.drawable.user_icon_man);
        item.put("content", "关于南海战役重要会议");
        item.put("time", "2016-7-22 11:11");
        item.put("num", "40");
        data.add(item);
        Map<String, Object> item1 = new HashMap<String, Object>();
        item1.put("img", R.drawable.umeng_socialize_qq_on);
        item1.put("content", "关于中美大战重要会议");
        item1.put("time", "2016-7-23 11:11");
        item1.put("num", "10");
        data.add(item1);
        Map<String, Object> item2 = new HashMap<String, Object>();
        item2.put("img", R.drawable.umeng_socialize_douban_on);
        item2.put("content", "关于侵虐日本重要会议");
        item2.put("time", "2016-7-24 11:11");
        item2.put("num", "50");
        data.add(item2);
        Map<String, Object> item3 = new HashMap<String, Object>();
        item3.put("img", R.drawable.umeng_socialize_renren_on);
        item3.put("content", "关于竞选XX总统重要会议");
        item3.put("time", "2016-7-25 11:11");
        item3.put("num", "80");
        data.add(item3);
        meetingAdapter = new MeetingAdapter(this, data);
        lv.setAdapter(meetingAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LogStudentListActivity.this, MeetingDetailActivity.class);
                // Only the type extra is sent, so the detail screen gets the same input whatever
                // row is tapped.
                intent.putExtra("type", "student");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the add layout registers this activity as its click listener here, so other ids
        // fall through.
        if (i == R.id.add) {
            control.showAsDropDown(add);

        }
    }

    @Override
    public void onDismiss() {

    }
}
