/*
 * Shows one community post with its comments and handles every action on it: commenting, replying,
 * liking, collecting, joining, editing, deleting, visitor list and sharing. onCreate reads the
 * ids, init builds the views and the handler, and getData sends request id 1, whose answer the
 * handler parses into postDetail before bindData fills the list header and appends comments to the
 * adapter's list. Each action sends a request with its own numeric id, and the handler switches on
 * that id; most successes call refresh, which reloads through getData. The fields commentLocation,
 * selectPosition, isfresh and imgRefresh carry state between a click, its request and the
 * following bindData.
 */
package com.evmenia.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.emoji.Emoji;
import com.evmenia.common.view.emoji.FaceFragment;
import com.evmenia.community.R;
import com.evmenia.community.entity.CommentList;
import com.evmenia.community.entity.PostDetail;
import com.evmenia.community.entity.PostDetailPicture;
import com.evmenia.community.entity.ReplyInfoList;
import com.evmenia.community.ui.adapter.PostDetailAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener, CommonPopControl.OnDismiss, PostDetailAdapter.PostDetailOperaionImp {

	/**
	 * Fallback share image: share resolves it through CommonTool.initImagePath when the post has
	 * no usable picture URL.
	 */
	private final static String FILE_NAME = "/share_pic_xn.png";
    
	private String postId;
	private String dynamicId;
	private ListView listView;
	private View header;
	private CommonPopControl control;
	private ImageView moreBtn;
	private ImageView faceBtn;
	private EditText replyEt;
	private TextView replyBtn;
	private LinearLayout replyContainer;
	private LinearLayout faceContainer;
	private PostDetail postDetail;
	private String replyContent;
	private ImageView zanBtn;
	private ImageView replyPostIv;
	/**
	 * Sent as CURRENT_PAGE and NUM_PER_PAGE by getData; nothing in this class changes either
	 * value, so each load asks for page 1 of 10 comments.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Shared with the adapter: bindData appends to it, clearData empties it, and bindData then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<CommentList> commentLists = new ArrayList<CommentList>();
	private CommentList replyCommentList;
	private ReplyInfoList replyInfoList;
	private TextView joinBtn;
	private TextView numTv;
	private SimpleDraweeView userIconIv;
	private TextView userNameTv;
	private TextView postTimeTv;
	private TextView commentNumTv;
	private TextView scanNumTv;
	private TextView postTitleTv;
	private TextView postContentTv;
	private LinearLayout picLayout;
	/**
	 * Chooses the request the send button makes: 1 comments on the post, 2 replies to
	 * replyCommentList, 3 replies to replyInfoList; with 0 no request is built.
	 */
	private int commentLocation = 0;
	private LinearLayout headRootView;
	/**
	 * Item order must match the switch cases in the menu listeners; visitTexts[0] is rewritten by
	 * the detail response to show collect or uncollect.
	 */
	private final String[] visitTexts = {"收藏帖子", "访客", "分享"};
	private final String[] userTexts = {"编辑帖子", "删除帖子", "访客", "分享"};
	/**
	 * isfresh is true from refresh until the next bindData, which then clears old comments first;
	 * imgRefresh is set only after a successful edit, so pictures are rebuilt only then.
	 */
	private boolean isfresh = false;
	private boolean imgRefresh = false;
	private PostDetailAdapter adapter;
    private LinearLayout sponsorLayout;
    private TextView sponsorTv;
	/**
	 * -1 means no scroll after reload, -2 means the post itself was being replied to, any other
	 * value is a comment index from the adapter.
	 */
	private int selectPosition = -1;	//记录选中位置
    private boolean isSamePeople;	//是否是发表人

	/**
	 * Requests no title bar, which must come before setContentView, then reads the post id and the
	 * optional dynamic id from the intent. init runs before getData because setHandler, called
	 * inside init, creates the handler that getData's request reports to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_detail);
		postId = getIntent().getStringExtra("postId");
		dynamicId = getIntent().getStringExtra("dynamicId");
		init();
		getData();
		// The read mark is sent only when a dynamic id was passed; its request id 9 falls to the
		// handler's default branch, so its response is ignored.
		if(StringTool.isNotNull(dynamicId)){
			read();
		}
		
	}

	public void init(){
		control = new CommonPopControl(this,this);
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		faceBtn = (ImageView) findViewById(R.id.faceBtn);
		replyEt = (EditText) findViewById(R.id.replyEt);
		replyBtn = (TextView) findViewById(R.id.replyBtn);
		replyContainer = (LinearLayout) findViewById(R.id.replyContainer);
		faceContainer = (LinearLayout) findViewById(R.id.faceContainer);
		joinBtn = (TextView) findViewById(R.id.joinBtn);
		// The emoji panel lives in faceContainer and reports clicks and deletes back to this
		// activity through onEmojiClick and onEmojiDelete.
		FaceFragment faceFragment = FaceFragment.Instance();
		getSupportFragmentManager().beginTransaction().add(R.id.faceContainer, faceFragment).commit();
		faceFragment.setListener(this);
		listView = (ListView) findViewById(R.id.commentList);
		// Inflated without a parent and added as the list header, so list position 0 is this
		// header and comment i sits at position i+1.
		header = getLayoutInflater().inflate(R.layout.activity_post_detail_header, null);
		zanBtn = (ImageView) header.findViewById(R.id.zanBtn);
		replyPostIv = (ImageView) header.findViewById(R.id.replyPostIv);
		userIconIv = (SimpleDraweeView) header.findViewById(R.id.userIconIv);
		userNameTv = (TextView) header.findViewById(R.id.userNameTv);
		postTimeTv = (TextView) header.findViewById(R.id.postTimeTv);
		commentNumTv = (TextView) header.findViewById(R.id.commentNumTv);
		scanNumTv = (TextView) header.findViewById(R.id.scanNumTv);
		postTitleTv = (TextView) header.findViewById(R.id.postTitleTv);
		postContentTv = (TextView) header.findViewById(R.id.postContentTv);
		numTv = (TextView) header.findViewById(R.id.numTv);
		picLayout = (LinearLayout) header.findViewById(R.id.picLayout);
		headRootView = (LinearLayout) header.findViewById(R.id.headRootView);
		sponsorLayout = (LinearLayout) header.findViewById(R.id.sponsorLayout);
		sponsorTv = (TextView) header.findViewById(R.id.sponsorTv);
		// The header is added before setAdapter, which older platform versions require.
		listView.addHeaderView(header);
		adapter = new PostDetailAdapter(this, commentLists, this);
		listView.setAdapter(adapter);
		setListener();
		setHandler();
	}
    /**
     * Marks the dynamic as seen: token and DYNAMIC_ID are encoded as one JSON object and appended
     * as the params query value.
     */
    public void read(){
	    Map<String , String> params = new HashMap<String , String>();
		params.put("token" , GlobalParams.getUserPassword());
		params.put("DYNAMIC_ID", dynamicId);
		String str = new JSONObject(params).toString();
		String s = "?params=" + str;
		// Unlike the reply and comment requests, the parameters travel inside the path, not as a
		// separate map.
		NetParam netParam = new NetParam(this, "/communityapi/dynamicSee" + s, handler, 9);
		netConnect.addNet(netParam);
    }
    
	private void setListener(){
		// One listener serves all clickable views and dispatches on the view id.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(view.getId() == R.id.back){
					finish();
				}else if(view.getId() == R.id.faceBtn){
					// Toggles the emoji panel; opening it hides the soft keyboard first so the two
					// do not overlap.
					if(faceContainer.getVisibility() == View.GONE){
						UiTool.hideKeyboard(PostDetailActivity.this);
						faceContainer.setVisibility(View.VISIBLE);
					}else{
						faceContainer.setVisibility(View.GONE);
					}
					
				}else if(view.getId() == R.id.replyBtn){
					UiTool.hideKeyboard(PostDetailActivity.this);
					faceContainer.setVisibility(View.GONE);
					replyContent = replyEt.getText().toString();
					// Up to 199 characters pass; for example a 200-character draft only shows a
					// toast and sends nothing, while the keyboard and emoji panel are already
					// hidden.
					if(replyContent.length() > 199){
						UiTool.showToast(PostDetailActivity.this, "评论不可超过199个字符");
						return;
					}
					showProgress();
					// Reply to a comment: uses the comment's id and its author as the reply target
					// and reports as request id 4.
					if(commentLocation == 2){
						 Map<String , String> params = new HashMap<String , String>();
							params.put("token" , GlobalParams.getUserPassword());
							params.put("COMMENT_ID", replyCommentList.commentId);
							params.put("ISLIKE", "0");
							params.put("REPLY_MESSAGE",replyContent);
							params.put("REPLY_USER_ID", replyCommentList.userId);
							NetParam netParam = new NetParam(PostDetailActivity.this,"/communityapi/communityReplyComment", params, handler, 4);
							netConnect.addNet(netParam);
						
					}else if(commentLocation == 3){
						 Map<String , String> params = new HashMap<String , String>();
							params.put("token" , GlobalParams.getUserPassword());
							params.put("COMMENT_ID", replyInfoList.commentId);
							params.put("ISLIKE", "0");
							params.put("REPLY_MESSAGE",replyContent);
							params.put("REPLY_USER_ID", replyInfoList.userId);
							NetParam netParam = new NetParam(PostDetailActivity.this,"/communityapi/communityReplyComment", params, handler, 4);
							netConnect.addNet(netParam);
					}else if(commentLocation == 1){
						Map<String , String> params = new HashMap<String , String>();
						params.put("token" , GlobalParams.getUserPassword());
						params.put("OTHER_USER_ID", postDetail.userId);
						params.put("POSTS_ID", postDetail.postsId);
						params.put("COMMENT_INFO", replyContent);
						NetParam netParam = new NetParam(PostDetailActivity.this,"/communityapi/communitySendComment", params, handler, 2);
						netConnect.addNet(netParam);
					}
					
				}else if(view.getId() == R.id.zanBtn){
					// Like request, id 3; it reads postDetail, so it relies on the detail response
					// having arrived.
					showProgress();
					replyContent = replyEt.getText().toString();
					Map<String , String> params = new HashMap<String , String>();
					params.put("token" , GlobalParams.getUserPassword());
					params.put("OTHER_USER_ID", postDetail.userId);
					params.put("POSTS_ID", postDetail.postsId);
					String str = new JSONObject(params).toString();
					String s = "?params=" + str;
					NetParam netParam = new NetParam(PostDetailActivity.this, "/communityapi/communityLikes" + s, handler, 3);
					netConnect.addNet(netParam);
				}else if(view.getId() == R.id.replyEt){
					faceContainer.setVisibility(View.GONE);
				}else if(view.getId() == R.id.replyPostIv){
					replyEt.setHint("回复楼主:");
					replyContainer.setVisibility(View.VISIBLE);
					commentLocation = 1;
				    selectPosition = -2;
				}else if(view.getId() == R.id.headRootView){
					replyContainer.setVisibility(View.GONE);
					replyEt.setText("");
					faceContainer.setVisibility(View.GONE);
				}else if(view.getId() == R.id.userIconIv || view.getId() == R.id.userNameTv || view.getId() == R.id.postTimeTv){
					 if(GlobalParams.getUserName().equals(postDetail.card)){		//判断是否是楼主自己
						 Class<?> descClass = UiTool.getUiClass(PostDetailActivity.this, "uikey_main");
						 if(descClass == null) return;
				    		Intent intent = new Intent(PostDetailActivity.this, descClass);
				    		intent.putExtra("type", "4");
				    		startActivity(intent);
					 }else{
						 Class<?> descClass = UiTool.getUiClass(PostDetailActivity.this, "uikey_user_info");
						 if(descClass == null) return;
			    		Intent intent = new Intent(PostDetailActivity.this, descClass);
			    		intent.putExtra("CARD", postDetail.card);
			    		intent.putExtra("userid", postDetail.userId);
			    		startActivity(intent);
					 }
					 finish();
					
				}else if(view.getId() == R.id.moreBtn){
					// isSamePeople, set by the detail response, decides whether the visitor menu
					// or the author menu is shown.
					if(!isSamePeople){
					control.bindLayout(visitTexts, new CommonPopControl.OnItemClickLis() {
						
						@Override
						public void onItemClick(int postion) {
							switch (postion) {
							case 0:		//收藏帖子
								showProgress();
								Map<String, String> params = new HashMap<String, String>();
								params.put("token", GlobalParams.getUserPassword());
								params.put("POSTS_ID", postId);
								String str = new JSONObject(params).toString();
								StringBuilder builder = new StringBuilder();
								// isCollect "0" sends addCollect, any other value deleteCollect;
								// both report as id 7, and the reload that follows updates the
								// menu label.
								if("0".equals(postDetail.isCollect))			//0没收藏 1已收藏
									builder.append("/communityapi/addCollect");
								else
									builder.append("/communityapi/deleteCollect");
								builder.append("?params="+str);
								NetParam netParam = new NetParam(PostDetailActivity.this, builder.toString(), handler,7);
								netConnect.addNet(netParam);
								break;
							case 1://访客
								Class<?> descClass = UiTool.getUiClass(PostDetailActivity.this, "uikey_visitor");
								if(descClass == null) return;
								Intent intent = new Intent(PostDetailActivity.this, descClass);
								intent.putExtra("postId", postDetail.postsId);
								intent.putExtra("type", 1);
								finish();
								startActivity(intent);
								break;
							case 2://分享
								share();
								
								break;
							default:
								break;
							}
							control.dismiss();
						}
					});
					}else{
						control.bindLayout(userTexts, new CommonPopControl.OnItemClickLis() {
							
							@Override
							public void onItemClick(int position) {
								CommonTool.showLog("position="+position);
								switch (position) {
								case 0:		//编辑帖子
									
									// Opens the editor with the current post fields and request
									// code 0; onActivityResult reloads with pictures when it
									// returns RESULT_OK.
									Intent intent = new Intent(PostDetailActivity.this, PostedNewActivity.class);
									intent.putExtra("plateId", postDetail.plateId);
									intent.putExtra("plateTitle", postDetail.plateName);
									intent.putExtra("postsTitle", postDetail.postsTitle);
									intent.putExtra("postsInfo", postDetail.postsInfo);
									intent.putExtra("postsId", postDetail.postsId);
									intent.putExtra("urls",postDetail.postsPictureUrl);
									intent.putExtra("type", 1);
									startActivityForResult(intent, 0);
									break;
								case 1:		//删除帖子
									showProgress();
									Map<String, String> params = new HashMap<String, String>();
				                    params.put("token", GlobalParams.getUserPassword());
				                    params.put("POSTS_ID", postId);
				                    String str = new JSONObject(params).toString();
				                    String s = "?params=" + str;
				                    // Delete request, id 6; on success the handler returns
				                    // RESULT_OK to the caller and closes this screen.
				                    NetParam netParam = new NetParam(PostDetailActivity.this, "/communityapi/deleteCommunityPosts" + s, handler,6);
				                    netConnect.addNet(netParam);
				                    break;
								case 2://访客
									Class<?> descClass = UiTool.getUiClass(PostDetailActivity.this, "uikey_visitor");
									if(descClass == null) return;
				                    Intent intent1 = new Intent(PostDetailActivity.this, descClass);
				                    intent1.putExtra("postId", postDetail.postsId);
				                    intent1.putExtra("type", 1);
				                    finish();
				                    startActivity(intent1);
				                    break;
								case 3://分享
									share();
									break;
								default:
									break;
								}
								control.dismiss();
							}
						});
					}
					control.showAsDropDown(moreBtn);
				}else if(view.getId() == R.id.joinBtn){
					// status "1" means already joined and "0" means refused, each only showing a
					// toast; any other value, null included, sends the join request with id 8.
					if("1".equals(postDetail.status)){
						UiTool.showToast(PostDetailActivity.this, "您已经参与了");
					}else if("0".equals(postDetail.status)){
						UiTool.showToast(PostDetailActivity.this, "您已经被活动发起者拒绝");
					}else{
						showProgress();
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", GlobalParams.getUserPassword());
						params.put("POSTS_ID", postId);
						String str = new JSONObject(params).toString();
						String s = "?params=" + str;
						NetParam netParam = new NetParam(PostDetailActivity.this,  "/communityapi/addPartic" + s, handler, 8);
						netConnect.addNet(netParam);
					}
					
				}
			}
		};
		faceBtn.setOnClickListener(listener);
		replyBtn.setOnClickListener(listener);
		replyEt.setOnClickListener(listener);
		zanBtn.setOnClickListener(listener);
		replyPostIv.setOnClickListener(listener);
		headRootView.setOnClickListener(listener);
		userIconIv.setOnClickListener(listener);
		userNameTv.setOnClickListener(listener);
		postTimeTv.setOnClickListener(listener);
		moreBtn.setOnClickListener(listener);
		joinBtn.setOnClickListener(listener);
		findViewById(R.id.back).setOnClickListener(listener);
		// Tapping any list row, the header row included, closes the reply box and discards the
		// draft.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) {
				replyContainer.setVisibility(View.GONE);
				faceContainer.setVisibility(View.GONE);
				replyEt.setText("");
				
			}
		});
		
	}
	private void setHandler(){
		// Each request passes its id to NetParam, and that id selects the branch here; handleFirst
		// closes the progress indicator that the sender opened.
		handler = new BaseHandler(this){

			@Override
			public void handleMsg(int id, String msg) {
				switch (id) {
				// Detail response: the author check needs a non-empty local user name equal to the
				// post's card, otherwise the visitor menu is used.
				case 1:
					postDetail = JsonTool.paraseObject(msg, PostDetail.class);
					if(StringTool.isNotNull(GlobalParams.getUserName()) && GlobalParams.getUserName().equals(postDetail.card)){
						isSamePeople = true;
					}else{
						isSamePeople = false;
					}
					if("0".equals(postDetail.isCollect)){		//0是没有收藏 1是已收藏
						visitTexts[0] = "收藏帖子";
					}else{
						visitTexts[0] = "取消收藏";
					}
					if(postDetail.isZ){
						zanBtn.setImageResource(R.drawable.ico_sq_zan_press);
					}else{
						zanBtn.setImageResource(R.drawable.ico_sq_zan_unpress);
					}
					bindData();
					break;
				// Branches 2, 3, 4, 5, 7 and 8 behave alike: reload on success and always toast
				// the server message; no request in this class uses id 5.
				case 2://回复帖子
					CommonBean bean = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean.message);
					break;
				case 3://点赞
					CommonBean bean4 = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean4.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean4.message);
					break;
				case 4://回复
					CommonBean bean2 = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean2.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean2.message);
					break;
				case 5:
					CommonBean bean5 = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean5.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean5.message);
					break;
				case 6:		//删除帖子
					CommonBean bean7 = JsonTool.paraseObject(msg, CommonBean.class);
				    if(bean7.isSuccess){
				    	setResult(RESULT_OK);
				    	finish();
				    }
				    UiTool.showToast(PostDetailActivity.this, bean7.message);
					break;
				case 7:
					CommonBean bean3 = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean3.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean3.message);
					break;
				case 8:
					CommonBean bean6 = JsonTool.paraseObject(msg, CommonBean.class);
					if(bean6.isSuccess){
						refresh();
					}
					UiTool.showToast(PostDetailActivity.this, bean6.message);
					break;
					

				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}};
	}
	
	/**
	 * Fills the header from postDetail and appends its comments; after a refresh it first drops
	 * the old comments, and old pictures too when an edit succeeded.
	 */
	public void bindData(){
		
		if(isfresh){
			clearData();
		}
		// intentParams is a JSON object; isJoin "1" shows the join button, while a missing key
		// yields "null" from String.valueOf and hides it. A parse failure is only logged, leaving
		// the button and count text as they were.
		if(StringTool.isNotNull(postDetail.intentParams)){
			HashMap map = JsonTool.paraseObject(postDetail.intentParams, HashMap.class);
			try{
			String isJoin = String.valueOf(map.get("isJoin"));
			if("1".equals(isJoin)){
				joinBtn.setVisibility(View.VISIBLE);	//显示参与按钮
				
				if("1".equals(postDetail.status)){
					joinBtn.setText("已参与");
				}else if("0".equals(postDetail.status)){
					joinBtn.setText("已被拒");
				}else{
					joinBtn.setText("立即参与");
				}
				// An empty join count is shown as "0" rather than a blank or "null".
				if(!StringTool.isNotNull(postDetail.joinNum)){
					postDetail.joinNum = "0";
				}
				numTv.setText(postDetail.joinNum+"人已参与,"+postDetail.likeNum+"人觉得很赞");
			}else{
				numTv.setText(postDetail.likeNum+"人觉得很赞");
				joinBtn.setVisibility(View.GONE);
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			numTv.setText(postDetail.likeNum+"人觉得很赞");
			joinBtn.setVisibility(View.GONE);
		}
		
		userNameTv.setText(postDetail.nickName);
		postTimeTv.setText(postDetail.addTime);
		commentNumTv.setText("评论:"+postDetail.commentCount);
		scanNumTv.setText("阅读量:"+postDetail.pv);
		postTitleTv.setText(postDetail.postsTitle);
		if(StringTool.isNotNull(postDetail.postsInfo)){
			SpannableStringBuilder sb = UiTool.dealImageString(postDetail.postsInfo, this);
			postContentTv.setText(sb);
		}
		// Sponsor names are joined one per line, each followed by a newline; an empty or null list
		// hides the section.
		if(postDetail.associationSponsorList != null && postDetail.associationSponsorList.size()>0){
	        sponsorLayout.setVisibility(View.VISIBLE);
	        String txt = "";
	        for(int i=0; i<postDetail.associationSponsorList.size();i++){
	            txt = txt + postDetail.associationSponsorList.get(i).sponsorName + "\n"; 
	        }
	        sponsorTv.setText(txt);
	    }else{
	        sponsorLayout.setVisibility(View.GONE);
	    }
		
		// Assumes the response always carries a comment list; addAll fails on null.
		commentLists.addAll(postDetail.commentList);
		if(StringTool.isNotNull(postDetail.avatarUrl)){
			userIconIv.setImageURI(Uri.parse(postDetail.avatarUrl));
		}
		// Each picture gets 80% of the screen width and a height equal to the full width; on a
		// 1080-pixel-wide screen that is 864 by 1080, centre-cropped.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width*0.8), width);
		lp.gravity = Gravity.CENTER;
		lp.topMargin = 10;
		// Pictures are added on the first load and after an edit; a plain refresh keeps the
		// existing ones because clearData removes them only when imgRefresh is set.
		if(!isfresh || imgRefresh){
		for(int i=0; postDetail.postsPictureUrl != null&& i < postDetail.postsPictureUrl.size(); i++){
			PostDetailPicture picture = postDetail.postsPictureUrl.get(i);	
			SimpleDraweeView picIv = new SimpleDraweeView(this);
			GenericDraweeHierarchy hierarchy = picIv.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			picIv.setHierarchy(hierarchy);
			picIv.setImageURI(Uri.parse(picture.postsPictureUrl));
			picLayout.addView(picIv, lp);
		}
		}
		// Both flags reset here, so the next bindData acts as a plain load unless refresh or an
		// edit sets them again.
		imgRefresh = false;
		isfresh = false;
		// Scroll targets count the header as position 0: -2 goes to position 2, and comment index
		// i goes to position i+1.
		if(selectPosition == -2){		//想要选中主贴回复主贴时
		    listView.setSelection(2);
		}else if(selectPosition != -1){		//选中一个评论
		    listView.setSelection(selectPosition+1);
		}
		UiTool.hideKeyboard(this);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Loads the post and one page of comments as request id 1; the map holds Objects so the page
	 * numbers are encoded as JSON numbers, not strings.
	 */
	public void getData(){
		showProgress();
		Map<String , Object> params = new HashMap<String , Object>();
		params.put("token" , GlobalParams.getUserPassword());
		params.put("POSTS_ID", postId);
		params.put("VISIT_USER_ID", GlobalParams.getId());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		String str = new JSONObject(params).toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(PostDetailActivity.this, "/communityapi/queryCommunityPostsInfoDetail" + s, handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * Deletes before the cursor: if the text up to the cursor ends in '}' and contains '{',
	 * everything from the last '{' goes, removing a whole emoji token, otherwise one character.
	 * For example "hi{ab}" with the cursor at 6 becomes "hi", and "abc" at 3 becomes "ab". The
	 * cursor returns to the end of the kept part; a cursor at 0 does nothing.
	 */
	@Override
	public void onEmojiDelete() {
		replyContent = replyEt.getText().toString();
		int index = replyEt.getSelectionStart();
		if(index <= 0){
		    return;
		}
		String temp = replyContent.substring(0, index);
		String rest = replyContent.substring(index);
		int start = temp.lastIndexOf('{');
		if(temp.charAt(temp.length()-1) == '}' && start >= 0){
		    temp = temp.substring(0, start);
		}else{
		    temp = temp.substring(0, temp.length() - 1);
		}
		if(StringTool.isNotNull(temp + rest)){
   			SpannableStringBuilder sb = UiTool.dealImageString(temp + rest, this);
   			replyEt.setText(sb);
   			replyEt.setSelection(temp.length());
   		}else{
   			replyEt.setText("");
   		}
		
	}
	/**
	 * Appends the emoji's text at the end, not at the cursor, rebuilds the spans and moves the
	 * cursor to the end.
	 */
	@Override
	public void onEmojiClick(Emoji emoji) {
		replyContent = replyEt.getText().toString();
		replyContent = replyContent + emoji.getContent();
	    if(StringTool.isNotNull(replyContent)){
			SpannableStringBuilder sb = UiTool.dealImageString(replyContent, this);
			replyEt.setText(sb);
			replyEt.setSelection(sb.length());
		}
		
	}
	@Override
	public void onDismiss() {
		
	}
	/**
	 * Called by the adapter when a comment is tapped; stores the target comment and its index for
	 * the send button and the scroll after reload.
	 */
	@Override
	public void replyClick(CommentList commentList, int commentPosition) {
	    commentLocation = 2;
	    replyCommentList = commentList;
	    replyContainer.setVisibility(View.VISIBLE);
	    replyEt.setHint("回复"+commentList.nickName+":" );
	    selectPosition = commentPosition;
	    
	}
	/**
	 * Same as replyClick, but the target is a reply inside a comment, and sending uses that
	 * reply's comment id and user id.
	 */
	@Override
	public void replyInfoClick(ReplyInfoList replyInfoList, int commentPosition) {
	    commentLocation = 3;
	    this.replyInfoList = replyInfoList;
	    replyContainer.setVisibility(View.VISIBLE);
	    replyEt.setHint("回复"+replyInfoList.nickName+":" );
	    selectPosition = commentPosition;
	}
	/**
	 * Reloads after a successful action: isfresh makes bindData clear the comment list before
	 * appending the fresh page.
	 */
	public void refresh(){
		isfresh = true;
		replyEt.setText("");
		replyContainer.setVisibility(View.GONE);
		getData();
	}
	/**
	 * Pictures are removed only when imgRefresh is set; otherwise appending to the header would
	 * duplicate nothing, since bindData skips them.
	 */
	public void clearData(){
		if(imgRefresh)
		picLayout.removeAllViews();
		commentLists.clear();
		
	}
	/**
	 * Request code 0 is the editor; on success it clears the scroll target and reloads the
	 * pictures too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:		//编辑帖子返回
		    if(resultCode == RESULT_OK){
		        selectPosition = -1;
		        imgRefresh = true;
		        refresh();
		    }
		    break;

		default:
			break;
		}
	}
	
	/**
	 * 分享
	 */
	public void share(){
        // Shares the post title and a shortened body; the image is the first picture URL when
        // non-empty, otherwise the local fallback file.
        String info = StringTool.cutShareStr(postDetail.postsInfo);
        String path = null;
		if(postDetail.postsPictureUrl != null && postDetail.postsPictureUrl.size()>0 && StringTool.isNotNull(postDetail.postsPictureUrl.get(0).postsPictureUrl) ){
			path = postDetail.postsPictureUrl.get(0).postsPictureUrl;
		}else{
            path = CommonTool.initImagePath(this, FILE_NAME);
        }
        UmengShare.addUmeng(this);
        UmengShare.setShareContent(this, path, postDetail.postsTitle, info, "http://app.school.example:8891/magus/appapi/downloadpage");
        UmengShare.addCustomPlatforms(this);
		
    }

}
