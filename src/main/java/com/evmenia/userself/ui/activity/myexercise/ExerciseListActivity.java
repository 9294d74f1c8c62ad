/*
 * Shows the student's exercises as a paged, pull-to-refresh list with a filter dialog. On creation
 * it requests the course list for the filter and the first page of exercises. Both responses
 * arrive through one handler, which tells them apart by request code: 2 for courses and 1 for
 * exercises. Each page is added to listBeans, which the adapter draws, and tapping a row opens the
 * detail screen. Confirming the dialog reads the chosen filters back from the searchConfig
 * preferences and reloads from page 1, as does an OK result from the detail screen.
 */
package com.evmenia.userself.ui.activity.myexercise;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.userself.ui.adapter.exercise.ExerciseAdapter;
import com.evmenia.userself.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:练题列表
 */
public class ExerciseListActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
   
	private ListView listView;
	private ExerciseAdapter adapter;
	
	private PullToRefreshView pullToRefreshView;
	private ImageView rightBtn;
	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private ArrayList<ExerciseBean> listBeans =new ArrayList<ExerciseBean>();
	/**
	 * Page number starting at 1 and sent as page. refresh resets it to 1 and each footer pull
	 * raises it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent as rows, ten per request.
	 */
	private int pageSum = 10;
	MyDialog dialog;
	/**
	 * Current filters. An empty value leaves that filter out of the request. They are reloaded
	 * from searchConfig when the dialog is confirmed.
	 */
	String studyWeek = "";
	String subjectCode = "";
	String weekDay = "";
	String node = "";
	String type = "";
	String isSubmit = "";
	/**
	 * Preferences file the filter dialog's choices are read from when its confirm button is
	 * pressed.
	 */
	SharedPreferences searchConfig;

	String[] typeBean;//类型数据

	/**
	 * 课程类型
	 */
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();

	/**
	 * 最大周数
	 */
	private int maxWeek = 0;

	/**
	 * 最大节次
	 */

	private int maxNode= 0;

	private boolean isPublish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_list);

		// Views and the adapter must exist before refresh, which clears the list through the
		// adapter and starts the header animation.
		initView();
		// The filter options and the first page are requested back to back. Their responses are
		// routed by request code, not by arrival order.
		getSearchData();
		refresh();
	}

	/**初始化视图*/
	private void initView(){
		searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
		dialog = new MyDialog(this, R.style.dialog);
		((TextView)findViewById(R.id.tv_common_title)).setText("习题列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView); 
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.exercise_list);
		adapter = new ExerciseAdapter(this,listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		LinearLayout rightView = ((LinearLayout)findViewById(R.id.right_view));
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	/** 去获取数据 */
	private void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex);
		params.put("rows", pageSum);
		// Only non-empty filters are sent. For example, with subjectCode set and the others empty,
		// the request carries token, page, rows and subjectCode.
		if(StringTool.isNotNull(studyWeek)){
			params.put("studyWeek", studyWeek);
		}
		if(StringTool.isNotNull(subjectCode)){
			params.put("subjectCode", subjectCode);
		}
		if(StringTool.isNotNull(node)){
			params.put("node", node);
		}
		if(StringTool.isNotNull(isSubmit)){
			params.put("isSubmit", isSubmit);
		}
		// Request code 1 tells the shared handler that this response is a page of exercises.
		NetParam netParam = new NetParam(this, "/exercise/queryExerciseInfoForStudent", params, handler,1);
		netConnect.addNet(netParam);
	}
	private void getSearchData(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// Request code 2 marks the response as the course list used by the filter dialog.
		NetParam netParam = new NetParam(this, "/exercise/queryStudentCourseInfo", params, handler,2);
		netConnect.addNet(netParam);
	}
	public void titlebuttonclick(View v){
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is added after what is shown. After page 1 (rows 1 to 10), a footer pull
		// asks for page 2 and adds rows 11 to 20.
		pageIndex++;
		getData();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	public void refresh(){
		// Clearing first and going back to page 1 keeps a reload from stacking on top of old rows.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	/**listview点击事件**/
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			Intent intent = new Intent(ExerciseListActivity.this,ExerciseDetailActivity.class);
			// position indexes listBeans directly, the same list the adapter draws.
			intent.putExtra("exerciseId", listBeans.get(position).exerciseId);
			// If the detail screen returns RESULT_OK, onActivityResult reloads the list.
			startActivityForResult(intent, 0);
		}
	};

	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
				case 1:
					// Page 1 replaces the list. Later pages are added after the rows already
					// shown.
					if (pageIndex == 1) {
						listBeans.clear();
					}
					ArrayList<ExerciseBean> temp = (ArrayList<ExerciseBean>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<ExerciseBean>>() {
							}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				//检索条件列表
				case 2:
					try {
						CommonTool.showLog("detail -------- " + detail);
						// The course response is a JSON array. Each element's subjectCode and
						// subjectName become one map with keys code and name for the dialog. A
						// parse error is logged, and subjectArray keeps whatever entries were
						// added before it.
						JSONArray jsonObject = new JSONArray(detail);
						subjectArray = new ArrayList<>();
						for(int i =0 ; i<jsonObject.length() ; i++){
							HashMap<String , String > map = new HashMap<>();
							map.put("code",((JSONObject) jsonObject.get(i)).getString("subjectCode")) ;
							map.put("name",((JSONObject) jsonObject.get(i)).getString("subjectName")) ;
							subjectArray.add(map);
						}
						rightBtn.setOnClickListener(ExerciseListActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress indicator and ends both pull animations with no check of the
			// request code.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handOthers(int returnCode, Object object) {
			super.handOthers(returnCode, object);
			try {
				CommonTool.showLog("detail -------- " + (String) object);
				JSONObject jsonObject = new JSONObject((String) object);
				if (((String) object).contains("maxWeek")) {
					String weekStr = jsonObject.getString("maxWeek");
					if (StringTool.isNotNull(weekStr)) {
						maxWeek = Integer.parseInt(weekStr);
					}
				}

				if (((String) object).contains("maxNode")) {
					String nodeStr = jsonObject.getString("maxNode");
					if (StringTool.isNotNull(nodeStr)) {
						maxNode = Integer.parseInt(nodeStr);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Filter options from the course response. It is null until that response has been handled.
	 */
	private ArrayList<HashMap<String,String>> subjectArray;
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.right_img){
			dialog.initExerciseSceachDialog(this,
					subjectArray,
					maxWeek,
					maxNode,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The chosen filters are copied from searchConfig into the fields that
							// getData sends, then refresh reloads. isSubmit comes from the key
							// submit.
							studyWeek = searchConfig.getString("studyWeek", "");//周次
							subjectCode = searchConfig.getString("subjectCode", "");//课程编号
							node = searchConfig.getString("node", "");//节次
							isSubmit = searchConfig.getString("submit", "");
							refresh();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			


			WindowManager windowManager  = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        // The dialog spans the full display width and 70% of its height. On a display 1920
	        // pixels high that is 1344 pixels, with any fraction dropped by the int cast.
	        lp.width = display.getWidth(); //设置宽度
	        lp.height = (int) (display.getHeight() *0.7); //设置高度
	        dialog.getWindow().setAttributes(lp);
	        dialog.show();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list as it is.
        if(resultCode == RESULT_OK){
        	refresh();
        }
  
    }

}
