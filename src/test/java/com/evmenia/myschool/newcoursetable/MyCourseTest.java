/*
 * Covers the student's own courses in the new timetable: creating one, editing one by its
 * subjectClassCode, searching other majors' courses for a cell, and a course's classmate list with
 * chat and paging. Cases act on the screens and then read the course_edit_info and
 * course_classmates tables. A saved course is then followed into the timetable the save opens and
 * into its details screen. Grid positions run row by row over eight cells, with Monday in cell 1,
 * so a slot is (node - 1) * 8 + weekday; for example Tuesday's node 3 is 2 * 8 + 2 = 18.
 */
package com.evmenia.myschool.newcoursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.CourseBean;
import com.evmenia.myschool.newcoursetable.entity.StudentBean;
import com.evmenia.myschool.newcoursetable.ui.activity.AddCourseListActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.CourseDetailsActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.CourseTableMainActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.EditCourseActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.OtherCourseListActivity;
import com.evmenia.myschool.newcoursetable.ui.activity.StudentListActivity;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** My own courses (create, edit), other majors' courses and the classmates of a course. */
public class MyCourseTest extends AppTestBase {

	@Before
	public void signIn() {
		login("S2017001", "123456");
	}

	/**
	 * Returns the first course_edit_info row with the given name, or null when there is none. The
	 * edit case relies on that null to show the old name is gone.
	 */
	private static Map<String, Object> course(String name) {
		return server.table("course_edit_info").stream().filter(r -> name.equals(r.get("subjectClassDepicts")))
				.findFirst().orElse(null);
	}

	@Test
	public void creatingACourseOffersOnlyFreeWeeksAndNeedsEverySlotFilled() {
		// Position 9 is Monday's node 2; the cell only leads to the add button, since the node
		// picker below starts from its own defaults.
		start(AddCourseListActivity.class, new Intent().putExtra("position", 9)).findViewById(R.id.add_course_btn).performClick();
		Intent next = nextStarted();
		assertEquals(EditCourseActivity.class.getName(), next.getComponent().getClassName());
		EditCourseActivity screen = start(EditCourseActivity.class, next);
		// The week picker opened below offers only weeks from this reply, so it has to be in
		// before the picker opens.
		waitFor(AppTestBase::repliesTaken); // the term's 18 weeks, which the week picker offers
		((EditText) screen.findViewById(R.id.add_course_text)).setText("吉他");

		// The node picker's defaults: Monday, node 1 to 1.
		screen.findViewById(R.id.node_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nc_ok_btn).performClick();
		// The node text is the day followed by the first and last node.
		waitFor(() -> ((TextView) screen.findViewById(R.id.node_text)).getText().toString().equals("周一1-1节"));

		// Weeks 1-16 are taken on Monday's node 1, so "all" picks 17 and 18 only.
		screen.findViewById(R.id.week_lay).performClick();
		// The dialog is shown before its grid exists, and the grid appears only once the free
		// weeks are worked out, so both are waited on.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.week_grid) != null);
		Dialog weeks = ShadowDialog.getLatestDialog();
		weeks.findViewById(R.id.all_check_btn).performClick();
		waitFor(() -> true); // the grid binds the checked weeks, which stores them
		weeks.findViewById(R.id.wc_ok_btn).performClick();
		TextView weekText = (TextView) screen.findViewById(R.id.week_text);
		waitFor(() -> weekText.getText().length() > 0);
		// The text runs from the first checked week to the last: 17 to 18.
		assertEquals("17周到18周", weekText.getText().toString());

		// An added slot left empty stops the upload until it is removed.
		screen.findViewById(R.id.add_btn).performClick();
		LinearLayout slots = (LinearLayout) screen.findViewById(R.id.add_lay);
		assertEquals("时段1", ((TextView) slots.getChildAt(0).findViewById(R.id.add_count)).getText().toString());
		screen.findViewById(R.id.create_course_btn).performClick();
		// The slot is still there after the click, so the empty slot stopped the save without
		// clearing the form.
		assertEquals(1, slots.getChildCount());
		slots.getChildAt(0).findViewById(R.id.remove_btn).performClick();
		screen.findViewById(R.id.create_course_btn).performClick();
		waitFor(() -> screen.isFinishing());
		Map<String, Object> row = course("吉他");
		assertEquals("S2017001", row.get("card"));
		// The stored nodeList carries the week range as 17-18.
		assertTrue(String.valueOf(row.get("nodeList")).contains("17-18"));
		// Exactly one row shows the earlier refused click stored nothing.
		assertEquals(1, server.table("course_edit_info").stream().filter(r -> "吉他".equals(r.get("subjectClassDepicts"))).count());

		// The timetable that opens shows it in week 17, Monday's node 1, as a course of my own.
		CourseTableMainActivity table = start(CourseTableMainActivity.class, nextStarted());
		GridView grid = (GridView) table.findViewById(R.id.course_gridView);
		waitFor(() -> grid.getAdapter() != null);
		table.findViewById(R.id.pop_teacher_view).performClick();
		// The week list lives in a popup window, so it is taken from the application's latest
		// popup rather than the activity.
		ListView weekList = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.week_list);
		// The list is zero-based, so item 16 is week 17, the first week the course runs.
		weekList.performItemClick(null, 16, 16);
		waitFor(() -> grid.getAdapter().getItem(1) != null && "吉他".equals(((CourseBean) grid.getAdapter().getItem(1)).subjectClassDepicts));
		// subjectSource 0 marks a course of the student's own; courses added from a major carry 1,
		// as the classmate case's intent does.
		assertEquals("0", ((CourseBean) grid.getAdapter().getItem(1)).subjectSource);
		assertEquals("第17周", ((TextView) table.findViewById(R.id.pop_teacher_btn)).getText().toString());

		// Its details come from the same row: name, weeks, node, and the edit entry of my own course.
		grid.performItemClick(null, 1, 1);
		CourseDetailsActivity details = start(CourseDetailsActivity.class, nextStarted());
		TextView name = (TextView) details.findViewById(R.id.detail_course_name);
		waitFor(() -> name.getText().toString().equals("吉他"));
		assertEquals("17周到18周", ((TextView) details.findViewById(R.id.detail_weekday)).getText().toString());
		// The details show a single node as the day and node, without a range.
		assertEquals("周一1节", ((TextView) details.findViewById(R.id.detail_node_name)).getText().toString());
		// The edit entry is visible only for an own course; NewTimetableTest checks it is gone for
		// an added one.
		assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.right_view).getVisibility());
	}

	@Test
	public void editingLoadsTheCourseAndSavesItUnderItsCode() {
		// type 1 together with a subjectClassCode opens the screen in edit mode, loading that
		// course's name, node and weeks.
		EditCourseActivity screen = start(EditCourseActivity.class,
				new Intent().putExtra("type", 1).putExtra("subjectClassCode", "SC900"));
		EditText name = (EditText) screen.findViewById(R.id.add_course_text);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("摄影", name.getText().toString());
		assertEquals("周二3-3节", ((TextView) screen.findViewById(R.id.node_text)).getText().toString());
		assertEquals("1周到4周", ((TextView) screen.findViewById(R.id.week_text)).getText().toString());

		// The course's own slot does not take its weeks: all 18 are free on Tuesday's node 3.
		waitFor(AppTestBase::repliesTaken); // the term's 18 weeks come with their own reply
		// The course itself sits on Tuesday's node 3 in weeks 1 to 4, so weeks 1 to 4 only count
		// as free if its own slot is left out.
		screen.findViewById(R.id.week_lay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.week_grid) != null);
		Dialog weeks = ShadowDialog.getLatestDialog();
		weeks.findViewById(R.id.all_check_btn).performClick();
		waitFor(() -> true);
		weeks.findViewById(R.id.wc_ok_btn).performClick();
		TextView weekText = (TextView) screen.findViewById(R.id.week_text);
		waitFor(() -> weekText.getText().toString().equals("1周到18周"));

		name.setText("摄影基础");
		screen.findViewById(R.id.create_course_btn).performClick();
		waitFor(() -> screen.isFinishing());
		// Saving under the same code changes the existing row: the code stays SC900 and the old
		// name no longer matches any row.
		assertEquals("SC900", course("摄影基础").get("subjectClassCode"));
		assertEquals(null, course("摄影"));

		// The timetable shows the edited course in its cell.
		CourseTableMainActivity table = start(CourseTableMainActivity.class, nextStarted());
		GridView grid = (GridView) table.findViewById(R.id.course_gridView);
		waitFor(() -> grid.getAdapter() != null);
		// Item 18 is Tuesday's node 3 (2 * 8 + 2), where the edited course sits.
		assertEquals("摄影基础", ((CourseBean) grid.getAdapter().getItem(18)).subjectClassDepicts);
		grid.performItemClick(null, 18, 18);
		CourseDetailsActivity details = start(CourseDetailsActivity.class, nextStarted());
		TextView detailName = (TextView) details.findViewById(R.id.detail_course_name);
		waitFor(() -> detailName.getText().toString().equals("摄影基础"));
		assertEquals("1周到18周", ((TextView) details.findViewById(R.id.detail_weekday)).getText().toString());
	}

	@Test
	public void otherMajorsAreSearchedAndOpenTheirCourses() {
		// the cell of Tuesday's node 3
		OtherCourseListActivity screen = start(OtherCourseListActivity.class, new Intent().putExtra("position", 18));
		ListView majors = (ListView) screen.findViewById(R.id.other_course_list);
		waitFor(() -> majors.getAdapter() != null && majors.getAdapter().getCount() == 2);

		// The title button handler is called directly with the right-hand title view, which opens
		// the search field.
		screen.titlebuttonclick(screen.findViewById(R.id.right_view));
		EditText search = (EditText) screen.findViewById(R.id.quick_lay);
		search.setText("会计");
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Counted without waitFor, so the filter runs over the two majors already loaded and does
		// not ask the server.
		assertEquals(1, majors.getAdapter().getCount());

		majors.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		// The chosen major is handed on by its number in majorBh, which the course list uses with
		// the cell position.
		assertEquals("M2", next.getStringExtra("majorBh"));
		AddCourseListActivity courses = start(AddCourseListActivity.class, next);
		ExpandableListView list = (ExpandableListView) courses.findViewById(R.id.course_list);
		// the major's course at that slot, not 财务管理 on Thursday
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("会计学原理", ((AddCourseBean) list.getExpandableListAdapter().getGroup(0)).subjectClassDepicts);
	}

	@Test
	public void classmatesAreListedAndOpenAChat() {
		// subjectSource 1 marks a course added from a major, not the student's own.
		CourseDetailsActivity details = start(CourseDetailsActivity.class,
				new Intent().putExtra("subjectClassCode", "SC101").putExtra("subjectSource", "1"));
		details.findViewById(R.id.student_list_lay).performClick();
		StudentListActivity screen = start(StudentListActivity.class, nextStarted());
		ListView list = (ListView) screen.findViewById(R.id.explainList);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is the second classmate, built by the adapter so its buttons can be clicked.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("计科1701", ((TextView) row.findViewById(R.id.student_class_name)).getText().toString());

		row.findViewById(R.id.student_chat_btn).performClick();
		Intent chat = nextStarted();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is addressed to the classmate's student number through ChattingActivity's
		// RECIPIENTS extra.
		assertEquals("S2017002", chat.getStringExtra(ChattingActivity.RECIPIENTS));
	}

	@Test
	public void aFooterPullAddsTheNextPageOfClassmatesBelowTheFirst() {
		// a class of 12: the first page shows 10, the pull adds the last 2 below them
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> row = new HashMap<>();
			row.put("subjectClassCode", "SC950");
			row.put("studentName", "同学" + i);
			// Student numbers run from S29101 for i = 1 to S29112 for i = 12.
			row.put("studentCard", "S29" + (100 + i));
			server.table("course_classmates").add(row);
		}
		StudentListActivity screen = start(StudentListActivity.class, new Intent().putExtra("subjectClassCode", "SC950"));
		ListView list = (ListView) screen.findViewById(R.id.explainList);
		// A full first page holds ten of the twelve.
		waitFor(() -> list.getAdapter().getCount() == 10);
		// The footer refresh is called directly with a null view, standing for the pull.
		screen.onFooterRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("同学1", ((StudentBean) list.getAdapter().getItem(0)).studentName);
		// The first and last items show the second page was appended after the first page, not put
		// in its place.
		assertEquals("同学12", ((StudentBean) list.getAdapter().getItem(11)).studentName);
	}
}
