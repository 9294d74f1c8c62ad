/*
 * Serializable class-list row parsed from JSON; classRating picks each row's button text and
 * colour.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class ClassLiset  implements Serializable {
	public String id; 
	public String avatarUrl;
	public String zhName;
	public String ageNow;
	public String age;
	public String card; //班级编码
	public boolean classRating; //是否已评分
}
