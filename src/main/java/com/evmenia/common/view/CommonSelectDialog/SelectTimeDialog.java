/*
 * Shows a date picker dialog anchored to the bottom of the screen, built on WheelMain wheels with
 * an optional hour-and-minute part. The constructor inflates dialog_time_select and passes the
 * screen height to the wheels. It then seeds the wheels from the given time string when that
 * string matches the expected pattern, and from the current time otherwise. Confirm passes
 * WheelMain's time string to the DatePickerListener, if one was set, and closes the dialog. Cancel
 * only closes it.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmenia.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 自定义Dialog，选择日期对话框
 * 
 */
public class SelectTimeDialog implements View.OnClickListener{
	/**
	 * Holds the instance from the last build call; setTitle and setSelectTimeListener return it
	 * for chaining.
	 */
	private static SelectTimeDialog mInstance;
	private Dialog mDialog;
	private Context mContext;
	private TextView cancel;
	private TextView confirm;
	private TextView title;
	private WheelMain wheelMain;
	private DatePickerListener mCallBack;
	/**
	 * These parsers handle the two input formats, and they match the patterns JudgeDate checks in
	 * the constructor.
	 */
	DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private SelectTimeDialog(final Activity context,String time,boolean isHaveTime) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_select, null);
		cancel = (TextView) view.findViewById(R.id.cancel);
		title = (TextView) view.findViewById(R.id.title);
		confirm = (TextView) view.findViewById(R.id.confirm);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		
		// 时间选择器初始化
		final ScreenInfo screenInfo = new ScreenInfo(context);
		wheelMain = new WheelMain(view,isHaveTime);
		// The screen height is given to the wheels before initDateTimePicker runs.
		wheelMain.screenheight = screenInfo.getHeight();
		
		Calendar calendar = Calendar.getInstance();
		// Only a string that passes the pattern check replaces the default time. If parsing still
		// throws, the calendar keeps the current time.
		if(JudgeDate.isDate(time, isHaveTime?"yyyy-MM-dd HH:mm":"yyyy-MM-dd")){
			try {
				calendar.setTime(isHaveTime?dateFormat2.parse(time):dateFormat1.parse(time));//用来赋默认时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March arrives here as 2 and is passed on unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		// The minute wheel always starts at 0, even when the parsed time has minutes. Only the
		// year, month, day and hour are carried over.
		wheelMain.initDateTimePicker(year, month, day,hours, 0);
	}
	public SelectTimeDialog setTitle(String title){
		this.title.setText(title);
		return mInstance;
	}
	
	//设置时间选择监听
	public SelectTimeDialog setSelectTimeListener(DatePickerListener getAddAlbum) {
		mCallBack = getAddAlbum;
		return mInstance;
	}

	// 时间选择对话框监听
	public interface DatePickerListener {
		public void select(String date);
	}

	public static SelectTimeDialog build(final Activity context,String nowtime,boolean isHavetime) {
		mInstance = new SelectTimeDialog(context,nowtime,isHavetime);
		return mInstance;
	}
	public static SelectTimeDialog build(final Activity context,String nowtime) {
		mInstance = new SelectTimeDialog(context,nowtime,false);
		return mInstance;
	}

	public void show() {
		mDialog.show();
		WindowManager.LayoutParams mParam = mDialog.getWindow().getAttributes();
		//得到窗口的属性
		mParam.gravity = Gravity.BOTTOM;
		mParam.width = LayoutParams.FILL_PARENT;
		mParam.height = LayoutParams.WRAP_CONTENT;

		// There is no side padding here, unlike the list dialog, so the picker spans the full
		// window width.
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(mParam);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cancel) {
			mDialog.dismiss();
		} else if (id == R.id.confirm) {
			// Without a listener, confirm only closes the dialog.
			if (mCallBack != null) {
				mCallBack.select(wheelMain.getTime());
			}
			mDialog.dismiss();
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}
	
}
