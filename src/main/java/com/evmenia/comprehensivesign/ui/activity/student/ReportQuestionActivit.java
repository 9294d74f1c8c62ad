/*
 * Collects a problem report and posts it to the reportQuestion endpoint. The user picks one of two
 * sign-type tags, the Bluetooth tag is pre-checked, and describes the problem. A phone-model field
 * is pre-filled from Build.BRAND and Build.MODEL. Submission checks the description first and then
 * the model, and the handler closes the screen when the server returns a non-empty message.
 */
package com.evmenia.comprehensivesign.ui.activity.student;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.ui.view.TagTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反馈问题
 */
public class ReportQuestionActivit extends BaseActivity implements View.OnClickListener {
	private TagTextView blueToothText;
	private TagTextView numberText;
	private EditText questionEdit;
	private EditText mobileTypeEdit;
	private TextView   submitBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_question);
		initView();
	}
	
	
	private void initView(){
		TextView title=(TextView) findViewById(R.id.tv_common_title);
		title.setText("反馈问题");
		blueToothText=(TagTextView) findViewById(R.id.bluetooth_type);
		numberText=(TagTextView) findViewById(R.id.number_type);
		blueToothText.setCheckState(true);
		numberText.setCheckState(false);
		questionEdit=(EditText) findViewById(R.id.question_info);
		mobileTypeEdit=(EditText) findViewById(R.id.mobile_type);
		submitBtn=(TextView) findViewById(R.id.sumbit_btn);
		blueToothText.setOnClickListener(this);
		numberText.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		// The pre-filled text is brand, two spaces, then model, for example "Acme  X1". The field
		// stays editable, so the user can correct it.
		String model = Build.MODEL;  
        String brand=Build.BRAND;
        String mobileStr="";
        if(StringTool.isNotNull(Build.BRAND)){
        	mobileStr=Build.BRAND;
        }
        if(StringTool.isNotNull(Build.MODEL)){
     	   mobileStr+="  "+Build.MODEL;
        }
		mobileTypeEdit.setText(mobileStr);
	}
	
	
	/**
	 * Clicking either tag clears the other tag's check state, so the two are kept mutually
	 * exclusive.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bluetooth_type){
			numberText.setCheckState(false);
		}else if(v.getId()==R.id.number_type){
			blueToothText.setCheckState(false);
		}else if(v.getId()==R.id.sumbit_btn){
			SubmitData();
		}
	}
	public void SubmitData() {
		showProgress(); 
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",GlobalParams.getUserPassword());
		// signType is "1" for Bluetooth and "2" for number. If both tags are checked, "2" wins
		// because it is tested second. If neither is checked, an empty string is sent.
		String signType="";
		if(blueToothText.getCheckState()){
			signType="1";
		}
		if(numberText.getCheckState()){
			signType="2";
		}
		params.put("signType",signType);
		String quesionInfostr=questionEdit.getText().toString();
		// Validation order matters: a missing description is reported before a missing phone
		// model, and either one cancels the request.
		if(StringTool.isNotNull(quesionInfostr)){
			params.put("questionDesc",questionEdit.getText().toString());
			if(StringTool.isNotNull(mobileTypeEdit.getText().toString())){
				params.put("phoneModel",mobileTypeEdit.getText().toString());
				NetParam netParam = new NetParam(
						ReportQuestionActivit.this,
						"/coursesignapi/reportQuestion", params, handler, 1);

				netConnect.addNet(netParam);
			}else{
				closeProgress();
				UiTool.showToast(ReportQuestionActivit.this, "请输入手机型号");
			}
		}else{
			closeProgress();
			UiTool.showToast(ReportQuestionActivit.this, "请输入问题描述");
		}
	}
	

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				String message="";
				try {
					JSONObject jsonObject=new JSONObject(detail);
					message=jsonObject.getString("message");
					// Any non-empty message counts as success and finishes the activity. An empty
					// message or a parse error keeps the screen open with a failure toast.
					if(StringTool.isNotNull(message)){
						UiTool.showToast(ReportQuestionActivit.this,message);
						finish();
					}else{
						UiTool.showToast(ReportQuestionActivit.this,"提交失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(ReportQuestionActivit.this,"提交失败");
				}
				break;

			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}

	};
	
}
