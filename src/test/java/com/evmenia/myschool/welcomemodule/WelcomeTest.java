/*
 * Drives the welcome screens for students, the front desk, scanning and volunteers under
 * Robolectric, logging in with login and then starting each screen with start. Each test polls
 * with waitFor until replies fill the views, then checks the views and the intents that
 * nextStarted returns after clicks. The scan value is a system property that one test sets and
 * that is cleared after every test. The campus-page test edits a server table and puts the removed
 * row back in finally.
 */
package com.evmenia.myschool.welcomemodule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeListActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeMainActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeStudentActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherListActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.VolunteerMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** The welcome of new students against the server stand-in and welcomemodule.json. */
public class WelcomeTest extends AppTestBase {

	/**
	 * System properties outlive a single test, so clearing the scan value after each test keeps a
	 * later CaptureActivity start from returning an old code.
	 */
	@After
	public void clearScan() {
		System.clearProperty(CaptureActivity.SCAN_PROPERTY);
	}

	@Test
	public void studentStepListShowsEachStepAndItsState() {
		login("S2017001", "123456");
		WelcomeListActivity screen = start(WelcomeListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The adapter fills only after the server reply, so the count of 10 is polled rather than
		// checked right after start.
		waitFor(() -> list.getAdapter().getCount() == 10);
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.info);
		assertEquals("已完成", state.getText().toString());
		// Row 2 shows the locked state text, unlike the done state of row 0, so the list reflects
		// each step's own state.
		TextView locked = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.info);
		assertEquals("未开放", locked.getText().toString());
		// Clicking row 1 must open the step screen, with the flowId extra 2 belonging to that
		// second row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = nextStarted();
		assertEquals(WelcomeMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("flowId"));
	}

	@Test
	public void aCampusPageTheSchoolDoesNotListOpensNothing() {
		login("S2017001", "123456");
		// the school lists four campus pages, not five
		List<Map<String, Object>> pages = server.table("welcomeCampusInfo");
		// Dropping the last row leaves four pages while the screen loads, and the same map goes
		// back in finally so other tests see the whole table.
		Map<String, Object> last = pages.remove(pages.size() - 1);
		try {
			WelcomeStudentActivity screen = start(WelcomeStudentActivity.class, new Intent());
			// Waiting for replies means the campus pages have loaded before any click is made.
			waitFor(AppTestBase::repliesTaken);
			// Draining nextStarted throws away intents queued before the clicks, so the assertions
			// below see only what the clicks open.
			while (nextStarted() != null) {
				// the screens opened before this one
			}
			// With the list one page short, this button finds no page and starts nothing, while
			// the way-to-school button still opens the web view.
			screen.findViewById(R.id.schoollife).performClick();
			assertEquals(null, nextStarted());
			screen.findViewById(R.id.waytoschool).performClick();
			assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			pages.add(last);
		}
	}

	@Test
	public void frontDeskFindsAStudentByTypedId() {
		login("T1001", "123456");
		// The teacher login starts a screen too, which is drained so the search result is the next
		// intent read.
		while (nextStarted() != null) {
			// the main screen that the login opened
		}
		WelcomeTeacherActivity screen = start(WelcomeTeacherActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.content)).setText("S2017001");
		screen.findViewById(R.id.submit).performClick();
		// A one-slot array lets the lambda keep the intent it polled, since a lambda may only read
		// effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(WelcomeTeacherListActivity.class.getName(), next[0].getComponent().getClassName());
		// The list screen gets the search's own intent, so its extras carry over, and the major
		// name showing confirms the lookup by student id.
		WelcomeTeacherListActivity list = start(WelcomeTeacherListActivity.class, next[0]);
		waitFor(() -> "软件工程".equals(((TextView) list.findViewById(R.id.majorName)).getText().toString()));
	}

	@Test
	public void frontDeskScanReturnsTheCodeFromTheCamera() {
		// The value put in this property is expected back unchanged as the scan_result extra, with
		// RESULT_OK.
		System.setProperty(CaptureActivity.SCAN_PROPERTY, "{\"studentId\":\"S2017001\"}");
		Activity scanner = start(CaptureActivity.class, new Intent());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scanner).getResultCode());
		assertEquals("{\"studentId\":\"S2017001\"}", Shadows.shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
	}

	@Test
	public void volunteerSeesOwnStudents() {
		login("T1001", "123456");
		VolunteerMainActivity screen = start(VolunteerMainActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The teacher account's volunteer list must hold exactly one student, S2017001.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("S2017001", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.info)).getText().toString());
	}
}
