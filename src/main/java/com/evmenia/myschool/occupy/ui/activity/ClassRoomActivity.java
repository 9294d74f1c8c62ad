/*
 * Shows the rooms of one building, whose id comes from the "id" intent extra, under three radio
 * tabs. Checking the first tab while no rooms are cached sends a request; the handler parses the
 * reply and sorts each room into three lists. list1 holds every room, list3 holds rooms with fewer
 * occupants than half their seats, and list2 holds the list3 rooms that also have at most 10
 * occupants. The adapter is bound to `list`, and each tab refills that list in place from one of
 * the three. The handler and listeners must be set up before the first click fires.
 */
package com.evmenia.myschool.occupy.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.occupy.config.OccupiedUriConfig;
import com.evmenia.myschool.occupy.response.entity.ClassRoomEntity;
import com.evmenia.myschool.occupy.response.vo.ClassRoomVo;
import com.evmenia.myschool.occupy.ui.adapter.ClassRoomAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRoomActivity extends BaseActivity
{
	private ListView listView;
	private ClassRoomAdapter adapter;
	private RadioButton btn1;
	private RadioButton btn2;
	private RadioButton btn3;
	private ImageView cutLine;

	/**
	 * Backs the adapter, so it is only cleared and refilled, never reassigned.
	 */
	private List<ClassRoomVo> list;
	private List<ClassRoomVo> list1;
	private List<ClassRoomVo> list2;
	private List<ClassRoomVo> list3;

	private String buildingId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_room_activity);

		initView();
		initHandler();
		initListener();

		// Clicking btn1 is meant to check it and run its listener, which calls getData for the
		// first load; by then the handler and listeners must already exist.
		btn1.performClick();
	}

	private void initView()
	{
		listView = (ListView) findViewById(R.id.class_room_list);
		btn1 = (RadioButton) findViewById(R.id.class_room_btn1);
		btn2 = (RadioButton) findViewById(R.id.class_room_btn2);
		btn3 = (RadioButton) findViewById(R.id.class_room_btn3);

		cutLine = (ImageView) findViewById(R.id.class_room_cut_line);

		list = new ArrayList<ClassRoomVo>();
		list1 = new ArrayList<ClassRoomVo>();
		list2 = new ArrayList<ClassRoomVo>();
		list3 = new ArrayList<ClassRoomVo>();

		// If the extra is missing, this is null and is still sent as buildId.
		buildingId = super.getIntent().getStringExtra("id");

		// The adapter keeps this same list instance, so notifyDataSetChanged after editing `list`
		// is enough to redraw.
		adapter = new ClassRoomAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void initHandler()
	{
		handler = new BaseHandler(this)
		{
			@Override
			public void handleMsg(int returnCode, String detail)
			{
				super.handleMsg(returnCode, detail);
				switch (returnCode)
				{
					// 1 matches the code passed to NetParam in getData.
					case 1:
						ClassRoomEntity entity = (ClassRoomEntity) JsonTool.paraseObject(detail,
								new TypeToken<ClassRoomEntity>() {}.getType());
						entityToVo(entity);
						break;
				}
			}
		};
	}

	private void initListener()
	{
		btn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// Only this tab fetches, and only while list1 is empty; btn2 and btn3 just
					// copy their lists, which stay empty until the first reply arrives.
					if (list1 != null && list1.size() > 0)
					{
						list.clear();
						list.addAll(list1);
						adapter.notifyDataSetChanged();
					}
					else
					{
						getData();
					}
				}
			}
		});
		btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					list.clear();
					list.addAll(list2);
					adapter.notifyDataSetChanged();
				}
			}
		});
		btn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					list.clear();
					list.addAll(list3);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void getData()
	{
		showProgress();
		// buildId and searchType become the request parameters, tagged with code 1 so the reply
		// reaches case 1 of the handler.
		Map<String, String> map = new HashMap<String, String>();
		map.put("buildId", buildingId);
		map.put("searchType", "0");
		NetParam param = new NetParam(this, OccupiedUriConfig.CLASS_ROOM, map, handler, 1);
		netConnect.addNet(param);
	}

	/**
	 * Appends to list1, list2 and list3 without clearing them, then shows list1 and closes the
	 * progress opened in getData.
	 */
	private void entityToVo(ClassRoomEntity entity)
	{
		for (ClassRoomEntity.RoomSeatCountListBean item : entity.roomSeatCountList)
		{
			ClassRoomVo vo = new ClassRoomVo();
			vo.buildName = item.buildName;
			vo.lastSeats = item.lastSeats;
			vo.roomName = item.roomName;
			vo.totalSeats = item.totalSeats;
			vo.personQty = item.personQty;

			list1.add(vo);

			// For example, 60 seats and 25 occupants gives 30 > 25, so the room goes into list3;
			// 25 > 10 keeps it out of list2.
			if (vo.totalSeats / 2 > vo.personQty)
			{
				list3.add(vo);
				if (vo.personQty <= 10)
				{
					list2.add(vo);
				}
			}
		}
		// The title takes the building name from the first room and stays unchanged when no rooms
		// came back.
		if (!list1.isEmpty())
		{
			TextView tv = (TextView) findViewById(R.id.tv_common_title);
			tv.setText(list1.get(0).buildName);
		}

		// `list` is empty at this point on the first load, so it ends up matching list1, which is
		// what the checked btn1 tab shows.
		list.addAll(list1);
		adapter.notifyDataSetChanged();
		closeProgress();
	}
}
