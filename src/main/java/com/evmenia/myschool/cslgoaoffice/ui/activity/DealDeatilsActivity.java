/*
 * Shows one to-do item, with a header of detail fields above a list of approval steps. onCreate
 * builds the views and then loads five fixed steps into the list that StepAdapter reads. The
 * next-step button opens ApplyDetailActivity for a result with request code 0, and a confirmed
 * result reloads the steps. Tapping the content text opens WebViewActivity with that text as its
 * url.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.StepAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class DealDeatilsActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<StepBean> listBeans = new ArrayList<StepBean>();
	private StepAdapter adapter;

	private TextView titleText;
	private TextView contentText;
	private TextView fromPartText;
	private TextView fromNoText;
	private TextView nameText;
	private TextView phoneText;
	private TextView recodeDateText;
	private TextView reportDateText;
	
	private TextView nextStepText;
	private ListView stepList;
	
	/**
	 * Case 1 replaces the steps with a JSON array of StepBean and redraws the list. Case 2 reads
	 * isSuccess from a JSON object and shows a toast. A parse error in case 2 only prints its
	 * trace.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				listBeans.clear();
				ArrayList<StepBean> temp = (ArrayList<StepBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<StepBean>>() {
				}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				try {
					JSONObject reObject = new JSONObject(detail);
					boolean isSuccess = reObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(DealDeatilsActivity.this, "推荐成功");
					} else {
						UiTool.showToast(DealDeatilsActivity.this, "推荐失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}

	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_deal_deatils);
		// initView must run before getData, which notifies the adapter that initView creates.
		initView();
		getData(); 
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_common_title)).setText("待办事项");
		
		// The detail fields live in a header view, so they scroll together with the steps instead
		// of staying fixed in the layout.
		View headView = getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_todo_head, null);
		titleText = (TextView) headView.findViewById(R.id.title_text);
		contentText = (TextView) headView.findViewById(R.id.content_text);
		contentText.setOnClickListener(this);
		fromPartText = (TextView) headView.findViewById(R.id.from_part_text);
		fromNoText = (TextView) headView.findViewById(R.id.from_no_text);
		nameText = (TextView) headView.findViewById(R.id.name_text);
		phoneText = (TextView) headView.findViewById(R.id.phone_text);
		recodeDateText = (TextView) headView.findViewById(R.id.recode_date_text);
		reportDateText = (TextView) headView.findViewById(R.id.report_date_text);
		
		nextStepText = (TextView) findViewById(R.id.next_step_btn);
		nextStepText.setOnClickListener(this);
		stepList = (ListView) findViewById(R.id.stepList);
		// addHeaderView comes before setAdapter. On older Android versions, adding a header after
		// the adapter is set throws an exception.
		stepList.addHeaderView(headView);
		adapter = new StepAdapter(this, listBeans);
		stepList.setAdapter(adapter);
	 
	}

	public void onClick(View v) {
		if (v.getId() == R.id.next_step_btn) {
			Intent intent =new Intent(this,ApplyDetailActivity.class);
			// The request code 0 here is the one onActivityResult checks before reloading.
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.content_text) {
	    	// Concatenating with "" turns the displayed CharSequence into a String. The text
	    	// itself is used as the page address, and an empty one opens nothing.
	    	String urlStr = contentText.getText()+"";
	    	if (StringTool.isNotNull(urlStr)) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", urlStr);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Builds five fixed steps. The first three have isDone 1 and the last two have isDone 0.
	 */
	public void getData() {
		listBeans.clear();
		StepBean bean1 = new StepBean();
		bean1.title="拟办意见";
		bean1.content= "再买90.00元，“满198.00元,免运费,上不封顶”";
		bean1.isDone = 1;
		listBeans.add(bean1);
		
		StepBean bean2 = new StepBean();
		bean2.title="校方意见";
		bean2.content= "再买90.00元，“满198.00元,免运费,上不封顶”";
		bean2.isDone = 1;
		listBeans.add(bean2);
		
		StepBean bean3 = new StepBean();
		bean3.title="校领导意见";
		bean3.content= "再买90.00元，“满198.00元,免运费,上不封顶”";
		bean3.isDone = 1;
		listBeans.add(bean3);
		
		StepBean bean4 = new StepBean();
		bean4.title="院领导意见";
		bean4.content= "再买90.00元，“满198.00元,免运费,上不封顶”";
		bean4.isDone = 0;
		listBeans.add(bean4);
		
		StepBean bean5 = new StepBean();
		bean5.title="审批意见";
		bean5.content= "再买90.00元，“满198.00元,免运费,上不封顶”";
		bean5.isDone = 0;
		listBeans.add(bean5);
		
		adapter.notifyDataSetChanged();
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the next-step request with a confirmed result reloads. If ApplyDetailActivity is
		// left through finish without setResult, the result is RESULT_CANCELED and the list stays
		// as it is.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getData(); 
		}
	}
}
