/*
 * Lists a teacher's lectures page by page from /lectureapi/selectLectList, filtered by a
 * lectPublicTime date that a month spinner in a popup sets. refresh resets to page one and clears
 * the list, a pull-up moves to the next page, and the handler built by setHandler appends each
 * parsed page to manages, the list the adapter holds. The static time field is shared state: init
 * sets it to today, the spinner overwrites it, and each request sends it. Tapping a row opens
 * ManageDetailActivity with that lecture's id, start status and audit result.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.ManageAdapter;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private PullToRefreshView pulllistview;
	private ListView lv;
	private ManageAdapter manageAdapter;
	/**
	 * Backing list owned by manageAdapter; it is cleared and appended in place, never replaced, so
	 * the adapter keeps seeing the same object.
	 */
	private ArrayList<Manage> manages = new ArrayList<Manage>();
	private Manage manage;
	private ImageView left_btn;
	private ImageView rightBtn;// 右侧的筛选按钮
	/**
	 * Page number sent as page: it is 1 after each refresh and goes up by one on each pull-up.
	 * pageSum is the page size sent with it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
    private Spinner spinner;
    private Button confirm,cancel;
    private  String item;
    private  String[] data={"默认选择当月","一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
    /**
     * Static, so the value is shared by every instance and outlives this activity; it holds a
     * yyyy-MM-dd string sent as lectPublicTime.
     */
    public static String time;  
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    /**
     * Computed once when the activity object is constructed, so it stays at the creation day for
     * as long as the instance lives.
     */
    String today = formatter.format(curDate);   
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Year at construction; month entries are built from it, so picking 三月 sends this year
	 * followed by -03-01.
	 */
	private int year = calendar.get(Calendar.YEAR);
	private PopupWindow pop = null;
    private LinearLayout ll_popup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_manage);
		init();
	}

	public void init() {
		// Overwrites any month left in the static field by an earlier instance, so the first load
		// is filtered by today's date.
		time=today;
		((TextView) this.findViewById(R.id.tv_common_title)).setText("管理列表");
		pulllistview = (PullToRefreshView) this.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) this.findViewById(R.id.lv);
		manageAdapter = new ManageAdapter(this, manages);
		lv.setAdapter(manageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Reads the tapped Manage from the adapter; only its id and two status strings are
				// passed on as extras.
				manage = (Manage) parent.getItemAtPosition(position);
				String lectId=manage.lectId;
				String lectStartStatus=manage.lectStartStatus;
				String lectAuditResult=manage.lectAuditResult;
				Intent intent=new Intent(ManageActivity.this,ManageDetailActivity.class);
				intent.putExtra("lectId", lectId);
				intent.putExtra("lectStartStatus", lectStartStatus);
				intent.putExtra("lectAuditResult",lectAuditResult);
				startActivity(intent);
			}
		});
		left_btn = (ImageView) this.findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
		LinearLayout rightView = (LinearLayout) this.findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) this.findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);     
		
		// The filter popup fills the screen; being focusable and outside-touchable with a
		// background drawable lets a touch outside it or the back key dismiss it.
		View view = this.getLayoutInflater().inflate(R.layout.lecture_dialog_shaixuan, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_pop); 
		pop = new PopupWindow(this); 
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view); 
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parento);   
		spinner = (Spinner) view.findViewById(R.id.spinner);
	    cancel = (Button) view.findViewById(R.id.cancel);
		confirm = (Button) view.findViewById(R.id.confirm);
		
		//为弹出窗口实现监听类
				parent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Also stops the slide-in animation that onClick starts on ll_popup before
						// showing the popup.
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
				//将月份数据绑定到ArrayAdapter里面
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,data);
				//设置样式
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//加载适配器
				spinner.setAdapter(adapter);
				//选择监听     
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						// Matches the selected label text against data. The default entry sends
						// today's full date, while each month entry sends the first day of that
						// month in the construction year.
						item=(String) spinner.getSelectedItem();
						CommonTool.showLog("......."+item);
						
						if("默认选择当月".equals(item)){
						    time=today;
						     CommonTool.showLog("......."+time);
						}else if("一月".equals(item)){
						    time=year+"-01-01";
						    CommonTool.showLog("......."+time);
						}else if("二月".equals(item)){
						    time=year+"-02-01";
						    CommonTool.showLog("......."+time);
						}else if("三月".equals(item)){
						    time=year+"-03-01";
						    CommonTool.showLog("......."+time);
						}else if("四月".equals(item)){
						    time=year+"-04-01";
						    CommonTool.showLog("......."+time);
						}else if("五月".equals(item)){
						    time=year+"-05-01";
						    CommonTool.showLog("......."+time);
						}else if("六月".equals(item)){
						    time=year+"-06-01";
						    CommonTool.showLog("......."+time);
						}else if("七月".equals(item)){
						    time=year+"-07-01";
						    CommonTool.showLog("......."+time);
						}else if("八月".equals(item)){
						    time=year+"-08-01";
						    CommonTool.showLog("......."+time);
						}else if("九月".equals(item)){
						    time=year+"-09-01";
						    CommonTool.showLog("......."+time);
						}else if("十月".equals(item)){
						    time=year+"-10-01";
						    CommonTool.showLog("......."+time);
						}else if("十一月".equals(item)){
						    time=year+"-11-01";
						    CommonTool.showLog("......."+time);
						}else if("十二月".equals(item)){
						    time=year+"-12-01";
						    CommonTool.showLog("......."+time);
						}

					}

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//点击取消关闭弹出框
						pop.dismiss();
					}
				});
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//关闭弹出框并按所选月份刷新列表
						pop.dismiss();
						// refresh clears manages before the request goes out, so notifying here
						// empties the visible list until the new page arrives.
						refresh();
						manageAdapter.notifyDataSetChanged();

					}
				});
		
		
		// The handler must exist before refresh, because selectLectList hands the current handler
		// field to NetParam when it builds the request.
		setHandler();
		refresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the handler and reloads page one with the current time filter whenever the
		// stopped activity comes back, e.g. after returning from ManageDetailActivity.
		setHandler();
		refresh(); 
		CommonTool.showLog("onRestart");
		manageAdapter.notifyDataSetChanged();
	}
	/**
	 * 刷新列表
	 */
	public void refresh() {
		pageIndex = 1;
		manages.clear();
		getData();
	}

	public void getData() {
		  selectLectList();
		  
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only the page number changes; the handler appends the new rows, so earlier pages stay in
		// the list.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		manages.clear();
		refresh();
		// refresh itself does not notify the adapter, so this call makes the emptied list show
		// right away.
		manageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取讲座列表
	 */
	public void selectLectList() {
		this.showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		// The token parameter carries the value from GlobalParams.getUserPassword(). The request
		// code 1 given to NetParam is the code that handleMsg matches.
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "" + pageIndex);
		params.put("pageSize", "" + pageSum);  
		params.put("lectPublicTime", time); 
		
		NetParam netParam = new NetParam(this, "/lectureapi/selectLectList", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {

				switch (returnCode) {
				case 1:
					// Only return code 1 is handled: the JSON detail is parsed into a list of
					// Manage and added after the existing rows.
					ArrayList<Manage> temp = (ArrayList<Manage>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Manage>>() {
					}.getType());
					manages.addAll(temp);
					manageAdapter.notifyDataSetChanged();
					break;
				}

			}

			@Override
			public void handleFirst() {
				// Closes the progress that selectLectList shows. It ends both pull states, since
				// this one handler serves header and footer loads alike.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The right header area shows the filter popup centred, starting the slide-in animation on
		// its inner layout first; the left button closes the activity.
		if (id == R.id.right_view) {
			ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.activity_translate_in));
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (id == R.id.left_btn) {
			finish(); 
		}
	}
}
