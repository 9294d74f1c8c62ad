package com.evmenia.myschool.coursetable.entity;

/**
 * The teacher's reference answer to an exercise: text and a comma-separated list of pictures.
 */
public class ExerciseAnswer {

	public String publishContent;
	public String publishPicture;
	public String pictureNum;
}
