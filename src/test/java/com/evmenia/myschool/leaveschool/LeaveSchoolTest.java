/*
 * Tests both versions of the leave-school screens as the student S2017001, who is signed in before
 * each test. The default version uses the app's localhost base URL. The "cslg" version, chosen by
 * an intent extra, reaches a named host through the JVM's HTTP proxy properties. Those properties
 * are set once before the class and cleared after it. The helper `list` waits until a list has
 * rows before returning it, so callers can read rows at once. Steps, their applications and
 * statements are opened by capturing each started intent and starting the next screen from it.
 */
package com.evmenia.myschool.leaveschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.ui.activity.LeaveSchoolShowItemActivity;
import com.evmenia.myschool.cslgleaveschool.ui.activity.StatisticsDetailedActivity;
import com.evmenia.myschool.leaveschool.ui.activity.LeaveSchoolActivity;
import com.evmenia.myschool.leaveschool.ui.activity.LeaveSchoolDetailActivity;
import com.evmenia.myschool.leaveschool.ui.activity.LeaveSchoolItemActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;


/**
 * Leaving school, both versions, against the server stand-in and leaveschool.json. The newer version
 * names its host (app.*.example:8891); as a device's HTTP proxy setting would, the JDK's proxy
 * properties send those requests to the stand-in on its own free port (the app's base URL is
 * localhost, which goes direct), so no fixed port is taken.
 */
public class LeaveSchoolTest extends AppTestBase {

	@BeforeClass
	public static void namedHostsReachTheServer() {
		// Setting the properties JVM-wide makes every `HttpURLConnection` to a proxied host
		// connect to the server's port. `server` must already be listening when this static method
		// runs.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void noProxy() {
		// Clearing the properties keeps later test classes in the same JVM from routing through
		// this port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void signIn() {
		// Every test starts as the student. The no-record test logs in again as a teacher, which
		// replaces this session.
		login("S2017001", "123456");
	}

	/**
	 * The view must exist and be a TextView, or this throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity screen, int id) {
		// The list may not be inflated until a tab is chosen, and its adapter may be set only
		// after the reply. So existence, adapter and at least one row are all checked before the
		// cast result is used.
		waitFor(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null
				&& ((ListView) screen.findViewById(id)).getAdapter().getCount() > 0);
		return (ListView) screen.findViewById(id);
	}

	@Test
	public void summaryTabsShowStudentStepsAndRefusalWithReason() {
		LeaveSchoolActivity screen = start(LeaveSchoolActivity.class, new Intent());
		// The student's name is the first thing to fill in after the reply. The class is then
		// asserted without waiting.
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_studentName).equals("李明"));
		assertEquals("软件工程2017级1班", text(screen.getWindow().getDecorView(), R.id.tv_studentClass));

		// The status tab shows the steps list, which `list` waits on.
		screen.findViewById(R.id.tv_tab_status).performClick();
		ListView steps = list(screen, R.id.lv_lsitview);
		assertEquals(2, steps.getAdapter().getCount());
		// The second step (index 1) is the one not yet handled.
		assertEquals("未办理", text(steps.getAdapter().getView(1, null, steps), R.id.tv_handleStatus));

		screen.findViewById(R.id.tv_tab_result).performClick();
		// `tv_top` exists only once the result tab's view is made, hence the null check before
		// reading it.
		waitFor(() -> screen.findViewById(R.id.tv_top) != null && text(screen.getWindow().getDecorView(), R.id.tv_top).equals("不予办理离校"));
		// A refusal shows its bottom line, visible and holding the reason.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_bottom).getVisibility());
		assertEquals("财务处教材款未结清", text(screen.getWindow().getDecorView(), R.id.tv_bottom));
	}

	@Test
	public void stepOpensItsApplicationsAndAStatementHidesRowsWithoutValue() {
		LeaveSchoolActivity host = start(LeaveSchoolActivity.class, new Intent());
		host.findViewById(R.id.tv_tab_status).performClick();
		ListView steps = list(host, R.id.lv_lsitview);
		// Clicking the second step opens its applications. The captured intent names that step
		// through the `workId` extra.
		steps.performItemClick(null, 1, 1);
		Intent opened = nextStarted();
		assertEquals("W2", opened.getStringExtra("workId"));

		LeaveSchoolItemActivity items = start(LeaveSchoolItemActivity.class, opened);
		ListView applies = list(items, R.id.lv_applyinfo);
		assertEquals(1, applies.getAdapter().getCount());
		// The one application row shows the amount owed in its `tv_countResult` text.
		assertEquals("欠款 120.00 元", text(applies.getAdapter().getView(0, null, applies), R.id.tv_countResult));
		applies.performItemClick(null, 0, 0);

		LeaveSchoolDetailActivity detail = start(LeaveSchoolDetailActivity.class, nextStarted());
		// The statement loads after the screen starts, so its subtotal is awaited before the other
		// fields are read.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_subTotal).equals("120.00"));
		assertEquals("680.00", text(detail.getWindow().getDecorView(), R.id.tv_movieMoney));
		// A statement row without a value is hidden with GONE. A row with a value, such as
		// `rl_dependResult`, stays visible.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_teachingTackle).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_dependResult).getVisibility());
	}

	@Test
	public void stepWithNoApplicationShowsPlaceholders() {
		// Step W1 has no application. `list` still returns because the adapter holds one
		// placeholder row, whose remark is checked.
		LeaveSchoolItemActivity items = start(LeaveSchoolItemActivity.class, new Intent().putExtra("workId", "W1"));
		ListView applies = list(items, R.id.lv_applyinfo);
		assertEquals("暂无信息", text(applies.getAdapter().getView(0, null, applies), R.id.tv_remark));
	}

	@Test
	public void newVersionShowsCardStepsStepDetailAndVerdict() {
		// The "cslg" value of the `version` extra selects the newer screens, whose requests go
		// through the proxy properties set above.
		LeaveSchoolActivity screen = start(LeaveSchoolActivity.class, new Intent().putExtra("version", "cslg"));
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_name).equals("李明"));
		assertEquals("110101199901010011", text(screen.getWindow().getDecorView(), R.id.tv_card));

		screen.findViewById(R.id.tv_tab_status).performClick();
		ListView steps = list(screen, R.id.lv);
		// The second step's row shows the step name in `tv_workId` and its state in
		// `tv_handleName`.
		View row = steps.getAdapter().getView(1, null, steps);
		assertEquals("财务结算", text(row, R.id.tv_workId));
		assertEquals("待办理", text(row, R.id.tv_handleName));
		// The remark on the row, not the row itself, opens the step's detail screen.
		row.findViewById(R.id.tv_remark).performClick();
		LeaveSchoolShowItemActivity step = start(LeaveSchoolShowItemActivity.class, nextStarted());
		assertEquals("行政楼201", text(step.getWindow().getDecorView(), R.id.prompt_content));

		screen.findViewById(R.id.tv_tab_result).performClick();
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_top).equals("不予办理离校"));
		assertEquals("财务处教材款未结清", text(screen.getWindow().getDecorView(), R.id.tv_bottom));
	}

	/** A user with no leave record (nor student row) gets no data under result, as a real server sends. */
	@Test
	public void newVersionWithoutARecordShowsNoData() throws Exception {
		// `login` returns the session token, reused below to query the server directly.
		String token = login("T1001", "123456");
		LeaveSchoolActivity screen = start(LeaveSchoolActivity.class, new Intent().putExtra("version", "cslg"));
		// With no record the screen shows a toast and leaves the fields empty. The name is checked
		// as "" once the toast has appeared.
		waitFor(() -> "暂无数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.tv_name));
		// This direct GET asks the server for the same detail with the teacher's token, so the
		// check covers what the screen received.
		java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + server.port()
				+ "/magus/school-leaving-api/querLeavingInfoDetail?token=" + token).openConnection();
		String reply = new String(get.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		// The reply is the failure message, so a mismatch prints the body. Both an empty `results`
		// array and a null `result` must be present.
		assertTrue(reply, reply.contains("\"results\":[]") && reply.contains("\"result\":null"));
	}

	@Test
	public void newVersionStepOpensItsStatement() {
		LeaveSchoolActivity host = start(LeaveSchoolActivity.class, new Intent().putExtra("version", "cslg"));
		host.findViewById(R.id.tv_tab_status).performClick();
		ListView steps = list(host, R.id.lv);
		// Tapping the first step of the newer version opens its statement. The step id travels in
		// the `last_Id` extra, here W1.
		steps.performItemClick(null, 0, 0);
		Intent opened = nextStarted();
		assertEquals("W1", opened.getStringExtra("last_Id"));

		StatisticsDetailedActivity detail = start(StatisticsDetailedActivity.class, opened);
		// The remark is the last field awaited. After it, the name and the row visibility are read
		// from the loaded statement.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_remark).equals("无欠款"));
		assertEquals("李明", text(detail.getWindow().getDecorView(), R.id.tv_studentName));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_advanceAccept).getVisibility());
		// `isShown` is false if this view or any ancestor is hidden. `getVisibility` above checks
		// only the view's own flag.
		assertFalse(detail.findViewById(R.id.rl_subTotal).isShown());
		assertTrue(detail.findViewById(R.id.tv_applyResult).isShown());
	}

	@Test
	public void aStepWithoutAStatementClosesTheLoadingDialog() {
		// W9 has no statement. The test only needs the loading dialog to be closed once the reply
		// arrives.
		start(StatisticsDetailedActivity.class, new Intent().putExtra("last_Id", "W9"));
		// `getLatestDialog()` must return the screen's loading dialog here. The wait passes once
		// that dialog is no longer showing.
		waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
