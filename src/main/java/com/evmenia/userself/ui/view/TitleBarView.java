package com.evmenia.userself.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.userself.R;

/**
 * Title bar with a back button, a title, two tab buttons in the middle (the one shown is the
 * disabled one), a red dot beside the right tab and a right button.
 */
public class TitleBarView extends RelativeLayout {

	private View btnLeft;
	private TextView tvTitle;
	private Button titleLeft;
	private Button titleRight;
	private ImageView imageView;
	private View btnRight;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
		btnLeft = findViewById(R.id.title_btn_left);
		tvTitle = (TextView) findViewById(R.id.title_txt);
		titleLeft = (Button) findViewById(R.id.title_left);
		titleRight = (Button) findViewById(R.id.title_right);
		imageView = (ImageView) findViewById(R.id.title_dot);
		btnRight = findViewById(R.id.title_btn_right);
	}

	/**
	 * @param titleVisibility visibility of the title text (the tabs take its place when it is gone)
	 * @param btnRightVisibility visibility of the right button
	 * @param titleLeftText string resource of the left tab, 0 keeps its text
	 * @param titleRightText string resource of the right tab, 0 keeps its text
	 */
	public void setCommonTitle(int titleVisibility, int btnRightVisibility, int titleLeftText, int titleRightText) {
		tvTitle.setVisibility(titleVisibility);
		btnRight.setVisibility(btnRightVisibility);
		if (titleLeftText != 0) {
			titleLeft.setText(titleLeftText);
		}
		if (titleRightText != 0) {
			titleRight.setText(titleRightText);
		}
	}

	public void setBtnLeftOnclickListener(OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public Button getTitleLeft() {
		return titleLeft;
	}

	public Button getTitleRight() {
		return titleRight;
	}

	/** The red dot that marks unread replies. */
	public ImageView getimageview() {
		return imageView;
	}
}
