package com.evmenia.schoollife.driverschool.entity;

/**
 * One school picture. schoolPathUrl is the link form of schoolPath.
 */
public class DriverSchoolPicBean {
	/**图片ID*/
	public String schoolPicId;
	/**序号*/
	public String sn;
	/**驾校ID*/
	public String schoolId;
	/**地址*/
	public String schoolPath;
	/**图片链接*/
	public String schoolPathUrl;
}
