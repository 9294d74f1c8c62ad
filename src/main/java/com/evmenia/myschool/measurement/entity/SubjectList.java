/*
 * Serializable evaluation subject with its parent term and the ComplexTypeProjec items under it;
 * the raw reply text is kept privately behind getContent and setContent.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;
import java.util.List;

public class SubjectList implements Serializable{
	public String evaluationId;
	public String evaluationName;
	public String addTime;
	public String evaluationUse;
	public String parentTypeId;
	public String parentTypeName;
	public List<ComplexTypeProjec> complexTypeProjec;
	private String content;//原始返回内容
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
