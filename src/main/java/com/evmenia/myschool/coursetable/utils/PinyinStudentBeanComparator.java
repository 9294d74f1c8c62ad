/*
 * Sorts student beans by sortLetters, placing "@" before everything and "#" after everything.
 * Other letters use String.compareTo. A null sortLetters on user1 raises NullPointerException.
 */
package com.evmenia.myschool.coursetable.utils;

import com.evmenia.myschool.lectures.student.entity.StudentBean;

import java.util.Comparator;

public class PinyinStudentBeanComparator implements Comparator<StudentBean>{
	 	public int compare(StudentBean user1, StudentBean user2) {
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
