package com.evmenia.myschool.lectures.student.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.lectures.teacher.entity.manage.Comment;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.CommentAdapter;

import java.util.ArrayList;

/**
 * The student's view of a lecture's comments: the same rows as the teacher's CommentAdapter.
 */
public class LectureContentAdapter extends CommentAdapter {

	public LectureContentAdapter(Activity context, ArrayList<Comment> comments) {
		super(context, comments);
	}
}
