/*
 * Collects a petition form and submits it. onCreate binds the twelve EditTexts, puts them into
 * list in a fixed order and attaches format checks that run when a field loses focus. onStart
 * fetches the departments into depts for the department picker. Click handles taps: choice dialogs
 * fill the 公开, type and department fields, and a date picker fills the expected reply date. 提交
 * runs writerAll, which copies the trimmed texts into approveStr in list order; setApproveValues
 * then maps those slots onto approve, and addApproveTo posts it. A returned receptNum is shown in
 * a dialog whose 确定 closes the screen.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.config.UriConfig;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.entity.Dept;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddApproveActivity extends BaseActivity {
	
	/**
	 * Index of the chosen row in items, as a string; "0" is 保密 and "1" is 公开, which matches the
	 * isPublic meaning sent to the server.
	 */
	private String ifopen;
	/**
	 * Index of the chosen row in types, kept as a string and sent as type.
	 */
	private String choices;  
	private String[] items = new String[] { "保密", "公开" };
	private String[] types = new String[] { "咨询", "建议" ,"投诉","表扬"};
	private String selected;
	private String selecteds;
	
	private EditText name = null;
	private EditText open = null;
	private EditText address = null;
	private EditText phone = null;
	private EditText email = null;
	private EditText addressNum = null;
	private EditText orgna = null;
	private EditText hopetime = null;
	private EditText approvetitle = null;
	private EditText approvecontent = null;
	private EditText password = null;
	private EditText type  = null;
	
	private String[] deptNames = null;
	
	private TextView title = null;
	private List<EditText> list = new ArrayList<EditText>();
	/**
	 * One slot per entry of list, filled in the same order by writerAll. Slots 7 and 11 hold the
	 * display text of the 公开 and type fields and are not copied by setApproveValues, which uses
	 * ifopen and choices instead.
	 */
	private String[] approveStr = new String[12]; 

	private  ArrayList<Dept> depts = new ArrayList<Dept>();
	
	private boolean flagphone = true ;
	/**
	 * Result of the last writerAll run; each run overwrites it.
	 */
	private boolean flag = false;
	private boolean ifcancommit;
	
    /**
     * Reused across submissions from this screen. Fields that setApproveValues does not set keep
     * their earlier values, so the null fallbacks in addApproveTo apply only while those fields
     * stay null.
     */
    private Approve approve = new Approve();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_sunservices_add_new_approve);
		
		initTextView();
		// Must follow initTextView; otherwise list would hold null views.
		initList();
		
		AddInitFocusLinstener();
	}
	
	/**
	 * 初始化EditText字段的焦点监听
	 * */
	private void AddInitFocusLinstener()
	{
		EditTextFocusChangeListener listener = new EditTextFocusChangeListener();
		phone.setOnFocusChangeListener(listener);
		email.setOnFocusChangeListener(listener);
		password.setOnFocusChangeListener(listener);
		addressNum.setOnFocusChangeListener(listener);
	}
	/**
	 * 控件初始化
	 * 
	 */
	private void initTextView(){
		
		name = (EditText) findViewById(R.id.et_name);
		open = (EditText) findViewById(R.id.et_open);
		address = (EditText) findViewById(R.id.et_address);
		phone = (EditText) findViewById(R.id.et_tellphone);
		email = (EditText) findViewById(R.id.et_email);
		addressNum = (EditText) findViewById(R.id.et_addressnum);
		orgna = (EditText) findViewById(R.id.et_govment);
		hopetime = (EditText) findViewById(R.id.et_responsetime);
		approvetitle = (EditText) findViewById(R.id.et_approve_title);
		approvecontent = (EditText) findViewById(R.id.et_approve_content);
		password = (EditText) findViewById(R.id.et_password);
		type = (EditText) findViewById(R.id.et_type);
		
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("舆情反馈");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen, so depts is fetched again
		// each time.
		initDept();		
    }
	
	
	public void Click(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		int id = view.getId();
		if (id == R.id.et_open) {
			// Preselects row 1 (公开) and sets ifopen to "1" before the dialog opens, so confirming
			// without tapping a row still records that choice.
			this.selected = items[1];
			this.ifopen = String.valueOf(1);
			builder.setTitle("请选择");
			builder.setSingleChoiceItems(items, 1,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selected = items[which];
					ifopen = String.valueOf(which);
				}
			});
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					open.setText(selected);
				}
			}).show();
			
		} else if (id == R.id.et_responsetime) {
			long currentTime2 = System.currentTimeMillis();
			final Calendar c2 = Calendar.getInstance();
			c2.setTimeInMillis(currentTime2);
			DatePickerDialog  dateDialog = new  DatePickerDialog(AddApproveActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Date takes the year minus 1900 and a zero-based month, the same base
					// DatePicker passes, so month index 0 prints as "01".
					Date dd = new Date(year - 1900, monthOfYear, dayOfMonth);
					SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
					String format = ft.format(dd);
					hopetime.setText(format);
				}}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
				dateDialog.show();
			
		} else if (id == R.id.tv_commit) {
			
			//数据必须齐全，才可以提交，否则不可以提交
			builder.setTitle("提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("是否要提交您填写的信息？")
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(AddApproveActivity.this, "取消", Toast.LENGTH_SHORT).show();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only checks that fields are non-empty; the format checks that run on focus
					// loss only show a toast and do not block this path.
					if(!writerAll()){
						Toast.makeText(AddApproveActivity.this, "填写不完整，请补全", Toast.LENGTH_SHORT).show();
					}else{
						// Must run after writerAll, since it reads the approveStr slots that
						// writerAll just filled.
						setApproveValues(approve);
						addApproveTo();
					}											
				}
			});
			builder.show();
			
		} else if (id == R.id.tv_clear) {
			clearAllData();
			
		} else if (id == R.id.et_type) {
			// Like the 公开 dialog: row 1 (建议) is preselected and choices is set to "1" before the
			// dialog opens.
			this.selecteds = types[1];
			this.choices = String.valueOf(1);
			builder.setTitle("请选择");
			builder.setSingleChoiceItems(types, 1,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selecteds = types[which];
					choices = String.valueOf(which);
				}
			});
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					type.setText(selecteds);
				}
			}).show();
		} else if (id == R.id.et_govment) {
			//弹出Spinnner,然后在点击的时候判断，如果点击是*级单位，而*级单位无部门，那么将来的提交的时候修改部门名称
			selectDept();
		}
	}
	/**
	 * 提交信访信息
	 * */
	public void addApproveTo(){
		// Builds the request fields from approve. Missing optional values become empty strings,
		// addTime falls back to the current time, and deptFullName falls back to deptName.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());//Token
		if(approve.addTime==null)
		{
			map.put("addTime", StringTool.getCalendarTime());//当前时间
		}else{
			map.put("addTime", approve.addTime);
		}
				
		map.put("deptName", approve.deptName);//部门名称
		map.put("topic", approve.topic);//主题
		map.put("content", approve.content);//内容
		
		map.put("ApproveName", approve.approveName);//姓名
		map.put("email", approve.email);//邮箱
		map.put("phone", approve.phone);//电话
		map.put("zip", approve.zip);//地址编号
		map.put("address", approve.address);//地址
		
		map.put("password", approve.password);//密码		
		
		if(approve.checked==null)
		{
			map.put("checked","");//是否评论
		}else{
			map.put("checked", approve.checked);
		}
		
		map.put("expectTime", approve.expectTime);//期望答复截止时间
		map.put("type", approve.type);//类型：0咨询，1建议，2投诉，3表扬
		map.put("isPublic", approve.isPublic);//是否保密,值为0表示保密，值为1表示不保密（公开）
		
		if(approve.filename==null)
		{
			map.put("filename", "");//附件
		}else{
			map.put("filename", approve.filename);
		}
		if(approve.deptFullName==null)
		{
			map.put("deptFullName", approve.deptName);//部门全称
		}else{
			map.put("deptFullName", approve.deptFullName);		
		}
		
		
		NetParam netParam = new NetParam(this, UriConfig.ADD_APPROVE,map,
				new BaseHandler(this){
					@Override
					public void handleMsg(int returnCode, String detail) {
						super.handleMsg(returnCode, detail);
						try {
							// getString throws when receptNum is missing; that lands in the catch
							// and shows the same failure toast as an empty number.
							JSONObject object = new JSONObject(detail);
							String num = object.getString("receptNum");
							if(StringTool.isNotNull(num)){
								mydiag(num);
							}else{
								Toast.makeText(AddApproveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
							}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(AddApproveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
							}
						}
						},1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 完整性检验
	 * 
	 * */
	public boolean writerAll(){
		//判断是否填写完整
		
		
			for(int i = 0; i < list.size(); i++){
				// Trimming means a field that holds only spaces counts as empty.
				String str = list.get(i).getEditableText().toString().trim();
				approveStr[i] = str;
				// 密码不输出到日志
				System.out.println("填写的："+(list.get(i) == password ? "******" : str));
				// The first empty field ends the loop with flag false. Later approveStr slots keep
				// older values, but setApproveValues is not reached in that case.
				if(str == null || "".equals(str)){
					flag = false;
					break;
				}else{
					flag = true;
				}
			}
			System.out.println("是否完整"+flag);
			return flag;				
		
	}
	
	/**
	 * 对approve对象中的属性与实际的数据进行组装：
	 * address zip content topic email expectTime approveName isPublic deptName
	 * phone password type 
	 * */
	public void setApproveValues(Approve app){
		// Slot numbers follow the initList order: 0 address, 1 addressNum, 2 content, 3 title, 4
		// email, 5 hopetime, 6 name, 8 orgna, 9 phone, 10 password.
		app.address = approveStr[0];
		app.zip = approveStr[1];
		app.content = approveStr[2];
		app.topic = approveStr[3];
		app.email = approveStr[4];
		app.expectTime = approveStr[5];
		app.approveName = approveStr[6];
		app.isPublic = ifopen;
		app.deptName = approveStr[8]; 
		app.phone = approveStr[9];
		app.password = approveStr[10];	
		app.type = choices;
		
	}
	
	/**
	 * 初始化装有editext的list 目的是为了得到editext中的值，然后对应放入approve对象中需要得数组的位置
	 * 
	 * */
	public void initList(){
		// This order defines the approveStr indices that setApproveValues reads, so any reordering
		// needs the same change there.
		list.add(address);
		list.add(addressNum);
		list.add(approvecontent);
		list.add(approvetitle);
		list.add(email);
		list.add(hopetime);
		list.add(name);
		list.add(open);
		list.add(orgna);
		list.add(phone);
		list.add(password);
		list.add(type);
	}
	
	/**
	 * 提示框
	 * @param num
	 */
	public void mydiag(final String num){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注意")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("此业务编号是："+num+"请保存，以便于查询！")
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(AddApproveActivity.this, "取消", Toast.LENGTH_SHORT).show();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only 确定 closes the screen; 取消 closes just this dialog and leaves the form as it
				// is.
				AddApproveActivity.this.finish();
			}
		});
		builder.show();
	 }
	
	/**
	 * 获取部门
	 * */
	public void initDept()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// The token is serialized as JSON and sent in the query string after "?params=".
		String json = new JSONObject(map).toString();
		String params = "?params="+json;
		NetParam netParam = new NetParam(this, UriConfig.QUERY_SUNLIGHT_EDU_DEPT+params, new BaseHandler(this){
			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				// Replaces depts with the parsed list, which selectDept reads later.
				depts = (ArrayList<Dept>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Dept>>() {}.getType());
			}
		}, 1);
		netConnect.addNet(netParam);
	}
	

	String selectedDept;
	/**
	 * 选择部门
	 * */
	public void selectDept()
	{
		// If no departments have loaded yet, or the result is null, tapping the field does
		// nothing.
		if(depts!=null && depts.size()>0)
		{
			deptNames = new String[depts.size()];
			CommonTool.showLog("--------------"+depts.size());
			for(int i=0;i<depts.size();i++)
			{
				deptNames[i] = depts.get(i).deptName;
				CommonTool.showLog("-------ddddd-------"+deptNames[i]);
			}
		// Preselects row 1 when there are at least two names, otherwise row 0; for example, 3
		// departments preselect the second and 1 department preselects the only one. selectedDept
		// is set to match, so confirming without tapping uses that row.
		int defaultIndex = deptNames.length > 1 ? 1 : 0;
		this.selectedDept = deptNames[defaultIndex];
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(deptNames, defaultIndex,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedDept = deptNames[which];
			}
		});
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				orgna.setText(selectedDept);
			}
		}).show();
		}
	}
	
	/**
	 *  清空所有数据
	 */
	public void clearAllData(){
		
		// Clears only the texts; ifopen, choices and approve keep their values.
		for(int i = 0; i < list.size(); i++){
			list.get(i).setText("");
		}
	}
	
	/**
	 * 验证电话
	 * @param phone
	 */
	public void checkTellPhone(EditText phone){
		boolean valid = StringTool.isPhone(phone.getText().toString().trim());
		if(!valid){
			Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 验证Email
	 * @param email
	 */
	public void checkEmail(EditText email){
		boolean valid = StringTool.ifEmail(email.getText().toString().trim());
		if(!valid){
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 六位邮编
	 * @param addressNum
	 */
	private void checkAddressNum(EditText addressNum){
		// isSixNumber is also used for the password, so both fields follow the same rule.
		if(!StringTool.isSixNumber(addressNum.getText().toString().trim())){
			Toast.makeText(this, "邮编格式不正确", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 六位密码
	 * @param password
	 */
	public void checkPassword(EditText password){
		boolean valid = StringTool.isSixNumber(password.getText().toString().trim());
		if(!valid){
			Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
		}
	}	
	/**
	 * 输入框焦点变化事件
	 * */
	class EditTextFocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {	
			System.out.println("editext焦点："+hasFocus);
			
			int id = v.getId();
			if (id == R.id.et_password) {
				// Checks run only when focus is lost, so gaining focus never shows a toast.
				if(hasFocus == false){
					checkPassword(password);					
				}	
			} else if (id == R.id.et_email) {
				if(hasFocus == false){
					checkEmail(email);					
				}
			} else if (id == R.id.et_tellphone) {
				if(hasFocus == false){
					checkTellPhone(phone);					
				}
			} else if (id == R.id.et_addressnum) {
				if(hasFocus == false){
					checkAddressNum(addressNum);					
				}
			}
		}		
	}
}
