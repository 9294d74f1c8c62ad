/*
 * Public-field holder for one school introduction picture: order number, school id, path, link and
 * picture id.
 */
package com.evmenia.schoollife.driverschool.entity;

public class DriverSchoolIntroducePicBean {
	/**序号*/
	public String introSn ;
	/**驾校ID*/
	public String schoolId;
	/**地址*/
	public String introPicPath;
	/**图片链接*/
	public String introPicPathUrl;
	/**图片ID*/
	public String introPicId ;
}
