/*
 * Provides a text cell that toggles between a white and a blue background on each touch-down and
 * records its checked state in SharedPreferences. Its own text is added to or removed from
 * "weekContent" in "courseAppendConfig", a string of texts each followed by "-", such as "1-3-".
 * setCheckState sets the state from code, and checking there also appends the text.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;

/**
 * 点击周次效果
 *
 */
public class WeekChooseTextView extends TextView{
	
	public WeekChooseTextView(Context context) {
        super(context);
        this.context=context;
        shared=context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		this.editor=shared.edit();
		setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    public WeekChooseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        shared=context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		this.editor=shared.edit();
		setBackgroundColor(context.getResources().getColor(R.color.white));
       
    }

    public WeekChooseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        shared=context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		this.editor=shared.edit();
		setBackgroundColor(context.getResources().getColor(R.color.white));
    }

	/**
	 * Preferences are fetched again on every touch, so a clear of the whole file made elsewhere is
	 * seen before weekContent is read.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		shared=context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		this.editor=shared.edit();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(!isCheck){
				isCheck=true;
				setBackgroundColor(context.getResources().getColor(R.color.blue_background));
				String content=shared.getString("weekContent", "");
				// Wrapping both sides in "-" matches whole entries only: content "11-" with text
				// "1" tests "-11-" for "-1-", finds nothing, and so "1-" is appended once.
				if(!("-"+content).contains("-"+this.getText()+"-")){
					editor.putString("weekContent", content+this.getText()+"-");
					editor.commit();
				}
				String weekdays=shared.getString("weekContent", "");
				CommonTool.showLog("textchoose --- weekdays ----- "+weekdays);
			}else{
				isCheck=false; 
				setBackgroundColor(context.getResources().getColor(R.color.white));
				String content=shared.getString("weekContent", "");
				content.split(this.getText()+"-");
				String wrapped="-"+content;
				String token="-"+this.getText()+"-";
				// String.replace skips overlapping hits, so duplicates need the loop: "-3-3-"
				// becomes "-3-" and then "-", and removing "3" from "-1-3-" gives "-1-", stored as
				// "1-".
				while(wrapped.contains(token)){
					wrapped=wrapped.replace(token, "-");
				}
				content=wrapped.substring(1);
				editor.putString("weekContent", content);
				editor.commit();
				String weekdays=shared.getString("weekContent", "");
				CommonTool.showLog("textchoose --- weekdays ----- "+weekdays);
			}
		}
		// Passing the event on keeps normal TextView touch handling, and since only ACTION_DOWN
		// toggles, one press flips the state once.
		return super.onTouchEvent(event);
	}



	public boolean getCheckState() {
		return isCheck;
	}

	/**
	 * Checking appends the text to weekContent without the duplicate test onTouchEvent makes;
	 * unchecking here only resets the color and leaves weekContent as it is.
	 */
	public void setCheckState(boolean isCheck) {
		this.isCheck = isCheck;
		if(isCheck){
			setBackgroundColor(context.getResources().getColor(R.color.blue_background));
			String content=shared.getString("weekContent", "");
			editor.putString("weekContent", content+this.getText()+"-");
			editor.commit();
		}else
			setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	private boolean isCheck=false;
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
}
