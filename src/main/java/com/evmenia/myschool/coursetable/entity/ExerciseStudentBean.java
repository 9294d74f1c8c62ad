package com.evmenia.myschool.coursetable.entity;

import com.evmenia.common.entity.course.ExerciseBean;

/**
 * One student's handed-in exercise as the teacher reviews it: the exercise record plus the
 * student's avatar and answer pictures.
 */
public class ExerciseStudentBean extends ExerciseBean {

	public String avatarUrl;
	public String answerPic;
}
