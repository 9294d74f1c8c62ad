/*
 * Checks the lecture list screens for students and teachers. Each test logs in, starts a screen,
 * waits for its asynchronous reply to fill the ListView adapter, then checks items, rendered row
 * views, or the intent an item tap would start. The month filter test adds its own lecture dated
 * in another month of this year. The paging test adds eleven sign-ups so that a second page
 * exists.
 */
package com.evmenia.myschool.lectures;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.LectureList;
import com.evmenia.myschool.lectures.student.ui.activity.StudentLectureDetailActivity;
import com.evmenia.myschool.lectures.student.ui.activity.StudentLectureListActivity;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.query.QueryApplyActivity;

import org.junit.Test;

/** Lectures for a student and a teacher, against the server stand-in and lectures.json. */
public class LecturesTest extends AppTestBase {

	@Test
	public void studentSeesAuditedLecturesAndOpensOne() {
		login("S2017001", "123456");
		StudentLectureListActivity screen = start(StudentLectureListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// The student sees two lectures.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("人工智能导论", ((LectureList) list.getAdapter().getItem(0)).lectTitle);
		TextView teacher = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.teacher);
		// The row prefixes the speaker's name with "主讲人:".
		assertEquals("主讲人:张教授", teacher.getText().toString());

		// A click is simulated at position 0 with id 0, using a freshly rendered row view.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(StudentLectureDetailActivity.class.getName(), next.getComponent().getClassName());
		// The tapped lecture's id and start state travel as intent extras.
		assertEquals("L1", next.getStringExtra("lectId"));
		// its day of 2017 is over
		assertEquals("3", next.getStringExtra("lectStartStatus"));
	}

	@Test
	public void theMonthFilterShowsTheLecturesPublishedThatMonth() {
		java.util.Calendar now = java.util.Calendar.getInstance();
		// Calendar.MONTH counts from 0, so in January (0) the month number is 1 and 2 is picked
		// instead; in any later month the number is at least 2, so 1 differs. The same number is
		// used both for the publish date and as the spinner index.
		int other = now.get(java.util.Calendar.MONTH) == 0 ? 2 : 1; // a month of this year other than this one
		server.table("lectures").add(new java.util.HashMap<>(java.util.Map.of("lectId", "L7", "lectTitle", "往月讲座", "lectTalk", "赵老师",
				"lectStatus", "3", "lectAuditResult", "1", "lectStartStatus", "3",
				"lectPublicTime", String.format("%d-%02d-15T08:00:00", now.get(java.util.Calendar.YEAR), other))));
		login("S2017001", "123456");
		StudentLectureListActivity screen = start(StudentLectureListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// Waits for the unfiltered list, which does not include L7.
		waitFor(() -> list.getAdapter().getCount() == 2);

		// The right header view opens the filter popup.
		screen.findViewById(R.id.right_view).performClick();
		android.widget.PopupWindow pop = org.robolectric.util.ReflectionHelpers.getField(screen, "pop");
		((android.widget.Spinner) pop.getContentView().findViewById(R.id.spinner)).setSelection(other);
		// The screen's static time field ends with "-MM-01" once the spinner's selection has been
		// handled; confirming before that would filter by the old month.
		waitFor(() -> StudentLectureListActivity.time.endsWith(String.format("-%02d-01", other)));
		pop.getContentView().findViewById(R.id.confirm).performClick();
		// Only the added lecture was published in the chosen month.
		waitFor(() -> list.getAdapter().getCount() == 1 && "L7".equals(((LectureList) list.getAdapter().getItem(0)).lectId));
	}

	@Test
	public void teacherManagesOwnLectures() {
		login("T1001", "123456");
		ManageActivity screen = start(ManageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// The teacher sees three lectures of their own.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("校园安全教育", ((Manage) list.getAdapter().getItem(2)).lectTitle);
		// the publish time comes as yyyy-MM-ddTHH:mm:ss and shows as its date
		TextView time = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time);
		// The row shows the first ten characters, the yyyy-MM-dd part of the stored time.
		assertEquals(((Manage) list.getAdapter().getItem(0)).lectPublicTime.substring(0, 10), time.getText().toString());
	}

	@Test
	public void auditListsPendingLectures() {
		login("T1001", "123456");
		AuditActivity screen = start(AuditActivity.class, new Intent());
		// The list, its adapter and its single item all appear only after the reply, so each is
		// checked in turn.
		waitFor(() -> screen.findViewById(R.id.lv) != null
				&& ((ListView) screen.findViewById(R.id.lv)).getAdapter() != null
				&& ((ListView) screen.findViewById(R.id.lv)).getAdapter().getCount() == 1);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// L3 is the one pending lecture.
		assertEquals("L3", ((Manage) list.getAdapter().getItem(0)).lectId);
	}

	@Test
	public void signUpsAreListedByName() {
		login("T1001", "123456");
		Intent intent = new Intent().putExtra("lectId", "L1").putExtra("address", "图书馆报告厅");
		QueryApplyActivity screen = start(QueryApplyActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// the adapter is set when the reply comes
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		// The row shows the name of the student who signed up.
		assertEquals("李明", name.getText().toString());
	}

	@Test
	public void theNextPageOfSignUpsJoinsThoseShown() {
		login("T1001", "123456");
		// Eleven sign-ups with distinct cards, one more than a page holds.
		String[] names = {"安然", "白杨", "陈晨", "丁一", "方圆", "高山", "韩梅", "金鑫", "孔亮", "刘洋", "马丽"};
		for (int i = 0; i < names.length; i++) {
			server.table("lecturejoins").add(new java.util.HashMap<>(java.util.Map.of("lectId", "L12", "lectUserCard", "S201790" + i,
					"lectUserName", names[i])));
		}
		QueryApplyActivity screen = start(QueryApplyActivity.class, new Intent().putExtra("lectId", "L12").putExtra("address", "礼堂"));
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The first page holds ten rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// pulled up for the next page
		screen.onFooterRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == 11);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		// The first name still heads the list, so the next page was appended rather than replacing
		// what was shown.
		assertEquals("安然", first.getText().toString());
	}
}
