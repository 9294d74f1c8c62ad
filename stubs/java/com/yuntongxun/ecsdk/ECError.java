/*
 * Stand-in for the Yuntongxun IM SDK's ECError (com.yuntongxun.ecsdk), which is not served by any
 * registry. It carries the result code of an IM call: 200 is success.
 */
package com.yuntongxun.ecsdk;

public class ECError {

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
