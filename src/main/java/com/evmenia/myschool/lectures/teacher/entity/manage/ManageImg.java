/*
 * Serializable holder of one lecture picture's ids, type and name, linked to its lecture by
 * lectId.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage;

import java.io.Serializable;

public class ManageImg implements Serializable{
	public String lectDescPictId;
	public String lectThumbPictId;
	public String lectPictId;
	public String lectPictType;
	public String lectId;
	public String lectPictName;
}
