/*
 * Lists the optional remote steps (remote, not required) and runs a step's first action when its
 * row is tapped. getData fetches all steps, and the shared handler keeps only these steps in the
 * list the adapter holds. A tap either submits the step through commit or opens another screen. A
 * successful submit or any return from another screen triggers getData again to refresh the list.
 * joinChat requests a chat group and opens it.
 */
package com.evmenia.myschool.newstudentwelcome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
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
import com.evmenia.myschool.newstudentwelcome.ui.adapter.RemoteOtherFlowAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 其他流程的fragment
 */
public class RemoteOtherFlowFragment extends BaseFragment{

	private View view;
	private ListView list;
	private RemoteOtherFlowAdapter adapter;
	/**
	 * Same list object the adapter was given; it is only cleared and refilled, never replaced.
	 */
	private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
	private Button joinToChatBtn;
	private ProgressDialog progressDialog;
	private BaseHandler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_welcome_student_remote_flowother, null);
		initView();
		setHandler();
		// setHandler has to run before getData, because the request takes the handler field as it
		// is at request time.
		getData();
		return view;
	}

	/**
	 * 描述:  初始化view
	 */
	public void initView() {
		adapter = new RemoteOtherFlowAdapter(getActivity(),steps);
		list = (ListView)view.findViewById(R.id.list);
		joinToChatBtn = (Button) view.findViewById(R.id.joinToChatBtn);
		list.setAdapter(adapter);
		//加入群聊
		joinToChatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinChat();
			}
		});
		//列表点击
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the first operation is used; any further entries in nodePlusList are
				// ignored.
				final ArrayList<NodeOperation> nodeOperations = steps.get(position).nodePlusList;
				if(nodeOperations!=null&&nodeOperations.size()>0){
						final NodeOperation nodeOperation = nodeOperations.get(0);
						if("commit".equals(nodeOperation.buttonType)){
							commit("/"+nodeOperation.accessAddr,steps.get(position).nodeStateCode);
						}else{
							CommonTool.showLog("nodeOperation.accessAddr="+nodeOperation.accessAddr);
							//转向不同页面
							Intent intent2 = getForwardIntent(nodeOperation.accessAddr);
							intent2.putExtra("title", nodeOperation.buttonName);
							startActivityForResult(intent2, 2);					
						}
				}else{
					// A step with a null or empty operation list cannot be acted on.
					UiTool.showToast(getActivity(), "不可操作");
				}
			}
			
		});
	}

	/**
	 * 描述:  处理接口返回
	 */
	@SuppressLint("HandlerLeak")
	private void setHandler(){
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				// returnCode matches the request: 1 step list, 2 submit, 3 group join.
				switch (returnCode) {
				case 1:
					ArrayList<WelcomeStep> temp = (ArrayList<WelcomeStep>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<WelcomeStep>>(){}.getType());
					ArrayList<WelcomeStep> temp1 = new ArrayList<WelcomeStep>();
					for (int i = 0; i < temp.size(); i++) {
						// The opposite of the required filter in the check-in flow; steps with any
						// other isRemote or required value appear in neither list.
						if("1".equals(temp.get(i).isRemote) && "0".equals(temp.get(i).required)){
							temp1.add(temp.get(i));
						}
					}
					// Filtering finishes before steps is cleared, so the list the adapter holds is
					// cleared and refilled in one pass on this thread, right before the refresh.
					steps.clear();
					steps.addAll(temp1);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					UiTool.showToast(getActivity(), "操作成功");
					// Reloads so the submitted step shows its new state from the server.
					getData();//刷新
					break;
				case 3://获取聊天群组
					try{
						JSONObject jsonObject = new JSONObject(detail);
						String groupId = jsonObject.getString("GROUP_ID");
						// A missing GROUP_ID or GROUP_NAME key throws; the catch then just prints
						// it and no chat opens.
						String groupName = jsonObject.getString("GROUP_NAME");
						if(StringTool.isNotNull(groupId)){
							CCPAppManager.startChattingAction(context, groupId, groupName);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				// Closes the progress dialog opened by getData, commit or joinChat.
				UiTool.closeProgress(progressDialog);
			}
		};
		
	}
	
	/**
	 * 描述: 得到左侧数据
	 */
	public void getData() {
		NetConnect netConnect = new NetConnect();
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/appmeet/queryMeetDetail", params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 描述: 提交操作
	 */
	public void commit(String url,String nodeStateCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("nodeStateCode", nodeStateCode);
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		NetParam netParam = new NetParam(getActivity(), url, params, handler,2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request code and result, including a cancelled screen.
		getData();
	}
	
	/**
	 * 描述: 加入聊天
	 */
	public void joinChat() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		NetParam netParam = new NetParam(getActivity(), "/appmeet/joinGroup", params, handler,3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
}
