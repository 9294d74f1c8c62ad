package com.evmenia.myschool.coursetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.SpecialBean;
import com.evmenia.myschool.coursetable.ui.activity.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.OtherCourseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.lectures.student.entity.StudentBean;

import org.junit.Before;
import org.junit.Test;

/** The old personal timetable (coursetable) against the server stand-in and coursetable.json. */
public class OldTimetableTest extends AppTestBase {

	@Before
	public void signIn() {
		login("S2017001", "123456");
	}

	@Test
	public void timetableHeaderShowsTheWeekDates() {
		CourseTableActivity screen = start(CourseTableActivity.class, new Intent());
		TextView monday = (TextView) screen.findViewById(R.id.rl_monday_day);
		waitFor(() -> "4".equals(monday.getText().toString()));
		assertEquals("9月", ((TextView) screen.findViewById(R.id.rl_month)).getText().toString());
		assertEquals("10", ((TextView) screen.findViewById(R.id.rl_sunday_day)).getText().toString());
	}

	@Test
	public void emptyCellListsMySpecialCoursesAtThatTime() {
		// Cell 18 of the 8-column grid is node 3 on Tuesday.
		CourseListActivity screen = start(CourseListActivity.class,
				new Intent().putExtra("position", 18).putExtra("week", "2"));
		ListView list = (ListView) screen.findViewById(R.id.course_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("软件工程导论", ((CourseBean) list.getAdapter().getItem(0)).subjectName);
	}

	@Test
	public void otherSpecialOpensItsCourses() {
		OtherCourseActivity screen = start(OtherCourseActivity.class,
				new Intent().putExtra("position", 18).putExtra("week", "2"));
		ListView list = (ListView) screen.findViewById(R.id.other_course_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("体育", ((SpecialBean) list.getAdapter().getItem(0)).specialName);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals("TY", next.getStringExtra("specialCode"));
		CourseListActivity courses = start(CourseListActivity.class, next);
		ListView courseList = (ListView) courses.findViewById(R.id.course_list);
		waitFor(() -> courseList.getAdapter() != null && courseList.getAdapter().getCount() == 1);
		assertEquals("篮球", ((CourseBean) courseList.getAdapter().getItem(0)).subjectName);
	}

	@Test
	public void classmatesAreSortedByPinyin() {
		StudentListActivity screen = start(StudentListActivity.class, new Intent().putExtra("subjectCode", "RJ101"));
		ListView list = (ListView) screen.findViewById(R.id.student_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("陈静", ((StudentBean) list.getAdapter().getItem(0)).USER_ZHNAME);
		assertEquals("L", ((StudentBean) list.getAdapter().getItem(1)).sortLetters);
		assertEquals("张伟", ((StudentBean) list.getAdapter().getItem(2)).USER_ZHNAME);
	}

	@Test
	public void commentsOfTheCourseAreListed() {
		CommentActivity screen = start(CommentActivity.class, new Intent().putExtra("subjectCode", "RJ101"));
		ListView list = (ListView) screen.findViewById(R.id.student_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}
}
