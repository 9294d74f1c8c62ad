package com.yuntongxun.ecdemo.common.utils;

import android.widget.Toast;

import com.evmenia.common.BaApplication;

/**
 * Toasts without a Context, through the application's.
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(BaApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
