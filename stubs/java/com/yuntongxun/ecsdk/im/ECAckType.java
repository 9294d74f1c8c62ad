/*
 * Stand-in for the Yuntongxun IM SDK's ECAckType (com.yuntongxun.ecsdk.im): a group owner's answer
 * to a join request.
 */
package com.yuntongxun.ecsdk.im;

public enum ECAckType {
    AGREE, REJECT
}
