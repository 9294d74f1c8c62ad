/*
 * Draws the LETTERS column in equal slots and maps a touch to a slot by the finger's share of the
 * view height. Moving onto a different letter calls the listener and fills and shows the text
 * view. Lifting or cancelling clears the highlight in choose and hides the text view, and onDraw
 * paints from that same field.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Index bar A-Z and "#": touching or sliding over a letter reports it to the listener and shows it
 * in the text view given by setTextView (hidden again when the finger lifts).
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// A touch at y = 270 in a 540 px view gives 270 / 540 * 27 = 13.5, truncated to 13, "N".
		// Before layout the height is 0, which yields -1, and the range check below skips that.
		int c = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Only a change of slot reports, so small moves within one letter send nothing twice.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[c]);
					textDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event, the down included, keeps later moves and the up coming to this
		// view.
		return true;
	}
}
