/*
 * Lets a student pick a new phone number, then hands the chosen number to the package-selection
 * screen. On creation it sends two requests through one shared handler that dispatches on request
 * code: code 2 loads the number prefixes and code 3 loads the volunteer contacts. When the
 * prefixes arrive, the first one is selected and a search runs as code 1. That search fetches free
 * numbers ten per page and appends them to a list shared with the grid adapter. Pulling up the
 * footer loads the next page, and changing the prefix or pressing search restarts from page 1.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneChooseResultBean;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneHeadAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneItemAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选号码页面
 *
 */
public class PhoneSelectFragment extends WelcomeBaseFragment implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private ImageView search; // 查询按钮
	private EditText No_Body;// 查询中间位数
	/**
	 * Filled from the code 3 response; it decides whether the volunteer dialog is shown.
	 */
	private PhoneChooseResultBean resultBean;
	private String phoneNum;// 选中的号码
	private String middleNumber;// 查询中间位数

	private PullToRefreshView pullRefreshView;
	/**
	 * The same list instance is given to mAdapter, so it is only changed in place and then
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<String> phones = new ArrayList<String>();// 查询到的手机号码列表
	private PhoneItemAdapter mAdapter;// 查询到的号码列表的适配器
	private GridView gridview;// 查询到的号码列表
	/**
	 * Shared with mHAdapter in the same way; prefixes from the code 2 response are appended here.
	 */
	private ArrayList<PhoneHead> headss = new ArrayList<PhoneHead>();// 号段前三位ArrayList
	private MyGridview radiogroup;// 所属号段前三位列表控件
	private PhoneHeadAdapter mHAdapter;// 所属号段前三位列表适配器
	private TextView NoHead;// 选定的号段前三位
	private PhoneHead mPhoneHead;// 选定的号段前三位
	private Button confirm, ignore;// 确认、忽略菜单项
	/**
	 * One-based page index sent as currentPage; searchPhone resets it to 1 and onFooterRefresh
	 * increments it.
	 */
	private int page = 1; // 页码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_phone_select, container, false);
		initView(view);
		initEvent(view);
		// The requests below capture the handler field when their NetParam is built, so it must be
		// assigned before they are sent.
		setHandler();
		getInitData();
		getVolunteerData();//请求 “是否要显示校园网志愿者信息”
		return view;
	}

	/**
	 * 号码组所属运营商请求数据并赋值
	 */
	private void getInitData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks for the prefix list of the CTCC operator; the reply comes back to the handler as
		// code 2.
		params.put("operaType", "CTCC");
		NetParam netParam = new NetParam(getActivity(),
				"/welcomephoneapi/get_phone_dnseg_list", params, handler, 2);
		new NetConnect().addNet(netParam);

	}

	private void initEvent(View view) {
		radiogroup.setOnItemClickListener(this);
		search.setOnClickListener(this);

	}

	private void initView(View view) {
		radiogroup = (MyGridview) view.findViewById(R.id.radiogroup);
		mHAdapter = new PhoneHeadAdapter(getActivity(), headss);
		radiogroup.setAdapter(mHAdapter);
		NoHead = (TextView) view.findViewById(R.id.NoHead);
		No_Body = (EditText) view.findViewById(R.id.No_Body);
		search = (ImageView) view.findViewById(R.id.search);
		pullRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullRefreshView);
		// Only the footer is active, so pulling up to load more is the only refresh gesture.
		pullRefreshView.setIsHead(false);
		pullRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new PhoneItemAdapter(getActivity(), phones);
		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
		confirm = (Button) view.findViewById(R.id.confirm);
		ignore = (Button) view.findViewById(R.id.ignore);
		confirm.setOnClickListener(this);
		ignore.setOnClickListener(this);
	}
	

	/**
	 * 是否要显示校园网志愿者信息
	 */
	private void getVolunteerData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// 参数
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_phone_volunteer_list_info", params, handler, 3);
		NetConnect netconect = new NetConnect();
		netconect.addNet(netParam);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {// 查询事件绑定
			searchPhone();
		} else if (id == R.id.confirm) {// 确认添加事件绑定
			// phoneNum stays null until a number is tapped in the grid, and every search clears it
			// again.
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtil.showMessage("您尚未选中号码，请选择。");
				return;
			}
			PhonePackageSelectFragment phonePackageSelectFragment = new PhonePackageSelectFragment();
			Bundle bundle = new Bundle();
			bundle.putString("phone", phoneNum);
			changeContent(phonePackageSelectFragment, bundle);
		} else if (id == R.id.ignore) {// 忽略事件绑定
			toNextPage();
		}

	}

	// 查询
	private void searchPhone() {
		// Resets paging, results and selection before fetching, so a new search never appends to
		// the previous result set.
		page = 1;
		phones.clear();
		phoneNum = null;
		// -1 clears the highlight so an old position does not mark a different number in the new
		// list.
		mAdapter.setSelectItem(-1);
		mAdapter.notifyDataSetChanged();
		getPhones();

	}

	public void setHandler() {

		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {
				// Ends the footer loading state, so the next pull-up can start another page
				// request.
				pullRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				switch (returnCode) {
				// Number search result: pageResult.phoneList is appended to phones. The toast
				// fires only when the whole list is still empty, so an empty later page after
				// earlier results shows nothing.
				case 1:
					
					try {
						JSONObject obj = new JSONObject(detail);

						JSONObject ObjPage = obj.getJSONObject("pageResult");
						ArrayList<String> alist = (ArrayList<String>) JsonTool.paraseObject(
								ObjPage.getJSONArray("phoneList").toString(),new TypeToken<ArrayList<String>>(){}.getType());
						phones.addAll(alist);
						if(phones.size() == 0){
							ToastUtil.showMessage("很抱歉，未能检索到你心仪的号码！");
						}
						mAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Prefix list: if it has at least one entry, the first is shown in NoHead,
				// selected and searched immediately, which starts the first number query.
				case 2:// 号码组请求
					try {
						
						ArrayList<PhoneHead> _list = (ArrayList<PhoneHead>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<PhoneHead>>(){}.getType()) ;
						headss.addAll(_list);
						
						if(headss.size() > 0){
							NoHead.setText(headss.get(0).headNumber);
							mPhoneHead = headss.get(0);
							mHAdapter.setSelectItem(0);
							searchPhone();
						}
						mHAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case 3:
					try {
						resultBean = JsonTool.paraseObject(detail, PhoneChooseResultBean.class);
						
						// The dialog appears only when isShow is exactly "1" and volunteerList is
						// non-empty; a parse failure shows nothing.
						if(resultBean != null && StringTool.isNotNull(resultBean.isShow) && resultBean.isShow.equals("1")){
							
							if(resultBean.volunteerList != null && resultBean.volunteerList.size()>0){
								CommonTool.showLog("resultBean.volunteerList --- "+resultBean.volunteerList.size());
								MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
								ArrayList<PhoneVolunteerBean> listBean = new ArrayList<PhoneVolunteerBean>(0);
								//添加志愿者信息列表
								listBean.addAll(resultBean.volunteerList);
								//添加QQ群信息
								if(StringTool.isNotNull(resultBean.volunteerList.get(0).qqGroup)){
									PhoneVolunteerBean bean = new PhoneVolunteerBean();
									bean.volunteerName = "校园网咨询QQ群";
									bean.volunteerPhone = resultBean.volunteerList.get(0).qqGroup;
									listBean.add(bean);
								}
								dialog.bindLayout(listBean);
								 // 获取屏幕的宽和高 
							   WindowManager manager = getActivity().getWindowManager();
							   Display display = manager.getDefaultDisplay();
							   WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
							   //设置对话框尺寸
							   //宽度
							   params.width=(int) (display.getWidth() *0.8); 
							   //高度
							   params.height=(int) (display.getHeight() *0.4);
							   dialog.getWindow().setAttributes(params);
							   dialog.show();
								
							}
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}

		};

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before requesting, e.g. from page 1 to page 2 after the first
		// pull-up, and the results are appended.
		page++;
		getPhones();

	}

	/**
	 * 获取号码列表
	 */
	private void getPhones() {
		Map<String, Object> params = new HashMap<String, Object>();
		// 参数
		params.put("currentPage", page);
		// Page size is sent as the string "10", while currentPage is sent as an int.
		params.put("numberpage", "10");
		// With no prefix selected yet, for example before the prefix list has loaded, the footer
		// state is ended and no request is sent.
		if (mPhoneHead == null) {
			pullRefreshView.onFooterRefreshComplete();
			return;
		}
		params.put("headNumber", mPhoneHead.headNumber);
		// The typed middle digits are trimmed; an empty field is sent as an empty string.
		params.put("middleNumber", No_Body.getText().toString().trim());
		NetParam netParam = new NetParam(getActivity(),
				"/welcomephoneapi/get_is_usable_phone_list", params, handler, 1);
		NetConnect netconect = new NetConnect();
		netconect.addNet(netParam);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves both grids: the number grid is matched by id, and any other parent
		// is treated as the prefix grid.
		if (parent.getId() == R.id.gridview) {
			phoneNum = phones.get(position);
			mAdapter.setSelectItem(position);
			mAdapter.notifyDataSetChanged();
		} else {
			mPhoneHead = headss.get(position);
			mHAdapter.setSelectItem(position);
			mHAdapter.notifyDataSetChanged();
			NoHead.setText(headss.get(position).headNumber);
			mPhoneHead = headss.get(position);
			// Choosing a prefix restarts the search at page 1 with the new headNumber.
			searchPhone();
		}
		
	}
	/**
	 * Gson target for each entry of the prefix list; only headNumber is read.
	 */
	public class PhoneHead {

		public String headNumber;

	}

}
