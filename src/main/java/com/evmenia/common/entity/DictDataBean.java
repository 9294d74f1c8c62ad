/*
 * One dictionary entry of a person's extension info; isenabled is an int flag.
 */
package com.evmenia.common.entity;

//人员扩展信息
public class DictDataBean {
    public String dictCode;//字典编码
    public String dictDataId;
    public String dictDataName;//字典名称
    public String dictDataPid;//字典父id
    public String dictDataValue;
    public int isenabled;//是否启用；0禁用；1启用
}
