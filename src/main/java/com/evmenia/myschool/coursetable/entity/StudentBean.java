/*
 * Holds the name, avatar URL and user id of one joined person.
 */
package com.evmenia.myschool.coursetable.entity;

public class StudentBean {
	public String USER_ZHNAME;//":": "中文名称"
	public String AVATAR_URL;//":": "头像URL"
	public String CARD;//":": "加入人用户ID"
}
