/*
 * One row of the apply list; its workId is forwarded to open the detail screen.
 */
package com.evmenia.myschool.leaveschool.entity;

import java.io.Serializable;

public class ApplyInfo implements Serializable{
	public String workId;
	public String handleName;
	public String applyResult;
	public String countResult;
	public String remark;
}
