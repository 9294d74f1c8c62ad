package com.evmenia.schoollife.driverschool.entity;

/**
 * One detail module of a school, linked back by schoolId. Every field, moduleSn included, is a
 * string.
 */
public class DriverSchoolModuleListBean {
	/**详情内容*/
	public String detailContent;
	/**序号*/
	public String moduleSn;
	/**状态*/
	public String status;
	/**图标*/
	public String moduleLogo;
	/**添加时间*/
	public String addDate;
	/**修改时间*/
	public String editDate;
	/**模块ID*/
	public String moduleId;
	/**添加人*/
	public String addUserId;
	/**修改人*/
	public String editUserId;
	/**模块名称*/
	public String moduleName;
	/**模块参数*/
	public String moduleParam;
	/**图标链接*/
	public String moduleLogoUrl;
	/**驾校ID*/
	public String schoolId;
}
