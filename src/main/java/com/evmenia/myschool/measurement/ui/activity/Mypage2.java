/*
 * Class-score page embedded in MyEvaluationActivity, following the self-score page but reading and
 * sending classFraction. It loads the subject list for the user and card in MyEvaluationActivity's
 * statics, flattens it into header and item rows for ClassCommentAdpater, and shows the total. The
 * button sends one score per item together with the scored person's id and card; on success (code
 * 2) it shows a toast and closes. When pageType is 1 the page only shows status.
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
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.entity.SubjectList;
import com.evmenia.myschool.measurement.ui.adapter.ClassCommentAdpater;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mypage2 extends BaseActivity implements ClassCommentAdpater.GetSum {
	private ListView lv;
	private ClassCommentAdpater adapter;
	private List<Object> data = new ArrayList<Object>();
	private ArrayList<ComplexTypeProjec> datas;
	private RelativeLayout buttonLayout;
	private HashMap map;
	private TextView fenshuTv;
	private double sum;
	private TextView text_bt;
	public boolean state;
	public String type="1";
	ArrayList<HashMap> list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the self-score layout, so init looks up the same view ids.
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
				classSubmitEvaluation();
			}
		});
		
	}
	/**
	 * 提交班评分
	 */
	public void classSubmitEvaluation() {
		// Needs datas from dealData. Each item of type -1 whose read flag is not "1" must have a
		// class score, and the first item without one stops the loop and shows a toast.
		if(datas==null){
			return;
		}
		list = new ArrayList();
		boolean flag=true;
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).type==-1){
				if(!"1".equals(datas.get(i).read) &&!StringTool.isNotNull(datas.get(i).classFraction)){
					flag=false;
					break;
				}
				map = new HashMap();
				// Each row is keyed by scoreId; a missing or unparsable class score is sent as 0.
				map.put("scoreId", datas.get(i).scoreId);
				double fenshu=0;
				try{
					if(StringTool.isNotNull(datas.get(i).classFraction)){
						fenshu=Double.parseDouble(datas.get(i).classFraction);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				map.put("classFraction", fenshu);
				list.add(map);
			}
		}
		
		
		if(!flag){
			UiTool.showToast(this, "请完成全部评分");
		}else{
			showProgress();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("parentTypeId", MeasurementActivity.parentTypeId);
			params.put("subjectList", list);
			// Unlike the self-score submit, this call names the person being scored through
			// otherUserId and otherCard.
			params.put("otherUserId", MyEvaluationActivity.otherUserId);
			params.put("otherCard", MyEvaluationActivity.card);
			NetParam netParam = new NetParam(Mypage2.this,
					"/evaluationapi/classSubmitEvaluation", params, handler, 2);
			netConnect.addNet(netParam);
		}
	}
	

	public void querySubjectList() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("otherUserId", MyEvaluationActivity.otherUserId);
		params.put("parentTypeId", MeasurementActivity.parentTypeId);
		params.put("otherCard", MyEvaluationActivity.card);
		
		NetParam netParam = new NetParam(Mypage2.this,
				"/evaluationapi/querySubjectList", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(Mypage2.this) {
			public void handleFirst() {
				closeProgress();
			}
			
			@Override	
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<SubjectList> temp = (ArrayList<SubjectList>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<SubjectList>>() {
							}.getType());
					dealData(temp);
					text_bt.setVisibility(View.VISIBLE);
					break;
				case 2:
					Toast.makeText(getApplication(), "班评成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
               default:
					break;
				}
			}
		};
	}
	public void dealData(ArrayList<SubjectList> temp) {
		datas=new ArrayList<ComplexTypeProjec>();
		// Stays true only when every item in every section already has a class score.
		boolean isComment=true;
		
		for(int i=0;i<temp.size();i++){
			SubjectList subjectList=temp.get(i);
			ComplexTypeProjec p=new ComplexTypeProjec();
			p.projecName=subjectList.evaluationName;
			p.type=i;
			datas.add(p);
			// The break leaves only this section's item loop; the section's items are still added
			// below.
			for(int j=0;j<subjectList.complexTypeProjec.size();j++){
				if(!StringTool.isNotNull(subjectList.complexTypeProjec.get(j).classFraction)){
					isComment=false;
					break;
				}
			}
			datas.addAll(subjectList.complexTypeProjec);
		}
		// pageType 1 makes the page view-only: the button text shows whether the class score is
		// complete or still in progress, and the button is disabled.
		if(MyEvaluationActivity.pageType==1){
			if(isComment){
				text_bt.setText("已经获得班评");
			}else{
				text_bt.setText("班评进行中");
			}
			buttonLayout.setBackgroundResource(R.color.gray04);
			buttonLayout.setEnabled(false);
		}
		// isComment is passed to the adapter as well.
		adapter=new ClassCommentAdpater(this, datas,isComment,this);
		lv.setAdapter(adapter);
		getSum();
	}
	@Override
	public void getSum() {
		sum=0;
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).type<0 && StringTool.isNotNull(datas.get(i).classFraction)){
				double fenshu=Double.parseDouble(datas.get(i).classFraction);
				sum+=fenshu;
			}
		}
		DecimalFormat df=new DecimalFormat("#.00");
		fenshuTv.setText("总分:"+df.format(sum));
	}
	
}
