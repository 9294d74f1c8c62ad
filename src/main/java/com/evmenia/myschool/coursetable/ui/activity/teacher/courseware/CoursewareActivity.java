/*
 * Fetches a term's courseware list from the server using the year, term and courseware values
 * carried in the launching intent, shows it in a list, and opens the detail screen for a tapped
 * entry. setHandler must run before getData because each request captures the current handler, and
 * a reply with code 1 replaces both Clist and the list adapter. The request is sent again on each
 * resume and restart, so the list is rebuilt from the server whenever the screen comes back to the
 * front.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.CoursewareAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoursewareActivity extends BaseActivity {
	private ListView courseware_lv;
	private TextView tv_title;
	private ArrayList<AttachmentBean> Flist;
	/**
	 * Entries from the latest reply; item clicks index straight into it, so it must match what the
	 * adapter shows.
	 */
	private ArrayList<CoursewareBean> Clist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courseware_activity);
		// The handler is created first so that the request built in getData carries it.
		setHandler();
		getData();
		initView();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
	}

	/**
	 * Each call queues a new request whose reply arrives through handler with code 1; an extra
	 * missing from the intent leaves a null value in the map.
	 */
	private void getData() {
		Intent intent = getIntent();
		String SchoolTerm = intent.getStringExtra("schoolTerm");
		String SchoolYear = intent.getStringExtra("schoolYear");
		String CourseWare = intent.getStringExtra("courseWare");
		String CourseWareName = intent.getStringExtra("courseWareName");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("schoolTerm", SchoolTerm);
		params.put("schoolYear", SchoolYear);
		params.put("courseWare", CourseWare);
		params.put("courseWareName", CourseWareName);
		NetParam netParam = new NetParam(this,
				"/coursewareapi/queryYeartermList", params, handler,
				1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// The reply is parsed as a JSON array and a new adapter is set, so each reply
					// fully replaces the shown list.
					Clist = JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<CoursewareBean>>() {
							}.getType());
					courseware_lv.setAdapter(new CoursewareAdapter(Clist,
							CoursewareActivity.this));
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}
		};

	}

	private void initView() {
		courseware_lv = (ListView) findViewById(R.id.courseware_lv);
		courseware_lv.setVerticalScrollBarEnabled(false);
		tv_title = (TextView) findViewById(R.id.tv_common_title);
		tv_title.setText("课件列表");
	}

	private void setListener() {
		courseware_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's courseWareId is the only extra CoursewareDetailActivity reads
				// to load its record.
				Intent intent = new Intent(CoursewareActivity.this,
						CoursewareDetailActivity.class);
				intent.putExtra("coursewareId",
						Clist.get(position).courseWareId);
				startActivity(intent);
			}
		});
	}

}
