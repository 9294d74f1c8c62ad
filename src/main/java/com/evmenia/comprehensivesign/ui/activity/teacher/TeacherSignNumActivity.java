/*
 * Shows the students of one roll call who have a given sign status, in a grid. The status code and
 * the roll-call id come from the intent; they set the title and are sent with the list request.
 * Each reply replaces the grid's contents. Tapping a student opens ModifySignInfoActivity for a
 * result, and on return the list is requested again.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.teacher.SignedStudentBean;
import com.evmenia.comprehensivesign.ui.adapter.teacher.SignNumGridAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeacherSignNumActivity extends BaseActivity {

	private GridView numGrid;
	private ArrayList<SignedStudentBean> listBean = new ArrayList<SignedStudentBean>();
	private SignNumGridAdapter adapter;
	// 签到状态：0未签 1出勤 2迟到 3请假 4旷课
	private int type = 5;
	private String signId = "";
	private ImageView emptyImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_sign_num);

		initView();
	}

	private void initView() {
		String titleName = "";
		// Each status code maps to its own title; any other value leaves titleName as "".
		type = getIntent().getIntExtra("type", 5);
		signId = getIntent().getStringExtra("signId");
		if (type == 4) {
			titleName = "旷课人数";
		} else if (type == 0) {
			titleName = "未签人数";
		} else if (type == 1) {
			titleName = "出勤人数";
		} else if (type == 3) {
			titleName = "请假人数";
		} else if (type == 2) {
			titleName = "迟到人数";
		}
		((TextView)findViewById(R.id.tv_common_title)).setText(titleName);
		emptyImg = (ImageView)findViewById(R.id.empty_img);
		numGrid = (GridView)findViewById(R.id.sign_num_grid);
		// The adapter shares listBean, so the handler changes the list in place and then calls
		// notifyDataSetChanged.
		adapter = new SignNumGridAdapter(this, listBean);
		numGrid.setAdapter(adapter);

		getData();
	}

	/**
	 * 获取签到学生名单
	 */
	public void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", signId);
		// The status is sent as the int type.
		params.put("status", type);
		NetParam net = new NetParam(this, "/coursesignapi/getSignStudentNameList", params, handler, 1);
		netConnect.addNet(net);
	}

	BaseHandler handler = new BaseHandler(this, false) {

		@Override
		public void handleMsg(int what, String detail) {
			switch (what) {
			case 1:
				// Cleared before parsing, so a null parse leaves the grid empty.
				listBean.clear();
				ArrayList<SignedStudentBean> signList = (ArrayList<SignedStudentBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<SignedStudentBean>>(){}.getType());
				if (signList != null) {
					listBean.addAll(signList);
				}
				// A null or empty result hides the grid and shows the empty image.
				if (signList != null && signList.size() > 0) {
					emptyImg.setVisibility(View.GONE);
					numGrid.setVisibility(View.VISIBLE);

					// Reattached on every non-empty load. position indexes listBean, which is the
					// list the adapter shows.
					numGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(TeacherSignNumActivity.this,ModifySignInfoActivity.class);
							intent.putExtra("type", type);
							// Sends the student's record id as "id" and the record's signOriId
							// under the key "signId".
							intent.putExtra("id", listBean.get(position).id);
							intent.putExtra("signId", listBean.get(position).signOriId);
							startActivityForResult(intent, 101);
						}
					});
				} else {
					emptyImg.setVisibility(View.VISIBLE);
					numGrid.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Reloads from the original intent's extras, ignoring the returned data. This happens for
		// any request code or result code.
		type = getIntent().getIntExtra("type", 5);
		signId = getIntent().getStringExtra("signId");
		getData();
	}

}
