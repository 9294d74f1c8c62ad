/*
 * Lets the user rate one dish with stars and a text comment, and posts both to the grading
 * endpoint. The starting Intent supplies the dish picture as "url" and the dish id as "csId". init
 * wires the views, and the rating listener keeps the star count in num. Pressing release checks
 * stars, text and length, asks for confirmation, then sends the request through addCsgrading and
 * disables the button. handleFirst closes the progress view, and handleMsg, on code 1, shows a
 * success toast and finishes.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.config.UriConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class CommentsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ib_bnt;
	/**
	 * Whole stars taken from the float rating. It stays 0 until the user rates, and 0 blocks
	 * submission.
	 */
	private int num;
	private EditText et_content;
	private Button bt_release;
	private SimpleDraweeView picture;
	private String url;
	// 评论内容
	private String content;
	private String csId;
	private TextView tv_common_title;
	private RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_comments);
		init();
	}

	public void init() {
		// Picture path and dish id from the starting Intent; csId is sent as is with the rating.
		url = getIntent().getStringExtra("url");
		csId = getIntent().getStringExtra("csId");
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		ib_bnt = (ImageView) findViewById(R.id.ib_bnt);
		ib_bnt.setOnClickListener(this);
		picture = (SimpleDraweeView) findViewById(R.id.iv_img);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_common_title.setText("菜单评分");
		Log.e("url2", String.valueOf(url));
		if (url != null && !"".equals(url)) {
			picture.setImageURI(Uri.parse(url));
		}
		bt_release = (Button) findViewById(R.id.bt_release);
		bt_release.setOnClickListener(this);
		bt_release.setEnabled(true);
		ratingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
		setHandler();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ib_bnt) {
			finish();
		} else if (id == R.id.bt_release) {
			content = et_content.getText().toString();
			// The checks run in order: a star rating first, then non-empty text, then length. The
			// confirmation dialog appears only when all of them pass.
			if (num <= 0) {
				Toast.makeText(getApplicationContext(), "请您选择评价等级",
						Toast.LENGTH_SHORT).show();
			} else if (content == null || "".equals(content)) {
				Toast.makeText(getApplicationContext(), "请您填写评论内容",
						Toast.LENGTH_SHORT).show();
			} else if (et_content.length() > 199) {
				Toast.makeText(getApplicationContext(), "内容超出限制,限制字数为200",
						Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认提交评价吗？");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								addCsgrading(csId, content, num + "");
								// Disabling the button after sending keeps a second tap from
								// posting the same rating again while the request runs.
								bt_release.setEnabled(false);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}

	}

	/**
	 * The score is sent as text (three stars become "3"), with the message under csgMsg and the
	 * session token.
	 */
	public void addCsgrading(String csId, String content, String num) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("csId", csId);
		params.put("csgScore", num);
		params.put("csgMsg", content);

		NetParam netParam = new NetParam(this,
				UriConfig.ADD_CSGRADING, params,
				handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				// Only code 1 is handled: it reports success and closes the screen, which returns
				// to the caller.
				switch (returnCode) {
				case 1:
					Toast.makeText(getApplication(), "评论成功", Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				}
			}
		};
	}

	public class OnRatingBarChangeListenerImp implements
			RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {

			Log.e("星星", ratingBar.getRating() + "");
			// The cast drops any fraction, so a rating of 3.5 stores 3.
			num = (int) ratingBar.getRating();

		}
	}

}
