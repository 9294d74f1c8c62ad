/*
 * Current evaluation term; MeasurementActivity parses it and keeps its parentTypeId.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class ComplexTerm implements Serializable {

	public String parentTypeId;
	public String parentTypeName;
	public String addTime;
	public String nowUse;
}
