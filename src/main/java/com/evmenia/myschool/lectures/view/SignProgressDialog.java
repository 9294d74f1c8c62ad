package com.evmenia.myschool.lectures.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * The "locating" dialog of a roll call: a turning mark, the message and how many location
 * fixes have been gathered so far.
 */
public class SignProgressDialog extends Dialog {

	private final String message;
	private final int animRes;
	private final ImageView mark;
	private final TextView text;

	public SignProgressDialog(Context context, String message, int animRes, int styleRes) {
		super(context, styleRes);
		this.message = message;
		this.animRes = animRes;
		setContentView(R.layout.dialog_lecture_sign_progress);
		setCancelable(true);
		mark = (ImageView) findViewById(R.id.sign_progress_img);
		text = (TextView) findViewById(R.id.sign_progress_text);
		text.setText(message);
	}

	/** Shows the number of fixes gathered. */
	public void setValue(int count) {
		text.setText(message + "（已定位" + count + "次）");
	}

	@Override
	public void show() {
		super.show();
		mark.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}

	@Override
	public void dismiss() {
		mark.clearAnimation();
		super.dismiss();
	}
}
