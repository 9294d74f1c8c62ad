/*
 * Shows another user's profile: a header with avatar, name, age, major and grade, sex icon, post
 * count and attention count, above a paged list of that user's posts. onCreate reads the card and
 * user id from the intent, builds the views and queues requests on the shared netConnect. There
 * are four requests: post list (code 1), visit record (code 2), profile query (code 3) and follow
 * (code 4). Each request carries the one handler field, and its handleMsg switches on the code, so
 * setHandler must run before the first request is built. Pulling up appends the next page of
 * posts; pulling down clears the list and reloads page one.
 */
package com.evmenia.userself.ui.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.UserPostBean;
import com.evmenia.userself.entity.userinfo.UserInfo;
import com.evmenia.userself.ui.adapter.InfoAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private String TOKEN;
	/**
	 * Id of the shown user, filled from the profile response and later sent as OTHER_USER_ID when
	 * following.
	 */
	private String userid;
	private PullToRefreshView pullToRefreshView;
	/**
	 * One-based page number sent as CURRENT_PAGE; pageSum is sent as NUM_PER_PAGE.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Key for the profile and post queries and the chat target, also compared with the logged-in
	 * user name.
	 */
	private String CARD;
	private String OTHER_USER_ID;
	private String user_id;
	/**
	 * "0" means not yet followed; it stays null until the profile response arrives, so follow
	 * clicks before then do nothing.
	 */
	private String isAtten;
	private ListView lv;
	private ArrayList<UserPostBean> posts = new ArrayList<UserPostBean>();
	private TextView dynamic;
	private TextView attention;
	private ImageView guanzhu;
	private View guanzhuLayout;
	private InfoAdapter infoAdapter;
	private TextView username;
	private TextView usersex;
	private TextView text_class;
	private ImageView seximg;
	private String phone;
	private ImageView call;
	private ImageView fsx;
    /**
     * flag turns on at the first scroll-state change; flagIndex holds the visible item count seen
     * on the first scroll after that, and -1 means none yet.
     */
    private boolean flag = false;
    private int flagIndex = -1;
    private RelativeLayout titleLayout;
	private SimpleDraweeView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinfo);
		CARD = getIntent().getStringExtra("CARD");
		user_id= getIntent().getStringExtra("userid");
		init();
		CommonTool.showLog(CARD);
		getinfo(CARD);
		insertVisitor(user_id);
		CommonTool.showLog("CARD -------------- " + CARD);
		CommonTool.showLog("GlobalParams -------------- " + GlobalParams.getUserName());
		// The follow control is hidden when the card matches the logged-in user's name, so nobody
		// can follow themselves.
		if (CARD.equals(GlobalParams.getUserName())) {
			guanzhuLayout.setVisibility(View.GONE);
		}else{
			guanzhuLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void init(){
		pullToRefreshView =(PullToRefreshView)findViewById(R.id.pulllistview);
		titleLayout =(RelativeLayout)findViewById(R.id.titleLayout);
		pullToRefreshView.setIsHead(false);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView)findViewById(R.id.lv);
		View header = LayoutInflater.from(this).inflate(R.layout.view_userinfo_header, null);
		username = (TextView)header.findViewById(R.id.username);
		usersex = (TextView)header.findViewById(R.id.usersex);
		attention = (TextView)header.findViewById(R.id.attention);
		text_class = (TextView)header.findViewById(R.id.text_class);
		seximg = (ImageView)header.findViewById(R.id.usersex_img);
		dynamic = (TextView)header.findViewById(R.id.dynamic);
		img = (SimpleDraweeView)header.findViewById(R.id.myportrait);
		guanzhu = (ImageView)header.findViewById(R.id.guanzhu);
		guanzhuLayout = header.findViewById(R.id.guanzhuLayout);
		fsx = (ImageView)header.findViewById(R.id.fsx);
		call = (ImageView)header.findViewById(R.id.call);
		// The header is added before setAdapter because older Android versions reject headers
		// added afterwards.
		lv.addHeaderView(header);
		guanzhuLayout.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		header.findViewById(R.id.callLayout).setOnClickListener(this);
		header.findViewById(R.id.fsxLayout).setOnClickListener(this);
		infoAdapter = new InfoAdapter(this, posts);
		lv.setAdapter(infoAdapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll callbacks before any state change are ignored, so the layout pass does
				// not set the baseline.
				flag = true;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(flag){
					if(flagIndex<0){
						// Example: a baseline of 3 then 5 visible rows makes the title blue; 4
						// visible rows leaves it transparent.
						flagIndex = visibleItemCount;
					}else{
						if(visibleItemCount-flagIndex>=2){
							titleLayout.setBackgroundResource(R.color.blue);
						}else{
							titleLayout.setBackgroundResource(R.color.touming);
						}
					}
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				   UserPostBean postBean = (UserPostBean) parent.getItemAtPosition(position);
						
				   // The header row has no data item, so a tap on it yields null and opens
				   // nothing.
				   if(postBean!=null){
						Intent intent =new Intent(InfoActivity.this,PostDetailActivity.class);
						intent.putExtra("postId", postBean.postsId);
						intent.putExtra("userId",postBean.userId);
						Log.e("put", postBean.postsId);
						Log.e("put", postBean.userId);
						startActivity(intent);
				   }
			}
		});
		// The handler is set here before refresh builds the first NetParam, which takes the
		// handler at construction.
		setHandler();
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		getData();
	}
	
	public void getData() {
		getDynamicList(CARD);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No last-page check is made; an empty page just appends nothing.
		pageIndex += 1;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first keeps page one from appearing twice when it is appended again.
		posts.clear();
		infoAdapter.notifyDataSetChanged();
		refresh();
	}
	
	public void insertVisitor(String user_id){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("USER_ID", user_id);
		// Code 2 has no case in handleMsg, so its reply is not shown.
		NetParam netParam = new NetParam(this, "/communityapi/insertVisitorRecord", params, handler, 2);
		netConnect.addNet(netParam);
	}
	
	public void getDynamicList(String CARD) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		params.put("CARD", CARD);
		NetParam netParam = new NetParam(this, "/communityapi/queryCommunityPostsListNoSign", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				// Both pull indicators are stopped, whichever pull started the request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<UserPostBean> temp = (ArrayList<UserPostBean>) JsonTool
					.paraseObject(detail,
							new TypeToken<ArrayList<UserPostBean>>() {
							}.getType());
					// Results are appended, so page order depends on the order in which the
					// replies arrive.
					posts.addAll(temp);
					infoAdapter.notifyDataSetChanged();
					break;
				case 3:
					ArrayList<UserInfo> users = (ArrayList<UserInfo>) JsonTool
					.paraseObject(detail,
							new TypeToken<ArrayList<UserInfo>>() {
							}.getType());
					// Each entry overwrites the header fields, so with several users the last
					// one's data is shown.
					for (int i = 0; i < users.size(); i++) {
						UserInfo userInfo = users.get(i);
						userid = userInfo.userid;
						if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
							img.setImageURI(Uri.parse(userInfo.avatarUrl));
						}else{
							img.setImageURI((Uri) null);
						}
						if (!TextUtils.isEmpty(userInfo.isPosts)) {
							dynamic.setText("帖子数:" + userInfo.isPosts);
						}
						if (!TextUtils.isEmpty(userInfo.nickName)) {
							username.setText(userInfo.nickName);
						}else{
							username.setText("未设置");
						}
						// The literal text "null" is treated the same as a missing age.
						if ("null".equals(userInfo.ageNow)
								|| userInfo.ageNow == null) {
							usersex.setText("");
						} else {
							usersex.setText(userInfo.ageNow + "岁");
						}
						phone=userInfo.phone;

						// Example: major "Math" and grade "2020" give "Math  2020"; an empty grade
						// gives just "Math"; an empty major shows the grade alone.
						if (!("null".equals(userInfo.majorName))
								&& !TextUtils.isEmpty(userInfo.majorName)) {
								if ("null".equals(userInfo.gradeName)|| TextUtils.isEmpty(userInfo.gradeName)) {
									text_class.setText(userInfo.majorName);
								} else{
									text_class.setText(userInfo.majorName + "  " + userInfo.gradeName);
							}
						}else {
							text_class.setText(userInfo.gradeName);
						}
						attention.setText("关注度:" + userInfo.attentionCount);
						// Any sex value other than "0" or "1" leaves the icon unchanged.
						if ("0".equals(userInfo.sex)) {
							seximg.setBackgroundResource(R.drawable.ico_m);
						} else if ("1".equals(userInfo.sex)) {
							seximg.setBackgroundResource(R.drawable.ico_n);
						}
						isAtten = userInfo.isAtten;

						// When already followed, both the icon and its layout are disabled so it
						// cannot be clicked again.
						if("0".equals(isAtten)){
							guanzhu.setImageResource(R.drawable.ico_gzd_unpress);
							guanzhu.setEnabled(true);
							guanzhuLayout.setEnabled(true);
						}else{
							guanzhu.setImageResource(R.drawable.ico_gzd_press);
							guanzhu.setEnabled(false);
							guanzhuLayout.setEnabled(false);
						}
					}
					break;
				case 4:
					// A successful follow reply sets the followed state locally, without fetching
					// the profile again.
					isAtten = "1";
					guanzhu.setImageResource(R.drawable.ico_gzd_press);
					guanzhu.setEnabled(false);
					guanzhuLayout.setEnabled(false);
					break;
					// Code 2 has no case, so the visit record response changes nothing on
					// screen.
					default:
					break;
					}
				}
		};
	}

	public void getinfo(String CARD) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CARD", CARD);
		NetParam netParam = new NetParam(this, "/aboutUserCherk/aboutUserInfoQuery", params, handler,
				3);
		netConnect.addNet(netParam);
	}

	@Override
	public void onClick(View v) {
		
			if(v.getId()==R.id.guanzhuLayout){
				// The follow request uses the id from the last profile reply, so it only runs
				// after that reply has arrived.
				if("0".equals(isAtten)){
					OTHER_USER_ID = userid;
					addAttention(OTHER_USER_ID);
				}
			}else if(v.getId()==R.id.fsxLayout){
								// The chat is opened with the card as the contact and the name
								// shown in the header.
								CCPAppManager.startChattingAction(this,
						CARD, username.getText().toString());
			}else if(v.getId() == R.id.back){
				finish();
			}else if(v.getId()==R.id.callLayout){
		    if (StringTool.isNotNull(phone)) {
				// ACTION_DIAL only fills in the number in the dialer; the user still places the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			  }
			}
		}
	/**
	 * The reply comes back as code 4, which switches the icon to the followed state.
	 */
	public void addAttention(String OTHER_USER_ID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("OTHER_USER_ID", OTHER_USER_ID);
		NetParam netParam = new NetParam(this, "/communityapi/addAttention", params, handler,
				4);
		netConnect.addNet(netParam);
	}

}
