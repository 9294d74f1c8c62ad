/*
 * Builds several variants of one dialog. After construction the caller picks a variant by calling
 * one init method: a message confirm, a score entry, a sign-in setup, an exercise search filter or
 * a date-time picker. Each init method sets its own content view and wires that layout's OK and
 * cancel buttons. The sign and search variants write every spinner choice straight into
 * SharedPreferences through the shared signConfig/signEditor fields, so callers read the chosen
 * values back from preferences when their own OK listener runs. The score and date-time variants
 * pass the input to a callback interface and dismiss themselves.
 */
package com.evmenia.myschool.lectures.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CourseDialog extends Dialog {
	private Context Context;
	private Activity activity;

	public CourseDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	public CourseDialog(Activity context, int style){
		super(context,style);
		this.activity = context;
	}
	public CourseDialog(Context context, int style){
		super(context,style);
		this.Context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    /**
     * Both listeners are attached to the buttons unchanged, so dismissing the dialog is left to
     * the caller's listeners.
     */
    public void initMessageDialog(String msg,View.OnClickListener positivelistener, View.OnClickListener negevatelistener){
		setContentView(R.layout.layout__course_dialog);
		TextView textView = (TextView) findViewById(R.id.course_mag_text);
		textView.setText(msg);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(negevatelistener);
		okBtn.setOnClickListener(positivelistener);
    }
    /**
     * OK dismisses and then calls postScore only when StringTool.isNotNull accepts the text;
     * otherwise it shows a toast asking for a score and stays open.
     */
    public void initPostScoreDialog(final postScoreIf scoreIf){
		setContentView(R.layout.layout_exercise_score_dialog);
		final EditText textView = (EditText) findViewById(R.id.score_text);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Concatenating with an empty string turns the Editable into a String.
				String score = ""+textView.getText();
				if(StringTool.isNotNull(score)){
					dismiss();
					scoreIf.postScore(score);
				}else{
					UiTool.showToast(getContext(), "请输入评分");
				}
			}
		});
		
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
    }
    /**
     * Shared by initSignDialog, initExerciseSceachDialog and initPressDialog; each one reassigns
     * both fields, so the editor writes to whichever preference file the latest init call opened.
     */
    private SharedPreferences signConfig;
    private SharedPreferences.Editor signEditor;
    /**
     * Each spinner writes its selected label, trimmed to the leading number, to the "signConfig"
     * file as soon as an item is selected; OK and cancel go to the caller's listeners.
     */
    public void initSignDialog(Context context,final String[] rangeArray,final String[] timeArray,View.OnClickListener positivelistener, View.OnClickListener negevatelistener){
		setContentView(R.layout.layout_sign_dialog);
		signConfig = context.getSharedPreferences(
				"signConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		Spinner rangeSpinner = (Spinner) findViewById(R.id.sign_range_spinner);
		Spinner timeSpinner = (Spinner) findViewById(R.id.sign_time_spinner);
		ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rangeArray);
        rangeSpinner.setAdapter(rangeAdapter);
        rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(rangeArray != null&& rangeArray.length>0){
					String str = rangeArray[arg2];
					if(StringTool.isNotNull(str)){
						// Keeps only the text before the first "m", so an entry "100m" is stored
						// as "100".
						str = str.substring(0,str.indexOf("m"));
					}
					signEditor.putString("rangeParams", str);
					signEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, timeArray);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(timeArray != null&& timeArray.length>0){
					String str = timeArray[arg2];
					if(StringTool.isNotNull(str)){
						// Keeps only the text before "分钟", so an entry "5分钟" is stored as "5".
						str = str.substring(0,str.indexOf("分钟"));
					}
					signEditor.putString("timeParams", str);
					signEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
		
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(negevatelistener);
		okBtn.setOnClickListener(positivelistener);
    }
	
    private String nodeWeekDay = "周一";
	private String nodeInfo = "第1节";
	private String nodeRange = "到第1节";
	public String quickSearchText = "";

	private SharedPreferences nodeConfig;
	private SharedPreferences.Editor nodeEditor;
    
    /**
     * Each of the three spinners shows a prompt at position 0 followed by the choices, restores
     * the previous choice from "searchConfig", and saves every new choice back there with the bare
     * value, or an empty string for the prompt.
     */
    public void initExerciseSceachDialog(Context context,final ArrayList<HashMap<String, String>> subjectArray,final int maxWeek,final int maxNode,View.OnClickListener positivelistener, View.OnClickListener negevatelistener){
		setContentView(R.layout.layout_exercise_search_dialog);
		signConfig = context.getSharedPreferences(
				"searchConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
		//显示课程
		int subjectArraySize = 0;
		if(subjectArray != null){
			subjectArraySize = subjectArray.size();
		}
		// One extra slot holds the prompt, so spinner position i maps to subjectArray index i-1;
		// with a null list the spinner shows only the prompt.
		final String[] subjectShowArray  = new String[subjectArraySize+1];
		subjectShowArray[0] = "请选择课程";
		if(subjectArray != null && subjectArray.size()>0){
			for (int i = 0; i < subjectArray.size(); i++) {
				subjectShowArray[i+1] = subjectArray.get(i).get("name");
			}
		}
		ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subjectShowArray);
		subjectSpinner.setAdapter(subjectAdapter);
		String subjectCode = signConfig.getString("subjectCode", "");
		if(StringTool.isNotNull(subjectCode)){
			for (int i = 0; i < subjectShowArray.length; i++) {
				// The i > 0 test skips the prompt slot; the stored code is compared against each
				// entry's "code" although the spinner shows "name". The loop does not stop at a
				// match, so with duplicate codes the last match is selected.
				if(i > 0 && subjectCode.equals(subjectArray.get(i-1).get("code"))){
					subjectSpinner.setSelection(i);
				}
			}
		}
		subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 clears both subjectCode and subjectName; an entry whose code is empty
				// leaves the stored values unchanged.
				if(subjectArray != null && subjectArray.size()>0){
					if(arg2 > 0){
						HashMap<String, String> map= subjectArray.get(arg2-1);
						if(map != null&& StringTool.isNotNull(map.get("code"))){
							signEditor.putString("subjectCode", map.get("code"));
							signEditor.putString("subjectName", map.get("name"));
							signEditor.commit();
						}
					}else{
						signEditor.putString("subjectCode", "");
						signEditor.putString("subjectName", "");
						signEditor.commit();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		//显示周次
		final String[] weekArray  = new String[maxWeek+1];
		// Labels run from 第1周 to 第maxWeek周 at positions 1 to maxWeek; a maxWeek of 0 leaves only
		// the prompt.
		weekArray[0] = "请选择周次";
		for (int i = 1; i <= maxWeek; i++) {
			weekArray[i] = "第"+i+"周";
		}
		ArrayAdapter<String> weekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekArray);
		weekSpinner.setAdapter(weekAdapter);
		String studyWeek = signConfig.getString("studyWeek", "");
		if(StringTool.isNotNull(studyWeek)){
			for (int i = 0; i < weekArray.length; i++) {
				// The stored value is the bare number, so it is rebuilt into a label to find its
				// position; "3" matches 第3周 at position 3.
				if(("第"+studyWeek+"周").equals(weekArray[i])){
					weekSpinner.setSelection(i);
				}
			}
		}
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(arg2 > 0){
					String str = weekArray[arg2];
					if(StringTool.isNotNull(str)){
						// Takes the text between 第 and 周, so 第12周 is stored as "12".
						str = str.substring(str.indexOf("第")+1, str.indexOf("周"));
					}
					signEditor.putString("studyWeek", str);
					signEditor.commit();
				}else{
					signEditor.putString("studyWeek", "");
					signEditor.commit();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		
		
		//显示节次
		final String[] nodeArray  = new String[maxNode+1];
		// Built like the week list: positions 1 to maxNode hold 第1节 to 第maxNode节.
		nodeArray[0] = "请选择节次";
		for (int i = 1; i <= maxNode; i++) {
			nodeArray[i] = "第"+i+"节";
		}
		ArrayAdapter<String> nodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nodeArray);
		nodeSpinner.setAdapter(nodeAdapter);
		String node = signConfig.getString("node", "");
		if(StringTool.isNotNull(node)){
			for (int i = 0; i < nodeArray.length; i++) {
				if(("第"+node+"节").equals(nodeArray[i])){
					nodeSpinner.setSelection(i);
				}
			}
		}
		nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(arg2 > 0){
					String str = nodeArray[arg2];
					if(StringTool.isNotNull(str)){
						// Takes the text between 第 and 节, so 第4节 is stored as "4".
						str = str.substring(str.indexOf("第")+1, str.indexOf("节"));
					}
					signEditor.putString("node", str);
					signEditor.commit();
				}else{
					signEditor.putString("node", "");
					signEditor.commit();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
        
		
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(negevatelistener);
		okBtn.setOnClickListener(positivelistener);
    }
	
    /**
     * The date and time texts open the platform pickers. OK combines both texts into "yyyy-MM-dd
     * HH:mm:ss" and hands it to rushIf, but only when both have been set.
     */
    public void initPressDialog(final Context context,final RushIf rushIf){
		setContentView(R.layout.layout_press_dialog);
		signConfig = context.getSharedPreferences(
				"searchConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		final TextView dateText = (TextView) findViewById(R.id.date_text);
		final TextView timeText = (TextView) findViewById(R.id.time_text);
		
		// These values are read once, so every picker opens at the moment this method ran rather
		// than at the value picked before.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);// 初始化年
		int monthOfYear = c.get(Calendar.MONTH);// 初始化月
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);// 初始化日
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);// 初始化时
		int minute = c.get(Calendar.MINUTE);// 初始化分
		    
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						String dateStr ;
						// monthOfYear is zero-based, hence the +1; single digits get a leading
						// zero, so month index 0 and day 7 give "-01-07" after the year.
						if(monthOfYear+1<10){
							dateStr = year+"-0"+(monthOfYear+1);
						}else{
							dateStr = year+"-"+(monthOfYear+1);
						}
						if(dayOfMonth<10){
							dateStr+= ("-0"+dayOfMonth);
						}else{
							dateStr+= ("-"+dayOfMonth);
						}
						dateText.setText(dateStr);
					}
				}, year, monthOfYear, dayOfMonth);
				dpd.show();
			}
		});
		
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String dateStr ;
						// The picker runs in 24-hour mode (the true below); hour 9 and minute 5
						// become "09:05", and seconds are always written as ":00".
						if(hourOfDay<10){
							dateStr = "0"+hourOfDay;
						}else{
							dateStr = ""+hourOfDay;
						}
						if(minute<10){
							dateStr+= (":0"+minute);
						}else{
							dateStr+= (":"+minute);
						}
						timeText.setText(dateStr+":00");
					}
				}, hourOfDay, minute, true);
				tpd.show();
			}
		});
		
		// The "press" key in "searchConfig" is cleared each time this dialog is set up.
		signEditor.putString("press", "");
		signEditor.commit();
		
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String dateStr =""+dateText.getText();
				String timeStr =""+timeText.getText();
				// The date is checked first, so when both are empty only the date toast appears;
				// the dialog is dismissed after rushAction returns.
				if(StringTool.isNotNull(dateStr)){
					String dateTime = dateStr;
					if(StringTool.isNotNull(timeStr)){
						dateTime +=(" "+timeStr);
						rushIf.rushAction(dateTime);
						dismiss();
					}else{
						UiTool.showToast(context, "请选择时间");
					}
				}else{
					UiTool.showToast(context, "请选择日期");
				}
			}
		});
		
		
        
    }
    
    /**
     * Receives the score text exactly as typed, after the dialog has been dismissed.
     */
    public interface postScoreIf{
    	public void postScore(String score);
    }
    /**
     * Receives the date and time joined by a space, such as "2000-01-07 09:05:00".
     */
    public interface RushIf{
    	public void rushAction(String date);
    }
}
