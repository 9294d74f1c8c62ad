package com.evmenia.schoollife.huodong.entity.vote;

/**
 * 投票详细信息
 *
 */
public class StudentVote
{

	/**
	 * name                    是   string  投票者姓名
	 * summary                 是   string  投票简介
	 * typeName             是   string  投票者项目名称
	 * state                           是   string 图片地址（作品图片）
	 * picturePath             是   string  图片路径（作品图片）
	 * vote                         是   string  票数
	 * browse                   是   string  浏览次数（身份证号码）
	 * dept                         是   string  部门（学院）
	 * classname            是   string  班级
	 * instId                       是   string  投票活动实例id
	 * infoId                       是   string  投票者信息id
	 * isSuccess            是   string 请求是否成功
	 */
	public String name;
	/**
	 * Every field is a String, counts included. vote and browse must be parsed before any
	 * arithmetic or numeric comparison.
	 */
	public String summary;
	public String typeName;
	public String state;
	public String picturePath;
	public String vote;
	public String browse;
	public String dept;
	public String classname;
	public String instId;
	public String infoId;
	/**
	 * isSuccess is text, not a boolean.
	 */
	public String isSuccess;
}
