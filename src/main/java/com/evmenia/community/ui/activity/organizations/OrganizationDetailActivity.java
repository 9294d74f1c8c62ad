/*
 * Shows one association's detail screen. onCreate reads the association and plate ids from the
 * intent, wires the views and a response handler, requests the detail record, then attaches click
 * listeners. The single BaseHandler gets three kinds of reply, matching the code given to each
 * NetParam: 1 for the detail load, 2 for a join request and 3 for a sign-in. The loaded
 * OrganizationDetailBean is the shared state: bindData draws from it, the join and sign-in replies
 * update its status and isSign fields, and the click actions read it to decide what to do.
 */
package com.evmenia.community.ui.activity.organizations;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationDetailBean;
import com.evmenia.community.ui.adapter.organization.ImageAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OrganizationDetailActivity extends BaseActivity {
	private TextView titleTv;
	private SimpleDraweeView iconIv;
	private TextView textMsg;
	private Gallery g;
	private TextView join;
	private TextView money;
	private TextView groupChat;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView sign;
	private TextView textInfo;
	private RelativeLayout photoLayout;
	
	
	private ImageAdapter adapter;
	
	/**
	 * Null until the code 1 reply is handled; every click action reads it.
	 */
	private OrganizationDetailBean bean;
	private String assnId;
	/**
	 * Not used by this screen itself; it is only passed on as an extra when a module page is
	 * opened.
	 */
	private String plateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_detail);
		// init must run first, because it assigns assnId and creates handler, and getData uses
		// both.
		init();
		getData();
		setListener();
	}

	private void init() {
		assnId=getIntent().getStringExtra("assnId");
		plateId = getIntent().getStringExtra("plateId");
		titleTv= (TextView) findViewById(R.id.tv_common_title);
		
		iconIv = (SimpleDraweeView) findViewById(R.id.icon);
		textMsg = (TextView) findViewById(R.id.textMsg);
		g = (Gallery) findViewById(R.id.gallery);
		money = (TextView) findViewById(R.id.money);
		join = (TextView) findViewById(R.id.join);
		groupChat = (TextView) findViewById(R.id.groupChat);
		sign= (TextView) findViewById(R.id.sign);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		text1= (TextView) findViewById(R.id.text1);
		text2= (TextView) findViewById(R.id.text2);
		text3= (TextView) findViewById(R.id.text3);
		textInfo = (TextView) findViewById(R.id.textInfo);
		photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
		
		setHandler();
	}

	/**
	 * Builds the handler shared by all three requests; handleFirst closes the progress indicator
	 * that each request opens with showProgress.
	 */
	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				JSONObject jsonObject ;
				boolean isSuccess;
				String msg ;
				switch (returnCode) {
				case 1:
					
					// Parses the detail JSON into bean and redraws the whole screen from it.
					bean = JsonTool.paraseObject(detail, OrganizationDetailBean.class);
					bindData();
					break;
				case 2:
					try {
						jsonObject = new JSONObject(detail);
						isSuccess = jsonObject.getBoolean("isSuccess");
						msg = jsonObject.getString("message");
						// On success the local status is set to the value bindData treats as
						// pending, so a second tap on join is refused locally without another
						// request. On failure the server message is shown when present, otherwise
						// a fixed text.
						if(isSuccess){
							UiTool.showToast(OrganizationDetailActivity.this, "申请成功");
							bean.status = "1";
							join.setText("正在审核");
						}else if(StringTool.isNotNull(msg)){
							UiTool.showToast(OrganizationDetailActivity.this, msg);
						}else{
							UiTool.showToast(OrganizationDetailActivity.this, "加入失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						jsonObject = new JSONObject(detail);
						isSuccess = jsonObject.getBoolean("isSuccess");
						msg = jsonObject.getString("message");
						// Setting isSign to "1" makes later taps on sign do nothing, since sign
						// only sends when isSign is not "1".
						if(isSuccess){
							UiTool.showToast(OrganizationDetailActivity.this, "签到成功");
							bean.isSign = "1";
							sign.setText("已签到");
						}else if(StringTool.isNotNull(msg)){
							UiTool.showToast(OrganizationDetailActivity.this, msg);
						}else{
							UiTool.showToast(OrganizationDetailActivity.this, "签到失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				closeProgress() ;
			}
		};
	}
	
	/**
	 * Sends the token and association id packed as one JSON object in the params query value; the
	 * reply comes back as code 1.
	 */
	private void getData(){
		showProgress();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("token", GlobalParams.getUserPassword());
		maps.put("ASSN_ID", assnId);
		
		String string = new JSONObject(maps).toString();
		String	postUrl = "?params=" + string;
		NetParam netParam = new NetParam(this, "/communityapi/associationDetail"+postUrl, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Status "2" hides join and shows sign-in, plus group chat only when a group id exists. Any
	 * other status shows join and hides both.
	 */
	private void bindData(){
		titleTv.setText(bean.assnName);
		if(StringTool.isNotNull(bean.assnLogoUrl)){
			iconIv.setImageURI(Uri.parse(bean.assnLogoUrl));
		}
		textMsg.setText(bean.assnDepict);
		if("2".equals(bean.status)){
			join.setVisibility(View.GONE);
			if(StringTool.isNotNull(bean.groupId)){
				groupChat.setVisibility(View.VISIBLE);
			}else{
				groupChat.setVisibility(View.GONE);
			}
			UiTool.showNewGuide(this, "organizationSignFirst", R.drawable.new_guide_organization_sign);
			sign.setVisibility(View.VISIBLE);
		}else{
			if("1".equals(bean.status)){
				join.setText("正在审核");
			}
			join.setVisibility(View.VISIBLE);
			groupChat.setVisibility(View.GONE);
			sign.setVisibility(View.GONE);
		}
		// Up to three modules fill the three fixed tiles. A tile whose index is past the list end
		// or holds null is hidden. If the list is null, all three keep the visibility set in the
		// layout.
		if(bean.appAssociationModuleList!=null){
			if(bean.appAssociationModuleList.size()>0&&bean.appAssociationModuleList.get(0)!=null){
				layout1.setVisibility(View.VISIBLE);
				String text=bean.appAssociationModuleList.get(0).moduleName;
				// Names longer than two characters break after the second, e.g. ABCDE becomes AB,
				// a line break, then CDE.
				if(text.length()>2){
					text=text.substring(0, 2)+"\n"+text.substring(2, text.length());
				}
				text1.setText(text);
			}
			else layout1.setVisibility(View.GONE);
			if(bean.appAssociationModuleList.size()>1&&bean.appAssociationModuleList.get(1)!=null){
				layout2.setVisibility(View.VISIBLE);
				String text=bean.appAssociationModuleList.get(1).moduleName;
				if(text.length()>2){
					text=text.substring(0, 2)+"\n"+text.substring(2, text.length());
				}
				text2.setText(text);
			}
			else layout2.setVisibility(View.GONE);
			if(bean.appAssociationModuleList.size()>2&&bean.appAssociationModuleList.get(2)!=null){
				layout3.setVisibility(View.VISIBLE);
				String text=bean.appAssociationModuleList.get(2).moduleName;
				if(text.length()>2){
					text=text.substring(0, 2)+"\n"+text.substring(2, text.length());
				}
				text3.setText(text);
			}
			else layout3.setVisibility(View.GONE);
		}
		
		if("1".equals(bean.isSign)){
			sign.setText("已签到");
		}else{
			sign.setText("签到");
		}
		if((bean.communityAssnPicList!=null)&&(bean.communityAssnPicList.size()>0)){
			photoLayout.setVisibility(View.VISIBLE);
			adapter = new ImageAdapter(this, bean.communityAssnPicList);
			g.setAdapter(adapter);
			g.setSpacing(25);
			g.setGravity(Gravity.BOTTOM);
			// Starts the gallery at the middle of the int range. The raw adapter position of a
			// tapped item is what gets sent on as the position extra.
			g.setSelection(Integer.MAX_VALUE/2);
			
			g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(OrganizationDetailActivity.this, OrganizationPhotoActivity.class);
					// OrganizationPhotoActivity reads these three extras back as pics, title and
					// position.
					intent.putExtra("pics", bean.communityAssnPicList);
					intent.putExtra("title", bean.assnPictureAlbum);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
		textInfo.setText(bean.assnIntroduction);
	}
	
	
	/**
	 * One listener serves all six views and picks the action by view id; the three tiles map to
	 * module indexes 0 to 2.
	 */
	public void setListener(){
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.layout1){
					toTargetPage(0);
				}else if(v.getId()==R.id.layout2){
					toTargetPage(1);
				}else if(v.getId()==R.id.layout3){
					toTargetPage(2);
				}else if (v.getId() == R.id.join) {
					joinToOrganization();
				}else if(v.getId()==R.id.sign){
					sign();
				}
				else if(v.getId()==R.id.groupChat){
					// Any failure while opening the chat is caught and printed, and the screen
					// stays as it was.
					try {
						CCPAppManager.startChattingAction(OrganizationDetailActivity.this, bean.groupId, bean.assnName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
		join.setOnClickListener(listener);
		sign.setOnClickListener(listener);
		groupChat.setOnClickListener(listener);
	}
	
	/**
	 * 请求加入社团
	 */
	public void joinToOrganization() {
		// Status "1" and "2" are refused locally with a toast. Any other status, null included,
		// sends the join request, which is answered as code 2.
		if ( "1".equals(bean.status)|| "2".equals(bean.status)) {
			UiTool.showToast(this, "此状态无法操作");
		} else {
			showProgress();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("token", GlobalParams.getUserPassword());
			maps.put("ASSN_ID", assnId);

			String string = new JSONObject(maps).toString();
			String postUrl = "?params=" + string;
			NetParam netParam = new NetParam(this,"/communityapi/associationMemberAdd" + postUrl, handler, 2);
			netConnect.addNet(netParam);
		}

	}
	
	/**
	 * 签到
	 */
	public void sign() {
		// Sends only when not already signed in; the reply arrives as code 3.
		if(!"1".equals(bean.isSign)){
			showProgress();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("token", GlobalParams.getUserPassword());
			maps.put("ASSN_ID", assnId);

			String string = new JSONObject(maps).toString();
			String postUrl = "?params=" + string;
			NetParam netParam = new NetParam(this,"/communityapi/associationSign" + postUrl, handler, 3);
			netConnect.addNet(netParam);
		}
	}
	
	/**
	 * Opens the page for module po. Its intentParams JSON is parsed into a map, and the activity
	 * entry names the class to load by reflection.
	 */
	private void toTargetPage(int po){
		if (bean.appAssociationModuleList.size() > po&& bean.appAssociationModuleList.get(po) != null) {
			String value=bean.appAssociationModuleList.get(po).intentParams;
			HashMap<String, String> map=(HashMap<String, String>) JsonTool.paraseObject(value,HashMap.class);
			try {
				Class<?> targetClass=Class.forName(map.get("activity").toString());
				if(targetClass!=null){
					Intent intent=new Intent(OrganizationDetailActivity.this,targetClass);
					// Every map entry, the activity entry included, is copied as a string extra.
					// The fixed extras below are put afterwards, so they replace any map keys with
					// the same name.
					Iterator<Map.Entry<String, String>> iterator=map.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry<String, String> entry=iterator.next();
						intent.putExtra(entry.getKey().toString(), entry.getValue().toString());
					}
					intent.putExtra("moduleId", bean.appAssociationModuleList.get(po).moduleId);
					intent.putExtra("moduleName", bean.appAssociationModuleList.get(po).moduleName);
					intent.putExtra("assnId", bean.appAssociationModuleList.get(po).assnId);
					intent.putExtra("isAdmin", bean.isAdmin);
					intent.putExtra("plateId", plateId);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}
}
