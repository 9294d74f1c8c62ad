/*
 * Shows one wanted-feature entry and lets the user vote for it. On creation it queries the entry
 * by the `infoId` intent extra with request code 2, and the reply fills the title and content
 * fields. The vote button posts an "approve" update with code 1, and that reply produces a
 * vote-accepted or already-voted toast. Both requests share the one handler, which tells them
 * apart only by the `what` code.
 */
package com.evmenia.schoollife.huodong.ui.activity.want;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.entity.want.WantInfo;

import java.util.HashMap;
import java.util.Map;

public class UserShowWantActivity extends BaseActivity {
	private TextView title;
	private TextView et_want_title, et_want_content;
	private Button btnZan;
	private String isSuccese = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_show_want);

		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("查看");

		et_want_title = (TextView) findViewById(R.id.et_want_title);
		et_want_content = (TextView) findViewById(R.id.et_want_content);

		btnZan = (Button) findViewById(R.id.tv_zan);

		// The handler must be assigned before `getWantInfoDataFromServer` runs, because that
		// request carries the current `handler` field.
		handler = new BaseHandler(UserShowWantActivity.this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				switch (what) {
				case 1:
					WantInfo mList = JsonTool.paraseObject(msg,
							WantInfo.class);
					// Only the exact string "true" counts as success; any other value, including a
					// missing field, shows the already-voted message.
					if ("true".equals(mList.isSuccess)) {
						UiTool.showToast(UserShowWantActivity.this, "投票成功");
					} else {
						UiTool.showToast(UserShowWantActivity.this, "您已参与投票，不能再次参加");
					}
					break;

				case 2:
					WantInfo mWantInfo = JsonTool.paraseObject(msg,
							WantInfo.class);
					// Fields are filled straight from the parsed object, so a missing title or
					// content becomes empty text.
					et_want_title.setText(mWantInfo.title);
					et_want_content.setText(mWantInfo.content);
					break;

				default:
					break;
				}
			}
		};
		// 获取资料信息
		String infoId = getIntent().getStringExtra("infoId");
		getWantInfoDataFromServer(infoId);

		// 修正数量
		btnZan.setOnClickListener(new View.OnClickListener() {
			// Always set to "approve" before use, so every click sends the same vote type.
			private String upData;

			@Override
			public void onClick(View v) {
				upData = "approve";
				// `infoId` is captured from `onCreate`, so votes always target the entry this
				// screen was opened for.
				getUpdateWantFromServer(infoId, upData);
			}
		});
	}

	/**
	 * 查询功能详情
	 */
	private void getWantInfoDataFromServer(String info_id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// `info_id` may be `null` if the intent carried no `infoId` extra.
		map.put("infoId", info_id);
		NetParam np = new NetParam(UserShowWantActivity.this,
				"/appapi/queryWantInfoContent", map, handler, 2);
		netConnect.addNet(np);
	}

	/**
	 * 客户提交
	 */
	private void getUpdateWantFromServer(String info_id, String type) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("infoId", info_id);
		map.put("type", type);

		NetParam np = new NetParam(UserShowWantActivity.this,
				"/appapi/updateWantInfo", map, handler, 1);
		netConnect.addNet(np);
	}
}
