/*
 * Lets the user look up a student by ID number, exam number or student number and hand the picked
 * student back to the calling screen. The typed text goes from the editor action listener to
 * getData, which sends it with the user's token to the student-info endpoint; the handler refills
 * listBean with the parsed EngagedPerson list and refreshes the adapter. Tapping a row returns
 * that person as the "person" extra with RESULT_OK, unless its studentSfzh is already in the
 * comma-separated "addEngeged" extra passed in by the caller.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.config.UriConfig;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;
import com.evmenia.myschool.moralbank.ui.adapter.EngagedAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddEngagedActivity extends BaseActivity{
	private TextView titleText;
	private EditText searchText;
	private ListView engagedList;
	private EngagedAdapter adapter;
	private ImageView emptyEditBtn;
	
	/** 分页显示的当前页面 **/
	private int pageIndex = 1;
	/** 分页显示的页面容量 **/
	private int pageSum = 10;
	
	/**
	 * List handed to EngagedAdapter in initData; the handler refills it with clear and addAll, and
	 * the click listener reads rows back through the adapter.
	 */
	private ArrayList<EngagedPerson> listBean=new ArrayList<EngagedPerson>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_engaged);
		// Keeps the keyboard hidden when the window opens; initView then asks for it explicitly on
		// the search field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initView must run first, because initData attaches listeners to searchText and
		// emptyEditBtn, which are looked up there.
		initView();
		initData();
	}
	
	public void initView()
	{
		titleText=(TextView)findViewById(R.id.tv_common_title);
		titleText.setText("添加列表");
		engagedList=(ListView)findViewById(R.id.add_engaged_list);
		emptyEditBtn=(ImageView)findViewById(R.id.btn_close_normal);
		searchText = (EditText) findViewById(R.id.et_shousuo);
		searchText.setVisibility(View.VISIBLE);
		searchText.setFocusable(true);			
        searchText.setFocusableInTouchMode(true);			
        searchText.requestFocus();			
        final InputMethodManager inputManager = (InputMethodManager)			
                searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);			
        inputManager.showSoftInput(searchText, 0);
        // Search runs on the keyboard's search action or on an Enter key event; event can be null
        // for IME actions, hence the null check before reading its key code.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
		        if(actionId == EditorInfo.IME_ACTION_SEARCH ||
		        		( event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		        {
		        	inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		        	// Appending "" turns the Editable into a String.
		        	String str=searchText.getText()+"";
		        	// When StringTool.isNotNull rejects the text, no request is sent and a toast
		        	// asks for an ID, exam or student number instead.
		        	if(StringTool.isNotNull(str))
		        	{
		        		getData(str);
		        	}
		        	else
		        	{
		        		UiTool.showToast(AddEngagedActivity.this, "请输入学生身份证号、考生号或者学号查询！");
		        	}
		            result = true;
		        }
		        return result;
			}
		});
	}
	public void initData()
	{
		// Comma-separated studentSfzh values of students the caller already has; getStringExtra
		// gives null if the extra was not set.
		final String addStr=getIntent().getStringExtra("addEngeged");
		CommonTool.showLog("addStr ------------- "+addStr);
		adapter=new EngagedAdapter(AddEngagedActivity.this, listBean);
		engagedList.setAdapter(adapter);
		engagedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EngagedPerson person=(EngagedPerson) adapter.getItem(position);
				// Wrapping both sides in commas makes this a whole-entry match: with addStr
				// "12,345" and a person whose studentSfzh is "34", ",12,345," does not contain
				// ",34,", so that person can still be picked. A null addStr becomes ",null,".
				if(!("," + addStr + ",").contains("," + person.studentSfzh + ","))
				{
					Intent intent=new Intent();
					// EngagedPerson is Serializable, which lets it travel as an Intent extra.
					intent.putExtra("person", person);
					AddEngagedActivity.this.setResult(RESULT_OK, intent);
					AddEngagedActivity.this.finish();
				}
				else
				{
					UiTool.showToast(AddEngagedActivity.this, "该学生已经添加！");
				}
			}
		});
		
		TextWatcher tw=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// The clear button is visible only while the search field has text.
				if(s.length()==0)
				{
					hideBtn();
				}
				else
				{
					showBtn();
				}
			}
		};
		searchText.addTextChangedListener(tw);
		emptyEditBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setText("") also fires afterTextChanged with empty text, so both paths leave the
				// button hidden.
				hideBtn();
				searchText.setText("");
			}
		});
		
	}
	
	/**
	 * Only returnCode 1 is acted on; its detail is parsed as a JSON array of EngagedPerson.
	 */
	public BaseHandler handler=new BaseHandler(AddEngagedActivity.this) {
		
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				//解析传过来的json
				ArrayList<EngagedPerson> temp = (ArrayList<EngagedPerson>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<EngagedPerson>>(){}.getType());
				// Each search's results replace the previous rows rather than being appended.
				listBean.clear();
				listBean.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
				

			default:
				break;
			}
			
		}

		@Override
		public void handNullMsg(int returnCode) {
			// A search without a match empties the list, so no earlier student stays to be picked.
			listBean.clear();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void handleFirst() {
			// Closes the progress shown when getData started the request.
			closeProgress();
		}
	};
	
	public void hideBtn(){
		if(emptyEditBtn.isShown()){
			emptyEditBtn.setVisibility(View.GONE);
		}
	}
	
	public void showBtn(){
		if(!emptyEditBtn.isShown()){
			emptyEditBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The request URL is the student-info path plus "?params=" and the JSON text of a map holding
	 * token and studentH; for input 123 the JSON carries "studentH":"123" next to the token.
	 */
	private void getData(String content) {

		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentH", content);
		JSONObject o = new JSONObject(map);
		String str = o.toString();
		String param = "?params=" + str;
		NetParam netParam;
		
		String url = UriConfig.Moral_QueryStudentInfo;
		
		netParam = new NetParam(this, url + param, handler, 1);
		// Hands the request to netConnect, inherited from BaseActivity; the response comes back
		// through handler.
		netConnect.addNet(netParam);
	}
	/**
	 * Sets selectedStates to 1 on each loaded person whose studentSfzh equals one of the
	 * comma-separated entries in str; entries that match nobody are ignored, and no item is ever
	 * set back to 0. Prefixing "" turns a null studentSfzh into "null" before comparing.
	 */
	private void checkListData(String str)
	{
		if(StringTool.isNotNull(str))
		{
			String[] array=str.split(",");
			for (int i = 0; i < array.length; i++) 
			{
				for (EngagedPerson item:listBean) 
				{
					if (("" + item.studentSfzh).equals(array[i])) {
						item.selectedStates = 1;
					}
				}
			}
		}
	}
}
