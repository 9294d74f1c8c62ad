/*
 * Serializable holder for one dictionary entry's id, name and value.
 */
package com.evmenia.schoollife.trading.entity;

import java.io.Serializable;

public class Classs implements Serializable {
	public String dictDataId;
	public String dictDataName;
	public String dictDataValue;
}
