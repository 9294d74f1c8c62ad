package com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher.NoticeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener {
    private NoticeListAdapter noticeListAdapter;
    private ImageView iv_add_channel;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity_teacher_list);
        init();
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("通知");
        iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
        lv = (ListView) findViewById(R.id.lv);

        iv_add_channel.setVisibility(View.VISIBLE);
        iv_add_channel.setOnClickListener(this);
		List<Map<String ,Object>> data=new ArrayList<Map<String ,Object>>();
		Map<String ,Object> item =new HashMap<String , Object>();
        item.put("text_title", "XXXXX分享大会");
        item.put("text_time", "2016-7-22 11:11");
        item.put("text_context", "南海是菲律宾的.菲律宾是中国的..");
        item.put("text_yes", "已读(9)");
        item.put("text_no", "未读(12)");
		data.add(item);

		Map<String ,Object> item1 =new HashMap<String , Object>();
		item1.put("text_title", "关于选美大赛的比拼");
		item1.put("text_time", "2016-7-22 11:11");
		item1.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item1.put("text_yes", "已读(9)");
		item1.put("text_no", "未读(12)");
		data.add(item1);

		Map<String ,Object> item2 =new HashMap<String , Object>();
		item2.put("text_title", "关于选美大赛的比拼");
		item2.put("text_time", "2016-7-22 11:11");
		item2.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item2.put("text_yes", "已读(9)");
		item2.put("text_no", "未读(12)");
		data.add(item2);

		Map<String ,Object> item3 =new HashMap<String , Object>();
		item3.put("text_title", "XXXXXXXXXXXXXXXXXXXXXXXXX");
		item3.put("text_time", "2016-7-22 11:11");
		item3.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item3.put("text_yes", "已读(9)");
		item3.put("text_no", "未读(12)");
		data.add(item3);

		Map<String ,Object> item4 =new HashMap<String , Object>();
		item4.put("text_title", "不知道题目所在.我来测试");
		item4.put("text_time", "2016-7-22 11:11");
		item4.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item4.put("text_yes", "已读(9)");
		item4.put("text_no", "未读(12)");
		data.add(item4);

		Map<String ,Object> item5 =new HashMap<String , Object>();
		item5.put("text_title", "天空飘来五个字");
		item5.put("text_time", "2016-7-22 11:11");
		item5.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item5.put("text_yes", "已读(9)");
		item5.put("text_no", "未读(12)");
		data.add(item5);

		Map<String ,Object> item6 =new HashMap<String , Object>();
		item6.put("text_title", "那都不是事");
		item6.put("text_time", "2016-7-22 11:11");
		item6.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item6.put("text_yes", "已读(9)");
		item6.put("text_no", "未读(12)");
		data.add(item6);

		Map<String ,Object> item7 =new HashMap<String , Object>();
		item7.put("text_title", "就算是事也不怕");
		item7.put("text_time", "2016-7-22 11:11");
		item7.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item7.put("text_yes", "已读(9)");
		item7.put("text_no", "未读(12)");
		data.add(item7);

		Map<String ,Object> item8 =new HashMap<String , Object>();
		item8.put("text_title", "躲起来就好了");
		item8.put("text_time", "2016-7-22 11:11");
		item8.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		item8.put("text_yes", "已读(99)");
		item8.put("text_no", "未读(12)");
		data.add(item8);
		noticeListAdapter=new NoticeListAdapter(this,data);
		lv.setAdapter(noticeListAdapter);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_add_channel) {//新建通知
            Intent intent = new Intent(this, AddNoticeActivity.class);
            startActivity(intent);
        }
    }
}
