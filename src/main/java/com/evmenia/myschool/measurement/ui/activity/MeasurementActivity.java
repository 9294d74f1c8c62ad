/*
 * Entry screen for the comprehensive evaluation. It shows a self-evaluation entry, a
 * class-evaluation entry or both, depending on the user type. On start it sends two requests
 * through one handler: code 1 for the manager query and code 2 for the current term. A code-1
 * reply with data shows the class entry and an empty code-1 reply hides it. A code-2 reply is
 * parsed into a ComplexTerm, and its parentTypeId goes into a static field that
 * ClassEvaluationActivity reads when it queries classes.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.config.UriConfig;
import com.evmenia.myschool.measurement.entity.ComplexTerm;
import com.evmenia.myschool.measurement.entity.Manager;

import java.util.HashMap;
import java.util.Map;

public class MeasurementActivity extends BaseActivity {
   private TextView tv_common_title;
   private LinearLayout ll_ziping,ll_banping;
   private TextView   text_ziping,text_banping;
   private ImageView img_ziping,img_banping;
   private ComplexTerm complexTerm;
   private Manager manager;
   /**
    * Static so that ClassEvaluationActivity can read it; it stays null until the code-2 reply sets
    * it.
    */
   public static String parentTypeId;
   Intent intent;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.measurement);
		init();
   }
   public void  init(){
  	   tv_common_title=(TextView) findViewById(R.id.tv_common_title);
  	   tv_common_title.setText("综合测评");
  	   ll_ziping = (LinearLayout)this.findViewById(R.id.ll_ziping);
       ll_banping = (LinearLayout)this.findViewById(R.id.ll_banping);
       text_ziping=(TextView) findViewById(R.id.text_ziping); 
       text_banping=(TextView) findViewById(R.id.text_banping); 
       img_ziping=(ImageView) findViewById(R.id.img_ziping); 
       img_banping=(ImageView) findViewById(R.id.img_banping);
       // User type "2" hides the self entry and shows the class entry; for other types the class
       // entry keeps its layout visibility until the manager reply decides it.
       if ("2".equals(GlobalParams.getUserType())) {  //班长  班委
       	ll_ziping.setVisibility(View.GONE);
       	ll_banping.setVisibility(View.VISIBLE);
   	} else {
   		ll_ziping.setVisibility(View.VISIBLE);
   	}
  	   ll_ziping.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent = new Intent(MeasurementActivity.this,MyEvaluationActivity.class);
			intent.putExtra("pageType", 1);
			// The self path passes empty id and card, whereas ClassEvaluationActivity passes the
			// chosen class's values with pageType 2.
			intent.putExtra("id", "");
			intent.putExtra("card", "");
			startActivity(intent);
		}
	});
  	   ll_banping.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent = new Intent(MeasurementActivity.this,ClassEvaluationActivity.class);
			startActivity(intent);
		}
	});
  	   // The handler is created before both queries, since they hand it to NetParam.
  	   setHandler();
  	   queryClassList();
  	   queryComplexTerm();
   }
 //判断是班长还是学生
   public void queryClassList(){
      	Map<String, Object> params = new HashMap<String, Object>();
  		params.put("token", GlobalParams.getUserPassword());
  		NetParam netParam=new NetParam(MeasurementActivity.this, UriConfig.QUERY_MANAGER, params, handler, 1);
  		netConnect.addNet(netParam);
      }  
  //获取综测条目  
   public void queryComplexTerm(){
      	Map<String, Object> params = new HashMap<String, Object>();
  		params.put("token", GlobalParams.getUserPassword());
  		NetParam netParam=new NetParam(MeasurementActivity.this, UriConfig.QUERY_COMPLEXTERM, params, handler, 2);
  		netConnect.addNet(netParam);
   }
   public void setHandler(){
  	 handler=new BaseHandler(MeasurementActivity.this,false){
		@Override
		public void handNullMsg(int code) {
			switch (code) {
			case 1:
				ll_banping.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			super.handNullMsg(code);
		}

		@Override
		public void handleFirst() {
			
		}

		@Override
		public void handleMsg(int code, String detail) {
			switch (code) {
			
			case 1:               
				// A manager reply with data shows the class entry even for users whose type is not
				// "2".
				ll_banping.setVisibility(View.VISIBLE);	
				break;
			case 2:               
				complexTerm=JsonTool.paraseObject(detail, ComplexTerm.class);
				// Saved in the static field so ClassEvaluationActivity can send it as parentTypeId
				// in its class-list query.
				parentTypeId=complexTerm.parentTypeId;
				Log.e("parentTypeId", String.valueOf(parentTypeId));
				break;
			default:
				break;
			}
		}
  		 
  	 
  	 };
   	}
}
