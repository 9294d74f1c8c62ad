/*
 * Loads the current student's base information, shows it in an editable form, and posts the edits
 * back to the server. onCreate builds the views, then setHandler sets handler before getData hands
 * it to a request tagged 3. When that reply lands in handOthers, studentInfo is stored and getDict
 * runs: it either uses the cached UriConfig.dictData or fetches it with code 2, and then bindData
 * fills the fields and the four drop-downs. The fields sex, minzu, province and zzmm carry codes
 * from bindData or from drop-down picks into commit. commit posts with code 1, and the handler
 * shows a success or failure toast.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.config.UriConfig;
import com.evmenia.myschool.newstudentwelcome.entity.DictBean;
import com.evmenia.myschool.newstudentwelcome.entity.DictData;
import com.evmenia.myschool.newstudentwelcome.entity.ProvinceBean;
import com.evmenia.myschool.newstudentwelcome.entity.RemoteCommFlow;
import com.evmenia.myschool.newstudentwelcome.entity.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateSelfInformationActivity extends BaseActivity implements CommonPopControl.OnDismiss {
	
	public TextView birthTv;
	public EditText familyCallEt;
	public TextView nameTv;
	public TextView cardTv;
	public EditText jiguanEt;
	public EditText addressEt;
	public EditText phoneEt;
	public TextView sexTv,minzuTv,provinceTv,zzmmTv;
	/**
	 * Each drop-down is filled with items and given a click handler only inside bindData.
	 */
	private CommonPopControl sexControl,minzuControl,provinceControl,zzmmControl;
	/**
	 * Display names for the drop-downs. Index i matches index i of the dictionary list the array
	 * was built from, and the click handlers depend on that.
	 */
	private String[] sexs,minzus,provinces,zzmms;
	/**
	 * Inside bindData these briefly hold display names, then the codes that commit sends.
	 */
	private String sex,minzu,province,zzmm;
	private StudentInfo studentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_updateselfinformation);
		initView();
		// This must come before getData, because NetParam receives whatever the handler field
		// holds at that moment.
		setHandler();
		getData();
		setListener();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("个人信息修改");
		nameTv = (TextView) findViewById(R.id.nameTv);
		cardTv = (TextView) findViewById(R.id.cardTv);
		jiguanEt = (EditText) findViewById(R.id.jiguanEt);
		addressEt = (EditText) findViewById(R.id.addressEt);
		familyCallEt = (EditText) findViewById(R.id.familyCallEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		birthTv = (TextView) findViewById(R.id.birthTv);
		sexTv = (TextView) findViewById(R.id.sexTv);
		minzuTv = (TextView) findViewById(R.id.minzuTv);
		provinceTv = (TextView) findViewById(R.id.provinceTv);
		zzmmTv = (TextView) findViewById(R.id.zzmmTv);
		sexControl = new CommonPopControl(this, this);
		minzuControl = new CommonPopControl(this, this);
		provinceControl = new CommonPopControl(this, this);
		zzmmControl = new CommonPopControl(this, this);
	}
	
	private void setListener(){
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.sexTv){
					sexControl.showAsDropDown(sexTv);
				}
				else if(v.getId() == R.id.minzuTv){
					minzuControl.showAsDropDown(minzuTv);
				}
				else if(v.getId() == R.id.provinceTv){
					provinceControl.showAsDropDown(provinceTv);
				}
				else if(v.getId() == R.id.zzmmTv){
					zzmmControl.showAsDropDown(zzmmTv);
				}
				else if(v.getId() == R.id.birthTv){
					createTimeDialog(birthTv);
				}
				else if(v.getId() == R.id.commit){
					commit();
				}
				
			}
		};
		sexTv.setOnClickListener(l);
		minzuTv.setOnClickListener(l);
		provinceTv.setOnClickListener(l);
		zzmmTv.setOnClickListener(l);
		birthTv.setOnClickListener(l);
		findViewById(R.id.commit).setOnClickListener(l);
	}
	
	private void createTimeDialog(final TextView tv) {
		// 创建对话框
		String date = tv.getText().toString();
		// When StringTool does not treat the text as a value, the dialog gets an empty string
		// instead of the raw text.
		if(!StringTool.isNotNull(date)){
			date = "";
		}
		DatePickerDialog dialog = new DatePickerDialog(this, R.style.Theme_Dialog_NoTitle, date, "请选择生日", new DatePickerDialog.DatePickerListener() {

			@Override
			public void onOKClick(String year, String month, String date) {
				// The parts are joined with hyphens: year "2000", month "09", date "01" becomes
				// "2000-09-01".
				tv.setText(year + "-" + month + "-" + date);
			}
		});
		UiTool.setDialog(this, dialog, Gravity.CENTER, -1, 0.9, -1);
	}
	
	public void getData(){
		// The progress indicator is closed in the handler's handleFirst.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Code 3 is matched in both handleMsg and handOthers.
		NetParam netParam = new NetParam(this, "/appmeet/queryMeetBaseInfo", params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	public void getDict(){
		// The dictionary is cached in the static UriConfig.dictData. Once it is set, this method
		// binds straight from the cache without a request.
		if(UriConfig.dictData != null){
			bindData();
		}
		else{
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, "/appmeet/getDictData", params, handler, 2);
		// A new NetConnect is created here instead of using the inherited netConnect that getData
		// uses.
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
		}
	}
	
	/**
	 * studentInfo and UriConfig.dictData are read without null checks, so both must already be set
	 * before this runs.
	 */
	private void bindData(){
		nameTv.setText(studentInfo.studentName);
		cardTv.setText(studentInfo.studentSfzh);
		jiguanEt.setText(studentInfo.studentJg);
		addressEt.setText(studentInfo.address);
		familyCallEt.setText(studentInfo.famliyPhone);
		phoneEt.setText(studentInfo.lxdh);
		birthTv.setText(studentInfo.studentCsrq);
		sexs = setCotrolData(sexs, UriConfig.dictData.sexList);
		minzus = setCotrolData(minzus, UriConfig.dictData.nationList);
		provinces = setProvinceData(provinces, UriConfig.dictData.provinceList);
		zzmms = setCotrolData(zzmms, UriConfig.dictData.politicalList);
		// getNameByCode returns its input when nothing matches, so an unknown code is displayed as
		// the code itself.
		sex = getNameByCode(studentInfo.studentSex ,UriConfig.dictData.sexList );
		minzu = getNameByCode(studentInfo.studentMzm ,UriConfig.dictData.nationList );
		province = getProvinceNameByCode(studentInfo.studentSf ,UriConfig.dictData.provinceList );
		zzmm = getNameByCode(studentInfo.studentZzmm ,UriConfig.dictData.politicalList );
		sexTv.setText(sex);
		minzuTv.setText(minzu);
		provinceTv.setText(province);
		zzmmTv.setText(zzmm);
		// the submitted values are codes; keep the current ones until the user picks another item
		sex = studentInfo.studentSex;
		minzu = studentInfo.studentMzm;
		province = studentInfo.studentSf;
		zzmm = studentInfo.studentZzmm;
		sexControl.bindCornerLayout(sexs, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				UpdateSelfInformationActivity.this.sexTv.setText(sexs[position]);
				// position works for both sexs and sexList because sexs was built from sexList in
				// the same order.
				sex = UriConfig.dictData.sexList.get(position).VALUE;
				sexControl.dismiss();
			}
		}, UiTool.dpToPx(this, 100));
		
		minzuControl.bindCornerLayout(minzus, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				UpdateSelfInformationActivity.this.minzuTv.setText(minzus[position]);
				minzu = UriConfig.dictData.nationList.get(position).VALUE;
				minzuControl.dismiss();
			}
		}, UiTool.dpToPx(this, 100));
		
		provinceControl.bindCornerLayout(provinces, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				UpdateSelfInformationActivity.this.provinceTv.setText(provinces[position]);
				// Provinces come from ProvinceBean entries, so the stored code is qhCode rather
				// than VALUE.
				province = UriConfig.dictData.provinceList.get(position).qhCode;
				provinceControl.dismiss();
			}
		}, UiTool.dpToPx(this, 100));
		
		zzmmControl.bindCornerLayout(zzmms, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				UpdateSelfInformationActivity.this.zzmmTv.setText(zzmms[position]);
				zzmm = UriConfig.dictData.politicalList.get(position).VALUE;
				zzmmControl.dismiss();
			}
		}, UiTool.dpToPx(this, 100));
	}
	
	private void setHandler(){
		handler = new BaseHandler(this){
			@Override
			public void handleFirst(int what) {
				super.handleFirst(what);
				closeProgress();
			}
			
			@Override
			public void handleMsg(int what, String jsonString) {
				switch (what) {
				case 1:
					try {
						// The reply must be a JSON object with a boolean isSuccess. Bad JSON or a
						// missing key throws into the catch, which prints the trace and shows no
						// toast.
						JSONObject jsonObject = new JSONObject(jsonString);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if(isSuccess){
							UiTool.showToast(UpdateSelfInformationActivity.this, "更新成功");
						}
						else{
							UiTool.showToast(UpdateSelfInformationActivity.this, "更新失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// The parsed dictionary is stored in the static cache before binding, so later
					// getDict calls skip the request.
					UriConfig.dictData = JsonTool.paraseObject(jsonString, DictData.class);
					bindData();
					break;
				case 3:
					if (jsonString != null) {
						RemoteCommFlow remoteCommFlow = JsonTool.paraseObject(jsonString.toString(),RemoteCommFlow.class);
						getDict();
						nameTv.setText(studentInfo.studentName);
						cardTv.setText(studentInfo.studentSfzh);
						jiguanEt.setText(studentInfo.studentJg);
						addressEt.setText(studentInfo.address);
						familyCallEt.setText(studentInfo.famliyPhone);
						phoneEt.setText(studentInfo.lxdh);
						birthTv.setText(studentInfo.studentCsrq);
					}
				default:
					break;
				}
			}
			
			@Override
			public void handOthers(int what, Object result){
				super.handOthers(result);
				if(what == 3){
					if (result != null) {
						RemoteCommFlow remoteCommFlow = JsonTool.paraseObject(result.toString(),RemoteCommFlow.class);
						// studentInfo has to be stored before getDict, since getDict calls
						// bindData right away when the dictionary is already cached.
						studentInfo = remoteCommFlow.studentInfo;
						getDict(); 
					}
				}
			}
		};
	}
	
	public void commit(){
		String birth = birthTv.getText().toString(); //YYYY-MM-DD
		String jiguan = jiguanEt.getText().toString();
		
		String address = addressEt.getText().toString();
		String familyCall = familyCallEt.getText().toString();
		String phone = phoneEt.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// sex, minzu, province and zzmm are codes, not display names. They stay null until
		// bindData runs.
		params.put("sex", sex);
		params.put("birthDate", birth);
		params.put("address", address);
		params.put("phone",phone);
		params.put("nation", minzu);
		params.put("province", province);
		params.put("political", zzmm);
		params.put("nativePlace", jiguan);
		// The familyCallEt text is sent as "telphone", while the phoneEt text goes as "phone".
		params.put("telphone", familyCall);
		showProgress();
		// Code 1 sends the reply to the isSuccess check in handleMsg.
		NetParam netParam = new NetParam(this, "/appmeet/updateBaseStudentInfo", params, handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	/**
	 * This is required by CommonPopControl.OnDismiss. Nothing happens when a drop-down closes.
	 */
	@Override
	public void onDismiss() {
		
	}
	
	/**
	 * Builds an array of NAME values in list order; entries named "A" and "B" give {"A","B"}. With
	 * a null list, strs is returned unchanged.
	 */
	public String[] setCotrolData(String[] strs,ArrayList<DictBean> dictBeans){
		if(dictBeans != null){
			strs = new String[dictBeans.size()];
        	for(int i =0 ;i < dictBeans.size();i++){
        		strs[i] = dictBeans.get(i).NAME;
        	}
		}
		return strs;
	}
	
	/**
	 * Same as setCotrolData but reads qhName from province entries. A null list returns strs
	 * unchanged.
	 */
	public String[] setProvinceData(String[] strs,ArrayList<ProvinceBean> dictBeans){
		if(dictBeans != null){
			strs = new String[dictBeans.size()];
        	for(int i =0 ;i < dictBeans.size();i++){
        		strs[i] = dictBeans.get(i).qhName;
        	}
		}
		return strs;
	}
	
	/**
	 * A linear search returns the NAME of the first entry whose VALUE equals code, and otherwise
	 * returns code unchanged. A null code matches nothing, but a null VALUE in the list would
	 * throw NullPointerException.
	 */
	public String getNameByCode(String code,ArrayList<DictBean> dictBeans){
		if(dictBeans != null){
        	for(int i =0 ;i < dictBeans.size();i++){
        		if(dictBeans.get(i).VALUE.equals(code)){
        			code = dictBeans.get(i).NAME;
        			break;
        		}
        	}
		}
		return code;
		
	}
	
	/**
	 * Same search as getNameByCode, matching on qhCode and returning qhName.
	 */
	public String getProvinceNameByCode(String code,ArrayList<ProvinceBean> dictBeans){
		if(dictBeans != null){
        	for(int i =0 ;i < dictBeans.size();i++){
        		if(dictBeans.get(i).qhCode.equals(code)){
        			code = dictBeans.get(i).qhName;
        			break;
        		}
        	}
		}
		return code;
		
	}
}
