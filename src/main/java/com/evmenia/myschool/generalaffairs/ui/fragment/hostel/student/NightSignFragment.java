/*
 * Shows a pull-to-refresh list of NightSignBean rows and opens a detail screen when a row is
 * tapped. onCreateView calls initView, which wires the widgets and starts the first load: teachers
 * get a bottom bar whose toggle calls refresh, and students call refresh directly. refresh and
 * onFooterRefresh both go through getData, which adds beans to the shared listBeans and calls
 * initData to bind them. The handler's case 2 fills listBeans the same way from a JSON array, and
 * its handleFirst closes the progress dialog and both spinners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.NightSignBean;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.StudentNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher.TeacherNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.NightSignAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class NightSignFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private Context context;
	private ProgressDialog mProgressDialog;
	private PullToRefreshView pullToRefreshView;
	private ListView signList;
	private LinearLayout bottomLay;
	private LinearLayout manBtn;
	private LinearLayout womanBtn;
	private ImageView manImg;
	private ImageView womanImg;
	private TextView manText;
	private TextView womanText;
	
	/**
	 * Page number for loading; refresh resets it to 1 and each footer pull adds one, so two footer
	 * pulls after a refresh leave it at 3.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	
	private String publicState;
	
	/**
	 * Backing list shared by the handler, getData, initData and the item listener; a row's
	 * position in the ListView is its index here, which onItemClick relies on.
	 */
	private ArrayList<NightSignBean> listBeans = new ArrayList<NightSignBean>();
	private NightSignAdapter adapter;

	// 男女按钮
	private boolean isManSelected = false;

	/**
	 * Reply callback switched on task id: 1 reads the isSuccess flag from a JSON object and
	 * reloads the list on true, and 2 replaces listBeans with a parsed JSON array and rebinds it.
	 */
	public BaseHandler handler = new BaseHandler(context) {

		public void handleMsg(int taskid, String detail) {
			switch (taskid) {
			case 1:
				try {
					JSONObject jobj = new JSONObject(detail);
					boolean isSuccess = jobj.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(getActivity(), "催交作业成功");
						refresh();
					} else {
						UiTool.showToast(getActivity(), "催交作业失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				listBeans.clear();
				CommonTool.showLog("detail -------- "+detail);
				ArrayList<NightSignBean> temp = (ArrayList<NightSignBean>) JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<NightSignBean>>() {
						}.getType());
				listBeans.addAll(temp);

				initData();
				break;
			}
		}

		// Closes the progress dialog and ends both the header and the footer spinner, whichever
		// pull started the request.
		public void handleFirst() {
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	// list的点击事件
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {

			// With the three beans getData adds, in states "0", "1" and "2", a teacher can open
			// only the third row while a student can open the second and third.
			NightSignBean bean = listBeans.get(position);
			// Teachers open a round's detail only for state "2". Students open the detail screen
			// for any non-empty state other than "0". Both screens are started from the host
			// activity, so the activity gets the result, not this fragment.
			if (CommonTool.isTeacher()) {
				if (bean != null && StringTool.isNotNull(bean.state)&&"2".equals(bean.state) ) {
					Intent intent = new Intent(getActivity(), TeacherNightSignDetailActivity.class);
					getActivity().startActivityForResult(intent, 0);
				}
			}else{
				if (bean != null && StringTool.isNotNull(bean.state)&&!"0".equals(bean.state) ){
					Intent intent = new Intent(getActivity(),
							StudentNightSignDetailActivity.class);
					getActivity().startActivityForResult(intent, 0);
				}
			}
		}
	};
	
	/** 底部点击事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only tapping the button that is not selected switches the selection.
			if ((v.getId() == R.id.man_btn && !isManSelected) || (v.getId() == R.id.woman_btn && isManSelected)) {
				clickBottomBtn();
			}
		}
	};

	public NightSignFragment() {
	}

	public NightSignFragment(String publicState) {
		this.publicState = publicState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_night_sign, container, false);

		// initView has to follow the inflate because it looks up every widget in view and then
		// starts the first load.
		initView();
		
		return view;
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		signList = (ListView) view.findViewById(R.id.list);
		
		bottomLay = (LinearLayout) view.findViewById(R.id.bottom_lay);
		manBtn = (LinearLayout) view.findViewById(R.id.man_btn);
		womanBtn = (LinearLayout) view.findViewById(R.id.woman_btn);
		manImg = (ImageView) view.findViewById(R.id.man_img);
		womanImg = (ImageView) view.findViewById(R.id.woman_img);
		manText = (TextView) view.findViewById(R.id.man_text);
		womanText = (TextView) view.findViewById(R.id.woman_text);
		// For a teacher isManSelected starts false, so clickBottomBtn flips it to true, styles the
		// man button as selected and loads the list.
		if (CommonTool.isTeacher()) {
			bottomLay.setVisibility(View.VISIBLE);
			manBtn.setOnClickListener(listener);
			womanBtn.setOnClickListener(listener);
			
			clickBottomBtn();
		}else {
			bottomLay.setVisibility(View.GONE);
			
			refresh();
		}
	}
	
	/**
	 * Closes the host activity when the view passed in has the left_view id; any other id is
	 * ignored.
	 */
	public void titlebuttonclick(View view) {
		if (view.getId() == R.id.left_view) {
			getActivity().finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advance the page before fetching, then stop the footer spinner at once rather than on a
		// reply.
		pageIndex++;
		getData();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clear the rows and rewind to page 1 before fetching, so the new first page is not
		// appended to old rows.
		listBeans.clear();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		// Stops the header spinner that refresh started, before any rows are added.
		pullToRefreshView.onHeaderRefreshComplete();
		
		// Each call appends three beans and rebinds, so after a refresh the list holds 3 rows and
		// each footer pull adds 3 more.
		NightSignBean bean = new NightSignBean();
		bean.sighTime = "2016-02-16 09:02";
		bean.postNum = "4";
		bean.totalNum = "10";
		bean.state = "0";
		listBeans.add(bean);
		
		NightSignBean bean1 = new NightSignBean();
		bean1.sighTime = "2016-02-16 09:02";
		bean1.postNum = "2";
		bean1.state = "1";
		bean1.totalNum = "3";
		listBeans.add(bean1);
		
		NightSignBean bean2 = new NightSignBean();
		bean2.sighTime = "2016-05-17 14:02";
		bean2.postNum = "5";
		bean2.state = "2";
		bean2.totalNum = "5";
		listBeans.add(bean2);
		
		initData();
	}

	private void initData() {
		// A new adapter over listBeans is set on each call, so the list redraws from its current
		// contents.
		adapter = new NightSignAdapter(getActivity(), listBeans);
		signList.setAdapter(adapter);
		signList.setOnItemClickListener(itemlistener);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * 点击底部的按钮，刷新列表
	 */
	private void clickBottomBtn() {
		// The pressed side gets a solid fill, white text and its alternate icon, the other side
		// goes back to its outline drawable and colored text, and refresh then reloads for the new
		// side.
		if (isManSelected) {
			isManSelected = false;
			manBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_manhostel_normal_style));
			manImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nan));
			manText.setTextColor(getResources().getColor(R.color.blue_background));
			womanBtn.setBackgroundColor(getResources().getColor(R.color.woman_pink));
			womanImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nv_1));
			womanText.setTextColor(getResources().getColor(R.color.white));
		} else {
			isManSelected = true;
			womanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_womanhostel_normal_style));
			womanImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nv));
			womanText.setTextColor(getResources().getColor(R.color.woman_pink));
			manBtn.setBackgroundColor(getResources().getColor(R.color.blue_background));
			manImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nan_1));
			manText.setTextColor(getResources().getColor(R.color.white));
		}
		refresh();
	}
}
