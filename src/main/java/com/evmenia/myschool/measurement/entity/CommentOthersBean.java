/*
 * Serializable result of a self or peer evaluation, nested inside ComplexTypeProjec.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class CommentOthersBean implements Serializable{
	/**
	 * 自评或者评他
	 */
	public boolean isSelf;
	/**
	 * 四项评分
	 */
	public boolean isFour;
	public String avgScore;  //平均给分
	public String ZCJ;
	public String SZNJ;
	public String XNXQH;
}
