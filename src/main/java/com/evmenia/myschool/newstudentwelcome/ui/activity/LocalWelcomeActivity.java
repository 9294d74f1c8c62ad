/*
 * Shows a new student's on-campus to-do steps and lets them act on each one. getData requests
 * /appmeet/queryMeetDetail, and the handler keeps only the steps whose isLocal is "1". Tapping a
 * step uses that step's first node operation. A "commit" operation posts straight to its address,
 * and any other opens a forward screen for a result. Both paths end in a reload, either through
 * handler case 2 or through onActivityResult. The chat button requests /appmeet/joinGroup and
 * opens the returned group chat. All three requests report to the one handler that setHandler
 * installs, and each request code matches a case in that handler.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.NodeOperation;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.LocalFlowAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalWelcomeActivity extends BaseActivity {

	private TextView title,saveTv;
	private ListView list;
	private LocalFlowAdapter adapter;
	private Button joinToChatBtn;
	// 集合
	private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
	private String type = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_local);
		// initView builds the views and adapter first. setHandler then installs the handler that
		// getData's first request and every later request report to.
		initView();
		setHandler();
		getData();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("来校待办");
		saveTv = (TextView) findViewById(R.id.saveTv);
		saveTv.setText("刷新");
		joinToChatBtn = (Button) findViewById(R.id.joinToChatBtn);
		saveTv.setVisibility(View.VISIBLE);
		list = (ListView) findViewById(R.id.list);
		// The adapter is built on this same steps list, so updates clear and refill the list in
		// place and then notify the adapter.
		adapter = new LocalFlowAdapter(this, steps);
		list.setAdapter(adapter);
		handler = new BaseHandler(LocalWelcomeActivity.this) {
			@Override
			public void handleMsg(int what, String detail) {
				super.handleMsg(what, detail);
			}
		};

		// 加入聊天
		joinToChatBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				joinChat();
			}
		});

		// 点击刷新
		saveTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Only the first operation of the tapped step is used. A null or empty list shows
				// the "不可操作" toast and sends nothing.
				ArrayList<NodeOperation> nodeOperations = steps.get(pos).nodePlusList;
				if (nodeOperations != null && nodeOperations.size() > 0) {
					NodeOperation nodeOperation = nodeOperations.get(0);

					if ("commit".equals(nodeOperation.buttonType)) {// 直接提交
						// accessAddr gets a leading "/" to form the request path, so "a/b" is sent
						// as "/a/b", along with the step's nodeStateCode.
						commit("/" + nodeOperation.accessAddr,
								steps.get(pos).nodeStateCode);
					} else {
						Intent intent = getForwardIntent(nodeOperation.accessAddr);
						intent.putExtra("title", nodeOperation.buttonName);
						// The result of this screen is not examined: onActivityResult reloads the
						// steps whatever comes back.
						startActivityForResult(intent, 2);
					}

				} else {
					UiTool.showToast(LocalWelcomeActivity.this, "不可操作");
				}
			}
		});

	}

	private void setHandler() {
		handler = new BaseHandler(LocalWelcomeActivity.this) {
			@Override
			public void handleMsg(int what, String detail) {
				switch (what) {
				case 1:
					// Case 1 holds the step list from queryMeetDetail, parsed as a JSON array of
					// WelcomeStep.
					ArrayList<WelcomeStep> temp = (ArrayList<WelcomeStep>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<WelcomeStep>>() {
							}.getType());

					ArrayList<WelcomeStep> temp1 = new ArrayList<WelcomeStep>();
					// 只保留来校办理的步骤
					for (int i = 0; i < temp.size(); i++) {
						// The literal comes first, so a step with a null isLocal is dropped
						// instead of throwing.
						if ("1".equals(temp.get(i).isLocal)) {
							temp1.add(temp.get(i));
						}
					}

					steps.clear();
					steps.addAll(temp1);
					adapter.notifyDataSetChanged();
					break;

				// Case 2 is the reply to commit, and the reload shows the steps' new states.
				case 2:
					UiTool.showToast(LocalWelcomeActivity.this, "操作成功");
					getData();
					break;
				// Case 3 is the joinGroup reply. A missing GROUP_ID or GROUP_NAME makes getString
				// throw, the exception is only printed, and no chat opens.
				case 3:
					try {
						JSONObject jsonObject = new JSONObject(detail);
						String groupId = jsonObject.getString("GROUP_ID");
						String groupName = jsonObject.getString("GROUP_NAME");

						if (StringTool.isNotNull(groupId)) {
							CCPAppManager.startChattingAction(context, groupId,
									groupName);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				// The progress indicator is closed here, in the handleFirst hook, and not
				// separately in each case.
				closeProgress();
			}
		};
	}

	/**
	 * Called from onCreate, the refresh text, handler case 2 and onActivityResult. Each call
	 * replaces the whole list.
	 */
	public void getData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		showProgress();
		NetParam netParam = new NetParam(this, "/appmeet/queryMeetDetail",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 直接提交
	 * 
	 * @param url
	 * @param stateCode
	 */
	public void commit(String url, String stateCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("nodeStateCode", stateCode);
		showProgress();
		NetParam netParam = new NetParam(this, url, params, handler, 2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * 加入聊天
	 */
	public void joinChat() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		showProgress();
		NetParam netParam = new NetParam(this, "/appmeet/joinGroup", params,
				handler, 3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

}
