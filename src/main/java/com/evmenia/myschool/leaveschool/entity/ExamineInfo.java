/*
 * Bundles a student's info, a handling list and collect info onto an ErrorVO response.
 */
package com.evmenia.myschool.leaveschool.entity;

import com.evmenia.common.entity.ErrorVO;

import java.util.List;

public class ExamineInfo extends ErrorVO{
	public StudentInfo mStudentInfo;
	public List<HandleInfo> mHandleInfo;
	public CollectInfo mCollectInfo;
}
