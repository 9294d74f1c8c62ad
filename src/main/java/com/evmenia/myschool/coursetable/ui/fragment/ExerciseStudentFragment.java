/*
 * Shows the paged list of students for one exercise, filtered by a reviewing state, and lets the
 * user send a reminder to hand it in. A reload resets pageIndex to 1 and fetches through getData;
 * a footer pull raises pageIndex and fetches the next page. Every reply reaches the shared
 * handler, whose code 2 branch fills listBeans and rebuilds the adapter. The handler's handOthers
 * reads isRush and the reviewing counts from a reply, then either hides the activity's right
 * button or makes it open CourseDialog. rushAction, the RushIf callback, posts the reminder, and
 * its code 1 reply shows a toast and reloads on success.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.StudentExerciseDetailActivity;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseStudentAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both pull listeners so header and footer gestures drive paging, and RushIf so the
 * reminder dialog can hand its chosen time back.
 */
public class ExerciseStudentFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CourseDialog.RushIf {

	private View view;

	/**
	 * Page number sent as "page": 1-based, reset to 1 by refresh and raised by one on each footer
	 * pull.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent as "rows"; the item click also uses it to work out which page a row came
	 * from.
	 */
	private int pageSum = 10;

	private PullToRefreshView pullToRefreshView;

	private ListView signList;

	/**
	 * Rows from every loaded page, in load order, so an index here matches the list view position
	 * the item click receives.
	 */
	private ArrayList<ExerciseStudentBean> listBeans = new ArrayList<>();

	private ExerciseListBean exerciseBean;

	/**
	 * Sent as isReviewing both when listing and when opening a student's detail.
	 */
	private String publicState;

	private boolean isSigned = false;

	private ExerciseStudentAdapter adapter;

	private Context context;

	private ProgressDialog mProgressDialog;
	
	private CourseDialog dialog;

	private String subjectRollcall;
	
	/**
	 * Set by handOthers from the reply's yes_reviewing field, as noNUm is from no_reviewing.
	 */
	private String yesNum;
	
	private String noNUm;

	/**
	 * The framework recreates fragments through this constructor; onCreateView then takes
	 * exerciseBean and publicState from the arguments.
	 */
	public ExerciseStudentFragment() {

	}

	/**
	 * Sets only publicState; exerciseBean and the arguments bundle stay unset.
	 */
	public ExerciseStudentFragment(String publicState) {
		this.publicState = publicState;
	}

	/**
	 * The bundle keys "publicState" and "bean" are the ones onCreateView reads back.
	 */
	public ExerciseStudentFragment(String publicState,
			ExerciseListBean bean) {
		this.exerciseBean = bean;
		this.publicState = publicState;
		Bundle bundle = new Bundle();
		bundle.putString("publicState", publicState);
		bundle.putSerializable("bean", bean);
		setArguments(bundle);

		CommonTool.showLog("publicState ------------- " + this.publicState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reads the arguments rather than the fields, so a recreated fragment gets the same state.
		publicState = getArguments().getString("publicState");
		exerciseBean = (ExerciseListBean) getArguments().getSerializable("bean");
		view = inflater.inflate(R.layout.fragment_pull_refresh_list,container, false);

		initView();

		return view;
	}

	private void initView() {

		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		signList = (ListView) view.findViewById(R.id.list);

		// The right button lives in the hosting activity's layout, not this fragment's view, so it
		// is looked up through getActivity().
		rightView = (LinearLayout) getActivity().findViewById(R.id.right_view);
		rightBtn = (Button) getActivity().findViewById(R.id.right_btn);
		// One dialog per created view, reused on every press of the right button.
		dialog = new CourseDialog(getActivity(), R.style.dialog);

		// Loads page 1 at once so the list fills when the view is first shown.
		refresh();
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
		// Advances before fetching, so the request asks for the next page, and the code 2 branch
		// appends it because pageIndex is no longer 1.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clearing and notifying the old adapter empties the screen until the page 1 reply
		// arrives.
		listBeans.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		// Starts the header spinner; handleFirst stops it.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {

		// The returned dialog is kept so handleFirst can close it.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());

		params.put("page", pageIndex);

		params.put("rows", pageSum);

		// The server takes the state under isReviewing and the exercise's week day under "week".
		params.put("isReviewing", publicState);
		params.put("node", exerciseBean.node);
		params.put("subjectCode", exerciseBean.subjectCode);
		params.put("week", exerciseBean.weekDay);
		params.put("studyWeek", exerciseBean.studyWeek);

		// Request code 2 routes the reply to the list branch of handleMsg.
		NetParam netParam = new NetParam(getActivity(),
				"/exercise/queryExerciseStudent", params, handler, 2);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	/**
	 * Shared by the list request (code 2) and the reminder request (code 1); handleMsg tells them
	 * apart by returnCode.
	 */
	public BaseHandler handler = new BaseHandler(context) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					// The reminder reply is a JSON object with a boolean isSuccess; success
					// reloads from page 1.
					JSONObject obj = new JSONObject(detail);
					boolean b = obj.getBoolean("isSuccess");

					if (b) {
						UiTool.showToast(getActivity(), "催交作业成功");
						refresh();
					} else {
						UiTool.showToast(getActivity(), "催交作业失败");
					}
				} catch (Exception e) {
					// A malformed reply only logs the exception and shows no toast.
					e.printStackTrace();
				}

				break;
			case 2:
				// A page 1 reply replaces the whole of listBeans and later pages are appended; a new
				// adapter is then built over it.
				if (pageIndex == 1) {
					listBeans.clear();
				}

				CommonTool.showLog("detail -------- " + detail);

				// The reply body is parsed as a JSON array of students.
				ArrayList<ExerciseStudentBean> temp = JsonTool.paraseObject(
						detail,
						new TypeToken<ArrayList<ExerciseStudentBean>>() {
						}.getType());
				listBeans.addAll(temp);
				// A new adapter is built over the whole accumulated listBeans on each reply.
				initData();
				break;

			default:
				break;
			}
		};

		// Closes the progress dialog and stops both header and footer animations, whichever
		// gesture started the request.
		public void handleFirst() {
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
		
		public void handOthers(int returnCode, Object object) {
			super.handOthers(returnCode, object);
			
			try {
				
				CommonTool.showLog("detail -------- " + (String)object);

				JSONObject jsonObject = new JSONObject((String)object);
				// Each key is read only when its name appears in the raw text, so a reply without
				// it keeps the earlier value instead of getString throwing.
				if(((String)object).contains("isRush")){
					isRush = jsonObject.getString("isRush");
				}
				if(((String)object).contains("yes_reviewing")){
					yesNum = jsonObject.getString("yes_reviewing");
				}
				if(((String)object).contains("no_reviewing")){
					noNUm = jsonObject.getString("no_reviewing");
				}
				
				CommonTool.showLog("isRush -------- " + isRush);

				// isRush of "1" hides the right button and drops its listener; any other value,
				// including the empty default, shows it labelled "催".
				if(StringTool.isNotNull(isRush)&&"1".equals(isRush)){
					rightView.setOnClickListener(null);
					rightView.setVisibility(View.GONE);
				}else {
					rightView.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setText("催");
					
					// Replaces any listener set by an earlier reply.
					rightView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Passes this fragment as the RushIf, so the time picked in the dialog
							// comes back through rushAction.
							dialog.initPressDialog(getActivity(), ExerciseStudentFragment.this);
							WindowManager wm = getActivity().getWindowManager();  
							Display d = wm.getDefaultDisplay();  
							android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
							p.width = d.getWidth();    //宽度为屏幕宽度
							p.height = (int) (d.getHeight() * 0.4);   //高度为屏幕高度的40%
							dialog.getWindow().setAttributes(p);
							
							dialog.show();
						}
					});
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private void initData() {

		adapter = new ExerciseStudentAdapter(getActivity(), listBeans);
		signList.setAdapter(adapter);
		signList.setOnItemClickListener(listener);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Posts the reminder with the exercise's course details and the picked time as rushEndTime;
	 * request code 1 routes the reply to the isSuccess branch.
	 */
	@Override
	public void rushAction(String time) {

		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", exerciseBean.subjectCode);
		params.put("subjectName", exerciseBean.subjectName);
		params.put("studyWeek", exerciseBean.studyWeek);
		params.put("week", exerciseBean.weekDay);
		params.put("node", exerciseBean.node);
		params.put("teacherName", exerciseBean.teacherName);
		params.put("address", exerciseBean.address);
		params.put("rushEndTime", time);

		NetParam netParam = new NetParam(getActivity(),
				"/exercise/teacherRushExercise", params, handler, 1);

		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(),
					StudentExerciseDetailActivity.class);
			// The detail screen receives the clicked row's page and the page size along with both beans.
			intent.putExtra("rows", pageSum);
			intent.putExtra("isReviewing", publicState);
			intent.putExtra("bean", exerciseBean);
			intent.putExtra("studentBean", (Serializable) listBeans.get(position));
			// Integer division gives the 1-based page the row was loaded on: with 10 rows,
			// position 0 is page 1 and position 23 is page 23 / 10 + 1 = 3.
			intent.putExtra("page", position / pageSum + 1);
			// Started from the activity, so the result is delivered to the activity's
			// onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent, 0);
		}
	};

	private LinearLayout rightView;

	private Button rightBtn;

	/**
	 * Empty until handOthers reads isRush; an empty value shows the button.
	 */
	private String isRush = "";

}
