/*
 * Robolectric tests for the old personal timetable and its course screens, each run after `signIn`
 * logs in the student. Screens are opened with extras such as `position`, `week`, `subjectCode` or
 * a `CourseBean`. The timetable grid has 8 columns, so a course at node `n` on weekday `d` sits in
 * cell 8 × (n − 1) + d, the rule `openCourseHome` also uses. Several tests write to
 * `course_timetable`, `course_prizes` or `course_discuss`, and `row` looks up the stored row that
 * the screen should have changed.
 */
package com.evmenia.myschool.coursetable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.SpecialBean;
import com.evmenia.myschool.coursetable.ui.activity.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.OtherCourseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.coursetable.ui.view.DragGridView;
import com.evmenia.myschool.lectures.student.entity.StudentBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Map;

/** The old personal timetable (coursetable) against the server stand-in and coursetable.json. */
public class OldTimetableTest extends AppTestBase {

	/**
	 * Runs before every test, so each screen starts with the student logged in.
	 */
	@Before
	public void signIn() {
		login("S2017001", "123456");
	}

	@Test
	public void timetableHeaderShowsTheWeekDates() {
		CourseTableActivity screen = start(CourseTableActivity.class, new Intent());
		TextView monday = (TextView) screen.findViewById(R.id.rl_monday_day);
		// The header shows the dates of the current week: Monday the 4th to Sunday the 10th, month
		// "9月".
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
		// The adapter is null until the courses arrive; two courses are listed for Tuesday's node
		// 3 in week 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("软件工程导论", ((CourseBean) list.getAdapter().getItem(0)).subjectName);
	}

	@Test
	public void otherSpecialOpensItsCourses() {
		OtherCourseActivity screen = start(OtherCourseActivity.class,
				new Intent().putExtra("position", 18).putExtra("week", "2"));
		ListView list = (ListView) screen.findViewById(R.id.other_course_list);
		// The other-specials screen for the same cell lists two specials, "体育" first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("体育", ((SpecialBean) list.getAdapter().getItem(0)).specialName);
		// The item click gets the built row view and position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		// The started intent carries the special's code, "TY".
		assertEquals("TY", next.getStringExtra("specialCode"));
		// The captured intent is used as is, so the course list opens with exactly the extras the
		// click set.
		CourseListActivity courses = start(CourseListActivity.class, next);
		ListView courseList = (ListView) courses.findViewById(R.id.course_list);
		waitFor(() -> courseList.getAdapter() != null && courseList.getAdapter().getCount() == 1);
		assertEquals("篮球", ((CourseBean) courseList.getAdapter().getItem(0)).subjectName);
	}

	@Test
	public void aSecondSearchLooksThroughEverySpecial() {
		OtherCourseActivity screen = start(OtherCourseActivity.class,
				new Intent().putExtra("position", 18).putExtra("week", "2"));
		ListView list = (ListView) screen.findViewById(R.id.other_course_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		screen.findViewById(R.id.right_view).performClick();
		// `right_view` reveals the search field `quick_lay`.
		EditText search = (EditText) screen.findViewById(R.id.quick_lay);
		search.setText("体育");
		// The search runs on the send action of the keyboard, not on text change.
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
		search.setText("选修");
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
		// The second search for "选修" finds it, so each search runs over every special, not over
		// the rows the first search for "体育" left. No wait is used: the filter is expected to
		// apply at once on the action.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("选修课", ((SpecialBean) list.getAdapter().getItem(0)).specialName);
	}

	@Test
	public void classmatesAreSortedByPinyin() {
		StudentListActivity screen = start(StudentListActivity.class, new Intent().putExtra("subjectCode", "RJ101"));
		ListView list = (ListView) screen.findViewById(R.id.student_list);
		// Three classmates of `RJ101` are expected once the list loads.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("陈静", ((StudentBean) list.getAdapter().getItem(0)).USER_ZHNAME);
		// The item at index 1 has sort letter "L", between the "陈" and "张" entries, so the order
		// follows pinyin initials.
		assertEquals("L", ((StudentBean) list.getAdapter().getItem(1)).sortLetters);
		assertEquals("张伟", ((StudentBean) list.getAdapter().getItem(2)).USER_ZHNAME);
	}

	@Test
	public void commentsOfTheCourseAreListed() {
		CommentActivity screen = start(CommentActivity.class, new Intent().putExtra("subjectCode", "RJ101"));
		ListView list = (ListView) screen.findViewById(R.id.student_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}

	@Test
	public void gridShowsMyCoursesAndACourseOpensTheCourseHome() {
		CourseTableActivity screen = start(CourseTableActivity.class, new Intent());
		DragGridView grid = (DragGridView) screen.findViewById(R.id.userGridView);
		// Item 1 is node 1 on Monday; its presence shows the grid has loaded.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItem(1) != null);
		// Item 10 = 8 × 1 + 2 is node 2 on Tuesday.
		assertEquals("大学英语", ((CourseBean) grid.getAdapter().getItem(10)).subjectName);
		assertEquals("第2周", ((TextView) screen.findViewById(R.id.pop_btn)).getText().toString());
		// The current week asked as "" shows only that week's courses: 大学化学 (weeks 3-4) stays out.
		assertEquals(null, grid.getAdapter().getItem(33));
		// Tapping cell 1 opens the student `CourseDetailActivity` with that cell's course and the
		// current week.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = nextStarted();
		assertEquals(com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity.class.getName(),
				next.getComponent().getClassName());
		assertEquals("GS101", ((CourseBean) next.getSerializableExtra("course")).subjectCode);
		assertEquals("2", next.getStringExtra("currentWeek"));
	}

	@Test
	public void draggingACourseMovesItOnTheServer() {
		CourseTableActivity screen = start(CourseTableActivity.class, new Intent());
		DragGridView grid = (DragGridView) screen.findViewById(R.id.userGridView);
		// More than 12 children means cells 10 and 12 are laid out and can be found as views.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItem(10) != null && grid.getChildCount() > 12);
		// Children are indexed from the first visible position, so the adapter position is shifted
		// to a child index.
		View from = grid.getChildAt(10 - grid.getFirstVisiblePosition());
		View to = grid.getChildAt(12 - grid.getFirstVisiblePosition());
		// A long click on cell 10 starts the drag; the `ACTION_UP` at the centre of cell 12 drops
		// it there.
		grid.getOnItemLongClickListener().onItemLongClick(grid, from, 10, 10);
		long now = SystemClock.uptimeMillis();
		// The arguments are down time, event time, action, x, y and meta state; the point is the
		// target cell's centre.
		grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
		// The source cell is empty right after the drop, before the server answers.
		assertEquals(null, grid.getAdapter().getItem(10));
		// Cell 12 = 8 × 1 + 4, so the stored course must move to weekday 4, node 2.
		waitFor(() -> row("course_timetable", "subjectCode", "YY101") != null
				&& "4".equals(row("course_timetable", "subjectCode", "YY101").get("weekDay")));
		assertEquals("2", row("course_timetable", "subjectCode", "YY101").get("node"));
	}

	@Test
	public void addingACourseFromTheListPutsItInMyTimetable() {
		CourseListActivity screen = start(CourseListActivity.class,
				new Intent().putExtra("position", 18).putExtra("week", "2"));
		ListView list = (ListView) screen.findViewById(R.id.course_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The add button of the second course in the list is used; the list cell is position 18,
		// Tuesday node 3.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cl_add_btn).performClick();
		// The list screen sets `RESULT_OK` once the add is stored.
		waitFor(() -> Shadows.shadowOf(screen).getResultCode() == Activity.RESULT_OK);
		Map<String, Object> added = row("course_timetable", "subjectCode", "RJ102");
		assertEquals("S2017001", added.get("card"));
		// Weekday "2" comes from position 18 = 8 × 2 + 2.
		assertEquals("2", added.get("weekDay"));
	}

	@Test
	public void courseHomeCountsAndLikesOnce() {
		// `RJ101` at node 3 on weekday 2 opens with position 18.
		com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity home = openCourseHome("RJ101", "3", "2");
		ListView page = (ListView) home.findViewById(R.id.courseware_list);
		// The header is the adapter's row 0, built by the test; its fields are filled as the
		// course data loads.
		View head = page.getAdapter().getView(0, null, page);
		TextView likes = (TextView) head.findViewById(R.id.detail_like_text);
		waitFor(() -> "已有3位同学参加".equals(((TextView) head.findViewById(R.id.detail_students_name)).getText().toString()));
		assertEquals("1", ((TextView) head.findViewById(R.id.detail_assess_text)).getText().toString());
		assertEquals("0", likes.getText().toString());
		// The first 赞 on screen is the one that likes.
		home.findViewById(R.id.detail_like_btn).performClick();
		waitFor(() -> "1".equals(likes.getText().toString()));
		// A second tap sends no like: the screen says it is liked already, and the count stays.
		head.findViewById(R.id.detail_like_btn).performClick();
		waitFor(() -> "您已经点过赞了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("1", likes.getText().toString());
		// The count shows and stores one like: a single row in `course_prizes`.
		assertEquals(1, server.table("course_prizes").size());
	}

	@Test
	public void courseDetailShowsTheCourseAndHowManyTakeIt() {
		// Only code, name and node are set; the older detail screen gets the course with position
		// 18 and week "2".
		CourseBean course = new CourseBean();
		course.subjectCode = "RJ101";
		course.subjectName = "软件工程导论";
		course.node = "3";
		CourseDetailActivity screen = start(CourseDetailActivity.class,
				new Intent().putExtra("position", 18).putExtra("currentWeek", "2").putExtra("course", course));
		ListView page = (ListView) screen.findViewById(R.id.courseware_list);
		View head = page.getAdapter().getView(0, null, page);
		// "已有3位同学参加" shows that three students take `RJ101`.
		waitFor(() -> "已有3位同学参加".equals(((TextView) head.findViewById(R.id.detail_students_name)).getText().toString()));
		assertEquals("软件工程导论", ((TextView) head.findViewById(R.id.detail_course_name)).getText().toString());
	}

	@Test
	public void tappingTheCourseHomeHeaderOpensNoFile() {
		com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity home = openCourseHome("RJ101", "3", "2");
		ListView page = (ListView) home.findViewById(R.id.courseware_list);
		// The list holds the header and one courseware row.
		waitFor(() -> page.getAdapter().getCount() == 2);
		// Position 0 is the header; tapping it must leave the screen open.
		page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
		assertEquals(false, home.isFinishing());
	}

	@Test
	public void deletingACourseFromItsHomeRemovesIt() {
		// `WL101` is at node 6, weekday 4, so position 44.
		com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity home = openCourseHome("WL101", "6", "4");
		home.findViewById(R.id.delete_course_btn).performClick();
		// Deleting finishes the screen, removes the stored course and returns `RESULT_OK`.
		waitFor(home::isFinishing);
		assertEquals(null, row("course_timetable", "subjectCode", "WL101"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(home).getResultCode());
	}

	@Test
	public void postingACommentAddsItWithMyName() {
		CommentActivity screen = start(CommentActivity.class, new Intent().putExtra("subjectCode", "GS101"));
		ListView list = (ListView) screen.findViewById(R.id.student_list);
		((EditText) screen.findViewById(R.id.commentEt)).setText("作业在哪交？");
		screen.findViewById(R.id.commentTv).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& Shadows.shadowOf(screen).getResultCode() == Activity.RESULT_OK);
		// The stored comment has the logged-in user's name in `xm`.
		assertEquals("李明", row("course_discuss", "discussContent", "作业在哪交？").get("xm"));
	}

	@Test
	public void revertingBringsBackTheDefaultTimetable() {
		// `WL101` is removed first, so its cell 44 (node 6, weekday 4) starts empty.
		server.table("course_timetable").removeIf(r -> "WL101".equals(r.get("subjectCode")));
		CourseTableActivity screen = start(CourseTableActivity.class, new Intent());
		DragGridView grid = (DragGridView) screen.findViewById(R.id.userGridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItem(10) != null);
		assertEquals(null, grid.getAdapter().getItem(44));
		// The recovery view restores the default timetable on the server and in the grid.
		screen.findViewById(R.id.recovery_course_view).performClick();
		waitFor(() -> grid.getAdapter().getItem(44) != null);
		assertEquals("大学物理", ((CourseBean) grid.getAdapter().getItem(44)).subjectName);
		// After recovery the table holds five rows, the removed course included.
		assertEquals(5, server.table("course_timetable").size());
	}

	@Test
	public void myOwnCourseFillsEachPeriodOfItsRange() {
		// `AddCourseActivity` is opened with type 0.
		com.evmenia.myschool.coursetable.ui.activity.AddCourseActivity screen =
				start(com.evmenia.myschool.coursetable.ui.activity.AddCourseActivity.class, new Intent().putExtra("type", 0));
		// What the week and period dialogs store: weeks 1, 2 and 5; Wednesday, periods 3 to 5.
		screen.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE).edit().putString("weekContent", "第1周-第2周-第5周-").commit();
		screen.getSharedPreferences("courseNodeConfig", Context.MODE_PRIVATE).edit().putString("weekday", "周三")
				.putString("snode", "第3节").putString("enode", "到第5节").commit();
		((EditText) screen.findViewById(R.id.add_course_text)).setText("线性代数");
		screen.findViewById(R.id.right_view).performClick();
		waitFor(screen::isFinishing);
		CourseTableActivity table = start(CourseTableActivity.class, new Intent());
		DragGridView grid = (DragGridView) table.findViewById(R.id.userGridView);
		// Wednesday periods 3 to 5 are cells 8 × 2 + 3 = 19, 8 × 3 + 3 = 27 and 8 × 4 + 3 = 35.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItem(19) != null);
		for (int cell : new int[] {19, 27, 35}) {
			assertEquals("线性代数", ((CourseBean) grid.getAdapter().getItem(cell)).subjectName);
		}
		// The weeks "第1周-第2周-第5周-" are stored in the course as "1,2,5".
		assertEquals("1,2,5", ((CourseBean) grid.getAdapter().getItem(27)).weekDetail);
	}

	@Test
	public void myCoursesUnansweredQuestionOpensTheAnswerScreen() {
		com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity.class,
				new Intent().putExtra("studyWeek", "2").putExtra("subjectCode", "RJ101").putExtra("weekDay", "2").putExtra("node", "3"));
		ListView list = (ListView) screen.findViewById(R.id.studentquestionList);
		// Week 2, Tuesday node 3 of `RJ101` has one unanswered question.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(com.evmenia.myschool.coursetable.ui.activity.student.question.QusertionActivity.class.getName(),
				next.getComponent().getClassName());
		// The answer screen gets the question's id, "q20".
		assertEquals("q20", next.getStringExtra("questionId"));
	}

	/** The course home as the timetable opens it (position 8 x (node - 1) + weekDay). */
	private static com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity openCourseHome(String code, String node, String weekDay) {
		CourseBean course = new CourseBean();
		course.subjectCode = code;
		course.node = node;
		course.weekDay = weekDay;
		course.subjectSource = "1";
		// For example node "6" and weekDay "4" give 8 × 5 + 4 = 44.
		int position = 8 * (Integer.parseInt(node) - 1) + Integer.parseInt(weekDay);
		return start(com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity.class,
				new Intent().putExtra("position", position).putExtra("currentWeek", "2").putExtra("course", course));
	}

	/**
	 * Scans the table in order and returns the first row whose column `key` equals `value`, or
	 * null if none. `value` must not be null; a row missing the column just does not match.
	 */
	private static Map<String, Object> row(String table, String key, String value) {
		for (Map<String, Object> r : server.table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}
}
