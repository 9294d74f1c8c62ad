/*
 * Lists teaching buildings fetched once when the screen is created. The handler parses the reply
 * into view objects that are appended to vos, the list the adapter was built on, and then
 * refreshes the adapter. Tapping a row opens ClassRoomActivity with that building's id under the
 * "id" extra. initHandler must run before getData, because the request is given the handler field.
 */
package com.evmenia.myschool.occupy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.occupy.config.OccupiedUriConfig;
import com.evmenia.myschool.occupy.response.entity.TeachingBuildingEntity;
import com.evmenia.myschool.occupy.response.vo.TeachingBuildingVo;
import com.evmenia.myschool.occupy.ui.adapter.TeachingBuildingAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OccupiedPositionMainActivity extends BaseActivity
{
	private ListView listView;
	private TeachingBuildingAdapter adapter;
	private List<TeachingBuildingVo> vos;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.occupied_position_main_activity);

		listView = (ListView) findViewById(R.id.occupied_position_list);
		vos = new ArrayList<TeachingBuildingVo>();
		adapter = new TeachingBuildingAdapter(this, vos);
		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("少跑腿");
		listView.setAdapter(adapter);

		// The handler has to exist before getData builds its NetParam with it.
		initHandler();
		initListener();

		getData();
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
					case 1:
						// Progress is closed before the reply is parsed.
						closeProgress();
						TeachingBuildingEntity entity = (TeachingBuildingEntity) JsonTool.paraseObject(detail,
								new TypeToken<TeachingBuildingEntity>() {}.getType());
						entityToVo(entity);
						break;
				}
			}
		};
	}

	private void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(OccupiedPositionMainActivity.this, ClassRoomActivity.class);
				// The position indexes vos directly, and the key "id" is the one ClassRoomActivity
				// reads.
				intent.putExtra("id", vos.get(position).buildId);
				startActivity(intent);
			}
		});
	}

	private void getData()
	{
		showProgress();
		// This request sends no parameters; code 1 routes the reply to case 1.
		NetParam param = new NetParam(this, OccupiedUriConfig.TEACHING_BUILDING, handler, 1);
		netConnect.addNet(param);
	}

	/**
	 * Appends without clearing, which fits the single load done in onCreate.
	 */
	private void entityToVo(TeachingBuildingEntity entity)
	{
		for (TeachingBuildingEntity.BuildingListBean item : entity.buildingList)
		{
			TeachingBuildingVo vo = new TeachingBuildingVo();
			vo.buildName = item.buildName;
			vo.buildId = item.buildId;
			vo.roomNum = item.roomNum;
			vos.add(vo);
		}
		adapter.notifyDataSetChanged();
	}
}
