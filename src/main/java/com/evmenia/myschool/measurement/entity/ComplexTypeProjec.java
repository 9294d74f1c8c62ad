/*
 * Serializable evaluation item carrying its rules, self and class scores and an optional nested
 * CommentOthersBean; inside SubjectList it forms the subject's item list.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class ComplexTypeProjec implements Serializable {
	public String projecId;  //评测项id
	public String projecName;
	public String projecUse;
	public String addTime;
	public String scoresLimit; //评分标准
	public String scoreDetails;
	public String remark;//备注
	public String read;//相关阅读
	public String evaluationId;
	public String sameType;
	public String selfFraction; //自评评分
	public String classFraction;  //班评评分
	public String behaviorClaim; //行为要求
	public String scoreId; //分数id
	public CommentOthersBean commentOthersBean;
	/**
	 * -1 matches neither documented value, so it marks an item whose kind has not been set.
	 */
	public int type = -1;  //0----班级 1----个人
	public boolean isOpen = false;
	/**
	 * Private, unlike the other fields, so it is reached only through getContet and setContet.
	 */
	private String contet;  //评测项内容
	public String getContet() {
		return contet;
	}
	public void setContet(String contet) {
		this.contet = contet;
	}
	
}
