/*
 * Hosts three layouts in one Dialog: a week-picker grid, a three-wheel class-period picker and a
 * plain message box, each set up by its own init method before the dialog is shown. One shared
 * click listener dispatches by view id. The week picker's preset buttons build a fresh copy of the
 * week list with weekType set for odd, even or all weeks and swap in a new grid adapter. On OK,
 * the period picker writes its wheel selections to the courseNodeConfig preferences, while chosen
 * weeks live in the courseAppendConfig preferences that the grid cells maintain.
 */
package com.evmenia.myschool.newcoursetable.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.view.WhellView;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.WeekNodeGridAdapter;

import java.util.ArrayList;

public class CourseTableDialog extends Dialog {
	/**
	 * Each preference and editor pair is created only by its matching init method, and the
	 * listener's cancel and OK branches use them, so the dialog must be built with that method
	 * before those buttons can fire.
	 */
	private SharedPreferences courseConfig;
	private SharedPreferences.Editor courseEditor;
	private SharedPreferences signConfig;
	private SharedPreferences.Editor signEditor;
	private SharedPreferences nodeConfig;
	private SharedPreferences.Editor nodeEditor;
	private Button oneBtn;
	private Button doubleBtn;
	private Button AllBtn;
	private WeekNodeGridAdapter adapter;
	private WeekNodeGridView weekGrid;
	/**
	 * data is the list handed to initWeekChooseView; the presets read it but write their results
	 * only into newData.
	 */
	private ArrayList<WeekBean> data;
	private Activity activity;
	private Context Context;
	/**
	 * Defaults saved on OK for any wheel whose listener never reports a selection.
	 */
	private String nodeWeekDay = "周一";
	private String nodeInfo = "第1节";
	private String nodeRange = "到第1节";
	private ArrayList<WeekBean> newData = new ArrayList<WeekBean>();
	public String quickSearchText = "";

	public CourseTableDialog(Activity context) {
		super(context);
		
		activity = context;
	}
	
	public CourseTableDialog(Activity context, int theme) {
		super(context, theme);
		
		activity = context;
	}
	
	public CourseTableDialog(Context context, int theme) {
		super(context, theme);
		
		Context = context;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Must run before the dialog is shown; building the adapter here clears any stored
	 * weekContent, and cells bound with weekType above 0 add themselves back.
	 */
	public void initWeekChooseView(Activity activity, ArrayList<WeekBean> data) {
		this.activity = activity;
		this.data = data;
		
		setContentView(R.layout.layout_choose_weekday);
		
		courseConfig = activity.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		courseEditor = courseConfig.edit();
		
		weekGrid = (WeekNodeGridView)findViewById(R.id.week_grid);
		adapter = new WeekNodeGridAdapter(activity, data);
		weekGrid.setAdapter(adapter);
		
		Button cancleBtn = (Button)findViewById(R.id.wc_cancle_btn);
		Button okBtn = (Button)findViewById(R.id.wc_ok_btn);
		doubleBtn = (Button)findViewById(R.id.double_btn);
		oneBtn = (Button)findViewById(R.id.one_check_btn);
		AllBtn = (Button)findViewById(R.id.all_check_btn);
		
		doubleBtn.setPadding(15, 15, 15, 15);
		oneBtn.setPadding(15, 15, 15, 15);
		AllBtn.setPadding(15, 15, 15, 15);
		
		cancleBtn.setOnClickListener(listener);
		okBtn.setOnClickListener(listener);
		doubleBtn.setOnClickListener(listener);
		oneBtn.setOnClickListener(listener);
		AllBtn.setOnClickListener(listener);
	}
	
	/**
	 * data1, data2 and data3 fill the weekday, start-period and end-period wheels; each wheel's
	 * listener overwrites one field, so OK saves the last item reported by each wheel.
	 */
	public void initNodeDialog(int winWidth, Activity activity, ArrayList<String> data1, ArrayList<String> data2, ArrayList<String> data3) {
		this.activity = activity;
		
		setContentView(R.layout.layout_choose_node);
		
		nodeConfig = activity.getSharedPreferences("courseNodeConfig", Context.MODE_PRIVATE);
		nodeEditor = nodeConfig.edit();
		
		WhellView whellView1 = (WhellView) findViewById(R.id.whell1);
		whellView1.setWinWidth(winWidth);
		whellView1.setOffset(1);
		whellView1.setItems(data1);
		whellView1.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeWeekDay = item;
			}
		});
		
		WhellView whellView2 = (WhellView) findViewById(R.id.whell2);
		whellView2.setWinWidth(winWidth);
		whellView2.setOffset(1);
		whellView2.setItems(data2);
		whellView2.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeInfo = item;
			}
		});
		
		WhellView whellView3 = (WhellView) findViewById(R.id.whell3);
		whellView3.setWinWidth(winWidth);
		whellView3.setOffset(1);
		whellView3.setItems(data3);
		whellView3.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeRange = item;
			}
		});
		
		
		Button cancleBtn = (Button)findViewById(R.id.nc_cancle_btn);
		Button okBtn = (Button)findViewById(R.id.nc_ok_btn);
		
		cancleBtn.setOnClickListener(listener);
		okBtn.setOnClickListener(listener);
	}
	
	/**
	 * The buttons here go straight to the caller's listeners, so the shared listener and the
	 * preference fields take no part, and nothing in this method dismisses the dialog.
	 */
	public void initMessageDialog(String msg, View.OnClickListener positivelistener, View.OnClickListener negevatelistener) {
		setContentView(R.layout.layout_messges_dialog);
		
		TextView textView = (TextView)findViewById(R.id.course_mag_text);
		textView.setText(msg);
		
		Button cancleBtn = (Button)findViewById(R.id.cancle_btn);
		Button okBtn = (Button)findViewById(R.id.ok_btn);
		
		cancleBtn.setOnClickListener(negevatelistener);
		okBtn.setOnClickListener(positivelistener);
	}
	
	/**
	 * Only ids from the week and period layouts are handled; a click from any other view does
	 * nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.wc_cancle_btn) {
				// Cancelling the week picker wipes every courseAppendConfig entry, discarding the
				// weeks chosen in this session; OK only closes and leaves them stored.
				courseEditor.clear();
				courseEditor.commit();
				
				CourseTableDialog.this.dismiss();
			} else if(v.getId() == R.id.wc_ok_btn){
				
				CourseTableDialog.this.dismiss();
			} else if(v.getId() == R.id.nc_cancle_btn) {
				nodeEditor.clear();
				nodeEditor.commit();
				
				CourseTableDialog.this.dismiss();
			} else if(v.getId() == R.id.nc_ok_btn) {
				// Keys weekday, snode and enode hold the wheel item strings, or the field defaults
				// 周一, 第1节 and 到第1节 when no selection was reported.
				nodeEditor.putString("weekday", nodeWeekDay);
				nodeEditor.putString("snode", nodeInfo);
				nodeEditor.putString("enode", nodeRange);
				nodeEditor.commit();
				
			 
				CourseTableDialog.this.dismiss();
			} else if(v.getId() == R.id.one_check_btn) {
				oneBtn.setBackgroundResource(R.drawable.bg_button_pressed_style);
				AllBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
				doubleBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
				
				// Odd-week preset: a name such as "3" gives 3 % 2 == 1, so its copy gets weekType
				// 1 if the week is available, while "4" and unavailable weeks get 0. Names that
				// getWeekNum maps to -1 keep the original bean instead of a copy.
				if(data != null && data.size() > 0) {
					newData = new ArrayList<WeekBean>();
					for(int i=0; i<data.size(); i++) {
						WeekBean weekbean = data.get(i);
						int weekNum = getWeekNum(weekbean.weekName);
						
						if(weekNum >=0) {
							if((weekNum%2)==1) {
								WeekBean weekBean1 = new WeekBean();
								if(weekbean.isAvailable) {
									weekBean1.weekType = 1;
								} else {
									weekBean1.weekType = 0;
								}
								weekBean1.weekName = weekbean.weekName;
								weekBean1.isAvailable = weekbean.isAvailable;
								
								CommonTool.showLog("weekBean1 " + weekBean1.weekName + " weekType " + weekBean1.weekType);
								newData.add(weekBean1);
							} else {
								WeekBean weekBean1 = new WeekBean();
								weekBean1.weekType = 0;
								weekBean1.weekName = weekbean.weekName;
								weekBean1.isAvailable = weekbean.isAvailable;

								newData.add(weekBean1);
							}
						} else {
							newData.add(data.get(i));
						}
					}
					
					// A new adapter rather than setData: its constructor clears weekContent, and
					// binding the new cells re-adds every checked, available week.
					adapter = new WeekNodeGridAdapter(activity, newData);
					if(weekGrid != null) {
						weekGrid.setAdapter(adapter);
					}
				}
				
			} else if(v.getId() == R.id.double_btn) {
				doubleBtn.setBackgroundResource(R.drawable.bg_button_pressed_style);
				oneBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
				AllBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
				
				if(data != null && data.size() > 0) {
					newData = new ArrayList<WeekBean>();
					for(int i=0; i<data.size(); i++) {
						WeekBean weekbean = data.get(i);
						int weekNum = getWeekNum(weekbean.weekName);
						
						if(weekNum >=0) {
							// Even-week preset, mirroring the odd branch: "4" gives 4 % 2 == 0 and
							// so weekType 1 when available.
							if((weekNum%2)==0) {
								WeekBean weekBean1 = new WeekBean();
								if(weekbean.isAvailable) {
									weekBean1.weekType = 1;
								} else {
									weekBean1.weekType = 0;
								}
								weekBean1.weekName = weekbean.weekName;
								weekBean1.isAvailable = weekbean.isAvailable;
								
								CommonTool.showLog("weekBean1 " + weekBean1.weekName + " weekType " + weekBean1.weekType);
								newData.add(weekBean1);
							} else {
								WeekBean weekBean1 = new WeekBean();
								weekBean1.weekType = 0;
								weekBean1.weekName = weekbean.weekName;
								weekBean1.isAvailable = weekbean.isAvailable;

								newData.add(weekBean1);
							}
						} else {
							newData.add(data.get(i));
						}
					}

					adapter = new WeekNodeGridAdapter(activity, newData);
					if(weekGrid != null) {
						weekGrid.setAdapter(adapter);
					}
				} 
				
		    } else if(v.getId() == R.id.all_check_btn) {
		    	AllBtn.setBackgroundResource(R.drawable.bg_button_pressed_style);
		    	oneBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
		    	doubleBtn.setBackgroundResource(R.drawable.bg_button_normal_style);
		    	
		    	if(data != null && data.size() > 0) {
		    		newData = new ArrayList<WeekBean>();
		    		
		    		// All-weeks preset: every available week gets weekType 1 and every unavailable
		    		// one 0, with no parsing, so names here need not be numeric.
		    		for(int i=0; i<data.size(); i++) {
		    			WeekBean weekbean = data.get(i);
		    			WeekBean weekBean1 = new WeekBean();
		    			if(weekbean.isAvailable) {
		    				weekBean1.weekType = 1;
		    			} else {
		    				weekBean1.weekType = 0;
		    			}
		    			weekBean1.weekName = weekbean.weekName;
		    			weekBean1.isAvailable = weekbean.isAvailable;
		    			
		    			newData.add(weekBean1);
		    		}
		    		
		    		adapter = new WeekNodeGridAdapter(activity, newData);
		    		if(weekGrid != null) {
		    			weekGrid.setAdapter(adapter);
		    		}
		    	}
		    }
		}
	};
	
	/**
	 * Returns -1 when StringTool.isNotNull rejects the name; otherwise the name must be a decimal
	 * integer, since a value such as "3a" makes Integer.parseInt throw NumberFormatException.
	 */
	private int getWeekNum(String weekName) {
		int weekNum = -1;
		
		if(StringTool.isNotNull(weekName)) {
			weekNum = Integer.parseInt(weekName);
		}
		
		return weekNum;
	}
	
	
}
