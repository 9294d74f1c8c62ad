// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. No
// payment is ever made: pay() always answers that the user cancelled (resultStatus 6001), in the
// SDK's "resultStatus={..};memo={..};result={..}" reply form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String NOT_PAID = "resultStatus={6001};memo={支付未完成};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return NOT_PAID;
    }
}
