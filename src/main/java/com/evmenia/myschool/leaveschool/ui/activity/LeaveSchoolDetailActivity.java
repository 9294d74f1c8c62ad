/*
 * Shows one leave-school detail record for the workId passed in the "last_Id" extra. onCreate
 * binds the views, installs the handler and then queues the detail query. This order matters
 * because GetDataWithHttp hands the handler field to NetParam, so setHandler must run first. When
 * the handler gets return code 1, it parses the body into a DetailInfo list, and SetViewData fills
 * the screen from the first element, hiding rows whose optional values are null.
 */
package com.evmenia.myschool.leaveschool.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.config.UriConfig;
import com.evmenia.myschool.leaveschool.entity.DetailInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveSchoolDetailActivity extends BaseActivity {
	private TextView title;
	private TextView studentNum;	//学号
	private TextView graduate;		//是否毕业生
	private TextView studentName;	//姓名
	private TextView grade;		//年级
	private TextView department;	//部别
	private TextView subject;		//科别
	private TextView studentClass;	//班级
	private TextView advanceAccept;	//预计开学结束可借教材金额
	private TextView actualAccept;	//实际已经接受教材金额
	private TextView actualAmount;	//实际可借教材金额
	private TextView returnMoney;	//已归还金额
	private TextView movieMoney;	//已借教材金额
	private TextView teachingTackle;	//到期是否归还教材数量
	private TextView dependResult;	//电信服务业务依赖关系检查结果
	private TextView borrowResult;	//借款审核结果
	private TextView applyResult;	//申请建档表
	private TextView remark;	//备注
	private TextView subTotal;	//小计
	/**
	 * Key read from the "last_Id" extra and sent as the workId request parameter.
	 */
	private String workId;
	/**
	 * Parsed response; only element 0 is ever displayed.
	 */
	private List<DetailInfo> detailInfos;
	/**
	 * Row containers for the optional fields; each is set to GONE when its value is null, so the
	 * whole row disappears instead of showing an empty value.
	 */
	private RelativeLayout rl_advanceAccept;
	private RelativeLayout rl_actualAccept;
	private RelativeLayout rl_actualAmount;
	private RelativeLayout rl_returnMoney;
	private RelativeLayout rl_movieMoney;
	private RelativeLayout rl_teachingTackle;
	private RelativeLayout rl_dependResult;
	private RelativeLayout rl_borrowResult;
	private RelativeLayout rl_subTotal;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_leave_school_detail);
		
		// Null if the extra is absent; the null then goes into the params map unchanged, since
		// HashMap accepts null values.
		workId = getIntent().getStringExtra("last_Id");
		
		// Shows the indicator with a loading message before the views are bound.
		showProgress("正在加载中。。。");
		InitView();
		// Must precede GetDataWithHttp, which reads the handler field when building the NetParam;
		// otherwise the request would carry whatever handler was set before.
		setHandler();
		GetDataWithHttp();
	}

	/**
	 * Caches every TextView and row container. SetViewData dereferences all of them, so this must
	 * run before any response arrives.
	 */
	private void InitView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("明细列表");
		
		studentNum = (TextView) findViewById(R.id.tv_studentNum);
		graduate = (TextView) findViewById(R.id.tv_graduate);
		studentName = (TextView) findViewById(R.id.tv_studentName);
		grade = (TextView) findViewById(R.id.tv_grade);
		department = (TextView) findViewById(R.id.tv_department);
		subject = (TextView) findViewById(R.id.tv_subject);
		studentClass = (TextView) findViewById(R.id.tv_studentClass);
		advanceAccept = (TextView) findViewById(R.id.tv_advanceAccept);
		actualAccept = (TextView) findViewById(R.id.tv_actualAccept);
		actualAmount = (TextView) findViewById(R.id.tv_actualAmount);
		returnMoney = (TextView) findViewById(R.id.tv_returnMoney);
		movieMoney = (TextView) findViewById(R.id.tv_movieMoney);
		teachingTackle = (TextView) findViewById(R.id.tv_teachingTackle);
		dependResult = (TextView) findViewById(R.id.tv_dependResult);
		borrowResult = (TextView) findViewById(R.id.tv_borrowResult);
		applyResult = (TextView) findViewById(R.id.tv_applyResult);
		remark = (TextView) findViewById(R.id.tv_remark);
		subTotal = (TextView) findViewById(R.id.tv_subTotal);
		
		rl_advanceAccept = (RelativeLayout) findViewById(R.id.rl_advanceAccept);
		rl_actualAccept = (RelativeLayout) findViewById(R.id.rl_actualAccept);
		rl_actualAmount = (RelativeLayout) findViewById(R.id.rl_actualAmount);
		rl_returnMoney = (RelativeLayout) findViewById(R.id.rl_returnMoney);
		rl_movieMoney = (RelativeLayout) findViewById(R.id.rl_movieMoney);
		rl_teachingTackle = (RelativeLayout) findViewById(R.id.rl_teachingTackle);
		rl_dependResult = (RelativeLayout) findViewById(R.id.rl_dependResult);
		rl_borrowResult = (RelativeLayout) findViewById(R.id.rl_borrowResult);
		rl_subTotal = (RelativeLayout) findViewById(R.id.rl_subTotal);
		
	}
	/**
	 * Builds the detail request, with the token from GlobalParams.getUserPassword() and workId
	 * from the intent, and queues it on netConnect; the reply comes back through the handler
	 * installed by setHandler.
	 */
	public void GetDataWithHttp() {
		showProgress();
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("workId",workId);
		NetParam netParam = new NetParam(this, UriConfig.LeaveSchoolItemDetailQuery, params,
				handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * Needed because the result of paraseObject is cast to List<DetailInfo>, an unchecked generic
	 * cast.
	 */
	@SuppressWarnings("unchecked")
	public void setHandler()
	{
		handler = new BaseHandler(this) {
			
			@Override
			public void handleMsg(int returnCode, String detail) {

				// Only code 1 is handled; any other code is ignored and the views keep whatever
				// they held.
				switch (returnCode) {
				case 1:
					// The anonymous TypeToken subclass keeps the full List<DetailInfo> type, so
					// the element type survives erasure during parsing.
					detailInfos = (List<DetailInfo>) JsonTool.paraseObject(detail,
								new TypeToken<List<DetailInfo>>() {
								}.getType());
					
					SetViewData();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				// Closes the progress indicator from the handler side; SetViewData also closes it
				// after filling the views.
				closeProgress();
				
			}
			
			@Override
			public void handOthers(int returnCode, Object object) {
				
				
			}
		};
	}
	/**
	 * A null or empty list returns early without touching any view. Only the first record is
	 * shown, even if several arrive.
	 */
	protected void SetViewData() {
		if (detailInfos == null || detailInfos.isEmpty()) {
			return;
		}
		DetailInfo detailInfo = detailInfos.get(0);
		// A null first element leaves every view untouched.
		if(detailInfo != null)
		{
			studentNum.setText(detailInfo.studentNum);
			graduate.setText(detailInfo.graduate);
			studentName.setText(detailInfo.studentName);
			grade.setText(detailInfo.grade);
			department.setText(detailInfo.department);
			subject.setText(detailInfo.subject);
			studentClass.setText(detailInfo.studentClass);
			// The same pattern holds for each optional field: null hides the row, and anything
			// else is shown. Nothing sets a row back to VISIBLE, so a hidden row stays hidden for
			// the life of this activity.
			if(detailInfo.advanceAccept == null)
			{
				rl_advanceAccept.setVisibility(View.GONE);
			}
			else{
				advanceAccept.setText(detailInfo.advanceAccept);
			}
			if(detailInfo.actualAccept == null)
			{
				rl_actualAccept.setVisibility(View.GONE);;
			}
			else{
				actualAccept.setText(detailInfo.actualAccept);
			}
			if(detailInfo.actualAmount == null)
			{
				rl_actualAmount.setVisibility(View.GONE);
			}
			else{
				actualAmount.setText(detailInfo.actualAmount);
			}
			if(detailInfo.returnMoney == null)
			{
				rl_returnMoney.setVisibility(View.GONE);
			}
			else{
				returnMoney.setText(detailInfo.returnMoney);
			}
			if(detailInfo.movieMoney == null)
			{
				rl_movieMoney.setVisibility(View.GONE);
			}
			else{
				movieMoney.setText(detailInfo.movieMoney);
			}
			if(detailInfo.teachingTackle ==  null)
			{
				rl_teachingTackle.setVisibility(View.GONE);
			}
			else{
				teachingTackle.setText(detailInfo.teachingTackle);
			}
			if(detailInfo.dependResult == null)
			{
				rl_dependResult.setVisibility(View.GONE);
			}
			else{
				dependResult.setText(detailInfo.dependResult);
			}
			if(detailInfo.borrowResult == null)
			{
				rl_borrowResult.setVisibility(View.GONE);
			}
			else{
				borrowResult.setText(detailInfo.borrowResult);
			}
			// applyResult and remark have no row container and are set even when null, which
			// TextView shows as empty text.
			applyResult.setText(detailInfo.applyResult);
			remark.setText(detailInfo.remark);
			if (detailInfo.subTotal ==null) {
				rl_subTotal.setVisibility(View.GONE);
				
			}else{
				subTotal.setText(detailInfo.subTotal);
			}
			// Reached only when the first record is non-null.
			closeProgress();
		}
	}
}
