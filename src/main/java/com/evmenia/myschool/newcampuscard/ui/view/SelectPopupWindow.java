/*
 * A themed dialog whose content is the newcampuscard_select_popup layout. The only handler set
 * here is on the cancel button, which dismisses it.
 */
package com.evmenia.myschool.newcampuscard.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evmenia.myschool.R;

/**
 * 充值"下一步"弹出的选择框（以对话框形式显示），取消即关闭。
 */
public class SelectPopupWindow extends Dialog {

    public SelectPopupWindow(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog calls onCreate when it is first created, so the layout and the cancel handler
        // exist before it appears.
        setContentView(R.layout.newcampuscard_select_popup);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
