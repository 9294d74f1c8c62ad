/*
 * Holds only a sort-letter string, with no other state or behaviour.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage;

/**
 * 实体类
 */
public class SignedStudent {

	public String sortLetters;  //显示数据拼音的首字母
	

}
