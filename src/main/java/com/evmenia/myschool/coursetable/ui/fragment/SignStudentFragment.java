/*
 * Lists a course's students by sign-in state, sorted by pinyin initial with a letter bar for
 * jumping, and lets the user cancel or stand in for a student's sign-in. The two-argument
 * constructor makes loads use the newest-list endpoint, the three-argument one the ordinary list
 * endpoint with subjectRollcall, and refresh and footer paging both follow that choice. Every
 * request goes through the shared handler: code 2 rebuilds signedBeans from the reply, keeping
 * rows whose alreadySign matches signState, then sorts and shows them; codes 3 and 4 answer
 * cancleSign and replaceSign and reload on success.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.SignAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinSignStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Passed to SignAdapter as its CancleSignIf, so row actions call back cancleSign and replaceSign
 * here.
 */
public class SignStudentFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, SignAdapter.CancleSignIf {

	private View view;

	private int pageIndex = 1;
	private int pageSum = 10;

	private PullToRefreshView pullToRefreshView;

	private ListView signList;

	private ArrayList<SignedStudentBean> signedBeans = new ArrayList<>();

	private TeacherCourseBean course;

	/**
	 * Sent as alreadySign and used to filter reply rows: "1" or "0" keeps matching rows, and any
	 * other value keeps none.
	 */
	private String signState;

	private boolean isSigned = false;

	private SignAdapter adapter;

	/**
	 * 加一个数字表头视图显示在这
	 */
	private TextView dialog;
	/**
	 * 右侧的字母栏
	 */
	private SideBar sideBar;
	private CharacterParser characterParser;
	public PinyinSignStudentBeanComparator pinyinComparator;

	/**
	 * True when built without subjectRollcall; selects getNewestData over getData.
	 */
	private boolean isShow = false;
	
	/**
	 * Sent only by getData and set only by the three-argument constructor.
	 */
	private String subjectRollcall;
	private Button signedBtn;
	private Button unsignBtn;

	/**
	 * Leaves course null, so initView skips the first load.
	 */
	public SignStudentFragment() {

	}

	public SignStudentFragment(String signState, TeacherCourseBean course) {

		this.course = course;
		this.signState = signState;
		isShow = true;
	}

	public SignStudentFragment(String signState, TeacherCourseBean course, String sr) {

		this.course = course;
		this.signState = signState;
		this.subjectRollcall = sr;
		isShow = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_sign_list, container, false);
		// The handler field is built before the fragment is attached, when getActivity() still
		// returns null, so its context is set here once an activity exists.
		handler.context = getActivity();

		initView();

		return view;
	}

	private void initView() {

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		// The side bar writes the touched letter into this overlay text view.
		sideBar.setTextView(dialog);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinSignStudentBeanComparator();

		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		signList = (ListView) view.findViewById(R.id.list);

		// Loads only when a course was given, since both request builders read its fields.
		if (course != null) {
			refresh();
		}
	}

	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		if(!isShow){
			getData();
		}else {
			getNewestData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		signedBeans.clear();
		// pageIndex goes back to 1 and the header spinner starts; handleFirst stops it.
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		// The endpoint depends on which constructor was used. Footer paging uses the same
		// endpoint.
		if(!isShow){
			getData();
		}else {
			getNewestData();
		}
	}

	public void getData() {
		
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		CommonTool.showLog("course.node ------------- " + course.node);
		// Each course field becomes a string by appending "", so a null field is sent as "null".
		params.put("node", course.node + "");
		params.put("studyWeek", course.studyWeek + "");
		params.put("subjectCode", course.subjectCode + "");
		params.put("weekDay", course.weekDay + "");
		params.put("alreadySign", signState);
		params.put("subjectRollcall", subjectRollcall);

		// The whole parameter map goes out as JSON in the query string under params, not through
		// NetParam's map as in cancleSign and replaceSign.
		JSONObject o = new JSONObject(params);
		String s = o.toString();

		s = "?params=" + s;

		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/querySignList" + s, handler, 2);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}	
	
	
	/**
	 * Same as getData but against the newest-list endpoint and without subjectRollcall.
	 */
	public void getNewestData() {
		
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		CommonTool.showLog("course.node ------------- " + course.node);
		params.put("node", course.node + "");
		params.put("studyWeek", course.studyWeek + "");
		params.put("subjectCode", course.subjectCode + "");
		params.put("weekDay", course.weekDay + "");
		params.put("alreadySign", signState);

		JSONObject o = new JSONObject(params);
		String s = o.toString();

		s = "?params=" + s;

		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/queryNewestSignList" + s, handler, 2);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	public BaseHandler handler = new BaseHandler(getActivity()) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 2:
				ArrayList<SignedStudentBean> temp = JsonTool.paraseObject(
						detail,
						new TypeToken<ArrayList<SignedStudentBean>>() {
						}.getType());
				
				// A fresh list replaces signedBeans on each list reply, so only that reply's
				// filtered rows are shown.
				signedBeans = new ArrayList<>();
				
				for (SignedStudentBean bean: temp) {
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(bean.studentName);
					// The first pinyin character is the section key: a name whose pinyin starts
					// "zh" gets "Z", and one starting with a non-letter gets "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						bean.sortLetters = sortString.toUpperCase();
					} else {
						bean.sortLetters = "#";
					}
					
					// With signState "1" only rows whose alreadySign is "1" are kept, and likewise
					// for "0".
					if ("1".equals(signState)) {
						
						if("1".equals(bean.alreadySign)){
							signedBeans.add(bean);
						}
	
					} else if ("0".equals(signState)) {
	
						if("0".equals(bean.alreadySign)){
							signedBeans.add(bean);
						}
					}
				}
				initData();
				break;

			case 3:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// Cancel replies carry a boolean isSuccess; success reloads from page 1.
					boolean b = jsonObject.getBoolean("isSuccess");

					if (b) {
						UiTool.showToast(getActivity(), "取消签到成功");
						refresh();
					} else {
						UiTool.showToast(getActivity(), "取消签到失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 4:
				try {
					JSONObject o = new JSONObject(detail);
					boolean b = o.getBoolean("isSuccess");

					if (b) {
						UiTool.showToast(getActivity(), "代签成功");
						refresh();
					} else {
						UiTool.showToast(getActivity(), "代签失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		};

		// Stops both header and footer animations, whichever gesture started the request.
		public void handleFirst() {
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}

	};

	private void initData() {

		// 根据a-z进行排序源数据
		Collections.sort(signedBeans, pinyinComparator);
		// Sorting first keeps each letter's rows together, so getPositionForSection can find the
		// first one.
		adapter = new SignAdapter(getActivity(), signedBeans, this);
		signList.setAdapter(adapter);
		
		
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row has that letter, and the list stays where it is.
				if (position != -1) {
					signList.setSelection(position);
				}

			}
		});
	}

	/**
	 * Posts the row's signId with the entered text as remark; request code 3 routes the reply to
	 * handleMsg.
	 */
	@Override
	public void cancleSign(String signId, String know) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		params.put("signId", signId);
		params.put("remark", know);

		NetParam param = new NetParam(getActivity(), "/rollcallapi/cancelSign",
				params, handler, 3);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}

	@Override
	public void replaceSign(String signId, String know) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		params.put("remark", know);
		params.put("signId", signId);

		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/insteadSign", params, handler, 4);
		NetConnect net = new NetConnect();
		net.addNet(netParam);

	}
}
