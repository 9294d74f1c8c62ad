/*
 * Popup with a text field and two buttons that fills the screen width and dims the area around its
 * content. The caller's listener handles both buttons, and the static text field lets other code
 * read what was typed until the dismiss listener clears it.
 */
package com.evmenia.myschool.moralbank.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.myschool.R;

public class PopupWindow extends android.widget.PopupWindow {

	private Button ok, fals;
	private View mMenuView;
	public static EditText text;
	public static String tile;
	
	public PopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popw_item, null);
		ok = (Button) mMenuView.findViewById(R.id.OK);
		fals = (Button) mMenuView.findViewById(R.id.fals);
		text = (EditText) mMenuView.findViewById(R.id.text);
		// Cleared when this popup closes, so the static field does not keep its screen alive.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				// Cleared only if text still points at this popup's field, so closing an older
				// popup leaves a newer popup's field in place.
				if (text == mMenuView.findViewById(R.id.text)) {
					text = null;
				}
			}
		});

		// 绑定监听器
		ok.setOnClickListener(itemsOnClick);
		// Both buttons share one listener, so it must tell them apart by view id (R.id.OK or
		// R.id.fals).
		fals.setOnClickListener(itemsOnClick);

		// 设置布局
		this.setContentView(mMenuView);
		// 设置弹出窗口宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗口高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获得焦点
		this.setFocusable(true);
		// 设置软键盘弹出时调整窗口大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置弹出窗口背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// 点击弹出内容以外的区域时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_pinglun)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A y smaller than the top of pop_pinglun means the touch was above that view,
					// on the dimmed area; only the finger-up event dismisses.
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
