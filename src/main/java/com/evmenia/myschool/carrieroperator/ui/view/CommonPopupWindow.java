/*
 * Shows a BaseAdapter's rows in a ListView that drops down under an anchor view and is as wide as
 * that anchor. Tapping a row reports the anchor and the row's position to the
 * PopItemClickListener, then closes the window.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public PopItemClickListener mCallback;
    private View v;

    /**
     * 以列表形式在指定控件下方弹出的下拉窗口
     *
     * @param context
     * @param v        锚点控件，窗口宽度与其一致
     * @param adapter  列表数据
     * @param callback 点击条目后的回调
     */
    public CommonPopupWindow(Context context, View v, BaseAdapter adapter, PopItemClickListener callback) {
        super();
        this.v = v;
        mCallback = callback;

        ListView listview = new ListView(context);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        this.setContentView(listview);

        // The width is read only once, here, so an anchor that has not yet been laid out gives a
        // width of 0.
        this.setWidth(v.getWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.picture_frame));
    }

    public void show() {
        // Calling show while the window is already showing does nothing, so repeated taps on the
        // anchor don't show it again.
        if (!isShowing()) {
            showAsDropDown(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback must be non-null. It runs before dismiss and gets the anchor, so one
        // listener can tell several popups apart.
        mCallback.itemClick(v, position);
        dismiss();
    }

    public interface PopItemClickListener {
        void itemClick(View v, int position);
    }

}
