/*
 * Lists the people who applied to one dating event, a page at a time, and lets the manager accept
 * or reject each one. Each fetched page comes back to the shared handler as message type 1 and is
 * appended to listBeans, which the adapter displays directly. Accepting or rejecting first
 * acknowledges the person's join request on the IM group through ECGroupManager. Only when that
 * returns 200 does it send the verify request to the server, as type 2 or 3. Success on either
 * clears the list and reloads it from page 1, and handleFirst closes the dialog and stops both
 * refresh animations.
 */
package com.evmenia.community.ui.activity.meet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.JoinStatusEnum;
import com.evmenia.community.ui.adapter.meet.DateManAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECAckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 约会应约者列表(管理者查看)
 * </p>
 * 
 */
public class MeetPersonListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, DateManAdapter.MeetPersonOperationIF
{

	/** 活动id_2 */
	private String datingId;
	/**
	 * IM group id from the "groupId" extra; join-request acknowledgements in agreeGroupUser are
	 * sent against this group.
	 */
	private String groupId;

	/** 标题 */
	private TextView titleTv;
	/** 下拉刷新控件 */
	private PullToRefreshView pullToRefreshView;
	/** 展示应约列表 */
	private ListView listView;
	/** 适配器 */
	private DateManAdapter adapter;
	/** 应约人列表信息 */
	private ArrayList<PersonBean> listBeans = new ArrayList<PersonBean>();

	/** 页码 */
	private int pageIndex = 1;
	/** 每页条数 */
	private int pageSum = 10;

	/** 弹出框 */
	private Dialog dialog;

	/**
	 * The extras must be read and setHandler called before getData, because the request sends
	 * datingId and carries the handler that receives the page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_meet_personlist);
		Intent intent = getIntent();
		datingId = intent.getStringExtra("id");
		groupId = intent.getStringExtra("groupId");

		initView();
		setHandler();
		getData();
	}

	/*
	 * 初始化组件
	 */
	private void initView()
	{
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("应约者列表");

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.list);
		// The adapter holds this same listBeans instance, so later addAll and clear calls show up
		// after notifyDataSetChanged; this activity is also its callback for agree and refuse.
		adapter = new DateManAdapter(this, listBeans, this);
		listView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	public void setHandler()
	{
		handler = new BaseHandler(this)
		{

			@Override
			public void handleFirst()
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int type, String result)
			{
				switch (type)
				{
					case 1:
						// Each type-1 response is one page and is appended, so the list grows page
						// by page until refresh clears it.
						ArrayList<PersonBean> temp = JsonTool.paraseObject(result, new TypeToken<ArrayList<PersonBean>>()
						{
						}.getType());
						listBeans.addAll(temp);
						adapter.notifyDataSetChanged();
						break;
					// Types 2 and 3 are the accept and reject verify calls; both reload from page
					// 1 so the changed status is shown.
					case 2:
						UiTool.showToast(MeetPersonListActivity.this, "操作成功！");
						refresh();
						break;
					case 3:
						UiTool.showToast(MeetPersonListActivity.this, "操作成功！");
						refresh();
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * <p>
	 * 获取数据
	 * </p>
	 * 
	 */
	private void getData()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DATING_ID", datingId);
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);

		// The whole map is serialized as one JSON object and passed as the single "params" query
		// value, such as ?params={"DATING_ID":"7","CURRENT_PAGE":2,"NUM_PER_PAGE":10,...}.
		String paramString = new JSONObject(params).toString();
		paramString = "?params=" + paramString;

		NetParam netParam = new NetParam(this, "/Dating/queryAttendPeopleInfo" + paramString, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// pageIndex is advanced before the request, so a footer pull after page 1 asks for page 2
		// and its rows are appended.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		refresh();
	}

	/**
	 * <p>
	 * 刷新
	 * </p>
	 * 
	 */
	public void refresh()
	{
		// Clearing first keeps the reloaded page 1 from being appended after old rows, and
		// pageIndex must go back to 1 for the same reason.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void agree(final int position)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout layout1 = (LinearLayout) layoutInflater.inflate(R.layout.date_accept_dialog, null);

		// The dialog is kept in a field so handleFirst can dismiss it once a server response
		// arrives.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout1);

		Button btnNegative = (Button) layout1.findViewById(R.id.date_negative_button);
		btnNegative.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// A tap starts the accept path for the row at this position, which was captured
				// when the dialog opened.
				agreeGroupUser(ECAckType.AGREE, position);
			}
		});
	}

	@Override
	public void refuse(final int position)
	{
		// Refusal skips the confirmation dialog and goes straight to the reject acknowledgement.
		agreeGroupUser(ECAckType.REJECT, position);
	}

	/**
	 * 同意或拒绝入群活动
	 * 
	 * @param type
	 * @param position
	 */
	private void agreeGroupUser(final ECAckType type, final int position)
	{
		// position indexes listBeans, and the bean is captured as final for the asynchronous
		// listener; card names the member to the IM group, while userid names them to the server
		// later.
		final PersonBean datingUser = listBeans.get(position);
		String proposer = datingUser.card;// 被操作者

		ECGroupManager groupManager = ECDevice.getECGroupManager();
		groupManager.ackJoinGroupRequest(groupId, proposer, type, new ECGroupManager.OnAckJoinGroupRequestListener()
		{
			@Override
			public void onAckJoinGroupRequestComplete(ECError error, String groupId, String member)
			{
				CommonTool.showLog(error.errorCode + "===" + error.errorMsg);
				// Only errorCode 200 goes on to the server call; any other code shows the failure
				// toast and sends nothing to the server.
				if (error.errorCode == 200)
				{
					if (type == ECAckType.AGREE)
					{
						agreeToMeet(datingUser);
					} else if (type == ECAckType.REJECT)
					{
						refuseToMeet(datingUser);
					}
				} else
				{
					UiTool.showToast(MeetPersonListActivity.this, "操作失败，请稍后再试！");
				}
			}
		});
	}

	/**
	 * 同意应约人的约会申请
	 * 
	 * @param datingUser
	 */
	private void agreeToMeet(PersonBean datingUser)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// Acceptance sends the literal "1" as CHECK_STATE, while refusal takes its value from
		// JoinStatusEnum.REJECT.
		params.put("CHECK_STATE", "1");
		params.put("DATING_ID", datingId);
		params.put("token", GlobalParams.getUserPassword());
		params.put("OTHER_USER_ID", datingUser.userid);

		String paramString = new JSONObject(params).toString();
		paramString = "?params=" + paramString;

		// Type 2 makes the handler show success and reload the list.
		NetParam netParam = new NetParam(this, "/Dating/verifyPeopleInfo" + paramString, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 拒绝应约人的约会申请
	 * 
	 * @param datingUser
	 */
	private void refuseToMeet(PersonBean datingUser)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CHECK_STATE", JoinStatusEnum.REJECT.getStatus());
		params.put("DATING_ID", datingId);
		params.put("token", GlobalParams.getUserPassword());
		params.put("OTHER_USER_ID", datingUser.userid);

		String paramString = new JSONObject(params).toString();
		paramString = "?params=" + paramString;

		// Type 3 is handled the same way as type 2: a toast and a reload.
		NetParam netParam = new NetParam(this, "/Dating/verifyPeopleInfo" + paramString, handler, 3);
		netConnect.addNet(netParam);
	}

}
