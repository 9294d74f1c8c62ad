/*
 * Lists the candidates of one vote activity, whose instId comes from the launching intent; the tag
 * 1 reply fills the list. Each row shows the candidate's first photo, a title, and the vote and
 * browse counts. The vote button sends a vote with tag 2, and its result is shown as a dialog. The
 * detail button sends a browse update with tag 3 and opens VoteDetailActivity with the candidate's
 * infoId. The handler has no case for tag 3, so that reply goes only to super.handleMsg.
 */
package com.evmenia.schoollife.huodong.ui.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.entity.vote.StudentVote;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票
 */
public class VoteStudentsActivity extends BaseActivity {
	
	private ListView lvVote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong_vote_student);

		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("投票");

		init();

	}
	
	private void init() {
		
		lvVote = (ListView) findViewById(R.id.lv_voto);
		
		// Set by VoteProductActivity when its vote button is tapped.
		String instId = getIntent().getStringExtra("instId");
		
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int tag, String json) {
				super.handleMsg(tag, json);
				switch (tag) {
				
				case 1:// 获取候选人列表
					// Tag 1 is the candidate-list request sent at the end of init.
					ArrayList<StudentVote> votelist = JsonTool.paraseObject(json, new TypeToken<ArrayList<StudentVote>>(){}.getType());					
					VoteAdapter votelists = new VoteAdapter(VoteStudentsActivity.this, votelist);
					lvVote.setAdapter(votelists);
					break;
				case 2:// 投票结果
					StudentVote result = JsonTool.paraseObject(json, StudentVote.class);
					// A null result, or any isSuccess value other than "true", shows the message
					// saying a second vote today is not allowed.
					if (result != null && "true".equals(result.isSuccess)) {
						showAlertDialog("投票成功");
					} else {
						showAlertDialog("今日不能重复投票");
					}					
					break;
				}
			}
		};
		getVoteByInstIdFromServer(instId);
	}
		
	/**
	 * 获取候选人列表
	 */
	private void getVoteByInstIdFromServer(String insid) {
		// Asks the candidate-list endpoint for every candidate of the activity, keyed by instId,
		// with tag 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", insid);
		params.put("length", insid);
		NetParam netParam = new NetParam(
				VoteStudentsActivity.this,
				"/voteactivity/queryALLVoteStudents",
				params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 投票
	 */
	public void getVoteFromServer(String instId) {
		// The candidate's infoId identifies the vote target; the tag 2 reply becomes the result
		// dialog.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", instId);
		NetParam netParam = new NetParam(
				VoteStudentsActivity.this,
				"/voteactivity/vote",
				params, handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 更新浏览数
	 */
	public void getBrownFromServer(String instId) {
		// Tag 3 has no case in handleMsg, so its reply changes nothing on screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", instId);
		NetParam netParam = new NetParam(
				VoteStudentsActivity.this,
				"/voteactivity/upBorwse",
				params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 列表适配器
	 */
	class VoteAdapter extends BaseAdapter {

		private Context context;
		private List<StudentVote> studentVote;

		public VoteAdapter(Context context, List<StudentVote> studentVote) {
			this.context = context;
			this.studentVote = studentVote;
		}

		@Override
		public int getCount() {
			return studentVote.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listitem_huodong_vote, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tv_brown = (TextView) convertView.findViewById(R.id.tv_brown);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.im_vote = (SimpleDraweeView) convertView.findViewById(R.id.iv_product_time_icon);
				holder.btnVote = (Button) convertView.findViewById(R.id.btn_vote);
				holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Clears the image first, because rows are recycled. Without this, a candidate with no
			// picture would keep the photo of the row's previous candidate.
			holder.im_vote.setImageURI((Uri) null);
			// Only the first of the comma-separated paths is shown. For example, "a.jpg,b.jpg"
			// shows a.jpg.
			if (StringTool.isNotNull(studentVote.get(position).picturePath)) {
				String[] pic = studentVote.get(position).picturePath.split(",");
				holder.im_vote.setImageURI(Uri.parse("http://app.school.example:8891/magus/" + pic[0]));
			}
			holder.tvInstName.setText(studentVote.get(position).name + "-" + studentVote.get(position).typeName + "标兵候选人");
			holder.tv_num.setText(studentVote.get(position).vote);
			holder.tv_brown.setText(studentVote.get(position).browse);
			
			
			// Final copy for the listeners, which are replaced on each bind so they act on this
			// row's candidate.
			final int fposition = position;
			holder.btnVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getVoteFromServer(studentVote.get(fposition).infoId);	
				}
			});
			
			holder.btnDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The browse count is updated before the detail screen opens. The detail
					// screen gets infoId under the key instId and sends it back as infoId.
					getBrownFromServer(studentVote.get(fposition).infoId);	
					Intent intent = new Intent();
					intent.setClass(VoteStudentsActivity.this, VoteDetailActivity.class);
					intent.putExtra("instId", studentVote.get(fposition).infoId);
					startActivity(intent);
				}
			});
			
			return convertView;
		}

		private class ViewHolder {
			TextView tvInstName;
			TextView tv_brown;
			TextView tv_num;
			Button btnVote;
			Button btnDetail;
			SimpleDraweeView im_vote;

		}

		
	}
}
