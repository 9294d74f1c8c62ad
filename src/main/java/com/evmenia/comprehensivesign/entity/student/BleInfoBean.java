package com.evmenia.comprehensivesign.entity.student;

import java.io.Serializable;

/**
 * 蓝牙对象信息
 */
public class BleInfoBean implements Serializable {

	/**
	 * Every value is kept as a string, including major and minor.
	 */
	public String bleName;// 蓝牙名称
	public String bleUuid;// 蓝牙UUID
	public String bleId;// 蓝牙ID
	public String bleMajor;// major值
	public String bleMinor;// minor值

}
