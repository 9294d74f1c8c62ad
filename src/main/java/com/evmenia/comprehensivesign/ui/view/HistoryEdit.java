/*
 * Extends an EditText with a drop-down list of past search entries that appears in a PopupWindow
 * under the field. Callers first call initView to build the scrolling container, then optionally
 * initDeleteListener to supply the database, then setData with HistoryBean entries; setData
 * rebuilds the rows and adds a clear row at the end. A touch-down on the field calls showWindow,
 * which creates the popup once and reuses it afterwards. Tapping a row copies its name into the
 * field and closes the popup; the clear row empties the list and deletes every stored row through
 * SearchHistoryDatabase.
 */
package com.evmenia.comprehensivesign.ui.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.comprehensivesign.utils.SearchHistoryDatabase;

import java.util.ArrayList;

public class HistoryEdit extends EditText{
	
	private Context mContext; 
	private ScrollView scollView;
	private PopupWindow popupWindow;
	/**
	 * Holds the last list passed to setData; showWindow shows nothing while it is null or empty.
	 */
	private ArrayList<HistoryBean> data;
	private LinearLayout linearLayout;
	/**
	 * Set to true once setData receives a non-empty list; onTouchEvent only calls showWindow after
	 * that.
	 */
	private boolean isClear = false;
	private SearchHistoryDatabase searchDB;  
	
	public HistoryEdit(Context context) {
		super(context);
		mContext = context; 
	}
 
	public HistoryEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	    mContext = context; 
	}
 
	public HistoryEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context; 
	}

	/**
	 * Must run before setData, which uses linearLayout, and before showWindow, which wraps
	 * scollView in the popup.
	 */
	public void initView() { 
		scollView = new ScrollView(mContext);
		linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
	}
	
	public void initDeleteListener(SearchHistoryDatabase searchDB){
		this.searchDB = searchDB;
	}
	
	public void setData(ArrayList<HistoryBean> strings) {
		data = strings;
		// Clears earlier rows so each call rebuilds the list from scratch instead of appending to
		// it.
		linearLayout.removeAllViews();
		if(strings!=null&&strings.size()!=0){  
			isClear = true;
			TextView textTitle = new TextView(mContext);
			textTitle.setText("历史记录");
			textTitle.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
			textTitle.setPadding(10, 10, 10, 10);
			textTitle.setTextColor(getResources().getColor(R.color.black));
			linearLayout.addView(textTitle);
			 
			// Each entry adds two children, a 2-pixel gray divider and then the entry text, so
			// three entries give the title, six views and the clear row, eight children in all.
			for (int i = 0; i < strings.size(); i++) {
				final TextView textView = new TextView(mContext);
				textView.setText(strings.get(i).name);
				textView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
				textView.setPadding(10, 25, 10, 25);
				// Rows are only visible inside the popup, so showWindow has already created
				// popupWindow by the time this listener runs.
				textView.setOnClickListener(new OnClickListener() {
				  @Override
				  public void onClick(View v) {
					// 设置Edittext的内容
					setText(textView.getText().toString());
					// 隐藏PopupWindow
					popupWindow.dismiss(); 
				  }
				 });
				 
				TextView lineTv = new TextView(mContext);
				lineTv.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
				lineTv.setHeight(2);
				lineTv.setBackgroundColor(getResources().getColor(R.color.gray));
				linearLayout.addView(lineTv);
				linearLayout.addView(textView);
			}
			final TextView textView = new TextView(mContext);
			textView.setText("清空历史记录");
			textView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
			textView.setPadding(10, 10, 10, 10);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			// 设置单击事件
			textView.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View v) {
				// Passing null empties the rows and sets data to null, so showWindow will not
				// reopen an empty popup.
				setData(null);
				if(searchDB!=null){
					// getWritableDatabase opens or creates the database, and deletion is only
					// attempted when it returns one.
					SQLiteDatabase db = searchDB.getWritableDatabase();  
					if (db != null) {  
						searchDB.deleteAllTable();  
					}  
				}
				if(popupWindow!=null)
					popupWindow.dismiss(); 
			  }
			 });
			linearLayout.addView(textView); 
			// 已添加过时不能重复添加
			if(linearLayout.getParent()==null)
				scollView.addView(linearLayout);    
			
	    }else{
	    	// A null or empty list closes any popup that is open.
	    	if(popupWindow!=null) 
	    		popupWindow.dismiss();
	    } 
	}
	
	
	public void showWindow() { 
		// Shows only when there is data and no popup is currently showing, so repeated touches do
		// not stack windows.
		if(data!=null&&data.size()>0&&(popupWindow==null||!popupWindow.isShowing())){
			if(popupWindow!=null&&!popupWindow.isShowing()){
				popupWindow.showAsDropDown(HistoryEdit.this);
			}else{
				// On the first show, the popup wraps scollView at full width with a fixed height
				// of 500 pixels.
				popupWindow = new PopupWindow(scollView,
				                        ViewGroup.LayoutParams.MATCH_PARENT, 500);  
				
				popupWindow.setBackgroundDrawable(getResources().getDrawable(
				                R.drawable.bg_button_normal_style));
				
				// 设置键盘的模式  
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
				// 设置键盘的模式和调整大小生效  
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// 立刻刷新状态  
				popupWindow.update();
				// A non-focusable popup leaves focus and the soft keyboard with the EditText, so
				// typing continues while the list is open.
				popupWindow.setFocusable(false);
				popupWindow.showAsDropDown(HistoryEdit.this);
			}   
		} 
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&&isClear ) {
			showWindow();
		}
		// Returning the superclass result keeps normal cursor placement and keyboard handling.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Dismisses only a popup that exists and is showing; otherwise it does nothing.
	 */
	public void closeDialog(){
		 if(popupWindow!=null&&popupWindow.isShowing()) 
			 popupWindow.dismiss(); 
	}
}
