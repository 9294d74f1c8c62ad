/*
 * Runs a PayTask payment for an order string on a background thread and reports the outcome
 * through an optional OnAlipayListener. The thread holds the Activity only weakly. It posts the
 * raw result string to mHandler, which parses it with PayResult and calls onSuccess, onWait or
 * onCancel on the handler's thread.
 */
package com.evmenia.common.pay.paytreasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;

public class PayUtis {
	// 支付宝支付结果消息标识
		private static final int SDK_PAY_FLAG = 1;
		private OnAlipayListener mListener;
		public static class OnAlipayListener{
			public void onSuccess(){}
			public void onCancel(){}
			public void onWait(){}
		}
		/**
		 * Held weakly so a pending payment thread does not keep a closed Activity alive. If the
		 * Activity is collected first, pay does nothing and no callback fires.
		 */
		private WeakReference<Activity> mActivity;
	    public PayUtis(Activity activity) {
	           mActivity = new WeakReference<Activity>(activity);
	    }
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String result = payResult.getResult();
					final String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						//success
						if(mListener != null) mListener.onSuccess();
					} else {
						// Only status 9000 counts as success and 8000 as waiting. Any other
						// status, or a null one, ends in onCancel.
						if (TextUtils.equals(resultStatus, "8000")) {
							//wait
							if(mListener != null) mListener.onWait();
						} else {
							//cancel
							if(mListener != null) mListener.onCancel();
						}
					}
					break;
				}
				
				default:
					break;
				}
			}
		};
		
		public void pay(final String payInfo) {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					Activity activity = mActivity.get();
					if(activity != null){
						PayTask alipay = new PayTask(activity);
						String result = alipay.pay(payInfo);
			
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				}
			};
	
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
		public void setListener(OnAlipayListener l) {
			mListener = l;
		}
}
