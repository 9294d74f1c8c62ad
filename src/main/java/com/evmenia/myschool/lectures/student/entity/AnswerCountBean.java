/*
 * Holds one option's entry from the answerCountList that AnswerDetailActivity parses.
 */
package com.evmenia.myschool.lectures.student.entity;

import java.io.Serializable;

 /**
  * 统计的bean
  */
public class AnswerCountBean implements Serializable {
	
	public String answer;//选项
	public String answerId;//ID
	public String amount;//正确率
}
