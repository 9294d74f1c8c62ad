package com.evmenia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.view.CommonSelectDialog.JudgeDate;
import com.evmenia.common.view.CommonSelectDialog.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dialog with year / month / day wheels, a title and OK / cancel. It starts on the given
 * "yyyy-MM-dd" date (today when the text is not such a date); OK hands the chosen year, month
 * and day ("2020", "03", "05") to the listener and closes. The caller shows it.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

	public interface DatePickerListener {
		public void onOKClick(String year, String month, String day);
	}

	private final DatePickerListener listener;
	private final WheelMain wheelMain;

	public DatePickerDialog(Context context, int theme, String date, String title, DatePickerListener listener) {
		super(context, theme);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.confirm).setOnClickListener(this);
		setContentView(view);

		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		wheelMain = new WheelMain(view, false);
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm && listener != null) {
			String[] parts = wheelMain.getTime().split("-");
			listener.onOKClick(parts[0], parts[1], parts[2]);
		}
		dismiss();
	}
}
