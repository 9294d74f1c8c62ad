/*
 * Shows one dating event, picked by the "id" intent extra, as a header of event and publisher
 * details above a list of comments. onCreate builds the views, installs a BaseHandler, registers
 * one shared click listener and then requests the detail. Server responses reach the handler
 * tagged 1 (detail), 2 (join) or 3 (comment), and each tag drives rendering, a reload or a list
 * update. Joining takes two steps: the IM SDK group join must succeed before the server join
 * request is sent. detailBean is filled only by the tag-1 response, and the click paths that read
 * it depend on that response having arrived.
 */
package com.evmenia.community.ui.activity.meet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.JoinStatusEnum;
import com.evmenia.community.entity.meet.MeetCommentBean;
import com.evmenia.community.entity.meet.MeetDetailBean;
import com.evmenia.community.entity.meet.MeetPicBean;
import com.evmenia.community.ui.activity.meet.map.GeoCoderMapActivity;
import com.evmenia.community.ui.adapter.meet.CommentAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.DateUtil;
import com.yuntongxun.ecdemo.ui.group.GroupService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements GroupService.Callback with empty bodies only; onResume passes this activity to
 * GroupService.syncGroup.
 */
public class MeetDetailActivity extends BaseActivity implements
		GroupService.Callback {

	private TextView dateTimeTv,publishDateTv;

	private TextView title, desc, nickName, ageTv, payType, addressTv,
			browseNumTv, commentsNumTv, replyNumTv, dateTypeTv;

	private TextView distance;

	/**
	 * Dating id from the launching intent; it is sent as DATING_ID in the detail, join and comment
	 * requests.
	 */
	private String id;

	/**
	 * Null until the tag-1 response is parsed; replaced on every reload.
	 */
	private MeetDetailBean detailBean;

	/**
	 * Inflated separately and added as a list header, so the event details scroll together with
	 * the comments.
	 */
	private View header;

	private LinearLayout reportLayout, replyLayout;

	private Button reportBtn, replyBtn;

	private EditText replyEt;

	private CommentAdapter adapter;

	/**
	 * The same list instance the adapter holds; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter sees the new rows.
	 */
	private ArrayList<MeetCommentBean> listBeans = new ArrayList<MeetCommentBean>();

	/**
	 * The six numbered avatars map to joinList positions 0 to 5; headImg is the publisher avatar
	 * and photo the first event picture.
	 */
	private SimpleDraweeView firstImg, secondImg, thirdImg, fourthImg, fifthImg, sixthImg,headImg,photo;
	
	private ListView listView;
	
	private LinearLayout mapLayout,sketchRl,groupChatLayout;
	
	private ImageView sexImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meet_detail);
		id = getIntent().getStringExtra("id");
		// Order matters: initView fills the fields setListener attaches to, and setHandler must
		// run before getData because NetParam captures the handler.
		initView();
		setHandler();
		setListener();
		getData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("约会详情");
		// Inflated without a parent because the ListView takes ownership of it as a header.
		header = getLayoutInflater().inflate(R.layout.activity_meet_detail_header, null);
		headImg = (SimpleDraweeView)header.findViewById(R.id.headImg);
		nickName = (TextView) header.findViewById(R.id.detail_nick_name_tv);
		sketchRl = (LinearLayout)header.findViewById(R.id.detail_sketch_bg_rl);
		sexImg = (ImageView)header.findViewById(R.id.detail_sex_img);
		ageTv = (TextView)header.findViewById(R.id.dateList_item_age_tv);
		photo = (SimpleDraweeView)header.findViewById(R.id.detail_videobg_img);
		payType = (TextView)header.findViewById(R.id.detail_consumptionPatterns_tv);
		dateTypeTv = (TextView)header.findViewById(R.id.dateList_item_date_type_tv);
		desc = (TextView) header.findViewById(R.id.detail_desc_tv);
		browseNumTv = (TextView) header.findViewById(R.id.detail_browseNum_tv);
		publishDateTv = (TextView) header.findViewById(R.id.detail_publishDate_tv);
		dateTimeTv = (TextView) header.findViewById(R.id.detail_dateTime_tv);
		addressTv = (TextView) header.findViewById(R.id.detail_address_tv);
		mapLayout = (LinearLayout)header.findViewById(R.id.mapLayout);

		replyNumTv = (TextView) header.findViewById(R.id.detail_replyNum_tv);
		
		firstImg = (SimpleDraweeView)header.findViewById(R.id.firstImg);
		secondImg = (SimpleDraweeView)header.findViewById(R.id.secondImg);
		thirdImg = (SimpleDraweeView)header.findViewById(R.id.thirdImg);
		fourthImg = (SimpleDraweeView)header.findViewById(R.id.fourthImg);
		fifthImg = (SimpleDraweeView)header.findViewById(R.id.fifthImg);
		sixthImg = (SimpleDraweeView)header.findViewById(R.id.sixthImg);
		
		groupChatLayout = (LinearLayout)header.findViewById(R.id.groupChatLayout);
		
		commentsNumTv = (TextView)header.findViewById(R.id.detail_commentsNum_tv);

		listView = (ListView)findViewById(R.id.commentList);

		// Added before setAdapter, which older platform versions require for header views.
		listView.addHeaderView(header);

		
		adapter = new CommentAdapter(this, listBeans);
		listView.setAdapter(adapter);
		
		reportLayout = (LinearLayout) findViewById(R.id.reportLayout);
		replyLayout = (LinearLayout) findViewById(R.id.replyLayout);

		reportBtn = (Button) findViewById(R.id.reportBtn);
		replyBtn = (Button) findViewById(R.id.replyBtn);

		replyEt = (EditText) findViewById(R.id.replyEt);

	}

	public void setHandler() {
		// Assigns the handler field inherited from BaseActivity; every NetParam in this class
		// routes its response here.
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				super.handleFirst();
				MeetDetailActivity.this.closeProgress();
			}

			// Re-enables only the comment button so a failed comment can be resent; reportBtn is
			// re-enabled only by joinGroup's failure path.
			@Override
			public void handleError() {
				replyBtn.setEnabled(true);
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				// returnCode is the tag passed to NetParam: 1 detail, 2 join, 3 comment.
				switch (returnCode) {
				case 1:
					try {
						// Narrows the payload to the datingInfo object; if that parse throws,
						// detail keeps the raw response and is passed whole to paraseObject.
						detail = new JSONObject(detail).getJSONObject("datingInfo").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					detailBean  = JsonTool.paraseObject(detail,MeetDetailBean.class);
					bindData();
					break;
				// After a successful join the detail is reloaded so bindData shows the joined
				// state; the server message is shown whether or not it succeeded.
				case 2:
					CommonBean bean = JsonTool.paraseObject(detail,CommonBean.class);
					if (bean.isSuccess) {
						getData();
					}
					UiTool.showToast(MeetDetailActivity.this, bean.message);
					break;
				case 3:
					// The response carries the full comment list, so the list is replaced rather
					// than appended to.
					listBeans.clear();
					ArrayList<MeetCommentBean> temp = (ArrayList<MeetCommentBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MeetCommentBean>>(){}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					replyEt.setText("");
					// The counter is bumped locally instead of refetched, e.g. "5" becomes "6",
					// and an empty label becomes "1".
					if(!TextUtils.isEmpty(commentsNumTv.getText())){
						int commentsNum = Integer.parseInt(commentsNumTv.getText().toString());
						commentsNumTv.setText("" + (commentsNum+1));
					}else{
						commentsNumTv.setText("1");
					}
					replyBtn.setEnabled(true);
					UiTool.showToast(MeetDetailActivity.this, "成功！");
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MeetDetailActivity.this
										.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
			}
		};
	}

	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves every clickable view and dispatches on the view id.
				if(v.getId() == R.id.headImg){
					toUserInfoPage(detailBean.userId,detailBean.card);
				}else if (v.getId() == R.id.reportSwitch) {
					// The two switches toggle between the bottom bars so exactly one of
					// reportLayout and replyLayout is visible.
					replyLayout.setVisibility(View.VISIBLE);
					reportLayout.setVisibility(View.GONE);
					// 报名 点击
				} else if (v.getId() == R.id.replySwitch) {
					replyLayout.setVisibility(View.GONE);
					reportLayout.setVisibility(View.VISIBLE);
					// 咨询 点击
				} else if (v.getId() == R.id.replyBtn) {
					// 回复 提交 点击
					commentSubmit();
				} else if (v.getId() == R.id.groupChatLayout) {
					// 我的群聊 点击
					setGroutChat();
				} else if (v.getId() == R.id.mapLayout) {
					// 我的地图 点击
					Intent intent = new Intent();
					intent.setClass(MeetDetailActivity.this, GeoCoderMapActivity.class);
					intent.putExtra("id",""+detailBean.datingDataId);
					intent.putExtra("latitude",detailBean.latitude);
					intent.putExtra("longitude",detailBean.longitude);
					startActivity(intent);
				} else if (v.getId() == R.id.reportBtn) {
					if(GlobalParams.getId().equals(detailBean.userId)){
						Intent intent = new Intent(MeetDetailActivity.this, MeetPersonListActivity.class); 
						intent.putExtra("id", ""+detailBean.datingId);
						intent.putExtra("groupId", detailBean.groupId);
						startActivity(intent);
					}
					else{
						reportBtn.setEnabled(false);
						joinGroup();
					}
				} else if (v.getId() == R.id.firstImg) {
					// Avatar n opens the profile of joinList entry n-1; dealJoinPeople hides the
					// avatars past the list's end.
					toUserInfoPage(detailBean.joinList.get(0).userid,detailBean.joinList.get(0).card);
				} else if (v.getId() == R.id.secondImg) {
					toUserInfoPage(detailBean.joinList.get(1).userid,detailBean.joinList.get(1).card);
				} else if (v.getId() == R.id.thirdImg) {
					toUserInfoPage(detailBean.joinList.get(2).userid,detailBean.joinList.get(2).card);
				} else if (v.getId() == R.id.fourthImg) {
					toUserInfoPage(detailBean.joinList.get(3).userid,detailBean.joinList.get(3).card);
				} else if (v.getId() == R.id.fifthImg) {
					toUserInfoPage(detailBean.joinList.get(4).userid,detailBean.joinList.get(4).card);
				} else if (v.getId() == R.id.sixthImg) {
					toUserInfoPage(detailBean.joinList.get(5).userid,detailBean.joinList.get(5).card);
				}
			} 
		};

		headImg.setOnClickListener(listener);
		findViewById(R.id.reportSwitch).setOnClickListener(listener);
		findViewById(R.id.replySwitch).setOnClickListener(listener);
		replyBtn.setOnClickListener(listener);
		groupChatLayout.setOnClickListener(listener);
		mapLayout.setOnClickListener(listener);
		reportBtn.setOnClickListener(listener);
		firstImg.setOnClickListener(listener);
		secondImg.setOnClickListener(listener);
		thirdImg.setOnClickListener(listener);
		fourthImg.setOnClickListener(listener);
		fifthImg.setOnClickListener(listener);
		sixthImg.setOnClickListener(listener);
	}

	

	/**
	 * Sends the parameters as JSON in a query string, e.g. "?params={"DATING_ID":"42"}", tagged 1
	 * so the handler parses the detail.
	 */
	public void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("DATING_ID", id);
    	String json = new JSONObject(params).toString();
    	String query = "?params="+json;
		NetParam netParam = new NetParam(this, "/Dating/queryDatingInfoDetail" + query, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Joins the IM group first; both code 200 and code 590017 count as success and trigger the
	 * server join, while any other code re-enables the button and logs the error.
	 */
	private void joinGroup() {
		String groupId = detailBean.groupId;
        String declare = "申请加入群组";
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        groupManager.joinGroup(groupId, declare, new ECGroupManager.OnJoinGroupListener() {
            @Override
            public void onJoinGroupComplete(ECError error, String groupId) {
            	if (200 == error.errorCode || 590017==error.errorCode) {// 申请成功
            		joinToGroup();
                }else {
                	reportBtn.setEnabled(true);
                    Log.e("ECSDK_Demo", "join group fail , errorCode="
                            + error.errorCode);
                }
            }
        });
	}
	
	/**
	 * Registers the join on the server with the stored password as token; the tag-2 response
	 * reloads the detail on success.
	 */
	private void joinToGroup(){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("token", GlobalParams.getUserPassword());
    	params.put("DATING_ID", id);
    	String json = new JSONObject(params).toString();
    	String query = "?params="+json;
		NetParam netParam = new NetParam(this, "/Dating/joinDatingInfo" + query, handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Looks the group up by id and opens the chat, titled from StringTool.getPrefixString of the
	 * description, only when the code is 200 and a list came back; an empty list still counts as
	 * found.
	 */
	public void setGroutChat(){
		ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
	    match.setkeywords(detailBean.groupId);
	    ECGroupManager groupManager = ECDevice.getECGroupManager();
	    groupManager.searchPublicGroups(match, new ECGroupManager.OnSearchPublicGroupsListener() {
	        @Override
	        public void onSearchPublicGroupsComplete(ECError error, List groups) {
	        	if (error.errorCode == 200&&groups!=null) {
	        		CCPAppManager.startChattingAction(MeetDetailActivity.this, detailBean.groupId,StringTool.getPrefixString(detailBean.descInfo));
	            }else{
	            	Log.e("ECSDK_Demo", "search group fail , errorCode="
	                        + error.errorCode);
	                UiTool.showToast(MeetDetailActivity.this, "群组不存在！");
	            }
	        }
	    });
	}
	
	/**
	 * Group-sync callbacks are required by the interface; this screen reacts to none of them.
	 */
	@Override
	public void onSyncGroup() {}

	@Override
	public void onSyncGroupInfo(String groupId) {}

	@Override
	public void onGroupDel(String groupId) {}

	@Override
	public void onUpdateGroupAnonymitySuccess(String groupId,
			boolean isSetAnonymity) {}

	@Override
	public void onError(ECError error) {}

	/**
	 * Blank input stops with a toast; otherwise the button stays disabled until the tag-3 response
	 * or handleError re-enables it. Unlike the other calls, the parameters go to NetParam as a map
	 * instead of a query string.
	 */
	private void commentSubmit() {
		String comment = replyEt.getText().toString();
		if (!StringTool.isNotNull(comment)) {
			UiTool.showToast(this, "请填写评论内容！");
			return;
		}
		replyBtn.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("COMMENT_INFO", comment);
		params.put("DATING_ID", id);

		NetParam netParam = new NetParam(this, "/Dating/addComment", params,
				handler, 3);
		netConnect.addNet(netParam);
	}
	

	/**
	 * A card equal to the logged-in user's name opens the main screen with type "4"; any other
	 * card opens the user-info screen with CARD and userid. Screens are looked up by key, and
	 * nothing starts if the lookup returns null.
	 */
	private void toUserInfoPage(String userId, String card) {
		if(GlobalParams.getUserName().equals(card)){
			Class<?> descClass = UiTool.getUiClass(this, "uikey_main");
			if (descClass != null) {
				Intent intent = new Intent(this, descClass);
				intent.putExtra("type", "4");
				startActivity(intent);
			}
		}else{
			Class<?> descClass = UiTool.getUiClass(this, "uikey_user_info");
			if (descClass != null) {
				Intent intent = new Intent(this, descClass);
				intent.putExtra("CARD", card);
				intent.putExtra("userid", userId);
				startActivity(intent);
			}
		}
	}

    /**
     * Copies every detailBean field into the header, refills the comment list, then sets the join
     * and chat controls for the current user.
     */
    private void bindData() {
    	// A null avatar URL becomes an empty URI, and the image is then left unset.
    	Uri avatarUri = Uri.parse(detailBean.avatarUrl == null ? "":detailBean.avatarUrl);
		if(!"".equals(avatarUri.toString())){
			headImg.setImageURI(avatarUri);
		}
    	nickName.setText(detailBean.nickName);
    	// "0" selects the female styling and "1" the male styling; any other value keeps the
    	// layout defaults.
    	if(detailBean.sex!=null){
	    	if(detailBean.sex.equals("0")){
	    		sketchRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
	    		sexImg.setImageResource(R.drawable.icon_sex_woman);
	    	}else if(detailBean.sex.equals("1")){
	    		sketchRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
	    		sexImg.setImageResource(R.drawable.icon_sex_man);
	    	}
    	}
    	ageTv.setText(detailBean.ageNow);
    	// Only the first picture is shown, and only when its path is non-empty.
    	List<MeetPicBean> picList = detailBean.photoUrl;
		if(picList!=null&&!picList.isEmpty()){
			String s;
			if (picList.get(0).picturePath==null) {
				s="";
			}else{
				s = picList.get(0).picturePath;
			}
			if (!TextUtils.isEmpty(s)) {
				Uri photoUri = Uri.parse(s);
				photo.setImageURI(photoUri);
			}
		}
    	
    	// moneyDataId is 1-based while the array is 0-based, e.g. "2" gives index 1; "0" or
    	// negatives clamp to 0 and unparsable text leaves 0. A null id hides the field.
    	if(detailBean.moneyDataId!=null){
			String[] payTypeNames = getResources().getStringArray(R.array.meet_pay_type);
			int index = 0;
			if(StringTool.isNotNull(detailBean.moneyDataId)){
				try {
					index = Integer.valueOf(detailBean.moneyDataId) -1;
					if(index<0)
						index = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    	payType.setText(payTypeNames[index]);
    	}else{
    		payType.setVisibility(View.GONE);
    	}
    	String[] dateTypeNames = getResources().getStringArray(R.array.meet_type);
    	// datingDataId is used directly as the index, with 4 as the default when it is empty or
    	// unparsable.
    	int index = 4;
    	if(StringTool.isNotNull(detailBean.datingDataId)){
    		try {
    			index = Integer.valueOf(detailBean.datingDataId);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	dateTypeTv.setText(dateTypeNames[index]);
    	desc.setText(detailBean.descInfo);
    	// Fills the %1$s placeholder held in the layout's own text.
    	browseNumTv.setText(browseNumTv.getText().toString().replace("%1$s", ""+detailBean.pv));

    	// A null start time becomes an empty string before parsing.
    	String dateTime = detailBean.startTime == null ?"":detailBean.startTime;
    	Date startDate = DateUtil.strToDateLong(dateTime);
    	dateTimeTv.setText(DateUtil.dateToStrLong(startDate));
    	
    	String addTime = detailBean.addTime == null ? "": detailBean.addTime;
    	if(!TextUtils.isEmpty(addTime)){
    		Date date = DateUtil.strToDateLong(addTime);
    		publishDateTv.setText(publishDateTv.getText().toString().replace("%1$s", DateUtil.dateToStrLong(date)));
    	}
		
    	// Needs both coordinates; INVISIBLE keeps the row's space in the layout, unlike GONE.
    	if(StringTool.isNotNull(detailBean.latitude)&&StringTool.isNotNull(detailBean.longitude)){
    		mapLayout.setVisibility(View.VISIBLE);
    	}else{
    		mapLayout.setVisibility(View.INVISIBLE);
    	}
    	addressTv.setText(detailBean.address);

    	String joinNumber = detailBean.joinNumber;
    	// A missing join count is shown as "0".
    	if(!StringTool.isNotNull(detailBean.joinNumber)){
    		joinNumber = "0";
    	}
    	replyNumTv.setText(joinNumber);
		
    	if(detailBean.joinList!=null){
    		dealJoinPeople(1,firstImg);
    		dealJoinPeople(2,secondImg);
    		dealJoinPeople(3,thirdImg);
    		dealJoinPeople(4,fourthImg);
    		dealJoinPeople(5,fifthImg);
    		dealJoinPeople(6,sixthImg);
    	}
    	
    	// Server count; tag-3 responses then increment it locally.
    	commentsNumTv.setText(""+detailBean.commentCount);
		listBeans.clear();
    	if(detailBean.commentList!= null){
    		listBeans.addAll(detailBean.commentList);
    	}
		adapter.notifyDataSetChanged();

		// Chat entry starts hidden. The publisher always sees it and a manage button; another user
		// found in joinList gets a disabled signed-up button, and sees the chat only when
		// checkState equals the JOIN status. With no match, or an empty list, the button stays
		// enabled.
		groupChatLayout.setVisibility(View.GONE);
		if(GlobalParams.getId().equals(detailBean.userId)){
			groupChatLayout.setVisibility(View.VISIBLE);
			reportBtn.setText("管理");
			CommonTool.showLog("1111");
		}
		else{
			CommonTool.showLog("2222");
			CommonTool.showLog((detailBean.joinList == null ? 0 : detailBean.joinList.size())+"==="+GlobalParams.getId());
			if(detailBean.joinList==null||detailBean.joinList.isEmpty()){
				return;
			}
			for (int i = 0; i < detailBean.joinList.size(); i++) {
				PersonBean person = detailBean.joinList.get(i);
				CommonTool.showLog(person.userid+"==="+GlobalParams.getId());
				if (person.userid.equals(GlobalParams.getId())) {
					if(JoinStatusEnum.JOIN.getStatus().equals(person.checkState))
						groupChatLayout.setVisibility(View.VISIBLE);
					reportBtn.setEnabled(false);
					reportBtn.setText("已报名");
					return;
				}
			}
		}
    }

	/**
	 * position is 1-based, e.g. with three participants positions 1 to 3 are filled and 4 to 6 set
	 * GONE. A null avatar clears the image but leaves visibility unchanged.
	 */
	private void dealJoinPeople(int position, SimpleDraweeView view) {
		if(detailBean.joinList.size()>=position){
			PersonBean user = detailBean.joinList.get(position-1);
			if(user.avatarUrl!=null){
				Uri avatarUri = Uri.parse(user.avatarUrl);
				view.setVisibility(View.VISIBLE);
				view.setImageURI(avatarUri);
			}else{
				view.setImageURI((Uri) null);
			}
			view.setEnabled(true);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first, after onCreate.
        GroupService.syncGroup(this);
    }

}
