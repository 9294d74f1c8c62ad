/*
 * Checks the new timetable: how the grid is built and which screen each cell opens, adding a
 * major's course to a slot, course details with the classmate count, and scores filtered by
 * teaching year. Grid positions run row by row over eight cells, Monday in cell 1, so a cell is
 * (node - 1) * 8 + weekday. For example 9 is Monday's node 2 and 10 is Tuesday's node 2. Most
 * cases wait for the server's reply before reading an adapter.
 */
package com.evmenia.myschool.newcoursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.CourseBean;
import com.evmenia.myschool.newcoursetable.entity.SubjectScoreBean;
import com.evmenia.myschool.newcoursetable.ui.activity.AddCourseListActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.CourseDetailsActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.CourseTableMainActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.SearchScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The new timetable (/subjectapi) against the server stand-in and courses.json. */
public class NewTimetableTest extends AppTestBase {

	@Before
	public void signIn() {
		login("S2017001", "123456");
	}

	@Test
	public void gridIsSizedByMaxNodeAndCellsOpenTheirScreens() {
		CourseTableMainActivity screen = start(CourseTableMainActivity.class, new Intent());
		GridView grid = (GridView) screen.findViewById(R.id.course_gridView);
		// The grid has no adapter until the timetable reply arrives.
		waitFor(() -> grid.getAdapter() != null);
		// maxNode 10 rows of 8 cells; Monday's first node holds 高等数学.
		assertEquals(80, grid.getAdapter().getCount());
		// 高等数学 takes Monday's nodes 1 and 2; 摄影 Tuesday's node 3.
		assertEquals("高等数学", ((CourseBean) grid.getAdapter().getItem(1)).subjectClassDepicts);
		// 9 = 1 * 8 + 1, Monday's node 2, so a two-node course fills both cells.
		assertEquals("高等数学", ((CourseBean) grid.getAdapter().getItem(9)).subjectClassDepicts);
		// 18 = 2 * 8 + 2, Tuesday's node 3.
		assertEquals("摄影", ((CourseBean) grid.getAdapter().getItem(18)).subjectClassDepicts);
		assertEquals("16", ((TextView) screen.findViewById(R.id.rl_monday_day)).getText().toString());
		assertEquals("第3周", ((TextView) screen.findViewById(R.id.pop_teacher_btn)).getText().toString());

		// A filled cell opens the course's details, keyed by its subjectClassCode.
		grid.performItemClick(null, 1, 1);
		Intent details = nextStarted();
		assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("SC101", details.getStringExtra("subjectClassCode"));

		// Cell 19 is Wednesday's node 3 and is empty; it opens the add list with the cell's
		// position.
		grid.performItemClick(null, 19, 19);
		Intent add = nextStarted();
		assertEquals(AddCourseListActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(19, add.getIntExtra("position", 0));
	}

	@Test
	public void anAddedCourseShowsOnTheGridUnlessItClashes() {
		// A cell lists its slot's courses: Monday's node 2 holds 数据库原理 (weeks 5-8), which meets 高等数学
		// (Monday, nodes 1-2, weeks 1-16).
		AddCourseListActivity monday = start(AddCourseListActivity.class, new Intent().putExtra("position", 9));
		ExpandableListView clashing = (ExpandableListView) monday.findViewById(R.id.course_list);
		waitFor(() -> clashing.getExpandableListAdapter() != null && clashing.getExpandableListAdapter().getGroupCount() == 1);
		// The add button is taken from a group view built by the adapter, which stands for tapping
		// the row.
		clashing.getExpandableListAdapter().getGroupView(0, false, null, clashing).findViewById(R.id.cl_add_btn).performClick();
		// showedToast matches any toast shown so far, not only the latest.
		waitFor(() -> ShadowToast.showedToast("添加失败"));
		assertFalse(monday.isFinishing());
		// The refused course's code is not in the student's stored courses.
		assertTrue(server.table("course_edit_info").stream().noneMatch(r -> "SC203".equals(r.get("subjectClassCode"))));

		// Position 10 is Tuesday's node 2; the list offers the course that spans Tuesday's nodes 1
		// and 2.
		AddCourseListActivity screen = start(AddCourseListActivity.class, new Intent().putExtra("position", 10));
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.course_list);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		AddCourseBean first = (AddCourseBean) list.getExpandableListAdapter().getGroup(0);
		assertEquals("数据结构", first.subjectClassDepicts);
		// The node text lists each node the course takes, separated by commas.
		assertEquals("周二1节,周二2节", first.nodeList.get(0).node);

		list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.cl_add_btn).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// Tuesday's nodes 1 and 2 of week 3 now hold it.
		CourseTableMainActivity table = start(CourseTableMainActivity.class, new Intent());
		GridView grid = (GridView) table.findViewById(R.id.course_gridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("数据结构", ((CourseBean) grid.getAdapter().getItem(2)).subjectClassDepicts);
		// Items 2 and 10 are Tuesday's nodes 1 and 2; the room comes from the added row.
		assertEquals("一教201", ((CourseBean) grid.getAdapter().getItem(10)).classRoom);

		// Its details read the added row: the major's teacher and room, not editable.
		grid.performItemClick(null, 2, 2);
		CourseDetailsActivity details = start(CourseDetailsActivity.class, nextStarted());
		TextView teacher = (TextView) details.findViewById(R.id.detail_teacher_name);
		waitFor(() -> teacher.getText().toString().equals("赵老师"));
		assertEquals("数据结构", ((TextView) details.findViewById(R.id.detail_course_name)).getText().toString());
		assertEquals("一教201", ((TextView) details.findViewById(R.id.detail_address_name)).getText().toString());
		// The edit entry is hidden, as for any course taken from a major rather than one of the
		// student's own.
		assertEquals(android.view.View.GONE, details.findViewById(R.id.right_view).getVisibility());
	}

	@Test
	public void detailsShowTheCourseAndItsClassmateCount() {
		CourseDetailsActivity screen = start(CourseDetailsActivity.class,
				new Intent().putExtra("subjectClassCode", "SC101").putExtra("subjectSource", "1"));
		TextView count = (TextView) screen.findViewById(R.id.detail_students_name);
		waitFor(() -> count.getText().length() > 0);
		// The count is built from the number of classmates on the course, two here.
		assertEquals("同学：2位同学一起上课", count.getText().toString());
		assertEquals("高等数学", ((TextView) screen.findViewById(R.id.detail_course_name)).getText().toString());
		assertEquals("一教101", ((TextView) screen.findViewById(R.id.detail_address_name)).getText().toString());
	}

	@Test
	public void scoresFollowTheChosenTeachingYear() {
		SearchScoreActivity screen = start(SearchScoreActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.classmateList);
		// The default teaching year lists two scores, and the second is checked.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("大学物理", ((SubjectScoreBean) list.getAdapter().getItem(1)).subjectName);

		((Spinner) screen.findViewById(R.id.sp_termyear)).setSelection(1);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(((SubjectScoreBean) list.getAdapter().getItem(0)).subjectName.equals("大学英语"));
	}
}
