/*
 * Holds the id, code and name of one special project.
 */
package com.evmenia.myschool.coursetable.entity;

public class SpecialBean {
	public int specialId;//":": "特殊项目ID"
	public String specialCode;//":": "特殊项目代码"
	public String specialName;//":": "特殊项目名称"
}
