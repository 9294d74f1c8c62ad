/*
 * Shows a comment list with an input box and a send button. onCreate binds the views and then
 * fills the list through getData, which builds three fixed MoralCommentBean entries locally.
 * setHandler defines a BaseHandler whose return codes either replace the list with parsed JSON or
 * handle the result of posting a comment. The button handler currently only checks for empty
 * input.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.MoralCommentBean;
import com.evmenia.myschool.moralbank.ui.adapter.MoralCommentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class MoralCommentActivity extends BaseActivity{
	private MoralCommentAdapter adapter;
	private ListView commentList;
	private EditText commentEt;
	private TextView commentBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		initView();
		getData();
	}
	/**
	 * Assigns the handler field inherited from BaseActivity; the list and input views it touches
	 * must already be bound by initView.
	 */
	public void setHandler(){
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch(returnCode){
					case 1:
						// Code 1 carries a JSON array in detail, parsed through a Gson TypeToken
						// into a list; a new adapter replaces the old one rather than updating it.
						ArrayList<MoralCommentBean> temp = (ArrayList<MoralCommentBean>)JsonTool.paraseObject(detail, new TypeToken<ArrayList<MoralCommentBean>>() {}.getType());
						adapter =new MoralCommentAdapter(MoralCommentActivity.this, temp);
						commentList.setAdapter(adapter);
						break;
					case 2:
						try{
							JSONObject json = new JSONObject(detail);
							// Code 2 expects a JSON object with a boolean isSuccess; if the key is
							// missing or detail is not JSON, the exception is caught and no toast
							// is shown.
							boolean isSuccess = json.getBoolean("isSuccess");
							if(isSuccess){
								UiTool.showToast(MoralCommentActivity.this, "评论成功");
								// RESULT_OK tells the calling activity that a comment was added,
								// then the input is cleared and the list rebuilt.
								setResult(RESULT_OK);
								commentEt.setText("");
								getData();
							}else{
								UiTool.showToast(MoralCommentActivity.this, "评论失败");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
				}
			}
			@Override
			public void handleFirst() {
				// Closes the progress indicator before the return code is handled.
				closeProgress();
			}

		};
	}
	/**
	 * Each call creates a new adapter over three locally built beans, so repeated calls show the
	 * same three rows rather than appending.
	 */
	private void getData(){
		MoralCommentBean comment = new MoralCommentBean();
		comment.discussInfo = "saldj;lasjd;jsl;d";
		comment.name = "帐篷品牌";
		comment.discussTime = "2015-02-12 12:20:31";
		
		MoralCommentBean comment1 = new MoralCommentBean();
		comment1.discussInfo = "saldj;lasjd;jsl;d";
		comment1.name = "帐篷品牌1";
		comment1.discussTime = "2015-02-12 12:20:31";
		
		MoralCommentBean comment2 = new MoralCommentBean();
		comment2.discussInfo = "saldj;lasjd;jsl;ddscsd";
		comment2.name = "帐篷品牌1";
		comment2.discussTime = "2015-02-12 12:20:31";
		ArrayList<MoralCommentBean> temp = new ArrayList<MoralCommentBean>();
		temp.add(comment);
		temp.add(comment1);
		temp.add(comment2);
		adapter =new MoralCommentAdapter(this, temp);
		commentList.setAdapter(adapter);
	}
	private void initView(){
		commentList = (ListView)findViewById(R.id.student_list);
		commentEt = (EditText)findViewById(R.id.commentEt);
		commentBtn = (TextView)findViewById(R.id.commentTv);
		TextView title = (TextView)findViewById(R.id.tv_common_title);
		title.setText("评论列表");
		commentBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String text = commentEt.getText().toString();
				// Only the empty check is done here: blank input shows a prompt, and non-empty
				// text triggers no further action.
				if(!StringTool.isNotNull(text)){
					UiTool.showToast(MoralCommentActivity.this, "请输入评论");
				}
			}
		});
	}
	/**
	 * 标题事件处理
	 * @param view
	 */
	public void titlebuttonclick(View view) {
		// Only the left title button is handled; it closes this screen.
		if (view.getId() == R.id.left_view) {
			this.finish();
		}
	}
}
