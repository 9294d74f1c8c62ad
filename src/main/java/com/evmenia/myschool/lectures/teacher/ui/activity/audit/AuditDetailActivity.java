/*
 * Shows one lecture for audit and sends the reviewer's verdict. onCreate reads the lecture id and
 * state from the intent, wires the views, requests the lecture detail and builds the audit popup,
 * then opens the detail tab. The detail reply fills the text views and the share fields, and the
 * image reply sets the speaker thumbnail, which opens a full-screen picture when tapped. The audit
 * button slides up a popup whose submit sends the chosen result and remark; when that reply
 * arrives the server message is shown and the activity finishes.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.audit;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.ui.fragment.audit.AuditCommentFragment;
import com.evmenia.myschool.lectures.teacher.ui.fragment.audit.AuditDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.share.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * Static and public, so it keeps the id of the most recently opened lecture across instances;
	 * init sets it from the intent and both requests send it.
	 */
	public static  String lectId;
	private FragmentManager fragmentManager;
	/**
	 * Each fragment is created once with the activity and swapped into tab_content by
	 * setTabSelection.
	 */
	private AuditDetailFragment auditDetailFragment = new AuditDetailFragment();
	private AuditCommentFragment auditCommentFragment = new AuditCommentFragment();
	private Button detail,comment,audit;
	private SimpleDraweeView speakerimg;
	private TextView title,teacher,address,introduce,data;
	private LinearLayout ll_popup;  
    private PopupWindow pop=null; 
    private ImageView img,img1,share;
	private ArrayList<ManageImg> manageImgs= new ArrayList<ManageImg>();
	private EditText content;
	private LinearLayout linearLayout;
	private String edit;
	private String state;
	private String ShareContent;
	private String tile;
	private String url;
	/**
	 * Holds the last submitted verdict, "1" or "0", set by the submit listener in popw.
	 */
	private String type;
	/** 弹出显示图片的popw */
    private PopupWindow pow = null;
    /**
     * 显示讲座大图的试图
     */
    private SimpleDraweeView imgs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_audit_detail);
		fragmentManager = getSupportFragmentManager();
		init();
		popw();
		// Must come after init, because setTabSelection toggles img and img1, which init looks up.
		setTabSelection(0);
	}
	
	public void init(){
		lectId = getIntent().getStringExtra("lectId"); // 获取传入的lectId
		state = getIntent().getStringExtra("state");
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		// A state of "1" shows linearLayout and "2" hides it; any other value, including a missing
		// extra, leaves the visibility from the layout file.
		if("1".equals(state)){
			linearLayout.setVisibility(View.VISIBLE);
		}else if("2".equals(state)){
			linearLayout.setVisibility(View.GONE);
		}
		img = (ImageView)findViewById(R.id.img);
		img1 = (ImageView)findViewById(R.id.img1);
		share = (ImageView)findViewById(R.id.share);
		share.setOnClickListener(this);
		detail = (Button)findViewById(R.id.button_detail);
		comment = (Button)findViewById(R.id.button_comment);
		detail.setOnClickListener(this);
		comment.setOnClickListener(this);
		audit = (Button)findViewById(R.id.audits);
		audit.setOnClickListener(this);
		speakerimg =(SimpleDraweeView)findViewById(R.id.speakerimg);
		title = (TextView)findViewById(R.id.title);
		address = (TextView)findViewById(R.id.address);
		introduce = (TextView)findViewById(R.id.introduce);
		teacher = (TextView)findViewById(R.id.teacher);
		data = (TextView)findViewById(R.id.data);
		// The handler must exist before selectLectDetail builds its NetParam, which takes the
		// handler field.
		setHandler();
		selectLectDetail();
		UmengShare.addUmeng(this);
		introduce.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	public void popw(){
		View view = getLayoutInflater().inflate(R.layout.lecture_dialog_popupwindow, null);  
        ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup); 
		pop = new PopupWindow(this);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// PopupWindow closes on outside touches only when it has a background, so an empty
		// drawable is set together with setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        final RadioButton radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        final RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        content = (EditText)view.findViewById(R.id.content);
        Button submit = (Button)view.findViewById(R.id.submit);
        radioButton1.setCompoundDrawablePadding(5);
        radioButton2.setCompoundDrawablePadding(5);
        // Tapping the dimmed parent area closes the popup and clears the slide-in animation that
        // onClick started on ll_popup.
        parent.setOnClickListener(new OnClickListener() {public void onClick(View v) { pop.dismiss(); ll_popup.clearAnimation();}});
        submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Submit does nothing when neither option is checked: no request is sent and the
				// popup stays open. The first option sends "1" and the second sends "0".
				if(radioButton1.isChecked()){
					type = "1";
					auditLect(type);
				}else if(radioButton2.isChecked()){
					type = "0";
					auditLect(type);
				}
			}
		});
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示详情 1表示评论
	 */
	private void setTabSelection(int index) {
		// Both fragments are hidden first, then only the chosen one is shown. replace removes
		// whatever fragment currently sits in tab_content, so going from detail to comment and
		// back adds the detail fragment again, because isAdded is false by then.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			if (!auditDetailFragment.isAdded()) {
				transaction.replace(R.id.tab_content, auditDetailFragment);
			}
			transaction.show(auditDetailFragment);
			break;
		case 1:
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			if (!auditCommentFragment.isAdded()) {
				transaction.replace(R.id.tab_content, auditCommentFragment);
			}
			transaction.show(auditCommentFragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 隐藏tab
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (auditDetailFragment != null) {
			transaction.hide(auditDetailFragment);
		}
		if (auditCommentFragment != null) {
			transaction.hide(auditCommentFragment);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share) {
				// tile, ShareContent and url are assigned when the detail response arrives; until
				// then they are null.
				UmengShare.setShareContent(this, R.drawable.fenxiang_erweima, tile, ShareContent, url);
				UmengShare.addCustomPlatforms(this);
		} else if (id == R.id.button_detail) {
				setTabSelection(0);
		} else if (id == R.id.button_comment) {
				setTabSelection(1);
		} else if (id == R.id.audits) {
			    // The slide-in animation is started before showAtLocation, so the panel animates
			    // up from the bottom edge as it appears.
			    ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
		
	}
	/***
	 * 获取讲座审核的详情数据，展示在界面上
	 */
	public void selectLectDetail() {
		// Clearing first matters because handleMsg appends with addAll and reads index 0; without
		// it, a reload would keep showing the first image from an earlier reply.
		manageImgs.clear();// Clear操作
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "2"); // 大图
		// Code 1 routes this reply to case 1 of the handler; auditLect uses code 2.
		NetParam netParam = new NetParam(this,"/lectureapi/selectLectDetail", params, handler, 1);
		new NetConnect().addNet(netParam);
	}
	
	
	/***
	 * 提交讲座审核结果
	 */
	public void auditLect(String type){
		// The remark is trimmed and may be empty; it is still sent as lectAuditRemark.
		edit = content.getText().toString().trim();
		CommonTool.showLog("..."+edit.toString());
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectAuditResult", type); //审核结果（0：不通过 1：通过）
		params.put("lectAuditRemark", edit.toString()); //审核备注
		NetParam netParam = new NetParam(this,"/lectureapi/auditLect", params, handler, 2);
		new NetConnect().addNet(netParam);
	}
	
	
	public void setHandler() {
		// The switch values in handOthers and handleMsg match the codes 1 and 2 that
		// selectLectDetail and auditLect pass to NetParam.
		handler = new BaseHandler(this, false) {
			/**
			 * 关闭进度框
			 */
			public void handleFirst() {
				closeProgress();
			}

			/**
			 * 处理讲座详情和审核结果的返回数据
			 */
			public void handOthers(int returnCode, Object object) {
				CommonTool.showLog("......"+object.toString());
				switch (returnCode) {
				case 1:
						try {
							JSONObject jsonObject = new JSONObject(object.toString());
							// getString throws JSONException if a key is missing, so one absent
							// key skips every remaining field as well as the share values below.
							String lectTimeDesc = jsonObject.getString("lectTimeDesc");
							String lectTitle = jsonObject.getString("lectTitle");
							String lectAddress = jsonObject.getString("lectAddress");
							String lectTalk = jsonObject.getString("lectTalk");
							String lectTalkDesc = jsonObject.getString("lectTalkDesc");
							CommonTool.showLog("lectTalkDesc........"+lectTalkDesc);
							// org.json's getString returns the text "null" for a JSON null, so
							// that text is treated like an empty value and blanks the view.
							if ("null".equals(lectTimeDesc) || TextUtils.isEmpty(lectTimeDesc)) {
								data.setText("");
							} else {
								data.setText(lectTimeDesc);
							}
							if ("null".equals(lectTitle) || TextUtils.isEmpty(lectTitle)) {
								title.setText("");
							} else {
								title.setText(lectTitle);
							}
							if ("null".equals(lectAddress) || TextUtils.isEmpty(lectAddress)) {
								address.setText("");
							} else {
								address.setText(lectAddress);
							}
							if ("null".equals(lectTalk) || TextUtils.isEmpty(lectTalk)) {
								teacher.setText("");
							} else {
								teacher.setText("主讲人:" + lectTalk);
							}
							if ("null".equals(lectTalkDesc) || TextUtils.isEmpty(lectTalkDesc)) {
								introduce.setText("");
							}else{
								introduce.setText(lectTalkDesc);
							}
							// ShareContent is the speaker line shown, e.g. "主讲人:张教授", and tile
							// the lecture title.
							ShareContent = teacher.getText().toString().trim();
							tile = title.getText().toString().trim();
							url = "http://app.school.example:8891/magus/appapi/downloadpage";
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				case 2:
						try {
							JSONObject jsonObject = new JSONObject(object.toString());
							String isSuccess = jsonObject.getString("isSuccess");
							String message = jsonObject.getString("message");
							// Whether isSuccess is "true" or not, the popup closes, the server
							// message is toasted and the activity finishes; only the reply text
							// tells the two apart.
							pop.dismiss();
							if("true".equals(isSuccess)){
								UiTool.showToast(getApplicationContext(), message.toString());
								finish();
							}else{
								UiTool.showToast(getApplicationContext(), message.toString());
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}

			/**
			 * 处理讲座图片数据
			 */
			public void handleMsg(int returnCode, String detail) {

				switch (returnCode) {
				case 1:
					// A reply that parses to null or to an empty list leaves the thumbnail and its
					// click listener unchanged.
					ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ManageImg>>(){}.getType());
					if (temp == null || temp.isEmpty()) {
						break;
					}
					manageImgs.addAll(temp);
					// Only the first image is used; a reply without images is skipped above.
					if ("null".equals(manageImgs.get(0).lectThumbPictId) || TextUtils.isEmpty(manageImgs.get(0).lectThumbPictId)) {
						// With no thumbnail id, the image is cleared and no enlarge listener is
						// attached in this branch.
						speakerimg.setImageURI((Uri) null);
					} else {
						speakerimg.setImageURI(Uri.parse(manageImgs.get(0).lectThumbPictId));
						speakerimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each tap builds a new full-size popup from the first image's
								// lectDescPictId before it is shown.
								initmPopupWindowView(manageImgs.get(0).lectDescPictId);
								pow.showAtLocation(v,Gravity.BOTTOM, 0, 0);
							}
						});
					}
					
					break;
			
				}

			}

		};

	}
	/***
	 * 创建显示讲座大图的弹窗
	 * 
	 * @param url 大图地址
	 */
	public void initmPopupWindowView(String url) {
		
		// The popup is sized to the display's pixel width and height, so the picture covers the
		// whole screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.lecture_popw_img,null, false);
		imgs = (SimpleDraweeView)customView.findViewById(R.id.img);
		imgs.setImageURI(Uri.parse(url));
		imgs.requestFocus();
		
		// 创建PopupWindow实例
		pow = new PopupWindow(customView,width,height);
		// 点击其他地方消失
		pow.setBackgroundDrawable(new BitmapDrawable());
		pow.setOutsideTouchable(true);
		pow.setFocusable(true);
		// Any touch on the picture closes the popup and sets pow to null; returning false leaves
		// the event unconsumed, and the null check stops a second dismiss call.
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸后关闭弹窗
				if (null!=pow&&pow.isShowing()) {
					pow.dismiss();
					pow = null;
				}
				return false;
			}
		});

	}

}
