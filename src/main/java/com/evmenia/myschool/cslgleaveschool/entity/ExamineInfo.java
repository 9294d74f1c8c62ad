/*
 * Holds three parts of one reply next to the inherited error fields: the student, the list of
 * handling steps and the collected info. Each part is stored and returned by reference through a
 * plain getter and setter pair.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import com.evmenia.common.entity.ErrorVO;
import com.evmenia.myschool.leaveschool.entity.CollectInfo;
import com.evmenia.myschool.leaveschool.entity.StudentInfo;

import java.util.List;

/**
 * The querySummarilyInfo reply as ResultFragment reads it: the error, the student, the handling
 * steps and the verdict.
 */
public class ExamineInfo extends ErrorVO {
	private StudentInfo mStudentInfo;
	/**
	 * Null until setmHandleInfo runs, so check it before iterating.
	 */
	private List<HandleInfo> mHandleInfo;
	private CollectInfo mCollectInfo;

	public StudentInfo getmStudentInfo() {
		return mStudentInfo;
	}

	public void setmStudentInfo(StudentInfo mStudentInfo) {
		this.mStudentInfo = mStudentInfo;
	}

	public List<HandleInfo> getmHandleInfo() {
		return mHandleInfo;
	}

	public void setmHandleInfo(List<HandleInfo> mHandleInfo) {
		this.mHandleInfo = mHandleInfo;
	}

	public CollectInfo getmCollectInfo() {
		return mCollectInfo;
	}

	public void setmCollectInfo(CollectInfo mCollectInfo) {
		this.mCollectInfo = mCollectInfo;
	}
}
