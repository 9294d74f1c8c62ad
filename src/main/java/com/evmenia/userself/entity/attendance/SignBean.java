/*
 * Groups one subject and its teacher with that subject's sign-in rows in infoList; isShow starts
 * false.
 */
package com.evmenia.userself.entity.attendance;

import java.util.ArrayList;

public class SignBean {
	public String SUBJECT_NAME;
	public String SUBJECT_CODE;
	public String TEACHER_NAME;
	public ArrayList<StudentSignBean> infoList;

	public boolean isShow = false;

}
