/*
 * Builds several dialogs on one Dialog subclass, each init method swapping in its own layout and
 * wiring its buttons: a week picker, a start/end node picker, a plain message box, a question
 * search form and two sign-in dialogs. The week and node pickers share one click listener and
 * leave their results in SharedPreferences ("courseAppendConfig" and "courseNodeConfig") instead
 * of returning them, and the search form does the same under "searchConfig". The sign dialogs pass
 * their result back through CancleSignIf instead. The content shown comes only from whichever init
 * method was called last, since onCreate adds none of its own.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.SignAdapter.CancleSignIf;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.myschool.coursetable.ui.adapter.WeekGridAdapter;

import java.util.ArrayList;

public class CourseDialog extends com.evmenia.myschool.lectures.view.CourseDialog {
	
	/**
	 * Both Activity constructors keep the activity for creating WeekGridAdapter instances;
	 * initWeekChooseView and initNodeDialog overwrite it anyway.
	 */
	public CourseDialog(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	
	public CourseDialog(Activity activity,int theme) {
		super(activity, theme);
		this.activity=activity;
	}
	
	/**
	 * Stores the Context in context only, so activity stays null until initWeekChooseView or
	 * initNodeDialog sets it.
	 */
	public CourseDialog(Context activity,int theme) {
		super(activity, theme);
		context=activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private WeekGridAdapter adapter;
	private GridView weekGrid; 
	private ArrayList<WeekBean> data;
	private Button doubleBtn,oneBtn,AllBtn;
	/**
	 * These are the values the node OK button saves for any wheel that is never moved; each
	 * wheel's listener overwrites one of them.
	 */
	private String nodeWeekDay="周一",nodeInfo="第1节",nodeRange="到第1节";
	/**
	 * The courseAppendConfig editor opened here is the same preferences file WeekChooseTextView
	 * writes its weekContent into, so the cancel button's clear also wipes what those cells
	 * recorded.
	 */
	public void initWeekChooseView(Activity activity,ArrayList<WeekBean> data)
	{
		this.activity=activity;
		this.data=data;
		setContentView(R.layout.layout_choose_weekt);
		courseConfig =activity.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		courseEditor=courseConfig.edit();
		weekGrid=(GridView)findViewById(R.id.week_grid);
		adapter=new WeekGridAdapter(activity,data);
		weekGrid.setAdapter(adapter);
		Button cancleBtn=(Button)findViewById(R.id.wc_cancle_btn);
		Button okBtn=(Button)findViewById(R.id.wc_ok_btn);
		doubleBtn=(Button)findViewById(R.id.double_btn);
		oneBtn=(Button)findViewById(R.id.one_check_btn);
		AllBtn=(Button)findViewById(R.id.all_check_btn);
		cancleBtn.setOnClickListener(listener);
		okBtn.setOnClickListener(listener);
		doubleBtn.setOnClickListener(listener);
		oneBtn.setOnClickListener(listener);
		AllBtn.setOnClickListener(listener);
	}
	
	/**
	 * Rebuilt from data on each odd, even or all click, so presses never compound; the beans in
	 * data are never modified, only reused or replaced by fresh ones.
	 */
	private ArrayList<WeekBean> newData=new ArrayList<WeekBean>();
	
	/**
	 * Serves both the week dialog (wc_, one, double and all buttons) and the node dialog (nc_
	 * buttons); only buttons in the current layout can fire, so the matching editor has been
	 * created by then.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.wc_cancle_btn){
				// Cancelling the week dialog removes every key in courseAppendConfig, not only the
				// week selection.
				courseEditor.clear();
				courseEditor.commit();
				CourseDialog.this.dismiss();
			}else if(v.getId()==R.id.wc_ok_btn){
				// OK keeps whatever courseAppendConfig already holds.
				CourseDialog.this.dismiss();
			}else if(v.getId()==R.id.nc_cancle_btn){
				nodeEditor.clear();
				nodeEditor.commit();
				CourseDialog.this.dismiss();
			}else if(v.getId()==R.id.nc_ok_btn){
				// Writes the three wheel choices, or the field defaults for wheels not moved, and
				// commits synchronously before closing.
				nodeEditor.putString("weekday", nodeWeekDay);
				nodeEditor.putString("snode", nodeInfo);
				nodeEditor.putString("enode", nodeRange);
				nodeEditor.commit();
				CourseDialog.this.dismiss();
			}else if(v.getId()==R.id.one_check_btn){
				oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
				AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				// Odd mode: a week whose name parses to an odd number gets a fresh bean with
				// weekType 1, while even weeks and names that give -1 keep their original bean;
				// names "1","2","3" give new beans for 1 and 3 and the unchanged bean for 2.
				if(data!=null&&data.size()>0)
				{
					newData=new ArrayList<WeekBean>();
					for(int i=0;i<data.size();i++)
					{
						WeekBean week=data.get(i);
						int val= getWeekNum(week.weekName);
						if(val>=0)
						{
							if(val%2==1){
								WeekBean bean=new WeekBean();
								bean.weekType=1;
								bean.weekName=week.weekName;
								newData.add(bean);
							}else{
								newData.add(data.get(i));
							}
						}else{
							newData.add(data.get(i));
						}
					}
					// The grid is rebound to a new adapter over newData; the earlier adapter still
					// refers to its own list.
					adapter =new WeekGridAdapter(activity,newData);
					if(weekGrid!=null)
						weekGrid.setAdapter(adapter);
				}
			}else if(v.getId()==R.id.double_btn){
				doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
				oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				// Even mode mirrors the odd branch with the parity flipped: for "1","2","3" only 2
				// gets a new weekType 1 bean, and a week named "0" would too since 0%2 is 0.
				if(data!=null&&data.size()>0)
				{
					newData=new ArrayList<WeekBean>();
					for(int i=0;i<data.size();i++)
					{
						WeekBean week=data.get(i);
						int val= getWeekNum(week.weekName);
						if(val>=0)
						{
							if(val%2==0){
								WeekBean bean=new WeekBean();
								bean.weekType=1;
								bean.weekName=week.weekName;
								newData.add(bean);
							}else{
								newData.add(data.get(i));
							}
						}else{
							newData.add(data.get(i));
						}
					}
					adapter =new WeekGridAdapter(activity,newData);
					if(weekGrid!=null)
						weekGrid.setAdapter(adapter);
				}
			}else if(v.getId()==R.id.all_check_btn){
				AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
				oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
				// All mode gives every week a fresh weekType 1 bean without parsing, so names
				// getWeekNum would reject are included as well.
				if(data!=null&&data.size()>0)
				{
					newData=new ArrayList<WeekBean>();
					for(int i=0;i<data.size();i++)
					{
						WeekBean week=data.get(i);
						WeekBean bean=new WeekBean();
						bean.weekType=1;
						bean.weekName=week.weekName;
						newData.add(bean);
					}
					adapter =new WeekGridAdapter(activity,newData);
					if(weekGrid!=null)
						weekGrid.setAdapter(adapter);
				}
			}
		}
	};
	
	/**
	 * Returns -1 when StringTool.isNotNull rejects the name; otherwise the name must be a decimal
	 * integer, or Integer.parseInt throws NumberFormatException out of the click handler.
	 */
	private int getWeekNum(String weekName)
	{
		int val=-1;
		if(StringTool.isNotNull(weekName)){
			val=Integer.parseInt(weekName);
		}
		return val;
	}

	/**
	 * data1, data2 and data3 fill the weekday, start and end wheels; a selection is only held in a
	 * field until the nc OK button writes all three to courseNodeConfig.
	 */
	public void initNodeDialog(int winWidth,Activity activity,ArrayList<String> data1,final ArrayList<String> data2,final ArrayList<String> data3)
	{
		this.activity=activity;
		setContentView(R.layout.layout_choose_node);
		nodeConfig =activity.getSharedPreferences("courseNodeConfig", Context.MODE_PRIVATE);
		nodeEditor=nodeConfig.edit();
		WhellView whellView1=(WhellView)findViewById(R.id.whell1);
		whellView1.setWinWidth(winWidth);
		whellView1.setOffset(1);
		whellView1.setItems(data1);
		whellView1.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeWeekDay=item;
			}
		});
		WhellView whellView2=(WhellView)findViewById(R.id.whell2);
		whellView2.setWinWidth(winWidth);
		whellView2.setOffset(1);
		whellView2.setItems(data2);
		whellView2.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeInfo=item;
			}
		});
		final WhellView whellView3=(WhellView)findViewById(R.id.whell3);
		whellView3.setWinWidth(winWidth);
		whellView3.setOffset(1);
		whellView3.setItems(data3);
		whellView3.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeRange=item;
			}
		});
		Button cancleBtn=(Button)findViewById(R.id.nc_cancle_btn);
		Button okBtn=(Button)findViewById(R.id.nc_ok_btn);
		cancleBtn.setOnClickListener(listener);
		okBtn.setOnClickListener(listener);
	}
	
	/**
	 * Both listeners go straight onto the buttons, so the dialog stays open unless the caller's
	 * listener dismisses it.
	 */
	public void initMessageDialog(String msg,View.OnClickListener positivelistener,View.OnClickListener negevatelistener)
	{
		setContentView(R.layout.layout__course_dialog);
		TextView textView=(TextView)findViewById(R.id.course_mag_text);
		textView.setText(msg);
		Button cancleBtn=(Button)findViewById(R.id.cancle_btn);
		Button okBtn=(Button)findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(negevatelistener);
		okBtn.setOnClickListener(positivelistener);
	}

	/**
	 * The question search: subject, week, node, question type and published or not. Each choice is
	 * saved to the "searchConfig" preferences at once ("" or -1 for the prompt at index 0); the
	 * caller reads them back in its positive listener.
	 */
	public void initQuestionSceachDialog(Context context, final ArrayList<SubjectBean> subjectArray,
			int maxWeek, int maxNode, final ArrayList<String> typeArray,
			View.OnClickListener positivelistener, View.OnClickListener negevatelistener) {
		setContentView(R.layout.layout_question_search_dialog);
		final SharedPreferences.Editor editor = context.getSharedPreferences("searchConfig", Context.MODE_PRIVATE).edit();
		// Lists are built in pairs, labels for display and values to save, where index i of one
		// matches index i of the other and the prompt sits at index 0.
		ArrayList<String> subjects = new ArrayList<String>();
		final ArrayList<String> codes = new ArrayList<String>();
		subjects.add("请选择课程");
		codes.add("");
		if (subjectArray != null) {
			for (SubjectBean bean : subjectArray) {
				subjects.add(bean.subjectName);
				codes.add(bean.subjectCode);
			}
		}
		ArrayList<String> weeks = new ArrayList<String>();
		final ArrayList<String> weekValues = new ArrayList<String>();
		weeks.add("请选择周次");
		weekValues.add("");
		// For maxWeek 3 the labels are the prompt, 第1周, 第2周 and 第3周, and the values are "", "1",
		// "2" and "3"; a maxWeek of 0 or less leaves only the prompt.
		for (int i = 1; i <= maxWeek; i++) {
			weeks.add("第" + i + "周");
			weekValues.add("" + i);
		}
		ArrayList<String> nodes = new ArrayList<String>();
		final ArrayList<String> nodeValues = new ArrayList<String>();
		nodes.add("请选择节次");
		nodeValues.add("");
		for (int i = 1; i <= maxNode; i++) {
			nodes.add("第" + i + "节");
			nodeValues.add("" + i);
		}
		// typeArray supplies both labels and values: its first entry acts as the prompt and saves
		// "", and the rest save their own text, so [p, x, y] saves "", x or y.
		ArrayList<String> types = typeArray != null ? typeArray : new ArrayList<String>();
		final ArrayList<String> typeValues = new ArrayList<String>(types);
		if (!typeValues.isEmpty()) {
			typeValues.set(0, "");
		}
		// This list gets no value list, so its selection is stored as position minus one: prompt
		// -1, 未发布 0, 已发布 1.
		ArrayList<String> publish = new ArrayList<String>();
		publish.add("请选择是否发布");
		publish.add("未发布");
		publish.add("已发布");
		bindSearchSpinner(context, R.id.subject_spinner, subjects, codes, editor, "subjectCode");
		bindSearchSpinner(context, R.id.week_spinner, weeks, weekValues, editor, "studyWeek");
		bindSearchSpinner(context, R.id.node_spinner, nodes, nodeValues, editor, "node");
		bindSearchSpinner(context, R.id.type_spinner, types, typeValues, editor, "type");
		bindSearchSpinner(context, R.id.answer_spinner, publish, null, editor, "isPublish");
		findViewById(R.id.cancle_btn).setOnClickListener(negevatelistener);
		findViewById(R.id.ok_btn).setOnClickListener(positivelistener);
	}

	/** values == null saves the position minus one as an int (-1 for the prompt). */
	private void bindSearchSpinner(Context context, int id, ArrayList<String> labels,
			final ArrayList<String> values, final SharedPreferences.Editor editor, final String key) {
		Spinner spinner = (Spinner) findViewById(id);
		// labels and values must be the same length, since the selected position indexes values
		// directly.
		spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (values == null) {
					editor.putInt(key, position - 1);
				} else {
					editor.putString(key, values.get(position));
				}
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Asks for the reason a student's sign-in is cancelled, then hands the signId and the reason
	 * to cancleSignIf.
	 */
	public void initCancleSignDialog(Activity activity, final CancleSignIf cancleSignIf, final String signId) {
		setContentView(R.layout.layout_cancle_sign_dialog);
		final EditText reasonEdit = (EditText) findViewById(R.id.reason_edit);
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, and the reason is passed exactly as
				// typed, which may be empty.
				dismiss();
				cancleSignIf.cancleSign(signId, reasonEdit.getText().toString());
			}
		});
	}

	/**
	 * Signs a student in on the teacher's word: one of the given reasons is picked, then the signId
	 * and the reason go to cancleSignIf.replaceSign.
	 */
	public void initReplaceSignDialog(Activity activity, final String[] reasonArray,
			final CancleSignIf cancleSignIf, final String signId) {
		setContentView(R.layout.layout_replace_sign_dialog);
		final Spinner reasonSpinner = (Spinner) findViewById(R.id.reason_spinner);
		// reasonArray serves as both the list of choices and the values handed to replaceSign.
		reasonSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, reasonArray));
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// getSelectedItem yields the chosen reason string, or null when reasonArray is
				// empty.
				cancleSignIf.replaceSign(signId, (String) reasonSpinner.getSelectedItem());
			}
		});
	}

	/**
	 * Set by the Activity constructors and by initWeekChooseView and initNodeDialog, and used
	 * whenever a WeekGridAdapter is created.
	 */
	private Activity activity;
	private Context context;
	/**
	 * Each preferences object and its editor is created by the matching init method,
	 * initNodeDialog or initWeekChooseView, and stays null until then.
	 */
	private SharedPreferences nodeConfig;
	private SharedPreferences courseConfig;
	private SharedPreferences.Editor nodeEditor;
	private SharedPreferences.Editor courseEditor;
	public String quickSearchText="";
}
