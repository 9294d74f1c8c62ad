/*
 * Holds one picture attached to a question, keyed by questionId, as public strings.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage.query;

public class GridImg {
	public String questionId;
	public String lectQuesPicId;
	public String lectQuesName;
	public String lectQuesThumbId;
	public String lectQuesPicture;
}
