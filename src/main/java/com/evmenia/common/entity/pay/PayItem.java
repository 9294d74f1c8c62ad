package com.evmenia.common.entity.pay;

import java.io.Serializable;

/**
 * Serializing succeeds only while info is null, because Infos is not Serializable.
 */
public class PayItem implements Serializable{
    public String status_reason;//    状态描述，当 status=1 时取值，
    public String status_code;//    错误返回码，当 status=1 时取值，condition_error 商品规格状态异常,param_error 参数异常,system_error 系统异常,ok 成功
    public Infos info;



}
