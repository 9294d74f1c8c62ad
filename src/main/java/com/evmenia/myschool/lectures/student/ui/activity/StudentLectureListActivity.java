/*
 * Shows a paged list of lectures for a student, filtered by a publish-time date chosen in a popup.
 * init wires the list, the title-bar buttons and a popup holding a month spinner, then installs
 * the response handler and loads page 1. Each load goes through refresh or onFooterRefresh to
 * selectLectList4Stu, which posts the current pageIndex and the shared static time to the lecture
 * API. The handler's code-1 branch parses the reply and appends it to lectureLists, the list the
 * adapter shows. Choosing a month only changes time; the confirm button is what reloads the list
 * with it.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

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
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.LectureList;
import com.evmenia.myschool.lectures.student.ui.adapter.LectureAdapter;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StudentLectureListActivity  extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{

	private PullToRefreshView pullToRefreshView;
	private ListView listview;
	private LectureAdapter lectureAdapter;
	private ImageView left_btn,rightBtn;

	private LinearLayout ll_popup;
    /**
     * One-based page number sent as page; refresh sets it back to 1 and each footer pull adds 1.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request, sent as pageSize.
     */
    private int pageSum = 10;
	private ArrayList<LectureList> lectureLists = new ArrayList<LectureList>();
	private Spinner spinner;
	private String item;
	private LectureList lectureList;
	
    /**
     * Spinner entries: index 0 keeps today's date as the filter, and entries 1 to 12 each select
     * the first day of that month of the current year.
     */
    private String[] data = new String[] {"默认选择当月","一月","二月", "三月",
			"四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
    /**
     * today is formatted once, as yyyy-MM-dd, when the activity object is built, so it stays the
     * same date however long the activity lives.
     */
    SimpleDateFormat formatter    =   new SimpleDateFormat ("yyyy-MM-dd");       
    Date curDate    =   new    Date(System.currentTimeMillis());
    String today = formatter.format(curDate);
    private Calendar calendar = Calendar.getInstance();
    /**
     * Year taken when the activity is built; used as the prefix of each month filter.
     */
    private int year = calendar.get(Calendar.YEAR); 
    
    private String lectStartStatus;
    /**
     * lectPublicTime filter sent with each request. It is static, so every instance shares it;
     * init sets it back to today, dropping any month chosen before.
     */
    public static String time;
    private Button cancel,confirm;
    private PopupWindow pop = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_lecture_list);
		init();
	}
	/**
	 * Set-up order matters: the adapter is bound to lectureLists before any load, and setHandler
	 * runs before refresh because the request captures the handler field when it is built.
	 */
	private void init(){
		time = today;
        TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("讲座列表");
        listview = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        lectureAdapter = new LectureAdapter(StudentLectureListActivity.this, lectureLists);
        listview.setAdapter(lectureAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped row's lectId and lectStartStatus are passed to the detail screen as
				// extras.
				lectureList = (LectureList) parent.getItemAtPosition(position);
				Intent intent = new Intent(StudentLectureListActivity.this,StudentLectureDetailActivity.class);
				intent.putExtra("lectId", lectureList.lectId);
				intent.putExtra("lectStartStatus", lectureList.lectStartStatus);
				startActivity(intent);
			}
        	
        });
        LinearLayout rightView = (LinearLayout)findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        rightBtn = (ImageView)findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);
        
        left_btn = (ImageView)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(this);
        
        	
			// The filter popup is built once here and reused: it fills the screen, takes focus,
			// and is shown from onClick when the right title view is tapped.
			View view = StudentLectureListActivity.this.getLayoutInflater().inflate(R.layout.lecture_dialog_shaixuan, null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_pop);
			pop = new PopupWindow(StudentLectureListActivity.this);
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
			
			// A tap on the popup's outer layout closes it and stops the slide-in animation started
			// in onClick.
			parent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				} 
			});
				
	        ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
	        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner.setAdapter(arr_adapter);
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

					// Compares the selected text with the entries of data and sets time; the
					// fourth entry, for instance, gives year+"-03-01". Nothing is reloaded here,
					// so the new filter takes effect only on confirm or the next refresh.
					item = (String) spinner.getSelectedItem();
					CommonTool.showLog("......."+item);
					if("默认选择当月".equals(item)){
						time = today;
						CommonTool.showLog("......."+time);
					}else if("一月".equals(item)){
						time = year+"-01-01";
						CommonTool.showLog("......."+time);
					}else if("二月".equals(item)){
						time = year+"-02-01";
						CommonTool.showLog("......."+time);
					}else if("三月".equals(item)){
						time = year+"-03-01";
						CommonTool.showLog("......."+time);
					}else if("四月".equals(item)){
						time = year+"-04-01";
						CommonTool.showLog("......."+time);
					}else if("五月".equals(item)){
						time = year+"-05-01";
						CommonTool.showLog("......."+time);
					}else if("六月".equals(item)){
						time = year+"-06-01";
						CommonTool.showLog("......."+time);
					}else if("七月".equals(item)){
						time = year+"-07-01";
						CommonTool.showLog("......."+time);
					}else if("八月".equals(item)){
						time = year+"-08-01";
						CommonTool.showLog("......."+time);
					}else if("九月".equals(item)){
						time = year+"-09-01";
						CommonTool.showLog("......."+time);
					}else if("十月".equals(item)){
						time = year+"-10-01";
						CommonTool.showLog("......."+time);
					}else if("十一月".equals(item)){
						time = year+"-11-01";
						CommonTool.showLog("......."+time);
					}else if("十二月".equals(item)){
						time = year+"-12-01";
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
					// Cancel only closes the popup; time keeps whatever the spinner last set.
					pop.dismiss();
				}
			});
	        
	        confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// Confirm closes the popup and reloads from page 1 with the current time
					// filter.
					pop.dismiss();
					refresh();
					lectureAdapter.notifyDataSetChanged();
				}
			});
		setHandler();
		refresh();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		setHandler();
		refresh();
		CommonTool.showLog("onRestart");
	}

	/**
	 * Starts over: resets to page 1, empties the list and redraws it at once so old rows vanish
	 * before the reply arrives, then requests page 1.
	 */
	public void refresh(){
    	pageIndex = 1;
    	lectureLists.clear();
    	lectureAdapter.notifyDataSetChanged();
        getData();
    }
    public void getData(){
    	selectLectList4Stu();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	pageIndex++;
        getData();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        lectureLists.clear();
        refresh();
    }
    
    public void selectLectList4Stu(){
    	
    	// Shows a progress dialog that the handler's handleFirst closes.
    	showProgress("正在获取数据...");
    	Map<String , Object> params = new HashMap<String, Object>();
        // Sends the value from GlobalParams.getUserPassword as token, with lectTitle always empty.
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex+"");
        params.put("pageSize", pageSum+"");
        params.put("lectTitle","");
        params.put("lectPublicTime", time);

        // Request code 1 is the case handleMsg parses; the handler passed is whichever one
        // setHandler installed last.
        NetParam netParam = new NetParam(StudentLectureListActivity.this, "/lectureapi/selectLectList4Stu",
                params,handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    
    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String backMsg) {
                switch (what) {
                    case 1:
                        // The reply body is parsed as a lecture array and appended to
                        // lectureLists, then the adapter redraws.
                        ArrayList<LectureList> temp = (ArrayList<LectureList>) JsonTool.paraseObject(backMsg, new TypeToken<ArrayList<LectureList>>() {
                        }.getType());
                        lectureLists.addAll(temp);
                        lectureAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_view:
			ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
