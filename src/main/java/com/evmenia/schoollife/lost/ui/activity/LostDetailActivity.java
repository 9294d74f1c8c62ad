/*
 * Shows one lost-or-found item passed in by the starting Intent, with its message thread, and lets
 * the user post a new message. onCreate reads the item, setUpView builds the list header and a
 * shared BaseHandler, and initData fills the header and then requests the messages. Both network
 * calls report to that one handler, which tells the replies apart by the tag given to NetParam: 1
 * for a posted message, 2 for the first query. Each reply replaces the list adapter with a freshly
 * parsed message list.
 */
package com.evmenia.schoollife.lost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.Message;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.evmenia.schoollife.lost.ui.adapter.LostMessgeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 失物详情
 */
public class LostDetailActivity extends BaseActivity {
	/** 跳页的Object */
	private MyLost myArticle;
	/** 图片 */
	private SimpleDraweeView price;
	/** 物品名称控件 */
	private TextView pname;
	/** 物品描述控件 */
	private TextView pdescribe;
	/** 地址控件 */
	private TextView address;
	/** 发布者控件 */
	private TextView uname;
	/** 发布者电话控件 */
	private TextView uphone;
	/** 备注控件 */
	private TextView bz;
	/** 发布时间控件 */
	private TextView ptime;

	/** 时间标签控件 */
	private TextView ptimeId;
	/** 留言数量控件 */
	private TextView detailCommentsNumTv;

	/** 地点标签控件 */
	private TextView addressId;

	/** 评论Et */
	private EditText commentEt;

	/** 发表评论按钮 */
	private Button commentBtn;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lost_detail);
		Intent intent = getIntent();
		// The cast expects the caller to have put a MyLost under "myArticle". setUpView and
		// initData both read myArticle.pid and other fields, so it must be set before they run.
		myArticle = (MyLost) intent.getSerializableExtra("myArticle");
		setUpView();
		initData();
	}

	private void setUpView() {
		listView = (ListView) findViewById(R.id.list);
		// The item details live in a header view that is inflated without a parent and attached to
		// the list, so they scroll with the messages. The comment box and send button are looked
		// up in the activity layout itself.
		View view = getLayoutInflater().inflate(R.layout.view_lost_detail_header,
		        null);
		TextView textView = (TextView) view.findViewById(R.id.tv_common_title);
		textView.setText("失物招领");
		price = (SimpleDraweeView) view.findViewById(R.id.detail_price);
		pname = (TextView) view.findViewById(R.id.pname);
		pdescribe = (TextView) view.findViewById(R.id.pdescribe);
		address = (TextView) view.findViewById(R.id.address);
		uname = (TextView) view.findViewById(R.id.uname);
		uphone = (TextView) view.findViewById(R.id.uphone);
		bz = (TextView) view.findViewById(R.id.bz);
		ptime = (TextView) view.findViewById(R.id.ptime);
		addressId = (TextView) view.findViewById(R.id.address_id);
		ptimeId = (TextView) view.findViewById(R.id.ptime_id);
		detailCommentsNumTv = (TextView) view.findViewById(R.id.detail_commentsNum_tv);
		commentBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		listView.addHeaderView(view);
		// The handler is created here, before initData calls getData, because every NetParam is
		// built with this handler field.
		handler = new BaseHandler(LostDetailActivity.this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				switch (returnCode) {
				case 1: {
					// Tag 1 answers submitComment, and its body is parsed as the whole message
					// list, not just the new message. The count, adapter, input clearing, toast
					// and keyboard hiding only happen when that list has at least one entry.
					ArrayList<Message> commentList = (ArrayList<Message>) JsonTool
					        .paraseObject(detail,
					                new TypeToken<ArrayList<Message>>() {
					                }.getType());
					if (!commentList.isEmpty()) {
						detailCommentsNumTv.setText("" + commentList.size());
						LostMessgeAdapter adapter = new LostMessgeAdapter(LostDetailActivity.this, commentList);
						listView.setAdapter(adapter);
						commentEt.setText("");
						UiTool.showToast(LostDetailActivity.this,"成功！");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
						        .getWindowToken(),
						        InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				}
				// Tag 2 answers getData. Here the count and adapter are set even when the list is
				// empty, so the count then shows 0.
				case 2: {
					ArrayList<Message> temp = (ArrayList<Message>) JsonTool
				        .paraseObject(detail,
				                new TypeToken<ArrayList<Message>>() {
				                }.getType());
					detailCommentsNumTv.setText("" + temp.size());
					LostMessgeAdapter adapter = new LostMessgeAdapter(LostDetailActivity.this, temp);
					listView.setAdapter(adapter);
				}
				default:
					break;
				}
			}
		};

		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty box is rejected, so text made only of spaces is still sent.
				if (TextUtils.isEmpty(commentEt.getText().toString())) {
					UiTool.showToast(LostDetailActivity.this,"请填写评论内容！");
				} else
					submitComment();
			}
		});
	}

	private void submitComment() {
		
		String str=commentEt.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		// mtype is fixed at "1", and card carries the logged-in user name from GlobalParams. Tag 1
		// sends the reply to the first handler case.
		params.put("pid", myArticle.pid);
		params.put("mcontent", str);
	    params.put("mtype", "1");
	    params.put("card", GlobalParams.getUserName());
		NetParam netParam = new NetParam(this, "/articleappapi/addMessage", params,
				handler, 1);
		netConnect.addNet(netParam);
	}
 
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", myArticle.pid);
		NetParam netParam = new NetParam(this, "/articleappapi/queryMessages", params,
				handler, 2);
		netConnect.addNet(netParam);
		
	}

	private void initData() {
		// 加载图片
		if (StringTool.isNotNull(myArticle.price)) {
			// The price value is appended to a fixed server prefix, so it serves as an image path
			// rather than a number. With no value the image view is left unchanged.
			String url = "http://app.school.example:8891/magus"
			        + myArticle.price;
			Uri uri = Uri.parse(url);
			price.setImageURI(uri);
		}
		// btype "0" marks a found item and gets the pick-up time and place labels. Any other
		// value, including null, gets the lost labels.
		if ("0".equals(myArticle.btype)) {
			ptimeId.setText("拾物时间：");
			addressId.setText("拾物地点：");
		} else {
			ptimeId.setText("失物时间：");
			addressId.setText("失物地点：");
		}
		pname.setText(myArticle.pname);
		pdescribe.setText(myArticle.pdescribe);
		address.setText(myArticle.address);
		uname.setText(myArticle.uname);
		uphone.setText(myArticle.uphone);
		bz.setText(myArticle.bz);
		// When pdata is null the time view keeps its layout text.
		if (myArticle.pdata != null) {
			ptime.setText(myArticle.pdata);
		}
		getData();
	}
}
