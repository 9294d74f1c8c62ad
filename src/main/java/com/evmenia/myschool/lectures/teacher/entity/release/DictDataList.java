/*
 * Pairs a dictionary entry's display name with its value.
 */
package com.evmenia.myschool.lectures.teacher.entity.release;

public class DictDataList {
	public String dictDataName;
	public String dictDataValue;
}
