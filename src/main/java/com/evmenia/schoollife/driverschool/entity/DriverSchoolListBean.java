package com.evmenia.schoollife.driverschool.entity;

/**
 * One row of the school list.
 */
public class DriverSchoolListBean {
	/**图标*/
	public String schoolLogo;
	/**序号*/
	public String sn;
	/**状态*/
	public String status;
	/**图标链接*/
	public String schoolLogoUrl;
	/**简介*/
	public String schoolIntro;
	/**添加时间*/
	public String addDate;
	/**修改时间*/
	public String editDate;
	/**驾校ID*/
	public String schoolId;
	/**添加人*/
	public String addUserId;
	/**修改人*/
	public String editUserId;
	/**驾校名称*/
	public String schoolName;
	/**电话*/
	public String schoolPhone;
	/**驾校描述*/
	public String schoolDesc;
	
	/**
	 * Kept as strings, unlike the typed lists with the same names in the detail and introduction
	 * beans.
	 */
	public String driverSchoolPicList;
	public String driverSchoolModuleList;
	
	public String driverSchoolIntroPicList;
}
