package com.evmenia.myschool.moralbank.entity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
		final EditText own = (EditText) mMenuView.findViewById(R.id.text);
		text = own;
		final Activity owner = context;
		final Application app = context.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				if (a == owner) {
					if (text == own) {
						text = null;
					}
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}
		});

		// 绑定监听器
		ok.setOnClickListener(itemsOnClick);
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
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
