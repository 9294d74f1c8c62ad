/*
 * Shows the title and content of one question, identified by the "QuestId" intent extra, which it
 * fetches from the server when the screen opens.
 */
package com.evmenia.userself.ui.activity.feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDetails extends BaseActivity {
	
	private TextView tv_titles;
	private TextView tv_contents;
	private String QuestId;
	private ProgressDialog mProgressDialog;
	private LinearLayout setting_feedback_back_ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_problemdetails);
		QuestId = getIntent().getStringExtra("QuestId");
		tv_titles = (TextView)findViewById(R.id.tv_titles);
		tv_contents = (TextView)findViewById(R.id.tv_contents);
		setting_feedback_back_ly = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		setting_feedback_back_ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		queryQusetById();
	}


	/**
	 * Sends the token and questId and opens a progress dialog. The reply handler first closes the
	 * dialog in handleFirst, then fills both text views.
	 */
	public void queryQusetById() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questId", QuestId);
		mProgressDialog = UiTool.showProgress(this, mProgressDialog);
		NetParam param = new NetParam(this, "/aboutUserCherk/queryQusetById",
				params, new BaseHandler(this) {
			
			@Override
			public void handleFirst() {

				UiTool.closeProgress(mProgressDialog);
			}
			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				try {

					JSONObject jsonObject = new JSONObject(detail);
					String questTitle = jsonObject.getString("questTitle");
					// The value is discarded, but getString still throws JSONException if questId
					// is missing, and then neither view is set.
					jsonObject.getString("questId");
					String questContent = jsonObject.getString("questContent");
					tv_titles.setText(questTitle);
					tv_contents.setText(questContent);
				} catch (JSONException e) {
					// A parse error is only printed, and the views keep their layout text.
					e.printStackTrace();
				}

			}
		}, 1);
		new NetConnect().addNet(param);

	
	}
	
}
