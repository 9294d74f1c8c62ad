/*
 * Two string fields with read-only getters; ExamineInfo holds one instance as mCollectInfo.
 */
package com.evmenia.myschool.leaveschool.entity;

import java.io.Serializable;

public class CollectInfo implements Serializable{
	public String dolicence;
	public String reason;

	public String getDolicence() {
		return dolicence;
	}

	public String getReason() {
		return reason;
	}
}
