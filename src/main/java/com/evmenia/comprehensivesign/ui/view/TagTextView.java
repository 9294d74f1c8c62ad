/*
 * Acts as a two-state toggle chip. It starts with a white background, and each touch-down flips a
 * checked flag and swaps between a highlighted drawable with blue text and a normal drawable with
 * info-colored text. setCheckState applies the same two styles from code, and getCheckState
 * reports the flag.
 */
package com.evmenia.comprehensivesign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;

public class TagTextView extends TextView {
	
	/**
	 * Starts false, so the first touch-down switches the view to the checked style.
	 */
	private boolean isCheck = false;
	private Context context;
	
	public TagTextView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public TagTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public TagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Toggles only on ACTION_DOWN, so one tap flips the state once even though the tap also
		// sends later move and up events.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(!isCheck){
				isCheck = true;
				setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_down_state_bg));
				setTextColor(context.getResources().getColor(R.color.comsign_text_blue_color));
			}else{
				isCheck = false;
				setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nomal_state_bg));
				setTextColor(context.getResources().getColor(R.color.comsign_info_text_color));
			}
		}
		// The superclass still receives the event, so click listeners run after the toggle.
		return super.onTouchEvent(event);
	}
	
	/**
	 * @Declaration: getCheckState()是否被选中
	 * @return
	 * boolean
	 */
	public boolean getCheckState(){
		return isCheck;
	}
	
	/**
	 * @Declaration: setCheckState()设置选中状态
	 * @param isCheck
	 * void
	 */
	public void setCheckState(boolean isCheck){
		// Sets the state directly instead of flipping it, so calling this twice with true leaves
		// the view checked.
		this.isCheck = isCheck;
		if(isCheck){
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_down_state_bg));
			setTextColor(context.getResources().getColor(R.color.comsign_text_blue_color));
		}else{
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nomal_state_bg));
			setTextColor(context.getResources().getColor(R.color.comsign_info_text_color));
		}
	}
}
