/*
 * Shows a question's attached pictures and its answer's attached pictures in two grids, and opens
 * ShowImageActivity on the tapped picture. onCreate inflates the layout and calls initView, which
 * binds the views and click listeners and then calls initData. initData splits the comma-separated
 * id strings picStr and answerPicStr into MyPic entries, builds download URIs for them, and sets
 * each grid's adapter. Each grid's list is shared by its adapter and its click listener, so a
 * tapped position picks the entry that cell shows.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.R;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;

import java.util.ArrayList;

public class AnswerDetailActivity extends BaseActivity {
	private GridView gridView, answerGrid;
	private MyGridImgAdapter gridadapter, answerAdapter;
	/**
	 * Backs gridadapter and is read by the gridView click listener, so both must hold the same
	 * entries in the same order.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private ArrayList<MyPic> answerurls = new ArrayList<MyPic>();
	private TextView titleText, infoText,answerInfoText;
	/**
	 * Comma-separated picture ids, one per grid cell; when empty, initData leaves that grid
	 * without an adapter.
	 */
	private String picStr="", answerPicStr="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail);
		initView();
	}

	private void initView() {

		((TextView) findViewById(R.id.tv_common_title)).setText("解答详情");

		gridView = (GridView) findViewById(R.id.gridview);
		answerGrid = (GridView) findViewById(R.id.answer_gridview);
		// A transparent selector hides the default highlight on a tapped cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		titleText = (TextView) findViewById(R.id.question_title_text);
		infoText = (TextView) findViewById(R.id.question_info_text);
		answerInfoText = (TextView) findViewById(R.id.answer_info_text);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AnswerDetailActivity.this,
						ShowImageActivity.class);
				// The position indexes urls, the list given to gridadapter, so the full-size URI
				// opened is the one for that cell.
				intent.putExtra("url", urls.get(position).uri.toString());
				startActivity(intent);
			}
		});
		
		answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AnswerDetailActivity.this,
						ShowImageActivity.class);
				intent.putExtra("url", answerurls.get(position).uri.toString());
				startActivity(intent);
			}
		});

		// Called last because initData sets adapters on gridView and answerGrid, which must
		// already be bound.
		initData();
	}

	private void initData() {
		// 相对路径,用于拼串
		String picUrl = "/classroomqst/downAttach";

		// 加载问题图片
		if (StringTool.isNotNull(picStr)) {
			String[] picArray = picStr.split(",");
			if (picArray != null) {
				// Cleared first so that a second build does not append duplicates after the old
				// entries.
				urls.clear();
				for (int i = 0; i < picArray.length; i++) {
					MyPic pic = new MyPic();
					// The request carries a JSON params query with the
					// GlobalParams.getUserPassword() value as token; for an id "12" the pictureId
					// is "12".
					String picUrlStr = "http://app.school.example:8891/magus"
							+ picUrl + "?params={\"token\":\""
							+ GlobalParams.getUserPassword()
							+ "\",\"pictureId\":\"" + picArray[i] + "\"}";
					CommonTool.showLog("picUrl ------- " + picUrl + " pictureId " + picArray[i]);
					pic.uri = Uri.parse(picUrlStr);
					// The thumbnail asks for the same download with "LS" put before the id, so
					// "12" becomes "LS12"; answer pictures get no thumbnail URI.
					pic.thumbnailUri = Uri
							.parse("http://app.school.example:8891/magus"
									+ picUrl
									+ "?params={\"token\":\""
									+ GlobalParams.getUserPassword()
									+ "\",\"pictureId\":\"LS" + picArray[i]
									+ "\"}");
					urls.add(pic);
				}
				gridadapter = new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
			}
		}
		
		// 加载解答图片
		if (StringTool.isNotNull(answerPicStr)) {
			String[] picArray = answerPicStr.split(",");
			if (picArray != null) {
				answerurls.clear();
				for (int i = 0; i < picArray.length; i++) {
					MyPic pic = new MyPic();
					String picUrlStr = "http://app.school.example:8891/magus"
							+ picUrl + "?params={\"token\":\""
							+ GlobalParams.getUserPassword()
							+ "\",\"pictureId\":\"" + picArray[i] + "\"}";
					CommonTool.showLog("picUrl ------- " + picUrl + " pictureId " + picArray[i]);
					pic.uri = Uri.parse(picUrlStr);
					answerurls.add(pic);
				}
				answerAdapter = new MyGridImgAdapter(this, answerurls);
				answerGrid.setAdapter(answerAdapter);
			}
		}
	}

	/**
	 * Only left_view closes the screen; any other id does nothing.
	 */
	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;

		default:
			break;
		}
	}

}
