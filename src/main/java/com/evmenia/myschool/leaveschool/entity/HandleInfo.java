/*
 * One handling step record: status, workId, handler name and remark, all strings.
 */
package com.evmenia.myschool.leaveschool.entity;

import java.io.Serializable;

public class HandleInfo implements Serializable{
	public String handleStatus;
	public String workId;
	public String handleName;
	public String remark;
}
