/*
 * Shows the details of one library book identified by the "tstm" extra. initView binds the text
 * views, installs the handler, then requests queryBookInfoDetail. The handler must exist first
 * because NetParam receives the handler field's value at construction. A reply with code 1 is
 * parsed as a JSON object and each field fills one text view.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详细信息界面
 *
 */
public class BookDetailActivity extends BaseActivity{

	private TextView book_name_text;
	private TextView subject_text;
	private TextView type_text;
	private TextView abstract_text;
	private TextView tiaoma_text;
	private TextView unit_text;
	private TextView copies_type_text;
	private TextView price_text;
	private TextView state_text;
	private ArrayList<Detail> details = new ArrayList<Detail>();
	private String tstm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgbook_activity_book_detail);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("书籍");
		// May be null when the extra is absent. It is then sent as the tstm parameter unchanged.
		tstm = getIntent().getStringExtra("tstm");
		book_name_text = (TextView) findViewById(R.id.book_name_text);
		subject_text = (TextView) findViewById(R.id.subject_text);
		type_text = (TextView) findViewById(R.id.type_text);
		abstract_text = (TextView) findViewById(R.id.abstract_text);
		tiaoma_text = (TextView) findViewById(R.id.tiaoma_text);
		unit_text = (TextView) findViewById(R.id.unit_text);
		copies_type_text = (TextView) findViewById(R.id.copies_type_text);
		price_text = (TextView) findViewById(R.id.price_text);
		state_text = (TextView) findViewById(R.id.state_text);
		setHandler();
		queryBookInfoDetail();
	}
	
	/**
	 * 查询书目的详细信息
	 */
	public void queryBookInfoDetail(){
		// The dialog opened here is closed in handleFirst once the request returns.
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		// The user password stored in GlobalParams is sent as the token parameter.
		params.put("token",GlobalParams.getUserPassword());
		params.put("tstm",tstm);
		// Request code 1 is what handleMsg switches on to parse the detail reply.
		NetParam netParam = new NetParam(this, "/csust-libraryapi/queryBookInfoDetail", params,handler, 1);
		netConnect.addNet(netParam);
	}
	
	 public void setHandler() {
	        handler = new BaseHandler(this) {
	            public void handleFirst() {
	                // Dismisses the progress dialog shown by queryBookInfoDetail.
	                closeProgress();
	            }
	            public void handleMsg(int returnCode, String detail) {
	                switch (returnCode) {
	                    case 1:
	                    	try{
	                    		// getString throws JSONException for a missing key. The catch then
	                    		// skips every later field, so views set before the missing key
	                    		// keep their new text and the rest keep their old text.
	                    		JSONObject jsonObject = new JSONObject(detail);
	                    		String tm = jsonObject.getString("tm");
	                    		// TextUtils.isEmpty already covers "", so both branches of this
	                    		// check clear the view only for an empty value. The same pattern
	                    		// repeats for each field below.
	                    		if("".equals(tm)||TextUtils.isEmpty(tm)){
	                    			book_name_text.setText("");
	                    		}else {
	                    			book_name_text.setText(tm);
								}
	                    		 String bzz = jsonObject.getString("bzz");
	                    		 if("".equals(bzz) ||TextUtils.isEmpty(bzz)){
	                    			 subject_text.setText("");
	                    		 }else {
	                    			 subject_text.setText(bzz);
								}
	                    		 String wxlxTypeName = jsonObject.getString("wxlxTypeName");
	                    		 if("".equals(wxlxTypeName)||TextUtils.isEmpty(wxlxTypeName)){
	                    			 type_text.setText("");
	                    		 }else {
	                    			 type_text.setText(wxlxTypeName);
								}
	                    		 String cbz = jsonObject.getString("cbz");
	                    		 if("".equals(cbz)||TextUtils.isEmpty(cbz)){
	                    			 abstract_text.setText("");
	                    		 }else {
	                    			 abstract_text.setText(cbz);
								}
	                    		 // This local shadows the tstm field and shows the barcode from
	                    		 // the reply, not the one passed in the intent.
	                    		 String tstm = jsonObject.getString("tstm");
	                    		 if("".equals(tstm)||TextUtils.isEmpty(tstm)){
	                    			 tiaoma_text.setText("");
	                    		 }else {
	                    			 tiaoma_text.setText(tstm);
								}
	                    		 String gcdw = jsonObject.getString("gcdw");
	                    		 if("".equals(gcdw)||TextUtils.isEmpty(gcdw)){
	                    			 unit_text.setText("");
	                    		 }else {
	                    			 unit_text.setText(gcdw);
								}
	                    		 String flh = jsonObject.getString("flh");
	                    		 if("".equals(flh)||TextUtils.isEmpty(flh)){
	                    			 copies_type_text.setText("");
	                    		 }else {
	                    			 copies_type_text.setText(flh);
								}
	                    		 String gmjg = jsonObject.getString("gmjg");
	                    		 if("".equals(gmjg)||TextUtils.isEmpty(gmjg)){
	                    			 price_text.setText("");
	                    		 }else {
	                    			 // Only the price gets a unit suffix. For example, "35.0" is
	                    			 // shown as "35.0元".
	                    			 price_text.setText(gmjg+"元");
								}
	                    		 String ztbsName = jsonObject.getString("ztbsName");
	                    		 if("".equals(ztbsName)||TextUtils.isEmpty(ztbsName)){
	                    			 state_text.setText("");
	                    		 }else {
	                    			 state_text.setText(ztbsName);
								}
	                    	}catch (JSONException e) {
								// A parse failure is only logged, and the screen stays with
								// whatever was already filled.
								e.printStackTrace();
							}
	                        break;
	                }
	            }
	        };
	    } 
}
