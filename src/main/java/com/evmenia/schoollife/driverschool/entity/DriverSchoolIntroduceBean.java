package com.evmenia.schoollife.driverschool.entity;

import java.util.ArrayList;

/**
 * School record for the introduction view. It carries introduction pictures in place of the
 * picture and module lists.
 */
public class DriverSchoolIntroduceBean {
	/**添加时间*/
	public String addDate;
	/**图标*/
	public String schoolLogo;
	/**序号*/
	public String sn;
	/**状态*/
	public String status;
	/**图标链接*/
	public String schoolLogoUrl;
	/**内容*/
	public String schoolIntro;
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
	/**简介图片列表*/
	public ArrayList<DriverSchoolIntroducePicBean> driverSchoolIntroPicList ;
}
