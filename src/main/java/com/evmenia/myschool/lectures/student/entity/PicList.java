/*
 * Holds one picture entry of a question; AnswerDetailActivity parses the picList array into these
 * and passes them to PicAdapter.
 */
package com.evmenia.myschool.lectures.student.entity;

/*
"lectQuesPicId":"pic_20150609155056_thumb_6k.jpg"
"lectQuesThumbId":"pic_20150609155057.jpg"
"lectQuesPicture":"pic_20150609155056.jpg"
"lectQuesName":"PIC_222222"
 * */
public class PicList {
	public String questionId;
	public String lectQuesPicId;
	public String lectQuesThumbId;
	public String lectQuesPicture;
	public String lectQuesName;
}
