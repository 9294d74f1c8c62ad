package com.evmenia.myschool.corporation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose header view (setImageView) stretches when the user pulls down at the top, by
 * half the distance pulled and at most half its own height, and springs back on release.
 */
public class DampView extends ScrollView {
	private View imageView;
	private int baseHeight = -1;
	private float startY = -1;

	public DampView(Context context) {
		super(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(View imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (getScrollY() == 0) {
						if (startY < 0) {
							startY = ev.getY();
							baseHeight = imageView.getLayoutParams().height;
						}
						int pulled = (int) ((ev.getY() - startY) / 2);
						if (pulled > 0 && baseHeight > 0) {
							setHeaderHeight(baseHeight + Math.min(pulled, baseHeight / 2));
							return true;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (startY >= 0 && baseHeight > 0) {
						setHeaderHeight(baseHeight);
					}
					startY = -1;
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		imageView.setLayoutParams(lp);
	}
}
