/*
 * Orders signed-student beans by sortLetters. "@" comes first, "#" comes last, and the rest sort
 * lexicographically. Equal letters compare as 0, and a null sortLetters on user1 throws
 * NullPointerException.
 */
package com.evmenia.myschool.coursetable.utils;

import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;

import java.util.Comparator;

public class PinyinSignStudentBeanComparator implements Comparator<SignedStudentBean>{
	 	public int compare(SignedStudentBean user1, SignedStudentBean user2) {
	        if (user1.sortLetters.equals(user2.sortLetters)) {
	            return 0;
	        } else if (user1.sortLetters.equals("@")|| user2.sortLetters.equals("#")) {
	            return -1;
	        } else if (user1.sortLetters.equals("#")|| user2.sortLetters.equals("@")) {
	            return 1;
	        } else {
	            return user1.sortLetters.compareTo(user2.sortLetters);
	        }
	}
}
