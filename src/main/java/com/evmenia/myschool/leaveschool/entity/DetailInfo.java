/*
 * Holds one student's leave-school detail record as plain strings. LeaveSchoolDetailActivity
 * parses the detail response into a list of these and reads the fields directly, not through the
 * getters. Amounts are kept as strings and shown unchanged.
 */
package com.evmenia.myschool.leaveschool.entity;

import java.io.Serializable;

public class DetailInfo implements Serializable{
	public String studentNum;	//学号
	public String graduate;	//是否毕业生
	public String studentName;	//姓名
	public String grade;	//年级
	public String department;	//部别
	public String subject;	//科别
	public String studentClass;	//班级
	/**
	 * From here through borrowResult, a null value makes the detail screen hide the matching row,
	 * while a non-null value, even an empty one, is shown as text.
	 */
	public String advanceAccept;	//预计开学结束可借教材金额
	public String actualAccept;	//实际已经接受教材金额
	public String actualAmount;	//实际可借教材金额
	public String returnMoney;	//已归还金额
	public String movieMoney;	//已借教材金额
	public String teachingTackle;	//到期是否归还教材数量
	public String dependResult;	//电信服务业务依赖关系检查结果
	public String borrowResult;	//借款审核结果
	/**
	 * Unlike the optional fields, applyResult and remark are always written to their views, null
	 * included.
	 */
	public String applyResult;	//申请建档表
	public String remark;	//备注
	/**
	 * Same rule as the amount fields: null hides the subtotal row.
	 */
	public String subTotal;	//小计

	/**
	 * Getters only return the public fields.
	 */
	public String getStudentNum() {
		return studentNum;
	}

	public String getGraduate() {
		return graduate;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getGrade() {
		return grade;
	}

	public String getDepartment() {
		return department;
	}

	public String getSubject() {
		return subject;
	}

	public String getStudentClass() {
		return studentClass;
	}

	public String getAdvanceAccept() {
		return advanceAccept;
	}

	public String getActualAccept() {
		return actualAccept;
	}

	public String getActualAmount() {
		return actualAmount;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public String getMovieMoney() {
		return movieMoney;
	}

	public String getTeachingTackle() {
		return teachingTackle;
	}

	public String getDependResult() {
		return dependResult;
	}

	public String getBorrowResult() {
		return borrowResult;
	}

	public String getApplyResult() {
		return applyResult;
	}

	public String getRemark() {
		return remark;
	}

	public String getSubTotal() {
		return subTotal;
	}
}
