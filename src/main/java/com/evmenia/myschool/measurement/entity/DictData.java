/*
 * Serializable dictionary entry with a type code, id, name, value and enabled flag. Every field is
 * public and also has a getter and setter pair that reads and writes that same field, so both ways
 * of access see one value.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class DictData implements Serializable{
	public String dictCode; //字典类型
	public String dictDataId; //字典ID，唯一标识
	public String dictDataName; //名称
	/**
	 * Holds the dictDataId of the parent entry, letting entries link into a hierarchy.
	 */
	public String dictDataPid; //上级ID
	public String dictDataValue; //值
	/**
	 * Kept as text rather than a boolean, so callers compare string values.
	 */
	public String isenabled; //是否可用

	public String getDictCode() {
		return dictCode;
	}
	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}
	public String getDictDataId() {
		return dictDataId;
	}
	public void setDictDataId(String dictDataId) {
		this.dictDataId = dictDataId;
	}
	public String getDictDataName() {
		return dictDataName;
	}
	public void setDictDataName(String dictDataName) {
		this.dictDataName = dictDataName;
	}
	public String getDictDataPid() {
		return dictDataPid;
	}
	public void setDictDataPid(String dictDataPid) {
		this.dictDataPid = dictDataPid;
	}
	public String getDictDataValue() {
		return dictDataValue;
	}
	public void setDictDataValue(String dictDataValue) {
		this.dictDataValue = dictDataValue;
	}
	public String getIsenabled() {
		return isenabled;
	}
	public void setIsenabled(String isenabled) {
		this.isenabled = isenabled;
	}
}
