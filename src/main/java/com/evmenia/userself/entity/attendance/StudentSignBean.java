/*
 * Holds one sign-in record, with fields named after the server's upper-case keys. isParent and
 * isShow are local view flags that start as true and false.
 */
package com.evmenia.userself.entity.attendance;

public class StudentSignBean {

	/* 分组数据 */
	public boolean isParent = true;
	public boolean isShow = false;

	/* 签到 - 查询 */
	public String SIGN_ID; // 签到序列号
	public String SIGN_TIME; // 签到时间
	public String SUBJECT_CODE;
	public String SUBJECT_NAME;
	public String SIGN_DISTINCE; // 允许签到距离
	/**
	 * The coordinates and the allowed distance are kept as text, so they must be parsed before any
	 * numeric comparison.
	 */
	public String LONGITUDE; // 经纬度
	public String LATITUDE; // 经纬度
	public String ADDRESS; // 地址
	public String TEACHER_CARD; // 老师一卡通号
	public String TEACHER_NAME; // 老师姓名
	public String SUBJECT_ROLLCALL;
	public String CANCEL_TIME;
	public String IS_CANCEL;
	public String SCHOOL_YEAR;
	public String STUDY_WEEK;
	public String STUDENT_NAME;
	public String CARD;
	public String SIGN_TYPE; // 签到类型
	public String ALREADY_SIGN; // 是否已经提交代表已签到
	public String NODE; // 节次
	public String WEEK_DAY; // 星期几
	public String OP_USER; // 创建者一卡通号
	public String REMARK;
	public String END_TIME;
	public String PAGENUM; // 分页

}
