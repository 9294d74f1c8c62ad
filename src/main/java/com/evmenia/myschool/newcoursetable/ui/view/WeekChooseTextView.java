/*
 * A grid cell that toggles between checked and unchecked on touch and mirrors that state into
 * weekContent in the courseAppendConfig preferences, a string of cell texts each followed by "-",
 * such as "第3周-第5周-". Touches on unavailable cells are ignored. The adapter sets state while
 * binding through setIsAvail and setCheckState, and setCheckState(true) also adds the text to the
 * list.
 */
package com.evmenia.myschool.newcoursetable.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

public class WeekChooseTextView extends TextView{
	/**
	 * Each constructor opens these preferences so that setCheckState can write before any touch
	 * arrives.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Context context;
	private boolean isCheck = false;
	private boolean isAvail = true;

	public WeekChooseTextView(Context context) {
		super(context);
		
		this.context = context;
		
		shared =context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		editor = shared.edit();

		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public WeekChooseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		shared =context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		editor = shared.edit();

		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public WeekChooseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		
		shared =context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		editor = shared.edit();

		setBackgroundColor(context.getResources().getColor(R.color.white));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		shared =context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		editor = shared.edit();
		
		// Only ACTION_DOWN toggles, so one press flips the state once; other actions and
		// unavailable cells go straight to TextView's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isAvail) {
			if (!isCheck) {
				isCheck = true;
				
				setBackgroundColor(context.getResources().getColor(R.color.gloal_blue_color));
				
				String weekContent = shared.getString("weekContent", "");
				boolean isAddes = false;
				
				// Duplicate check: splitting "第3周-第5周-" on "-" gives 第3周 and 第5周, and the text is
				// appended only if neither part equals it.
				if(StringTool.isNotNull(weekContent)) {
					String[] tarray = weekContent.split("-");
					if(tarray != null) {
						for(int j=0; j<tarray.length; j++) {
							if(tarray[j].equals("" + getText())){
								isAddes = true;
								break;
							}
						}
					}
				} 
				if(!isAddes) {
					editor.putString("weekContent", weekContent + getText() + "-");
					editor.commit();
				}
				String weekdays 	= shared.getString("weekContent", "");
				
				CommonTool.showLog("textchoose --- weekdays ----- " + weekdays);
			} else {
				isCheck = false;
				
				setBackgroundColor(context.getResources().getColor(R.color.white));

				String weekContent = shared.getString("weekContent", "");
				
				String[] weeks = weekContent.split(getText() + "-");
				// Removes every occurrence of the text plus its trailing "-"; for 第3周, "第3周-第5周-"
				// becomes "第5周-".
				weekContent = weekContent.replace(getText() + "-", "");
				editor.putString("weekContent", weekContent);
				editor.commit();

				String weekdays = shared.getString("weekContent", "");
				CommonTool.showLog("textchoose --- weekdays ----- " + weekdays);
			}
		}

		return super.onTouchEvent(event);
	}
	
	public boolean getCheckState() {
		return isCheck;
	}
	
	/**
	 * Checking paints blue_background (a touch uses gloal_blue_color) and appends the text with
	 * the same duplicate check. Unchecking only repaints and leaves weekContent unchanged, and
	 * neither branch repaints an unavailable cell.
	 */
	public void setCheckState(boolean isCheck) {
		this.isCheck = isCheck;
		
		if(isCheck) {
			if(isAvail) {
				setBackgroundColor(context.getResources().getColor(R.color.blue_background));
			
				String weekContent = shared.getString("weekContent", "");
				boolean isAddes = false;
				
				if(StringTool.isNotNull(weekContent)) {
					String[] tarray = weekContent.split("-");
					if(tarray != null) {
						for(int j=0; j<tarray.length; j++) {
							if(tarray[j].equals("" + getText())){
								isAddes = true;
								break;
							}
						}
					}
				} 
				if(!isAddes) {
					editor.putString("weekContent", weekContent + getText() + "-");
					editor.commit();
				}
			}
		} else {
			if(isAvail) {
				setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}	
	}

	public boolean getIsAvail() {
		return isAvail;
	}

	/**
	 * This resets the background to white or gray, so a checked cell needs setCheckState(true)
	 * afterwards to show as checked.
	 */
	public void setIsAvail(boolean isAvail) {
		this.isAvail = isAvail;

		if(isAvail) {
			setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(context.getResources().getColor(R.color.gray));
		}
	}
}
