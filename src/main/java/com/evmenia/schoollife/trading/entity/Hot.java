/*
 * Dictionary entry with parent id, code and isenabled, all held as strings.
 */
package com.evmenia.schoollife.trading.entity;

public class Hot {
	public String dictDataId;
	public String dictDataPid;
	public String dictDataName;
	public String dictDataValue;
	public String dictCode;
	public String isenabled;


}
