/*
 * Shows one association's details: its header, up to three notice and pinned post rows, a post
 * list, a join or leave button and an admin menu. onCreate reads the "AssnId" extra, binds the
 * views, fills the popup menu and builds the handler, then sends the details request and the
 * post-list request. Every request goes through the shared handler, and each response is routed by
 * its what code (1 to 4). After a join or leave response, the details are fetched again. Returning
 * from any child screen, or a "bbsRefresh" event, reloads the data. The EventBus registration made
 * in onCreate is released in onDestroy.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.TieZiAdapter;
import com.evmenia.myschool.corporation.response.vo.CorporationDetailsVo;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.evmenia.myschool.coursetable.ui.activity.student.question.ActionItem;
import com.evmenia.myschool.coursetable.ui.view.TitlePopup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 
 * 社团详情
 * 
 */
public class CorporationDetails extends BaseActivity {

	private SimpleDraweeView im_Corporation;//图标
	private TextView tv_Corporationname;//名字
	private TextView tv_chengyuans;//成员数
	private TextView tv_huodongs;// 活动数
	private TextView tv_jianjie;// 社团简介
	private Button btn_isjiaru;//是否加入
	private ImageView im_caidan;//菜单
	
	/**
	 * Read from the "AssnId" extra and sent under the key "assnId" in most requests, but under
	 * "assId" in the details request.
	 */
	private String assnId;
	
	private LinearLayout lin_gonggao;
		private TextView tv_gonggao;
	private LinearLayout lin_zhiding;
		private TextView tv_zhiding;
		
	private LinearLayout lin_zhiding1;
	private TextView tv_zhiding1;
	
	private LinearLayout left_view;
	private String IsStatus;
	/**
	 * Set from each details response and null before the first one arrives. Until then the menu
	 * checks for "7" or "8" fail, so every menu entry only shows the permission toast.
	 */
	private String isAdmin;
	private TitlePopup titlePopup;
	private ListView lv_recommend_tiezi;
	
	/**
	 * This same list instance is handed to TieZiAdapter, so responses clear and refill it in place
	 * rather than replacing it.
	 */
	private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen = new ArrayList<PostBean.PageResultBean.ResultListBean>();
	private TieZiAdapter tieZiAdapter;
	
	/**
	 * Index 0 feeds the notice row and indexes 1 and 2 feed the two pinned rows; the row click
	 * listeners read these fixed indexes.
	 */
	private ArrayList<CorporationDetailsVo.AssnInfoListBean> assnInfoList = new ArrayList<CorporationDetailsVo.AssnInfoListBean>();
	private static Gson gson = new Gson();	
	
	private ImageView corp_new_post_btn; // 新建发帖按钮
	private String assnName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporationdetails);
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		assnId = intent.getStringExtra("AssnId");
		initview();
		initData();
		// The handler must exist before the two requests below, because each request captures the
		// current handler when it is queued.
		inithandler();
		associationDesc();
		getinvitation_list();
	}
	

	/**
	 * Set true when a join request is sent and reset only after the next details response. This
	 * stops repeated taps on the join button from sending duplicate applications while one is
	 * pending.
	 */
	private boolean isCompleteClick = false;
	/**
	 * 初始化Handler
	 */
	private void inithandler(){
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}
			@Override
			public void handleMsg(int what, String detail) {
				super.handleMsg(what, detail);
				switch (what) {
				case 1:
					// Response to the details request. It fills the header, sets up the button for
					// the current membership status, shows the pinned rows and decides whether the
					// new-post button is visible.
					CorporationDetailsVo corporationDetailsVo = parseCorporationDetailsVo(detail);
					assnInfoList.clear();
					assnInfoList.addAll(corporationDetailsVo.getAssnInfoList());
					Uri uri = Uri.parse(corporationDetailsVo.getAssnImg());
					im_Corporation.setImageURI(uri);
					tv_Corporationname.setText(corporationDetailsVo.getAssnName());
					tv_chengyuans.setText("成员数："+corporationDetailsVo.getAssnPeopleCount());
					tv_huodongs.setText("活动数："+corporationDetailsVo.getAssnActCount());
					tv_jianjie.setText("简介："+corporationDetailsVo.getAssnIntro());
					IsStatus = corporationDetailsVo.getIsStatus();
					
					//如果是超管，不允许退出成员
					isAdmin = corporationDetailsVo.getIsAdmin();
					// An admin value of "7" hides the join/leave button entirely; any other value,
					// null included, shows it.
					if("7".equals(isAdmin)){
						btn_isjiaru.setVisibility(View.GONE);
					}else{
						btn_isjiaru.setVisibility(View.VISIBLE);
					}
					
					/**
					 * 0 不是社团中的用户
					 * 1 是社团中的用户
					 * 2 申请中的用户
					 */
					//如果已加入
					if(corporationDetailsVo.getIsStatus().equals("1")) {
						// 退出 操作
						btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_tuichu));
						// The handler runs again after every refresh, so each branch replaces the
						// button's listener. Status "1" leaves the association, "2" means the
						// application is pending and removes any click action, and anything else
						// applies to join.
						btn_isjiaru.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setdo_leave_assn();
							}
						});
						
					//如果是申请中的用户
					}else if(corporationDetailsVo.getIsStatus().equals("2")) {
						
						btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_daishenhe));
						// Clearing the listener matters because a join listener from an earlier
						// refresh would otherwise stay attached.
						btn_isjiaru.setOnClickListener(null);
					}else{ // 申请加入社团
						btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_jiaru));
						btn_isjiaru.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Skips the request while an earlier join application has not yet
								// been followed by a details refresh.
								if(!isCompleteClick){
									setdo_join_assn_apply();
								}
							}
						});
					}
					
					// Kept so the new-post screen can receive the association name.
					assnName = corporationDetailsVo.getAssnName();
					// 公告与置顶帖，按条数显示
					if(assnInfoList.size() == 1){
						// Only sizes 1, 2 and 3 are handled. With an empty list or more than three
						// entries, no branch runs and the rows keep their earlier text and
						// visibility. The notice row is never hidden here.
						tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
						lin_zhiding.setVisibility(View.GONE);
						lin_zhiding1.setVisibility(View.GONE);
					}else if(assnInfoList.size() == 2){
						tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
						tv_zhiding.setText(assnInfoList.get(1).getAssnPostTitle());
						lin_zhiding.setVisibility(View.VISIBLE);
						lin_zhiding1.setVisibility(View.GONE);
					}else if(assnInfoList.size() == 3){
						tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
						tv_zhiding.setText(assnInfoList.get(1).getAssnPostTitle());
						tv_zhiding1.setText(assnInfoList.get(2).getAssnPostTitle());
						lin_zhiding.setVisibility(View.VISIBLE);
						lin_zhiding1.setVisibility(View.VISIBLE);
					}
					
					// 是否显示新建发帖
					if("0".equals(corporationDetailsVo.getIsPushPost())){
						// "0" hides the new-post button and "1" shows it; any other value leaves
						// its visibility unchanged.
						corp_new_post_btn.setVisibility(View.GONE);
					}else if("1".equals(corporationDetailsVo.getIsPushPost())){
						corp_new_post_btn.setVisibility(View.VISIBLE);
					}
					

					closeProgress();
					// Re-enables the join button now that the status shown reflects the server.
					isCompleteClick = false;
					break;
				case 2:
					// Response to the post-list request; the page replaces the whole list rather
					// than being appended.
					PostBean postBeans = parsePostBean(detail);
					postBeen.clear();
					postBeen.addAll(postBeans.getPageResult().getResultList());
					tieZiAdapter.notifyDataSetChanged();
					closeProgress();
					break;
				// Response to the leave request. The server message is shown, and the details are
				// fetched again so the button switches to the join state.
				case 3:
					PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(detail);
					ToastUtil.showMessage(promoteManagerVo.getMessage());
					closeProgress();
					associationDesc();
					break;
				// Response to the join request. The refresh that follows usually turns the button
				// into the pending state and resets isCompleteClick.
				case 4:
					PromoteManagerVo joinResult = parsePromoteManagerVo(detail);
					ToastUtil.showMessage(joinResult.getMessage());
					closeProgress();
					associationDesc();
					break;
				default:
					break;
				}
			}
			@Override
			public void handOthers(int arg0, Object arg1) {
				super.handOthers(arg0, arg1);
			}
		};
	} 
	
	/**
	 * Sends the user's token and the association id; the response comes back to the handler as
	 * what 3.
	 */
	public void setdo_leave_assn() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("assnId", assnId);
		NetParam netParam = new NetParam(this, "/assnapi/do_leave_assn", params, handler, 3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	public void setdo_join_assn_apply() {
		// The flag is raised before the request is queued, so a second tap during the call is
		// ignored.
		isCompleteClick = true;
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("assnId", assnId);
		params.put("applyJoinReason", "");
		NetParam netParam = new NetParam(this, "/assnapi/do_join_assn_apply", params, handler, 4);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	/**
	 * Uses the shared static Gson instance, as do the other parse methods.
	 */
	public static PromoteManagerVo parsePromoteManagerVo(String json){
		PromoteManagerVo promoteManagerVo =  gson.fromJson(json,PromoteManagerVo.class);
		return promoteManagerVo;
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initview() {
		im_Corporation =(SimpleDraweeView)findViewById(R.id.im_Corporation);
		tv_Corporationname = (TextView)findViewById(R.id.tv_Corporationname);
		tv_chengyuans = (TextView)findViewById(R.id.tv_chengyuans);
		tv_huodongs = (TextView)findViewById(R.id.tv_huodongs);
		tv_jianjie = (TextView)findViewById(R.id.tv_jianjie);
		btn_isjiaru = (Button)findViewById(R.id.btn_isjiaru);
		tv_gonggao = (TextView) findViewById(R.id.tv_gonggao);
		tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
		tv_zhiding1 = (TextView) findViewById(R.id.tv_zhiding1);
		lin_gonggao = (LinearLayout) findViewById(R.id.lin_gonggao);
		lin_zhiding = (LinearLayout) findViewById(R.id.lin_zhiding);
		lin_zhiding1 = (LinearLayout) findViewById(R.id.lin_zhiding1);
		//返回
		left_view = (LinearLayout)findViewById(R.id.left_view);
		left_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports RESULT_OK to the caller whenever the back area is tapped.
				setResult(RESULT_OK);
				finish();
			}
		});
		lin_gonggao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
				// If no notice data has arrived, the tap does nothing.
				if(assnInfoList.isEmpty()){
					return;
				}
				intent.putExtra("postId", assnInfoList.get(0).getAssnPostId());
				startActivityForResult(intent, 1012);
			}
		});
		lin_zhiding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
				// Assumes at least two entries; the handler makes this row visible only when the
				// list has two or three.
				intent.putExtra("postId", assnInfoList.get(1).getAssnPostId());
				startActivityForResult(intent, 1012);
			}
		});
		
		lin_zhiding1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
				// Assumes three entries; the handler makes this row visible only when the list
				// holds exactly three.
				intent.putExtra("postId", assnInfoList.get(2).getAssnPostId());
				startActivityForResult(intent, 1012);
			}
		});

		//右上角弹框按钮
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Positions 0 to 3 follow the order in which initData adds the actions. Each entry opens
		// its screen only for admin values "7" or "8".
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				if (position==0){
					if("7".equals(isAdmin) || "8".equals(isAdmin)){
						Intent OrganizationActivity = new Intent(CorporationDetails.this,OrganizationActivity.class);
						OrganizationActivity.putExtra("AssnId", assnId);
						startActivityForResult(OrganizationActivity, 1012);
					}else{
						ToastUtil.showMessage("只有会长和副会长才有此权限");
					}
				}else if(position==1){
					if("7".equals(isAdmin) || "8".equals(isAdmin)){
						Intent ApplyListActivity = new Intent(CorporationDetails.this,ApplyListActivity.class);
						ApplyListActivity.putExtra("AssnId", assnId);
						startActivityForResult(ApplyListActivity, 1012);
					}else{
						ToastUtil.showMessage("只有会长和副会长才有此权限");
					}
				}else if(position == 2){
					if("7".equals(isAdmin) || "8".equals(isAdmin)){
						Intent ziliao = new Intent(CorporationDetails.this,AnassDataActivity.class);
						ziliao.putExtra("AssnId", assnId);
						startActivityForResult(ziliao, 1012);
					}else{
						ToastUtil.showMessage("只有会长和副会长才有此权限");
					}
				}else if(position ==3){
					if("7".equals(isAdmin) || "8".equals(isAdmin)){
						Intent baoming = new Intent(CorporationDetails.this,SignUpActivity.class);
						baoming.putExtra("AssnId", assnId);
						startActivityForResult(baoming, 1012);
					}else{
						ToastUtil.showMessage("只有会长和副会长才有此权限");
					}
				}
			}
		});
		im_caidan = (ImageView)findViewById(R.id.im_caidan);
		im_caidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup is anchored to the tapped menu icon.
				titlePopup.show(view);
			}
		});
		lv_recommend_tiezi = (ListView) findViewById(R.id.lv_recommend_tiezi);
		tieZiAdapter = new TieZiAdapter(this, postBeen);
		lv_recommend_tiezi.setAdapter(tieZiAdapter);
		lv_recommend_tiezi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
				// The position indexes the same list the adapter draws, so both stay in step.
				intent.putExtra("postId", postBeen.get(position).getAssnPostId());
				startActivityForResult(intent, 1012);
			}
		});
		ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
		// The ListView shows this image whenever the adapter is empty, such as before the first
		// response.
		lv_recommend_tiezi.setEmptyView(emptyView);
		
		corp_new_post_btn = (ImageView) findViewById(R.id.corp_new_post_btn);
		corp_new_post_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CorporationDetails.this, BBSNewPostActivity.class);
				intent.putExtra("assnId", assnId);
				intent.putExtra("assnName", assnName);
				// Request code 100 is not handled specially, because onActivityResult reloads the
				// screen for every code.
				startActivityForResult(intent, 100);
			}
		});
	}
	
	/**
	 * Fetches the details; the response arrives at the handler as what 1.
	 */
	private void associationDesc(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("assId", assnId);
		NetParam netParam = new NetParam(this,"/assnapi/get_assn_and_invitation_info",params,handler,1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	public static CorporationDetailsVo parseCorporationDetailsVo(String json){
		CorporationDetailsVo corporationDetailsVo = gson.fromJson(json, CorporationDetailsVo.class);
		return corporationDetailsVo;
	}
	
	private void getinvitation_list() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("assnId", assnId);
		// Asks for page 1 with up to 100 posts; no later pages are requested.
		params.put("currentPage", "1");
		params.put("numPerPage", "100");
		
		NetParam netParam = new NetParam(this, "/assnapi/get_assn_invitation_list", params, handler, 2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	
	/**
	 * json 转 PostBean
	 */
	public static PostBean parsePostBean(String json){
		PostBean postBean =  gson.fromJson(json,PostBean.class);
		return postBean;
	}

	private void initData() {
		// The order here sets the popup positions that the item listener in initview checks.
		titlePopup.addAction(new ActionItem(this, "成员管理", R.drawable.im_chengyuan));
		titlePopup.addAction(new ActionItem(this, "申请管理", R.drawable.im_shenqing));
		titlePopup.addAction(new ActionItem(this, "社团资料", R.drawable.im_ziliao));
		titlePopup.addAction(new ActionItem(this, "报名管理", R.drawable.im_baomings));
	}
	
	/**
	 * Fired by the "bbsRefresh" EventBus tag; it reloads only the post list, and the boolean
	 * payload is ignored.
	 */
	@Subscriber(tag = "bbsRefresh")
	private void refresh(boolean msg){
		getinvitation_list();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the register call in onCreate, so the bus keeps no reference
		// to a finished activity.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		CommonTool.showLog("detail   requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Both reloads run for every returning child screen, whatever the request code or result
		// code, including a cancelled one.
		associationDesc();
		getinvitation_list();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
