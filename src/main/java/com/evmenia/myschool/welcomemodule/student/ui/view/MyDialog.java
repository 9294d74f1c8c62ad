/*
 * Builds a dialog in one of three content modes: a volunteer list with a close area, a one-button
 * message, or a two-button message whose clicks the caller supplies. The caller constructs the
 * dialog, calls one of the bind or init methods to attach content, then shows it. Every mode reads
 * the stored context. The constructors differ in theme and in whether back press and outside
 * touches can cancel the dialog.
 */
package com.evmenia.myschool.welcomemodule.student.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneVolunteerAdapter;

import java.util.ArrayList;

public class MyDialog extends Dialog{

	/**
	 * Kept for inflating layouts and building the adapter; each constructor stores whatever
	 * context it was given.
	 */
	private Context context;
	
	/**
	 * Java picks this overload over the Context one for any Activity argument, so new
	 * MyDialog(activity, theme) stays cancelable while the Context-typed overload below turns
	 * cancellation off.
	 */
	public MyDialog(Activity context, int theme) {
		super(context, theme);
		this.context=context;
	}

	public MyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}
	public MyDialog(Context context, int theme) {
		super(context, theme);
		// Neither back press nor a touch outside closes the dialog, so the content must offer its
		// own dismiss action.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context=context;
	}
	public MyDialog(Context context) {
		super(context,R.style.custom_dialog);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context=context;
	}
	
	public void bindLayout(ArrayList<PhoneVolunteerBean> listBean){
		// Replaces any previous content with the volunteer layout, so the views looked up below
		// come from that layout.
		this.setContentView(R.layout.layout_phone_volunteer_dialog);
		// The bottom view acts as the close control for this mode.
		this.findViewById(R.id.bottom_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialog.this.dismiss();
			}
		});
		ListView volunteerList=(ListView)this.findViewById(R.id.volunteer_list);
		TextView volunteerTip=(TextView)this.findViewById(R.id.volunteer_tip);
		
		
		// For a null or empty list, the list view's visibility and the tip text are left as the
		// layout defines them.
		if(listBean!=null && listBean.size()>0){
			volunteerList.setVisibility(View.VISIBLE);
			SpannableString replyName=new SpannableString("*志愿者信息：");
			// Span 0 to 1 covers only the leading asterisk, so just that character is red.
			replyName.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			volunteerTip.setText(replyName);
			
			PhoneVolunteerAdapter adapter=new PhoneVolunteerAdapter(context, listBean);
			volunteerList.setAdapter(adapter);
		}
	}
	
	/**
	 * 一个按钮的对话框
	 * @param msg
	 */
	public void initMessageDialog(String msg) {
		
		// A fresh layout is inflated on each call; with a null parent its root layout attributes
		// are dropped, and the params passed to addContentView decide its size.
		LinearLayout layout = 
				(LinearLayout) LayoutInflater
				.from(context).inflate(
						R.layout.welcomemodel_layout_messges_dialog, 
						null);
		
		
		TextView textView = (TextView) layout.findViewById(R.id.msg_text);
		textView.setText(msg);
		
		TextView okBtn = (TextView) layout
				.findViewById(R.id.ok_btn);
		TextView cancleBtn = (TextView) layout.findViewById(R.id.cancle_btn);

		// Hiding the cancel button and clearing its listener leaves OK as the single button.
		cancleBtn.setVisibility(View.GONE);
		cancleBtn.setOnClickListener(null);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MyDialog.this.dismiss();
				
			}
		});

		// addContentView adds to the existing content instead of replacing it, so calling an init
		// method twice, or after bindLayout, leaves both views in the dialog; FILL_PARENT is the
		// older name for MATCH_PARENT.
		addContentView(layout, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		
	}
	
	/**
	 * 通用对话框，两个按钮，可定制点击动作
	 * @param msg
	 * @param positive_action
	 * @param negative_action
	 */
	public void initCancleMessageDialog(String msg,
			View.OnClickListener positive_action,View.OnClickListener negative_action) {
		
		LinearLayout layout = 
				(LinearLayout) LayoutInflater
				.from(context).inflate(
						R.layout.welcomemodel_layout_messges_dialog, 
						null);
		
		
		TextView textView = (TextView) layout.findViewById(R.id.msg_text);
		textView.setText(msg);
		
		TextView okBtn = (TextView) layout
				.findViewById(R.id.ok_btn);
		TextView cancleBtn = (TextView) layout.findViewById(R.id.cancle_btn);

		// A null listener makes that button do nothing on click, and neither button dismisses the
		// dialog unless the supplied listener does.
		okBtn.setOnClickListener(positive_action);
		cancleBtn.setOnClickListener(negative_action);

		addContentView(layout, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}
	
}
