package com.evmenia.schoollife.driverschool.entity;

import java.util.ArrayList;

/**
 * Full school record. It carries its picture list and its module list as typed lists. Dates, ids
 * and status are plain strings.
 */
public class DriverSchoolDetailBean {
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
	/**图片列表*/
	public ArrayList<DriverSchoolPicBean> driverSchoolPicList;
	/**模块列表*/
	public ArrayList<DriverSchoolModuleListBean> driverSchoolModuleList;
}
