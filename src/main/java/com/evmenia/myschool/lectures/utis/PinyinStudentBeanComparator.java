/*
 * Orders StudentBean items by their sortLetters string, for sorting student lists by index letter.
 */
package com.evmenia.myschool.lectures.utis;

import com.evmenia.myschool.lectures.student.entity.StudentBean;

import java.util.Comparator;

public class PinyinStudentBeanComparator implements Comparator<StudentBean> {

	// "@" sorts before everything, "#" after everything, the rest alphabetically
	@Override
	public int compare(StudentBean lhs, StudentBean rhs) {
		// The lhs value is dereferenced first, so a null lhs.sortLetters throws; "B" against "#"
		// gives -1, and "B" against "C" gives -1 from String.compareTo.
		if(lhs.sortLetters.equals(rhs.sortLetters)){
			return 0;
        }else if(lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")){
        	return -1;
        }else if(lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")){
        	return 1;
        }else{
        	return lhs.sortLetters.compareTo(rhs.sortLetters);
        }
        
	}

}
