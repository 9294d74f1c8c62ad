/*
 * Fragment for browsing second-hand goods by category and for searching them by name. initView
 * binds the views and builds a single handler. It then requests the goods-type list (code 1),
 * which fills the grid, and the hot-type list (code 2), which fills the horizontal strip. For each
 * response the handler replaces that list's contents and refreshes its adapter. Tapping a grid
 * cell or a hot entry opens ClasssActivity with a DICT_DATA_ID extra. A non-empty search from the
 * icon or the keyboard action opens it with a GOODS_NAME extra instead. A text watcher keeps the
 * clear button visible only while the search box holds text.
 */
package com.evmenia.schoollife.trading.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Classs;
import com.evmenia.schoollife.trading.entity.HorizontalListView;
import com.evmenia.schoollife.trading.entity.Hot;
import com.evmenia.schoollife.trading.ui.activity.ClasssActivity;
import com.evmenia.schoollife.trading.ui.adapter.ClassListAdapter;
import com.evmenia.schoollife.trading.ui.adapter.HorizontalListViewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassflFragment extends Fragment implements OnClickListener {

	/**
	 * Backing lists shared with classAdapter and hotadapter. The handler clears and refills them
	 * in place rather than reassigning them.
	 */
	private ArrayList<Classs> classs=new ArrayList<Classs>();
	private ArrayList <Hot> hots=new ArrayList<Hot>();
	/**
	 * 分类列表
	 */
	private GridView gridview;
	/**
	 * 最热分类
	 */
	private HorizontalListView top_list;

	private ClassListAdapter classAdapter;
	private HorizontalListViewAdapter hotadapter;
	/**
	 * Built by setHandler and passed to each NetParam, so it must be set before any request is
	 * sent.
	 */
	public BaseHandler handler;
	private View view;
	/**
	 * Network queue created per fragment instance, to which both category requests are added.
	 */
	NetConnect netConnect = new NetConnect();

	/**
	 * 搜索图片
	 */
	private ImageView search;
	/**
	 * 搜索框
	 */
	private EditText et_shousuo;
	private String shousuo;
	private String name;
	private ImageView btn_close_normal;//清空按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.trading_fragment_classfl, null);
		initView();
		if(classAdapter != null){
			classAdapter.notifyDataSetChanged();
		}
		return view;

	}

	public void initView() {
		top_list = (HorizontalListView) view.findViewById(R.id.top_list);
		gridview = (GridView) view.findViewById(R.id.gridview);
		et_shousuo = (EditText) view.findViewById(R.id.et_shousuo);
		search = (ImageView) view.findViewById(R.id.search_search);
		btn_close_normal = (ImageView) view.findViewById(R.id.btn_close_normal);
		// Read once when the view is built. Both search paths read the box again before using the
		// text.
		shousuo = et_shousuo.getText().toString().trim();
		// 搜索事件
		search.setOnClickListener(this);
		// setHandler comes first because setHot and QueryHot pass the handler field into their
		// NetParam objects.
		setHandler();
		setHot();
		QueryHot();

		TextWatcher tw=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // Runs after every edit, including pastes and deletions, so the clear button follows
              // the box's current length.
              if(s.length()==0)
              {
                  hideBtn();
              }else{
                 showBtn();
              }
            }
        };
        et_shousuo.addTextChangedListener(tw);
		//清空文本框内容
		btn_close_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged with length 0, which calls hideBtn
				// again. This is harmless because hideBtn checks isShown first.
				hideBtn();
				et_shousuo.setText("");
			}
		});
		// 搜索事件
        search.setOnClickListener(this);
		//搜索按钮回车事件
        et_shousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires for the SEND or DONE IME actions, or for a hardware Enter key on its down
                // event only, so a single press does not search twice.
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null
                        && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN
                        == keyEvent.getAction())) {
                    shousuo = et_shousuo.getText().toString().trim();
                    CommonTool.showLog("shousuo ----- " + shousuo);
                    // The text is trimmed first, so whitespace-only input counts as empty and only
                    // shows the toast.
                    if (shousuo.length() <= 0){
                        Toast.makeText(getContext(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                    }else{
						Intent intent=new Intent(getActivity(),ClasssActivity.class);
						intent.putExtra("GOODS_NAME",shousuo);
						Log.e("传值:",shousuo.toString());
						startActivity(intent);
						UiTool.hideKeyboard(getActivity());// 隐藏键盘
					}
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
		
		//分类列表适配器
		classAdapter = new ClassListAdapter(getActivity(), classs);
		gridview.setAdapter(classAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// position indexes classs directly because the grid's adapter is backed by that
				// same list.
				String dictDataId = classs.get(position).dictDataId;
				Log.e("分类ID：", dictDataId);
				Intent intent = new Intent(getActivity(),
						ClasssActivity.class);// 根据ID，查询相关信息，传递到相关详情页面
				intent.putExtra("DICT_DATA_ID", dictDataId);
				Log.e("传值:", dictDataId.toString());
				startActivity(intent);
			}
		});
			//热门二手适配器
		hotadapter=new HorizontalListViewAdapter(getActivity(), hots);
			top_list.setAdapter(hotadapter);
			top_list.setOnItemClickListener(new OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
			String dictDataId = hots.get(position).dictDataId;
			Intent intent = new Intent(getActivity(),ClasssActivity.class);
				intent.putExtra("DICT_DATA_ID", dictDataId);
				Log.e("传值:",dictDataId.toString());
				startActivity(intent);
			}
		});
	}
	/**
	 * 禁用清空按钮
	 */
	public void hideBtn() {
		// The isShown guard skips setVisibility when the button is already not on screen.
		if (btn_close_normal.isShown())
			btn_close_normal.setVisibility(View.GONE);
	}
	/**
	 * 显示清空按钮
	 */
	public void showBtn() {
		if (!btn_close_normal.isShown())
			btn_close_normal.setVisibility(View.VISIBLE);
	}
	/**
	 * 分类检索
	 */

	public void setHot(){

		// Sent with request code 1, so the response goes to the grid branch of handleMsg.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("","");
		NetParam netParam = new NetParam(getActivity(),
				"/sendhandapi/querySecondHandGoodsType", params, handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * 热门分类
	 */
	public void QueryHot() {

		// Request code 2 sends this response to the hot-strip branch of handleMsg.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", "");
		NetParam netParam = new NetParam(getActivity(),
				"/sendhandapi/queryHotSecondHandGoodsType", params, handler, 2);
		netConnect.addNet(netParam);
	}
	/**
	 * 重写handler 处理联网相关信息
	 *
	 * @method setHandler
	 */
	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {

			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<Classs> temp1=(ArrayList<Classs>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<Classs>>() {

							}.getType());
					// Clearing before addAll means a repeated response replaces the grid's entries
					// instead of duplicating them.
					classs.clear();
					classs.addAll(temp1);
					Log.e("temp:",temp1.toString());
					classAdapter.notifyDataSetChanged();
					break;
					case 2:
						ArrayList<Hot> hotList=(ArrayList<Hot>) JsonTool.paraseObject(detail,
	    							new TypeToken<ArrayList<Hot>>() {
	    							}.getType());
	    	    			// Same replace-then-notify order as the grid branch, so the strip
	    	    			// always shows the latest response only.
	    	    			hots.clear();
	    	    			hots.addAll(hotList);
	    	    			Log.e("temp:",hots.toString());
	    	    			hotadapter.notifyDataSetChanged();	
	    	    	break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// The fragment is the click listener only for the search icon, so other ids are ignored.
		if (v.getId() == R.id.search_search) {
			shousuo = et_shousuo.getText().toString().trim();
			Log.e("....",shousuo.toString()+"123213213");
			// The trimmed text is tested, so whitespace-only input is rejected the same way as an
			// empty box.
			if ("".equals(shousuo) || shousuo == null) {
				Toast.makeText(getContext(), "请输入查询条件", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), ClasssActivity.class);
				intent.putExtra("GOODS_NAME", shousuo);
				Log.e("传值:", shousuo.toString());
				startActivity(intent);
				UiTool.hideKeyboard(getActivity());// 隐藏键盘
			}
		}

	}
}
