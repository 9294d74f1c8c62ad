package com.evmenia.schoollife.driverschool.entity;

/**
 * One dictionary entry from the server. Every value, including the enabled flag, is kept as a
 * string.
 */
public class DriverSchoolCheaperBean {
	/**字典id*/
	public String dictDataId;
	/**代码*/
	public String dictCode;
	/**父ID*/
	public String dictDataPid;
	/**值*/
	public String dictDataValue;
	/**名称*/
	public String dictDataName;
	/**是否可用*/
	public String isenabled;
}
