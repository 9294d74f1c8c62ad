/*
 * Shows the remote check-in steps that are both remote and required as a list, with the selected
 * step's title, message and action buttons built on the right. getData loads every step from the
 * server, and the shared handler then filters them into the adapter's list and preselects the
 * first unfinished one. Action buttons either submit the step through commit or open another
 * screen. Every successful submit and every return from another screen reloads the list, so the
 * view always reflects server state. joinChat asks the server for a group and opens a chat with
 * it.
 */
package com.evmenia.myschool.newstudentwelcome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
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
import com.evmenia.myschool.newstudentwelcome.ui.adapter.RemoteCommFlowAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 线上来校报到fragment
 */
public class RemoteCommFlowFragment extends BaseFragment{

	private View view;
	private ListView list;
	private RemoteCommFlowAdapter adapter;
	private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
	private TextView flowTitleTv,flowContentTv;
	private LinearLayout operationLayout;
	/**
	 * Size shared by every action button added in showRight: 240 by 40 dp, converted to pixels
	 * once with the application context.
	 */
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			UiTool.dpToPx(BaApplication.getContext(), 240),
			UiTool.dpToPx(BaApplication.getContext(), 40));
	private Button joinToChatBtn;
	private ProgressDialog progressDialog;
	private BaseHandler handler;
	/**
	 * Position in steps shown on the right after a load; set to the first unfinished step,
	 * otherwise it keeps its previous value, 0 at first.
	 */
	private int index = 0 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout params are applied to the root.
		view = inflater.inflate(R.layout.fragment_welcome_student_remote_flowcomm, null);
		initView();
		// The handler must exist before getData runs, because NetParam receives the handler field
		// as it is at request time, and that field is null until now.
		setHandler();
		//网络请求接口
		getData();
		return view;
	}

	/**
	 * 描述:  初始化控件
	 */
	public void initView() {
		// The adapter holds the same steps list, so reloads change that list in place and then
		// only need notifyDataSetChanged.
		adapter = new RemoteCommFlowAdapter(getActivity(),steps);
		list = (ListView)view.findViewById(R.id.list);
		list.setAdapter(adapter);
		flowTitleTv = (TextView)view.findViewById(R.id.flowTitleTv);
		flowContentTv = (TextView)view.findViewById(R.id.flowContentTv);
		operationLayout = (LinearLayout)view.findViewById(R.id.operationLayout);
		joinToChatBtn = (Button) view.findViewById(R.id.joinToChatBtn);
		joinToChatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinChat();
			}
		});
		//分组列表项目点击
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//未完成第一个，不可点击之后的
				if("0".equals(steps.get(position).nodeState)){
					UiTool.showToast(getActivity(), "请完成上一步操作");
				}else{
					showRight(position);
				}
			}
		});
		
	}
	/****
	 * 右边显示流程
	 * @param position
	 */
	public void showRight(final int position){
			//设置标题
			flowTitleTv.setText(StringTool.getNotNullStr(steps.get(position).nodeName));
			flowContentTv.setText(StringTool.getNotNullStr(steps.get(position).showMsg));
			// Buttons from the previously shown step are removed first, so repeated taps never
			// stack button sets.
			operationLayout.removeAllViews();
			for (int i = 0; i < steps.get(position).nodePlusList.size(); i++) {
				final NodeOperation nodeOperation = steps.get(position).nodePlusList.get(i);
				Button button = new Button(getActivity());
				button.setText(nodeOperation.buttonName);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(R.drawable.corner_whitebg_greenborder_dp);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("commit".equals(nodeOperation.buttonType)){
							// The server address is relative, so a leading slash is added; the
							// step's nodeStateCode tells the server which step is being completed.
							commit("/"+nodeOperation.accessAddr,steps.get(position).nodeStateCode);
						}else{
							CommonTool.showLog("nodeOperation.accessAddr="+nodeOperation.accessAddr);
							//转向不同页面
							Intent intent2 = getForwardIntent(nodeOperation.accessAddr);
							intent2.putExtra("title", nodeOperation.buttonName);
							// Request code 2 is not checked: onActivityResult reloads for any
							// result.
							startActivityForResult(intent2, 2);
						}
					}
				});
				operationLayout.addView(button, lp);
			}
	}

	@SuppressLint("HandlerLeak")
	private void setHandler(){
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				// returnCode is the last NetParam argument of the request: 1 is the step list, 2 a
				// submit, 3 a group join.
				switch (returnCode) {
				case 1:
					ArrayList<WelcomeStep> temp = (ArrayList<WelcomeStep>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<WelcomeStep>>(){}.getType());
					steps.clear();
					int count = 0;
					boolean flag = false;
					for (int i = 0; i < temp.size(); i++) {
						if("1".equals(temp.get(i).isRemote) && "1".equals(temp.get(i).required)){
							// flag ensures only the first unfinished step gets the "-2" marker and
							// sets index; count is its position in the filtered list, not in temp.
							if("0".equals(temp.get(i).nodeState)&&(!flag)){
								index = count;//是当前点击的步骤
								flag = true;
								CommonTool.showLog("i="+i+temp.get(index).nodeName);
								temp.get(i).nodeState = "-2";//作为是否默认点击的标记
							}
							steps.add(temp.get(i));
							count++;
						}
					}
					adapter.notifyDataSetChanged();
					// Guards an empty filtered list: with no steps and index 0, nothing is shown
					// on the right.
					if(index<steps.size()){
						CommonTool.showLog("index="+index+steps.get(index).nodeName);
						showRight(index);
					}
					break;
				case 2://提交
					UiTool.showToast(getActivity(), "操作成功");
					getData();//刷新状态
					break;
				case 3://获取聊天群组
					try{
						JSONObject jsonObject = new JSONObject(detail);
						// getString throws if either key is missing; the catch below then skips
						// opening the chat.
						String groupId = jsonObject.getString("GROUP_ID");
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
				// Closes the progress dialog that getData, commit and joinChat each open.
				UiTool.closeProgress(progressDialog);
			}
		};
	}
	
	/**
	 * 获取左边流程
	 */
	public void getData() {
		// The previous dialog object is passed in, so UiTool can reuse it rather than stack
		// dialogs.
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/appmeet/queryMeetDetail", params, handler, 1);
		NetConnect netConnect = new NetConnect();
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
		getData();
	}
	
	/**
	 * 描述: 加入群聊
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
