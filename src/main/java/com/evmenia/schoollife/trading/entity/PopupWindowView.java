/*
 * Popup that holds an input box and two buttons, sized full width and content height, focusable so
 * the soft keyboard can open with it. Both button clicks go to the caller's listener. The box is
 * published through the static text field so that listener can read it, and a tap released above
 * the pop_pinglun view dismisses the popup. On dismiss the static field is cleared only if it
 * still points at this popup's own box.
 */
package com.evmenia.schoollife.trading.entity;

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
import android.widget.PopupWindow;

import com.evmenia.schoollife.R;

public class PopupWindowView extends PopupWindow {

    private View mMenuView;
    private Button ok,fals;
    public static EditText text;
    public static String tile;

    /**
     * itemsOnClick receives clicks from both buttons and must tell them apart by view id, R.id.OK
     * or R.id.fals.
     */
    public PopupWindowView(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.trading_goods_popw_item, null);
        ok = (Button) mMenuView.findViewById(R.id.OK);
        fals = (Button) mMenuView.findViewById(R.id.fals);
        text = (EditText) mMenuView.findViewById(R.id.text);
        // Cleared when this popup closes, so the static field does not keep its screen alive.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // The identity comparison means that, if another PopupWindowView was built since,
                // its newer box stays reachable through the static field.
                if (text == mMenuView.findViewById(R.id.text)) {
                    text = null;
                }
            }
        });
        //设置按钮监听
        ok.setOnClickListener(itemsOnClick);
        fals.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //使弹出PopupWindow的同时能同时弹出软键盘

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0XB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from mMenuView's top, the same frame as event.getY here, so a
                // release at y 120 with the view's top at 300 dismisses.
                int height = mMenuView.findViewById(R.id.pop_pinglun).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch including ACTION_DOWN, which is what makes
                // the matching ACTION_UP reach this listener.
                return true;
            }
        });
    }
}
