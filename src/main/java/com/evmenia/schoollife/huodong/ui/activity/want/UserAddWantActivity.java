/*
 * Lets the user submit a new wanted-feature entry. The title and content are read from two text
 * fields, trimmed, and posted with a token and the `instId` received from the launching intent.
 * The request is tagged with code 1. Its handler parses the JSON reply, shows a success or failure
 * toast from the `isSuccess` field, and closes the screen.
 */
package com.evmenia.schoollife.huodong.ui.activity.want;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAddWantActivity extends BaseActivity{

	private TextView title;
	private TextView et_want_title,et_want_content;
	private String instId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_add_want);
		
		title=(TextView)findViewById(R.id.tv_common_title);
		et_want_title=(TextView)findViewById(R.id.et_want_title);
		et_want_content=(TextView)findViewById(R.id.et_want_content);
		title.setText("我想要的功能");
		
		// This is `null` when the caller sent no `instId` extra, and it is then posted as `null`.
		instId=getIntent().getStringExtra("instId");
		
	}
	
	/**
	 * Dispatches on the clicked view's id; any id other than commit or clear does nothing.
	 */
	public void Click(View v) {
		int id = v.getId();
		if (id == R.id.tv_want_commit) {
			AddWantCommit();
		} else if (id == R.id.tv_want_clear) {
			ClearAll();
		}
	}

	/**
	 * 提交添加想要的功能信息
	 * 
	 */
	private void AddWantCommit() {
		// A fresh handler replaces the inherited `handler` field on each commit, so the reply
		// tagged 1 below reaches this code.
		handler = new BaseHandler(UserAddWantActivity.this,false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
				// Hides the progress indicator that `showProgress` opened before the request was
				// queued.
				UserAddWantActivity.this.closeProgress();
			}

			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				switch (what) {
				case 1:
					// A reply of the literal text "null" is ignored, and the screen stays open.
					if (!"null".equals(msg)) {
						try {
							JSONObject obj=new JSONObject(msg);
							// `getString` throws if `isSuccess` is absent; the catch below then
							// swallows it, so no toast appears and the screen does not finish.
							String result=obj.getString("isSuccess");
							if ("true".equals(result)) {
								UiTool.showToast(UserAddWantActivity.this, "提交成功，审核通过后可见");
							}else{
								UiTool.showToast(UserAddWantActivity.this, "添加失败，请重新填写");
							}
							// Any parsed reply closes the screen, whether the toast reported
							// success or failure.
							UserAddWantActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;

				default:
					break;
				}
			}
		};
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// The text is trimmed before `getNotNullStr` is applied, so whitespace-only input is sent
		// as an empty value.
		map.put("content", StringTool.getNotNullStr(et_want_content.getEditableText().toString().trim()));
		map.put("title", StringTool.getNotNullStr(et_want_title.getEditableText().toString().trim()));
		map.put("instId", instId);
		// Request code 1 is the `what` value matched by case 1 in the handler above.
		NetParam np = new NetParam(UserAddWantActivity.this, "/appapi/submitWantInfo", map, handler, 1);
		netConnect.addNet(np);
	}
	
	private void ClearAll() {
		et_want_title.setText("");
		et_want_content.setText("");
	}
}
