/*
 * Runs the first step of publishing or editing a lecture: it collects the title, speaker, hall,
 * date, start and end time, lecture type and participating unit, then posts them to the server.
 * init reads the intent, prefills the form when lectId is not "0", installs the response handler
 * and then requests the type and unit lists. The reply tagged 1 fills both spinners, whose
 * selection listeners keep the chosen ids in mids and item. The Next button checks the form and
 * calls publishLectureOne, whose reply tagged 2 opens ReleaseDetailsActivity and closes this
 * screen.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.release;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Detail;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表讲座
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
	private Button next,addDateDateBtn,starttime,endtime;
	private EditText speakhall,speakpeople,biaoti;
	private Spinner type,participate; //讲座类型、参与单位
	private ArrayAdapter<String> adapter,adapter1; //讲座类型、参与单位适配器
	private Context context;
	/**
	 * Read once when the activity is built, so the date and time dialogs always open at that
	 * moment; the dialog listeners write only to the buttons, never back to these fields.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int year = calendar.get(Calendar.YEAR);
	/**
	 * Zero-based, as Calendar and DatePickerDialog both use it.
	 */
	private int monthOfYear = calendar.get(Calendar.MONTH);
	private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	private int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
	private int minute = calendar.get(Calendar.MINUTE);
	/**
	 * name, item1 and mid grow together, one entry per dictDataList item, so a spinner position
	 * indexes all three alike; the same holds for name1, item2 and sid.
	 */
	private ArrayList<String> name = new ArrayList<String>(); //dictDataName对应的值
	private ArrayList<String> item1 = new ArrayList<String>(); //dictDataList数组项的原始json
	
	private ArrayList<String> name1 = new ArrayList<String>(); //unitName对应的值
	private ArrayList<String> item2 = new ArrayList<String>(); //unitList数组项的原始json
	private ArrayList<String> sid = new ArrayList<String>(); //unitBh对应的值
	private ArrayList<String> mid = new ArrayList<String>(); //dictDataId对应的值
	/**
	 * mids and item hold the selected type id and unit number and stay null until a spinner
	 * reports a selection.
	 */
	private String data,hall,speak,sbiaoti,item,mids,time,dictDataId,unitBh,Sstarttime,Sendtime;
	private String lectId,types,lectDesc; //发布讲座编号,进入发布页面的类型
	private Detail details; //修改发表讲座，需要重新接收已有详情数据
	private ArrayList<ManageImg> speakerImg = new ArrayList<ManageImg>(); //图片列表
	private ArrayList<ManageImg> detailImg = new ArrayList<ManageImg>(); //图片列表
	/**
	 * Start and end times as HHMM integers, set only after the form passes its checks.
	 */
	int startTime=0,endTime=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_release);
		init();
	}

	public void init() {

		// Any lectId other than "0", including a missing extra, takes the edit branch below.
		this.lectId = getIntent().getStringExtra("lectId");
		// Separate from lectId: lectId picks the title and prefill here, while types picks which
		// extras go to the next screen.
		this.types = getIntent().getStringExtra("type"); //为1时是新建页面点过来的，否则是详情页面点过来的

		CommonTool.showLog("type"+types);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		speakhall = (EditText) findViewById(R.id.speakhall);
		addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
		addDateDateBtn.setOnClickListener(this);
		starttime = (Button) findViewById(R.id.starttime);
		starttime.setOnClickListener(this);
		endtime = (Button) findViewById(R.id.endtime);
		endtime.setOnClickListener(this);
		speakpeople = (EditText) findViewById(R.id.speakpeople);
		
		type = (Spinner) findViewById(R.id.spinner_type);
		participate = (Spinner) findViewById(R.id.spinner_participate);
		
		biaoti = (EditText) findViewById(R.id.biaoti);
		context = this;
		
		if("0".equals(lectId)){
			TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
			tv_common_title.setText("发布讲座");
		}else{
			// speakerImg, lectDesc and detailImg are read only so they can be handed on unchanged
			// to ReleaseDetailsActivity.
			this.details = (Detail) getIntent().getSerializableExtra("details");
			TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
			tv_common_title.setText("修改发布");
			
			if(details!=null){
				// Each field treats the literal text "null" the same as an empty value.
				if ("null".equals(details.lectTimeDesc) || TextUtils.isEmpty(details.lectTimeDesc)) {
				}else{
					this.time = details.lectTimeDesc;
					// Expects a value of the form "YYYY-MM-DD HH:MM-HH:MM(...)": date is
					// everything before the first space, stime runs from that space to the last
					// '-', and etime follows the first '-' after the space up to '('. stime keeps
					// its leading space, which onClick removes with trim. Without a space, '-' or
					// '(' indexOf returns -1 and substring throws.
					String date = time.substring(0,time.indexOf(" "));
					String stime = time.substring(time.indexOf(" "),time.lastIndexOf("-"));
					String timeSpan = time.substring(time.indexOf(" "),time.lastIndexOf("("));
					String etime = timeSpan.substring(timeSpan.indexOf("-")+1);
					
					addDateDateBtn.setText(date);
					starttime.setText(stime);
					endtime.setText(etime);
				}
				if ("null".equals(details.lectTitle) || TextUtils.isEmpty(details.lectTitle)) {
					
					biaoti.setText("");
				}else{
					biaoti.setText(details.lectTitle);
				}
				
				if ("null".equals(details.lectTalk) || TextUtils.isEmpty(details.lectTalk)) {
					
					speakpeople.setText("");
				}else{
					speakpeople.setText(details.lectTalk);
				}
				
				if ("null".equals(details.lectAddress) || TextUtils.isEmpty(details.lectAddress)) {
					
					speakhall.setText("");
				}else{
					speakhall.setText(details.lectAddress);
				}
			}
	
			this.speakerImg = (ArrayList<ManageImg>) getIntent().getSerializableExtra("speakerImg");
			this.lectDesc = getIntent().getStringExtra("lectDesc"); //讲座简介
			this.detailImg = (ArrayList<ManageImg>) getIntent().getSerializableExtra("detailImg");
		}
		
		// setHandler must run first, because readyPublishLecture passes the current handler into
		// its NetParam.
		setHandler();
		readyPublishLecture();
	}
	
	
	private void createDateDialog() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// The picker's month is zero-based; for a zero-based 2 and day 5 the
						// button shows year-03-05.
						int month = monthOfYear +1;
						String strMon = ""+month;
						if(month<=9){//个位数时，添加的日期前面加0
							strMon = "0"+month;
						}
						String strDay = ""+dayOfMonth;
						if(dayOfMonth<=9){//个位数时，添加的日期前面加0
							strDay = "0"+dayOfMonth;
						}
						addDateDateBtn.setText(year +"-" + strMon +"-" + strDay);
					}
				}, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	
	private void startTimeDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Padding keeps the text HH:MM, which onClick relies on: "08:05" turns into 805,
				// whereas "8:5" would turn into 85 and compare wrongly with "8:30" as 830.
				String strOfDay = ""+hourOfDay;
				if(hourOfDay<=9){//个位数时，添加的日期前面加0
					strOfDay = "0"+hourOfDay;
				}
				String strminu = ""+minute;
				if(minute<=9){//个位数时，添加的日期前面加0
					strminu = "0"+minute;
				}
				starttime.setText(strOfDay+":"+strminu);
			}
		}, hourOfDay, minute, true);
		timePickerDialog.show();
	}
	private void endTimeDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String strOfDay = ""+hourOfDay;
				if(hourOfDay<=9){//个位数时，添加的日期前面加0
					strOfDay = "0"+hourOfDay;
				}
				String strminu = ""+minute;
				if(minute<=9){//个位数时，添加的日期前面加0
					strminu = "0"+minute;
				}
				endtime.setText(strOfDay+":"+strminu);
			}
		}, hourOfDay, minute, true);
		timePickerDialog.show();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_date_date_btn) {
			createDateDialog();
		} else if (id == R.id.starttime) {
			startTimeDialog();
		} else if (id == R.id.endtime) {
			endTimeDialog();
		} else if (id == R.id.next) {
		// The checks run in this order and stop at the first empty or "null" field, showing one
		// toast for it.
		data = addDateDateBtn.getText().toString().trim(); //时间
		hall = speakhall.getText().toString().trim(); //讲座地点
		speak = speakpeople.getText().toString().trim(); //主讲人
		sbiaoti = biaoti.getText().toString().trim(); //标题
		Sstarttime = starttime.getText().toString().trim(); //开始时间
		Sendtime = endtime.getText().toString().trim(); //结束时间
		
		if ("null".equals(sbiaoti) || TextUtils.isEmpty(sbiaoti)) {
			UiTool.showToast(getApplication(), "请填写标题");
		}else if("null".equals(speak) || TextUtils.isEmpty(speak)){
			UiTool.showToast(getApplication(), "请填写主讲人");
		}else if("null".equals(data) || TextUtils.isEmpty(data)){
			UiTool.showToast(getApplication(), "请选择开始日期");
		}else if("null".equals(Sstarttime) || TextUtils.isEmpty(Sstarttime)){
			UiTool.showToast(getApplication(), "请选择开始时间");
		}else if("null".equals(Sendtime) || TextUtils.isEmpty(Sendtime)){
			UiTool.showToast(getApplication(), "请选择结束时间");
		}else if("null".equals(hall) || TextUtils.isEmpty(hall)){
			UiTool.showToast(getApplication(), "请填写讲厅");
		}else if("null".equals(Sstarttime) ||TextUtils.isEmpty(Sstarttime) || "null".equals(Sendtime) ||TextUtils.isEmpty(Sendtime)){
		}else{
			// Dropping the colon turns HH:MM into a number that orders like the clock, for example
			// "09:30" to 930 and "10:00" to 1000. Equal times are rejected as well.
			String start = Sstarttime.replaceAll(":", "");
			startTime = Integer.parseInt(start);
			CommonTool.showLog(startTime+"");
			String send = Sendtime.replaceAll(":", "");
			endTime = Integer.parseInt(send);
			CommonTool.showLog(endTime+"");
			if(startTime >= endTime){
				UiTool.showToast(getApplication(), "结束时间必须在开始时间以后");
			}else{
				publishLectureOne(sbiaoti,speak,hall,data,Sstarttime,Sendtime);
			}
		}
		}
	}
	
	//发布一步
	public void publishLectureOne(String sbiaoti,String speak,String hall,
			String data,String Sstarttime,String Sendtime){
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		// The token sent is the value GlobalParams.getUserPassword returns.
		params.put("token",GlobalParams.getUserPassword());
		// item and mids come from the spinner listeners, so they are still null if the type and
		// unit reply has not been handled yet.
		params.put("unitBh",item);
		params.put("dictDataId", mids);
		params.put("lectTitle", sbiaoti);
		params.put("lectTalk", speak);
		params.put("lectAddress", hall);
		params.put("lectStartDate", data);
		params.put("startTime", Sstarttime);
		params.put("endTime", Sendtime);
		// lectId is sent only when editing; a new lecture leaves the key out.
		if(!"0".equals(lectId)){
			params.put("lectId", lectId);
		}
		// Tagged 2, the number the handler's case 2 branch reads.
		NetParam netParam = new NetParam(this, "/lectureapi/publishLectureOne", params, handler, 2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	//讲座发布类型json
	public void readyPublishLecture(){
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token",GlobalParams.getUserPassword());
		// A new lecture sends an empty lectId rather than "0".
		if("0".equals(lectId)){
			params.put("lectId","");
		}else{
			params.put("lectId",lectId);
		}
		// Tagged 1, the number read by the handler's case 1 branch that fills the spinners.
		NetParam netParam = new NetParam(this, "/lectureapi/readyPublishLecture", params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	
	
	public void setHandler(){
		handler = new BaseHandler(this,false) {

			@Override
			public void handleFirst() {// 请求后执行
				// Both requests show a progress dialog, and this is the only place that closes it.
				ReleaseActivity.this.closeProgress();
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 1: //讲座发布类型
					try {
						// A missing key or array throws JSONException, which is logged and shown as
						// a toast. The spinners then keep whatever was loaded before the failure.
						JSONObject jsonObject = new JSONObject(object.toString());
						// Entries are appended to the lists without clearing them first, so they
						// stay aligned with the adapter positions built from them.
						JSONArray jsonArray = jsonObject.getJSONArray("dictDataList");
						for(int i=0;i<jsonArray.length();i++){
							//将整个json里对象转换成JSONObject，再用get方法取相应内容
							JSONObject temp=(JSONObject) jsonArray.get(i);
					        //获取JSONObject里name:后的值并添加到列表
							name.add(temp.get("dictDataName").toString());
							item1.add(jsonArray.get(i).toString());
							mid.add(temp.get("dictDataId").toString());
						}
						adapter = new ArrayAdapter<String>(context,
								android.R.layout.simple_spinner_item, name);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
						type.setAdapter(adapter);
						
						JSONArray jsonArray1 = jsonObject.getJSONArray("unitList");
						for(int i=0;i<jsonArray1.length();i++){
							//将整个json里对象转换成JSONObject，再用get方法取相应内容
							JSONObject temp=(JSONObject) jsonArray1.get(i);
					        //获取JSONObject里name:后的值并添加到列表
							name1.add(temp.get("unitName").toString());
							item2.add(jsonArray1.get(i).toString());
							sid.add(temp.get("unitBh").toString());
						}
						adapter1 = new ArrayAdapter<String>(context,
								android.R.layout.simple_spinner_item, name1);
						adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
						participate.setAdapter(adapter1);
						
						// Listeners are attached after the adapters are set; a Spinner reports its
						// initial selection on layout, so mids and item receive position 0 without
						// a tap.
						type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// position indexes mid because mid was filled in the same loop and
								// order as the adapter's name list.
								String items = mid.get(position).toString();
								mids = items;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
						
						participate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								String items = sid.get(position).toString();
								item = items;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						UiTool.showToast(ReleaseActivity.this.getApplication(), "数据解析失败");
					}
					
			
					break;
				case 2: //发布1
					 try {
							JSONObject jsonObject = new JSONObject(object.toString());
							String message = jsonObject.getString("message");
							// getString throws if message, isSuccess or lectId is absent, so such
							// a reply is logged, shown as a toast, and nothing moves on.
							String isSuccess = jsonObject.getString("isSuccess");
							// The flag is compared as text, so a JSON boolean true also matches,
							// since getString returns it as "true".
							if("true".equals(isSuccess)){
								String lect = jsonObject.getString("lectId");
								Intent i = new Intent(ReleaseActivity.this,ReleaseDetailsActivity.class);
								// A new lecture hands on the lectId the server just returned; an
								// edit keeps its own lectId and passes on the details and images
								// it received.
								if("1".equals(types)){ //从新建发布讲座页面点过来
									i.putExtra("lectId",lect);
									i.putExtra("type", types);
								}else{ //从详情页面点过来
									i.putExtra("lectId", lectId);
									i.putExtra("type", types);
									i.putExtra("speakerImg", speakerImg);
									i.putExtra("lectDesc", lectDesc);
									i.putExtra("detailImg", detailImg);
									i.putExtra("details", details);
								}
								ReleaseActivity.this.startActivity(i);
								// Finishing removes this form from the back stack, so Back from
								// the details screen does not return to it.
								ReleaseActivity.this.finish();
							}else{ //报异常
								
								// On failure the form stays open with its input, and the server's
								// message is shown as is.
								UiTool.showToast(ReleaseActivity.this.getApplication(), message.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UiTool.showToast(ReleaseActivity.this.getApplication(), "数据解析失败");
						}
					
					break;
				default:
					break;
				}
			}

		};
	}
}
