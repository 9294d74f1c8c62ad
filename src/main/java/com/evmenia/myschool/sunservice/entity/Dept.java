/*
 * Holds one department entry; AddApproveActivity shows each deptName as a choice when the
 * department field is tapped.
 */
package com.evmenia.myschool.sunservice.entity;

/**
 * 部门类
 * */
public class Dept
{
	/**
	 * { “deptID”:”1440”, “deptFullName”:”湖南省劳动保障厅”,
	 * “deptName”:”湖南省劳动保障厅” }
	 * */
	public String deptID;
	public String deptFullName;
	public String deptName;
	public Dept()
	{
		
	}
}
