/*
 * Audit list screen with two tabs, not audited and audited, shown as fragments that take turns in
 * one container, plus a popup for picking a month. The static time string is the publish-time
 * filter. It starts as today's date, and the spinner sets it to the first day of a month in the
 * current year. Confirm closes the popup, re-initialises whichever tab is added and calls
 * intoAuditLectList. That method posts time to /lectureapi/intoAuditLectList, and the handler
 * writes the returned total_one and total_two counts into the tab buttons.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.audit;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.ui.fragment.audit.HasAuditFragment;
import com.evmenia.myschool.lectures.teacher.ui.fragment.audit.NotAuditFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left_btn,img,img1;
	/**
	 * Each fragment is created once per activity; setTabSelection uses isAdded to choose between
	 * replacing and just showing.
	 */
	private NotAuditFragment not_audit = new NotAuditFragment();//未审核
	private HasAuditFragment has_audit = new HasAuditFragment();//已审核
	private android.support.v4.app.FragmentManager  fragmentManager;
	/**
	 * Static and public, so it outlives this instance and is shared across the process until init
	 * resets it.
	 */
	public static String time = null;//发布时间
	private ImageView rightBtn;
	private LinearLayout rightView,ll_popup;
	private String item;
	private Spinner spinner ;//选择月份
	private Button confirm,cancel;//确认、取消
	private PopupWindow pop = null;
	private Button has,not;//未审核和已审核
	/**
	 * Index 0 keeps today's date and indexes 1 to 12 map to months; onItemSelected matches these
	 * exact strings.
	 */
	private String[] data = { "默认选择当月", "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
			"九月", "十月", "十一月", "十二月" };// 定义数据
	/**
	 * todayText is formatted once, when the activity is constructed, in yyyy-MM-dd form, so a
	 * screen left open past midnight keeps the earlier date.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
    String todayText = formatter.format(curDate); 
    private Calendar calendar = Calendar.getInstance();  
    /**
     * Also fixed at construction. For example, picking 三月 in year Y sets time to Y-03-01.
     */
    private int year = calendar.get(Calendar.YEAR);  
    public static String start="false";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_audit);
		
		init();
		// init runs first so img and img1 exist, and fragmentManager must be set before
		// setTabSelection uses it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}
	public void init(){
		// The handler must exist before the intoAuditLectList call at the end of init hands it to
		// NetParam.
		setHandler();
		TextView tv=(TextView)this.findViewById(R.id.tv_common_title);
		tv.setText("审核列表");
		// Resets the shared filter to today every time this screen is created.
		time=todayText;
		img=(ImageView)this.findViewById(R.id.img);
		img1=(ImageView)this.findViewById(R.id.img1);
		has=(Button)this.findViewById(R.id.button_has);//已审核
		not=(Button)this.findViewById(R.id.button_not);//未审核
		has.setOnClickListener(this);
		not.setOnClickListener(this);
		left_btn = (ImageView)findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
        rightView = (LinearLayout)findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        rightBtn = (ImageView)findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);
        View view =getLayoutInflater().inflate(R.layout.lecture_dialog_shaixuan, null);//获取筛选月份页面
        ll_popup =(LinearLayout)view.findViewById(R.id.ll_pop);
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);//设置弹出页面的宽度和高度
        pop.setHeight(LayoutParams.MATCH_PARENT);//设置弹出页面的宽度和高度
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);// 设置PopupWindow可获得焦点
        pop.setOutsideTouchable(true);// 设置PopupWindow可触摸外部区域
        pop.setContentView(view);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//解决弹出输入框挡住输入框的情况   
       
        RelativeLayout parent = (RelativeLayout)view.findViewById(R.id.parento);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        cancel = (Button) view.findViewById(R.id.cancel);
        confirm = (Button) view.findViewById(R.id.confirm);
        // Tapping the full-screen backdrop closes the popup and stops the entry animation started
        // in onClick.
        parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 pop.dismiss();
				 ll_popup.clearAnimation();
			}
		});
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 设置样式
		spinner.setAdapter(adapter);// 设置适配器
		// Selecting a month only updates time. Nothing reloads until confirm is pressed.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				item = (String) spinner.getSelectedItem();
				CommonTool.showLog("......."+item);
				// Matching is by display text, so changing data means changing these branches too.
				// An unmatched item leaves time unchanged.
				if ("默认选择当月".equals(item)) {
					time=todayText;
					CommonTool.showLog("......."+time);
					
				} else if ("一月".equals(item)) {
					time=year+"-01-01";
					CommonTool.showLog("......."+time);
				} else if ("二月".equals(item)) {
					time=year+"-02-01";
					CommonTool.showLog("......."+time);
				} else if ("三月".equals(item)) {
					time=year+"-03-01";
					CommonTool.showLog("......."+time);
				} else if ("四月".equals(item)) {
					time=year+"-04-01";
					CommonTool.showLog("......."+time);
				} else if ("五月".equals(item)) {
					time=year+"-05-01";
					CommonTool.showLog("......."+time);
				} else if ("六月".equals(item)) {
					time=year+"-06-01";
					CommonTool.showLog("......."+time);
				} else if ("七月".equals(item)) {
					time=year+"-07-01";
					CommonTool.showLog("......."+time);
				} else if ("八月".equals(item)) {
					time=year+"-08-01";
					CommonTool.showLog("......."+time);
				} else if ("九月".equals(item)) {
					time=year+"-09-01";
					CommonTool.showLog("......."+time);
				} else if ("十月".equals(item)) {
					time=year+"-10-01";
					CommonTool.showLog("......."+time);
				} else if ("十一月".equals(item)) {
					time=year+"-11-01";
					CommonTool.showLog("......."+time);
				} else if ("十二月".equals(item)) {
					time=year+"-12-01";
					CommonTool.showLog("......."+time);
				} 
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Cancel only closes the popup; a month already picked stays in time and is used by the
		// next load, such as the one in onRestart.
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			  // Confirm is where a new month takes effect: the tab's list and the counts are
			  // reloaded with the current time.
			  pop.dismiss();
			  if (has_audit.isAdded()) {
				  has_audit.init();
			  } else {
				  not_audit.init();
			  }
			  intoAuditLectList();
			}
		});
		// First load of the tab counts, using today's date.
		intoAuditLectList();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		CommonTool.showLog("onRestart");
		// Only not_audit is re-initialised here, whichever tab is showing.
		intoAuditLectList();
		not_audit.init();
	}
	
	private void setTabSelection(int index) {
		
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both tabs are hidden first and only the chosen one is shown again, all in the same
		// transaction.
		hideFragments(transaction);

		switch (index) {
		case 0:
			// img marks tab 0 and img1 marks tab 1. INVISIBLE keeps their layout space, so
			// switching tabs does not shift the layout.
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			if (!not_audit.isAdded()) {
				// replace removes whatever fragment is in tab_content, so at most one tab is added
				// at a time and the confirm handler's isAdded check finds the visible one.
				transaction.replace(R.id.tab_content, not_audit);
			}
			transaction.show(not_audit);
			break;
		case 1:
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			if (!has_audit.isAdded()) {
				transaction.replace(R.id.tab_content, has_audit);
			}
			transaction.show(has_audit);
			break;
		// Any other index commits only the hides, leaving both tabs hidden.
		default:
			break;
		}
		transaction.commit();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 隐藏所有Fragment
	 * @param transaction
	 * 用于对Fragment执行操作的事务
	 */
	private void hideFragments( android.support.v4.app.FragmentTransaction transaction) {
		if (not_audit != null) {
			transaction.hide(not_audit);
		}
		if (has_audit != null) {
			transaction.hide(has_audit);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_not) {
			setTabSelection(0);
		} else if (id == R.id.button_has) {
			setTabSelection(1);
		} else if (id == R.id.right_view) {
			// Plays the entry animation on the popup content, then shows the full-screen popup
			// centred in the window that holds v.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.activity_translate_in));
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (id == R.id.left_btn) {
			 finish();
		}
		
	}
	 /**
	  * Sends the shared time as lectPublicTime. No progress is shown here, although handleFirst
	  * still calls closeProgress.
	  */
	 public void intoAuditLectList(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("lectPublicTime", time);
			NetParam netParam = new NetParam(this,
				"/lectureapi/intoAuditLectList",
					params, handler, 1);
			netConnect.addNet(netParam);
		}
	 public void setHandler(){
			handler = new BaseHandler(this, false) {
				public void handleFirst() {
					AuditActivity.this.closeProgress();
				};
				@Override
				public void handOthers(int returnCode, Object object) {
					switch (returnCode) {
					case 1:
						try {
							// The reply must carry total_one and total_two. For example, "3" and
							// "5" label the buttons 未审核(3) and 已审核(5). A JSON error only prints
							// the stack trace and keeps the old labels.
							JSONObject jsonObject = new JSONObject(object.toString());
							String sum1=jsonObject.getString("total_one");
							String sum2=jsonObject.getString("total_two");
							not.setText("未审核("+sum1.toString()+")");
							has.setText("已审核("+sum2.toString()+")");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			};
		}
}
