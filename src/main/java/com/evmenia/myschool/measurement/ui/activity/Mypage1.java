/*
 * Self-score page embedded in MyEvaluationActivity. onCreate sets up the views, installs the
 * handler, and requests the subject list for the user and card held in MyEvaluationActivity's
 * statics. The reply (code 1) gives a header bean and a list of sections, which dealData flattens
 * into header and item rows for SelfCommentAdpater and then totals. Pressing the button checks
 * every item and sends the self scores as code 2; on success it shows a toast and closes.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.CommentOthersBean;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.entity.SubjectList;
import com.evmenia.myschool.measurement.ui.adapter.SelfCommentAdpater;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Mypage1 extends BaseActivity implements SelfCommentAdpater.GetSum {
	private ListView lv;
	private SelfCommentAdpater adapter;
	private CommentOthersBean commentOthersBean;
	private ArrayList<ComplexTypeProjec> datas;
	private RelativeLayout buttonLayout;
	private HashMap map;
	private TextView fenshuTv;
	private double sum;
	private TextView text_bt;
	public boolean state;
	public String type="1";
	/**
	 * Rows sent on submit, rebuilt on each attempt, with one map per scored item.
	 */
	ArrayList<HashMap> list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mypage1);
		init();
		setHandler();
		querySubjectList();
			
	}
	public void init(){
		lv=(ListView)findViewById(R.id.lv);
		buttonLayout=(RelativeLayout)findViewById(R.id.buttonLayout);
		fenshuTv=(TextView)findViewById(R.id.fenshuTv);
		text_bt=(TextView)findViewById(R.id.text_bt);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				selfSubmitEvaluation();
			}
		});
		
	}
	/**
	 * Uses return code 1, so both handOthers and handleMsg receive this reply.
	 */
	public void querySubjectList() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("otherUserId", MyEvaluationActivity.otherUserId);
		params.put("parentTypeId", MeasurementActivity.parentTypeId);
		params.put("otherCard", MyEvaluationActivity.card);
		
		NetParam netParam = new NetParam(Mypage1.this,
				"/evaluationapi/querySubjectList", params, handler, 1);
		netConnect.addNet(netParam);
	}
	public void selfSubmitEvaluation() {
		// Nothing is sent until the subject list has arrived and dealData has filled datas.
		if(datas==null){
			return;
		}
		list = new ArrayList();
		boolean flag=true;
		boolean remarkFlag=true;
		for(int i=0;i<datas.size();i++){
			// Only scored items have type -1; the section headers built in dealData carry their
			// index 0, 1, 2 and so on.
			if(datas.get(i).type==-1){
				// An item whose read flag is not "1" must have a self score, and an item with
				// evaluationId "4" must have a remark. The first failure stops the loop and shows
				// its toast without sending.
				if(!"1".equals(datas.get(i).read) && !StringTool.isNotNull(datas.get(i).selfFraction)){
					flag=false;
					break;
				}
				if("4".equals(datas.get(i).evaluationId) &&!StringTool.isNotNull(datas.get(i).remark)){
					remarkFlag=false;
					break;
				}
				map = new HashMap();
				map.put("projecId", datas.get(i).projecId);
				// A missing or unparsable score is sent as 0.
				double fenshu=0;
				try{
					if(StringTool.isNotNull(datas.get(i).selfFraction)){
						fenshu=Double.parseDouble(datas.get(i).selfFraction);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				map.put("selfFraction", fenshu);
				map.put("remark", datas.get(i).remark);
				list.add(map);
			}
		}
		if(!flag){
			UiTool.showToast(this, "请完成全部评分");
		}else if(!remarkFlag){
			UiTool.showToast(this, "加减分请输入详细描述");
		}
		else{
			showProgress();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("parentTypeId", MeasurementActivity.parentTypeId);
			params.put("subjectList", list);
			
			NetParam netParam = new NetParam(Mypage1.this,
					"/evaluationapi/selfSubmitEvaluation", params, handler, 2);
			netConnect.addNet(netParam);
		}
	}
	

	public void setHandler() {
		handler = new BaseHandler(Mypage1.this) {
			public void handleFirst() {
				closeProgress();
			}
			// For code 1 the raw response object becomes commentOthersBean, which dealData
			// attaches to every row and checks for isSelf.
			public void handOthers(int returnCode, Object object) {
				super.handOthers(returnCode, object);
				switch (returnCode) {
				case 1:
					
					 commentOthersBean=JsonTool.paraseObject(
							  object.toString(),CommentOthersBean.class);
					 break;
				default:
					break;
				}
			}
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<SubjectList> temp = (ArrayList<SubjectList>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<SubjectList>>() {
							}.getType());
					dealData(temp);
					text_bt.setVisibility(View.VISIBLE);
					break;
				case 2:
					Toast.makeText(getApplication(), "自评成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
                default:
					break;
				}
			}
		};
	}
	/**
	 * Flattens the sections into one list: each section adds a header row whose type is its index,
	 * followed by its items. For example, two sections of 2 and 3 items give 7 rows: header 0, two
	 * items, header 1, three items.
	 */
	public void dealData(ArrayList<SubjectList> temp) {
		datas=new ArrayList<ComplexTypeProjec>();
		for(int i=0;i<temp.size();i++){
			SubjectList subjectList=temp.get(i);
			ComplexTypeProjec p=new ComplexTypeProjec();
			p.projecName=subjectList.evaluationName;
			p.type=i;
			p.commentOthersBean=commentOthersBean;
			datas.add(p);
			for(int j=0;j<subjectList.complexTypeProjec.size();j++){
				subjectList.complexTypeProjec.get(j).commentOthersBean=commentOthersBean;
			}
			datas.addAll(subjectList.complexTypeProjec);
		}
		// When the self score was already given, the submit button is greyed and disabled.
		if(commentOthersBean.isSelf){
			text_bt.setText("自评已完成");
			buttonLayout.setBackgroundResource(R.color.gray04);
			buttonLayout.setEnabled(false);
		}
		adapter=new SelfCommentAdpater(this, datas,this);
		lv.setAdapter(adapter);
		getSum();
		
	}
	@Override
	public void getSum() {
		sum=0;
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).type<0 && StringTool.isNotNull(datas.get(i).selfFraction)){
				double fenshu=0;
				try{
					fenshu=Double.parseDouble(datas.get(i).selfFraction);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				sum+=fenshu;
			}
		}
		DecimalFormat df=new DecimalFormat("#.00");
		fenshuTv.setText("总分:"+df.format(sum));
	}
	
}
