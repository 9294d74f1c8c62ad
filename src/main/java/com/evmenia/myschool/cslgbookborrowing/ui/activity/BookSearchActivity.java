/*
 * Searches the library catalog and shows results in a pull-to-refresh list. While chaxun is "0",
 * as sent by BookBorrowActivity, getData loads the ranking list. Picking a search category sets
 * chaxun to "1", so later loads query the detail list with the keyword under the chosen field key.
 * refresh resets to page 1 and clears the list, a footer pull loads the next page, and the handler
 * appends parsed rows. Tapping a row opens BookDetailActivity with that book's tstm.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;
import com.evmenia.myschool.cslgbookborrowing.ui.adapter.RecommendAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书籍搜索界面
 *
 */
public class BookSearchActivity extends BaseActivity implements OnHeaderRefreshListener,OnFooterRefreshListener,OnClickListener{
	
	private Spinner spinner;
	private ArrayAdapter<String> arr_adapter;
    /**
     * The page number is 1-based and sent as currentPage. pageSum is the page size sent as
     * numPerPage.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private String item;
	private ArrayList<BookBean> listBeans = new ArrayList<BookBean>();
	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private List<String> data_list;
	private RecommendAdapter recommendAdapter;
	private EditText book_search_edit;
	private ImageView search_btn;
	private String chaxun;
	private BookBean bookBean;
	/**
	 * type is the request parameter name the keyword is sent under: "tm", "bzz" or "tstm".
	 */
	private String type = "";
	/**
	 * "0" means no category is selected, and the search actions refuse to run in that state.
	 */
	private String state = "0";
	private String shousuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgbook_activity_book_search);
		initView();
	}

	private void initView() {
		chaxun = getIntent().getStringExtra("chaxun");
		((TextView) findViewById(R.id.tv_common_title)).setText("图书搜索");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv);
		recommendAdapter = new RecommendAdapter(this, listBeans);
		listView.setAdapter(recommendAdapter);
		spinner = (Spinner) findViewById(R.id.spinner);
		book_search_edit = (EditText) findViewById(R.id.book_search_edit);
		shousuo = book_search_edit.getText().toString().trim();
		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		setspinner();
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first entry resets state and type but leaves chaxun alone. After any
				// category has been picked, loads keep using the detail list.
				item = (String) spinner.getSelectedItem();
				if("检索类别".equals(item)){
					state = "0";
					type = "";
				}else if("按书名".equals(item)){
					state = "1";
					type = "tm";
					chaxun = "1";
				}else if("按作者".equals(item)){
					state = "2";
					type = "bzz";
					chaxun = "1";
				}else if("按条码".equals(item)){
					state = "3";
					type = "tstm";
					chaxun = "1";
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		book_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Send, Done or an Enter key-down all trigger the same checks as the search
				// button.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
						|| (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent
								.getAction() == KeyEvent.ACTION_DOWN)) {
					shousuo = book_search_edit.getText().toString().trim();
					CommonTool.showLog("shousuo ----- "+shousuo);
					// The text is trimmed first, so input made only of spaces counts as empty.
					if("".equals(shousuo) || shousuo == null){
						Toast.makeText(getApplicationContext(),"请输入查询条件",Toast.LENGTH_SHORT).show();
					}else {
						if("0".equals(state)){
							Toast.makeText(getApplicationContext(),"请选择查询类别",Toast.LENGTH_SHORT).show();
						}else {
							refresh();
						}
					}
				}
				// Returning false lets the editor also run its default handling of the action.
				return false;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listBeans is the list the adapter was built with, so the clicked position
				// indexes it directly.
				bookBean = listBeans.get(position);
				Intent intent = new Intent(BookSearchActivity.this,BookDetailActivity.class);
				intent.putExtra("tstm", bookBean.tstm);
				startActivity(intent);
			}
		});
		setHandler();
		// Loads page 1 on open. With chaxun "0" this is the ranking list, and the keyword is not
		// used.
		refresh();
	}
	public void setspinner(){
		data_list = new ArrayList<String>();
		data_list.add("检索类别");
		data_list.add("按书名");
		data_list.add("按作者");
		data_list.add("按条码");
		arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,data_list);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arr_adapter);
	}

	/**
	 * Clearing and notifying here makes old rows disappear before the reply arrives.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		recommendAdapter.notifyDataSetChanged();
		getData();
	}

	public void getData() {
		/**
		 * 查询书籍
		 */
		if("0".equals(chaxun)){
			// The ranking request ignores type and shousuo.
			queryBookInfoJSDSList();
		}else {
			queryBookInfoDetailList();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the next page. The handler clears listBeans only for page 1, so later pages are
		// added after the rows already shown.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		listBeans.clear();
		refresh();
	}
	
	/**
	 * 图书排行榜
	 */
	public void queryBookInfoJSDSList(){
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token",GlobalParams.getUserPassword());
		params.put("currentPage",pageIndex);
		params.put("numPerPage",pageSum);
		NetParam netParam = new NetParam(BookSearchActivity.this, "/csust-libraryapi/queryBookInfoJSDSList", params,handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 获取书籍表
	 */
	public void queryBookInfoDetailList() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token",GlobalParams.getUserPassword());
		params.put("currentPage",pageIndex);
		params.put("numPerPage",pageSum);
		// The keyword goes under the key chosen by the spinner. For example, choosing "按作者" sends
		// "bzz" mapped to the keyword. shousuo must be non-null here.
		params.put(type,shousuo.toString());
		// Request code 1 is handled by case 1 and the ranking request by case 2, but both cases
		// process the reply the same way.
		NetParam netParam = new NetParam(BookSearchActivity.this, "/csust-libraryapi/queryBookInfoDetailList", params,handler, 1);
		netConnect.addNet(netParam);
	}
	
	
    public void setHandler() {
        handler = new BaseHandler(this) {
            public void handleFirst() {
                // Stops both refresh indicators along with the dialog, since the same handler
                // serves header pulls, footer pulls and searches.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    //获取书籍表
                    case 1:
                    	// A page-1 reply replaces the list, and later pages append. For example,
                    	// with pageSum 10, page 2 adds rows 11 to 20 after the first ten.
                    	if (pageIndex == 1) listBeans.clear();
                        ArrayList<BookBean> temp;
                        // Parses the reply body into a list of BookBean using a Gson TypeToken for
                        // the generic list type.
                        temp = (ArrayList<BookBean>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<BookBean>>() {
                        }.getType());
                        listBeans.addAll(temp);
                        recommendAdapter.notifyDataSetChanged();
                        break;
                    //图书排行榜
                    case 2:
                    	if (pageIndex == 1) listBeans.clear();
                    	ArrayList<BookBean> temp2;
                    	temp2 = (ArrayList<BookBean>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<BookBean>>() {
                    	}.getType());
                    	listBeans.addAll(temp2);
                    	recommendAdapter.notifyDataSetChanged();
                    	break;
                }
            }
        };
    }
	
	@Override
	public void onClick(View v) {
		// Applies the same empty-keyword and no-category checks as the editor action before
		// starting a fresh search.
		if(v.getId() == R.id.search_btn){
			shousuo = book_search_edit.getText().toString().trim();
			if("".equals(shousuo) || shousuo == null){
				Toast.makeText(getApplicationContext(),"请输入查询条件",Toast.LENGTH_SHORT).show();
			}else {
				if("0".equals(state)){
					Toast.makeText(getApplicationContext(),"请选择查询类别",Toast.LENGTH_SHORT).show();
				}else {
					refresh();
				}
			}
		}
	}
	
}
