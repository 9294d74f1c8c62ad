/*
 * Shows one vote candidate's details: it reads the candidate id from the launching intent, asks
 * the server for that candidate's record, and fills the screen when the reply arrives. The reply
 * comes back through the handler with tag 1, which sets four text fields and, when picture paths
 * are present, fills a grid of tappable photos. mGridView is assigned after init() sends the
 * request, so it must be set before the reply reaches handleMsg.
 */
package com.evmenia.schoollife.huodong.ui.activity.vote;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.entity.vote.StudentVote;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票详细页
 */
public class VoteDetailActivity extends BaseActivity {

	/**
	 * Photo grid; it only gets an adapter when the record lists at least one picture path.
	 */
	private GridView mGridView;
	
	//候选人标题
	private TextView tvDetail1;
	
	//姓名
	private TextView tvDetail2;
	
	//院系
	private TextView tvDetail3;
	
	//简介
	private TextView tvDetail4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong_vote_detail);
		
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("个人详情");
		
		// Finds the text views, builds the handler and sends the detail request.
		init();
		mGridView = (GridView) findViewById(R.id.multi_photo_grid);
		
	}
	
	private void init() {
		
		
		tvDetail1 = (TextView) findViewById(R.id.tv_detail1);
		tvDetail2 = (TextView) findViewById(R.id.tv_detail2);
		tvDetail3 = (TextView) findViewById(R.id.tv_detail3);
		tvDetail4 = (TextView) findViewById(R.id.tv_detail4);
		
		String instId = getIntent().getStringExtra("instId");
		
		// The handler is created before the request is built, because NetParam takes this instance
		// and routes the reply to it.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}
			@Override
			public void handleMsg(int tag, String json) {
				super.handleMsg(tag, json);
				switch (tag) {
				case 1:// 详细信息
					// Tag 1 matches the tag passed in getVoteDetailFromServer.
					StudentVote studentVote = JsonTool.paraseObject(json, StudentVote.class);
					tvDetail1.setText(studentVote.name + "-" + studentVote.typeName + "标兵候选人");
					tvDetail2.setText("姓名:" + studentVote.name);
					tvDetail3.setText("院系:" + studentVote.dept);
					tvDetail4.setText(studentVote.summary);
					
					// A null or blank picturePath leaves the grid with no adapter, so no photos
					// are shown.
					if (studentVote.picturePath != null && !"".equals(studentVote.picturePath.trim())) {
						// picturePath holds comma-separated relative paths. For example,
						// "a.jpg,b.jpg" becomes two full URLs, each built from the fixed server
						// prefix.
						String[] pic = studentVote.picturePath.split(",");
						List<String> datas = new ArrayList<String>();
						for (int i=0; i<pic.length; i++) {
							datas.add("http://app.school.example:8891/magus/" + pic[i]);
						}						
						mGridView.setAdapter(new ImagesInnerGridViewAdapter(datas));
					}
					break;
				}
			}
		};
		getVoteDetailFromServer(instId);
	}
	
	/**
	 * 根据候选人id获取详情
	 */
	public void getVoteDetailFromServer(String instId) {
		// The intent extra named instId is sent as infoId, with tag 1 so the reply lands in case
		// 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", instId);
		NetParam netParam = new NetParam(
				VoteDetailActivity.this,
				"/voteactivity/queryVoteStudentByInfoId",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	private class ImagesInnerGridViewAdapter extends BaseAdapter {

		private List<String> datas;
		
		public ImagesInnerGridViewAdapter(List<String> datas) {
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Each call builds a new view and ignores convertView. Every cell gets a placeholder
			// and center-crop scaling, and tapping a cell opens the full picture through
			// UiTool.showPic.
			SimpleDraweeView imageView = new SimpleDraweeView(VoteDetailActivity.this);
			GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			imageView.setHierarchy(hierarchy);
			imageView.setImageURI(Uri.parse(datas.get(position)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UiTool.showPic(VoteDetailActivity.this, datas.get(position));
				}
			});
			
			return imageView;
		}
		
	}
}
