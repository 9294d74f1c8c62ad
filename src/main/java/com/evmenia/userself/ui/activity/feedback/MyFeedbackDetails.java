/*
 * Shows one feedback entry, chosen by the "id" intent extra: its content, the reply if any, and a
 * grid of picture URLs with a full-size preview overlay. On create it sends two requests with the
 * same token and id, feedCherk and queryMyQusetById. Only the second response is read here; it
 * fills the texts and the URL list behind GridAdapter. Tapping a grid cell shows re_im and loads
 * that URL into item_image, and tapping the overlay hides it again. A separate control opens
 * PostFeedBackActivity.
 */
package com.evmenia.userself.ui.activity.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.view.DownImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 我的反馈详情界面
 */
public class MyFeedbackDetails extends BaseActivity {

	private ImageView item_image;
	private RelativeLayout re_im;
	private RelativeLayout re_addfeed;
	/**
	 * Id of the entry to show, read once from the intent; it is null if the extra is missing.
	 */
	private String id_2;
	/**
	 * Picture URLs from the detail response, in server order. Positions match grid cells and
	 * preview clicks.
	 */
	private List<String> list = new ArrayList<String>();
	private GridView noScrollgridviews;
	private LinearLayout setting_feedback_back_lys;
	private TextView tv_titles1;
	private TextView tv_contents1;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfeedback);
		re_im = (RelativeLayout) findViewById(R.id.re_im);
		item_image = (ImageView) findViewById(R.id.item_image);
		
		setting_feedback_back_lys=(LinearLayout) findViewById(R.id.setting_feedback_back_lys);
		setting_feedback_back_lys.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		re_addfeed = (RelativeLayout) findViewById(R.id.re_addfeed);
		re_addfeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intetn = new Intent(MyFeedbackDetails.this, PostFeedBackActivity.class);
				startActivity(intetn);
			}
		});
		
		tv_titles1 = (TextView) findViewById(R.id.tv_titles1);
		tv_contents1 = (TextView) findViewById(R.id.tv_contents1);		
		noScrollgridviews = (GridView) findViewById(R.id.noScrollgridviews);
		id_2 = getIntent().getStringExtra("id");
		
		noScrollgridviews.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {    //预览图片
				re_im.setVisibility(View.VISIBLE);
				// list.get(position) maps the tapped cell to its URL. With list4pic ["a","b"],
				// tapping the second cell loads "b" into the overlay.
				new DownImage(item_image).execute(list.get(position));
			}
		});
		
		re_im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				re_im.setVisibility(View.GONE);
			}
		});
		// Each of these calls opens the progress indicator, and its own handler's handleFirst
		// closes it.
		feedCherk();
		queryMyQusetById();
	}

	public void feedCherk(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id_2);
		NetParam netParam = new NetParam(this, "/aboutUserCherk/feedCherk", params,
				new BaseHandler(this) {
					@Override
					public void handleFirst() {
						closeProgress();
					}
					@Override
					public void handleMsg(int returnCode, String detail) {
						// Only the base handling runs; the response body itself is not read here.
						super.handleMsg(returnCode, detail);
						
					}
				}, 1);
		new NetConnect().addNet(netParam);
	}
	
	public void queryMyQusetById(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id_2);
		NetParam netParam = new NetParam(this, "/aboutUserCherk/queryMyQusetById", params,
				new BaseHandler(this) {
					@Override
					public void handleFirst() {
						closeProgress();
					}
					@Override
					public void handleMsg(int returnCode, String detail) {
						super.handleMsg(returnCode, detail);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(detail);
							String feedReply = jsonObject.getString("feedReply");
							String questContent = jsonObject.getString("feedContent");
							tv_titles1.setText(questContent);
							// The reply line, with its "回复：" prefix, is set only when
							// StringTool.isNotNull accepts feedReply; otherwise the layout's text
							// stays.
							if(StringTool.isNotNull(feedReply)){
								tv_contents1.setText("回复："+feedReply);	
							}
							// getJSONArray throws if list4pic is missing. The catch then leaves
							// the content and reply already set above in place, with no grid.
							JSONArray ja = jsonObject.getJSONArray("list4pic");
							// The adapter is attached only when there is at least one picture, so
							// an empty array leaves the grid without one. URLs are appended to
							// list without clearing it first.
							if(ja.length()>0){
								for(int i =0;i<ja.length();i++){
									list.add(ja.getString(i));
								}
								GridAdapter gridAdapter = new GridAdapter();
								noScrollgridviews.setAdapter(gridAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, 1);
		new NetConnect().addNet(netParam);
	}
	
	/**
	* 预览图片Grid
	 */
	public class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A cell is inflated and its ImageView cached in a ViewHolder tag only for a new view;
			// recycled views reuse that tag.
			if (convertView == null) {
				convertView = View.inflate(MyFeedbackDetails.this, R.layout.item_published_grida, null);
	            holder=new ViewHolder();
	            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
	            convertView.setTag(holder);
			}else{
	            holder=(ViewHolder)convertView.getTag();
	        }
			// Starts a new DownImage load on every bind, including for recycled cells, using the
			// URL at this position.
			new DownImage(holder.image).execute(list.get(position));
			return convertView;
		}

		public class ViewHolder{
            public ImageView image;
        }
	}
}
