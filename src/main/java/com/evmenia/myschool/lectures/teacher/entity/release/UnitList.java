/*
 * Holds one unit's number, code, name and sort key as strings.
 */
package com.evmenia.myschool.lectures.teacher.entity.release;

public class UnitList {
	public String unitBh;
	public String unitCode;
	public String unitName;
	public String unitSort;
}
