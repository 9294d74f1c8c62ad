/*
 * Shows a pull-to-refresh list of hostel health entries with a class spinner, and for teachers
 * only, a pair of toggle buttons at the bottom. A header pull calls refresh, which clears
 * listBeans, resets pageIndex to 1 and calls getData. A footer pull raises pageIndex and calls
 * getData without clearing the list. getData appends three beans built in place, and initData then
 * sets up a new adapter over listBeans. The handler can also replace listBeans with a JSON array
 * when it gets return code 2, and tapping a row opens the detail screen for a result.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HostelHealthBean;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HealthDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.HostelHealthAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class HostelHealthFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private PullToRefreshView pullToRefreshView;

	private ListView healthList;
	private HostelHealthAdapter adapter;

	private LinearLayout bottomLay;
	private LinearLayout manBtn;
	private LinearLayout womanBtn;
	private ImageView manImg;
	private ImageView womanImg;
	private TextView manText;
	private TextView womanText;
	private Spinner classSpinner;

	/**
	 * pageIndex starts at 1, is reset to 1 by refresh and goes up by one on each footer pull.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<HostelHealthBean> listBeans = new ArrayList<HostelHealthBean>();
	// 班级列表数组
	private String[] spinnerArray = { "物电1班", "物电2班", "物电3班" };
	/**
	 * Starts false, so the first clickBottomBtn call from initView flips it to true and styles the
	 * man button as selected.
	 */
	private boolean isManSelected = false;
	private ProgressDialog mProgressDialog;
	private String publicState;
	private Context context;

	public HostelHealthFragment() {

	}

	public HostelHealthFragment(String publicState) {
		this.publicState = publicState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the framework adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.fragment_hostel_health, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		classSpinner = (Spinner) view.findViewById(R.id.class_spinner);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				spinnerArray);
		classSpinner.setAdapter(yearAdapter);
		classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if ((spinnerArray != null && spinnerArray.length > 0)
						&& position >= 0) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		healthList = (ListView) view.findViewById(R.id.list);

		bottomLay = (LinearLayout) view.findViewById(R.id.bottom_lay);
		manBtn = (LinearLayout) view.findViewById(R.id.man_btn);
		womanBtn = (LinearLayout) view.findViewById(R.id.woman_btn);
		manImg = (ImageView) view.findViewById(R.id.man_img);
		womanImg = (ImageView) view.findViewById(R.id.woman_img);
		manText = (TextView) view.findViewById(R.id.man_text);
		womanText = (TextView) view.findViewById(R.id.woman_text);

		// Teachers get the bottom buttons, and clickBottomBtn sets their first look and also
		// triggers the first refresh. Others call refresh directly, so either path loads the list
		// exactly once.
		if (CommonTool.isTeacher()) {
			bottomLay.setVisibility(View.VISIBLE);
			manBtn.setOnClickListener(listener);
			womanBtn.setOnClickListener(listener);
			clickBottomBtn();
		} else {
			bottomLay.setVisibility(View.GONE);
			refresh();
		}
	}

	/**
	 * 按钮的单击事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			getActivity().finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The list is not cleared here, so the rows from getData are added after the existing
		// ones.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clearing before getData keeps rows from piling up: two header pulls in a row leave three
		// rows, not six.
		listBeans.clear();
		pageIndex = 1;
		// Shows the header indicator, which getData and handleFirst later close.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Ends the header and footer spinners right away. Each call appends three fixed beans and
		// rebinds, so footer refresh grows the list by three while refresh() clears it first.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		HostelHealthBean bean1 = new HostelHealthBean();
		bean1.address = "8栋103";
		bean1.checkTime = "2015-05-16 12:02";
		bean1.clsaaName = "物电一班";
		bean1.state = "0";
		bean1.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean1);
		HostelHealthBean bean2 = new HostelHealthBean();
		bean2.address = "8栋104";
		bean2.checkTime = "2016-02-16 09:02";
		bean2.clsaaName = "物电2班";
		bean2.state = "1";
		bean2.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean2);
		HostelHealthBean bean3 = new HostelHealthBean();
		bean3.address = "8栋105";
		bean3.checkTime = "2016-05-17 14:02";
		bean3.clsaaName = "物电3班";
		bean3.state = "2";
		bean3.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean3);
		initData();
	}

	private void initData() {
		// A new adapter is set on each call, so the list view rebinds all rows, and the item click
		// listener is set again with it.
		adapter = new HostelHealthAdapter(getActivity(), listBeans);
		healthList.setAdapter(adapter);
		healthList.setOnItemClickListener(itemlistener);
	}

	// 请求获取数据消息
	public BaseHandler handler = new BaseHandler(context) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			// Code 1 reads detail as a JSON object with an isSuccess boolean, shows a toast and
			// reloads on success. Code 2 replaces listBeans with the parsed array, and any other
			// code is ignored.
			switch (returnCode) {
			case 1:

				try {
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(getActivity(), "催交作业成功");
						refresh();
					} else {
						UiTool.showToast(getActivity(), "催交作业失败");
					}
				} catch (Exception e) {
					// A malformed body or a missing isSuccess key ends up here and is only logged,
					// leaving the list unchanged.
					e.printStackTrace();
				}

				break;
			case 2:
				listBeans.clear();
				CommonTool.showLog("detail -------- " + detail);
				// detail must be a JSON array of HostelHealthBean, and the TypeToken passes the
				// generic list type to JsonTool.paraseObject.
				ArrayList<HostelHealthBean> temp = (ArrayList<HostelHealthBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<HostelHealthBean>>() {
								}.getType());
				listBeans.addAll(temp);
				initData();
				break;

			default:
				break;
			}

		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog and both pull-to-refresh indicators.
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}

	};

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent(getActivity(),
					HealthDetailActivity.class);
			// Started through the activity, so the result goes to the activity's onActivityResult,
			// not to this fragment's.
			getActivity().startActivityForResult(intent, 0);
		}

	};

	// 按钮的点击事件
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons call the same toggle, but only when the tapped tab is not already
			// selected.
			if ((v.getId() == R.id.man_btn && !isManSelected)
					|| (v.getId() == R.id.woman_btn && isManSelected)) {
				clickBottomBtn();
			}

		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Flips isManSelected and swaps the two buttons' styles: the newly selected side gets a solid
	 * background and white text, and the other side gets its normal style drawable. Starting from
	 * false, a call sets true, fills the man button with blue_background and puts the woman button
	 * back to its normal style.
	 */
	private void clickBottomBtn() {
		if (isManSelected) {
			isManSelected = false;
			manBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_btn_manhostel_normal_style));
			manImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nan));
			manText.setTextColor(getResources().getColor(R.color.blue_background));

			womanBtn.setBackgroundColor(getResources().getColor(
					R.color.woman_pink));
			womanImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nv_1));
			womanText.setTextColor(getResources().getColor(R.color.white));
		} else {
			isManSelected = true;
			womanBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_btn_womanhostel_normal_style));
			womanImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nv));
			womanText.setTextColor(getResources().getColor(R.color.woman_pink));

			manBtn.setBackgroundColor(getResources().getColor(
					R.color.blue_background));
			manImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nan_1));
			manText.setTextColor(getResources().getColor(R.color.white));
		}
		// Every toggle reloads the list from page 1.
		refresh();
	}

}
