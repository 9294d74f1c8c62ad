/*
 * Drives the repair screens for both roles and checks their effect on the server's repairs table,
 * read back through repair. Student tests search their own repairs, file a new one, rate a
 * finished one and cancel a waiting one; repairer tests, signed in as T1001, switch the time tabs
 * and follow a timeout reminder to its detail. Each write is waited on through the screen's
 * isFinishing before the table is read, and status changes are asserted on repairsStatusId.
 */
package com.evmenia.myschool.repairmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.ui.activity.CreateOrUpdateRepairActivity;
import com.evmenia.myschool.repairmanage.ui.activity.RepairDetailActivity;
import com.evmenia.myschool.repairmanage.ui.activity.StudentRepairManageActivity;
import com.evmenia.myschool.repairmanage.ui.activity.TeacherRepairManageActivity;
import com.evmenia.myschool.repairmanage.ui.activity.TimeoutReminderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Repairs against the server stand-in and repairmanage.json: the student's and the repairer's side. */
public class RepairTest extends AppTestBase {

	/**
	 * Returns the first repairs row whose value under key equals value, or null when none does,
	 * which lets a test assert a repair was not stored.
	 */
	private static Map<String, Object> repair(String key, String value) {
		return server.table("repairs").stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
	}

	@Test
	public void studentListShowsOwnRepairsAndSearchesByNumber() {
		login("S2017001", "123456");
		StudentRepairManageActivity screen = start(StudentRepairManageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// At least three rows rather than exactly three, so extra rows in the table don't stall
		// the wait.
		waitFor(() -> list.getAdapter().getCount() >= 3);
		((EditText) screen.findViewById(R.id.search_text)).setText("BX201709002");
		screen.findViewById(R.id.search).performClick();
		// The enabled check joins the one-row check so the wait ends only after the search has
		// finished, not on the first load.
		waitFor(() -> list.getAdapter().getCount() == 1 && screen.findViewById(R.id.search).isEnabled());
		assertEquals("灯管不亮", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.repair_title)).getText().toString());
	}

	@Test
	public void reportingAPublicAreaRepairNeedsAnAddressAndThenStoresIt() {
		login("S2017001", "123456");
		// isUpdate false opens the form for a new repair rather than an existing one.
		CreateOrUpdateRepairActivity screen = start(CreateOrUpdateRepairActivity.class, new Intent().putExtra("isUpdate", false));
		Spinner type = (Spinner) screen.findViewById(R.id.type);
		Spinner floor = (Spinner) screen.findViewById(R.id.addr_floor);
		Spinner room = (Spinner) screen.findViewById(R.id.addr_room);
		// Waits until the type list, the three building choices and the room spinner's single
		// entry have all loaded before any spinner is touched.
		waitFor(() -> type.getAdapter().getCount() == 3 && ((Spinner) screen.findViewById(R.id.addr_dong)).getAdapter().getCount() == 3
				&& room.getAdapter().getCount() == 1);
		// 公共区域 is picked on the floor and room spinners too: when the buildings' reply lands inside the first layout,
		// AdapterView runs the building's selection there, and the layouts the floor and room spinners then ask for are dropped.
		floor.setSelection(0);
		room.setSelection(0);
		// Selection settles later, so the room is read back before the form is filled.
		waitFor(() -> room.getSelectedItem() != null);
		((EditText) screen.findViewById(R.id.title)).setText("窗户关不上");
		((EditText) screen.findViewById(R.id.phone)).setText("13800000001");
		((EditText) screen.findViewById(R.id.description)).setText("走廊窗户变形");
		screen.findViewById(R.id.submit).performClick();
		// The missing-address check runs before any request, so the toast is already set and no
		// row has been stored.
		assertEquals("公共区域必须填写具体地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, repair("repairsName", "窗户关不上"));

		((EditText) screen.findViewById(R.id.addr)).setText("1号楼二楼走廊");
		screen.findViewById(R.id.submit).performClick();
		// The row is read only once the screen finishes, after the repair has been stored.
		waitFor(screen::isFinishing);
		Map<String, Object> row = repair("repairsName", "窗户关不上");
		assertEquals("S2017001", row.get("repairsUserCard"));
		assertEquals("李明", row.get("repairsUser"));
		assertEquals("水电维修", row.get("repairsClass"));
		assertEquals("0", row.get("repairsPlaceId"));
		// A newly filed repair is stored with status 1; the rating and cancel test below expects 7
		// and 0 for those actions.
		assertEquals(1L, ((Number) row.get("repairsStatusId")).longValue());
		assertTrue(String.valueOf(row.get("repairsNo")).length() > 0);
		// The submission time is checked only as a digit-only string, since its value depends on
		// when the test runs.
		assertTrue(String.valueOf(row.get("repairsTime")).matches("\\d+"));
	}

	@Test
	public void aStudentRatesAFinishedRepairAndCancelsAWaitingOne() {
		login("S2017001", "123456");
		RepairDetailActivity done = start(RepairDetailActivity.class, new Intent().putExtra("isStudent", true)
				.putExtra("repairsId", "r2").putExtra("repairsNo", "BX201709002"));
		// Waits for the detail reply to reveal the rating form for r2 before any rating is set.
		waitFor(() -> done.findViewById(R.id.submit_layout).getVisibility() == View.VISIBLE);
		((RatingBar) done.findViewById(R.id.repair_service)).setRating(4);
		((RatingBar) done.findViewById(R.id.repair_speed)).setRating(3);
		done.findViewById(R.id.submit).performClick();
		// Ratings alone are refused with a toast until comment text is entered.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) done.findViewById(R.id.repairsDescribe_edit)).setText("师傅很耐心");
		done.findViewById(R.id.submit).performClick();
		waitFor(done::isFinishing);
		// Rating moves r2 to status 7, and the service rating set as the number 4 is stored as the
		// string "4".
		assertEquals(7L, ((Number) repair("repairsId", "r2").get("repairsStatusId")).longValue());
		assertEquals("4", repair("repairsId", "r2").get("serveEvaluate"));

		RepairDetailActivity waiting = start(RepairDetailActivity.class, new Intent().putExtra("isStudent", true)
				.putExtra("repairsId", "r1").putExtra("repairsNo", "BX201709001"));
		waitFor(() -> waiting.findViewById(R.id.btn_menu).getVisibility() == View.VISIBLE);
		// The menu opens as a separate window, so its cancel entry is looked up in the newest
		// window view instead of the activity.
		waiting.findViewById(R.id.btn_menu).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		windows.get(windows.size() - 1).findViewById(R.id.cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(waiting::isFinishing);
		// Confirming the dialog's positive button cancels r1, setting its status to 0.
		assertEquals(0L, ((Number) repair("repairsId", "r1").get("repairsStatusId")).longValue());
	}

	/**
	 * Joins each row's repair number followed by a space, building every row through the adapter,
	 * so the contains checks below see exactly the numbers the list holds.
	 */
	private static String numbers(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.repair_no)).getText()).append(' ');
		}
		return out.toString();
	}

	/** The data's repairs date from 2, 20 and 400 days ago: the year and month tabs hide the last, the week tab also the second. */
	@Test
	public void theRepairersTabsKeepTheirTimeWindow() {
		login("T1001", "123456");
		TeacherRepairManageActivity screen = start(TeacherRepairManageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The opening tab already shows the 20-day repair and hides the 400-day one.
		waitFor(() -> numbers(list).contains("BX201709002"));
		assertTrue(!numbers(list).contains("BX201709003"));
		screen.findViewById(R.id.week).performClick();
		// Both sides are checked so the wait ends only once the old rows are replaced, not while
		// they're still listed.
		waitFor(() -> numbers(list).contains("BX201709001") && !numbers(list).contains("BX201709002"));
		screen.findViewById(R.id.month).performClick();
		waitFor(() -> numbers(list).contains("BX201709002") && !numbers(list).contains("BX201709003"));
		screen.findViewById(R.id.all).performClick();
		waitFor(() -> numbers(list).contains("BX201709003"));
	}

	@Test
	public void theRepairerSeesAllRepairsAndReadsATimeoutReminder() {
		login("T1001", "123456");
		TeacherRepairManageActivity screen = start(TeacherRepairManageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The tip counter is waited on as well as the rows, so the click below doesn't race the
		// reminder count.
		waitFor(() -> list.getAdapter().getCount() >= 2 && screen.findViewById(R.id.tipNum).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.toTips).performClick();
		// nextStarted only yields the Intent, so the reminder screen is started afresh below.
		assertEquals(TimeoutReminderActivity.class.getName(), nextStarted().getComponent().getClassName());

		TimeoutReminderActivity tips = start(TimeoutReminderActivity.class, new Intent());
		ListView tipList = (ListView) tips.findViewById(R.id.listView);
		waitFor(() -> tipList.getAdapter().getCount() == 1);
		tipList.performItemClick(tipList.getAdapter().getView(0, null, tipList), 0, 0);
		Intent detail = nextStarted();
		assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("r1", detail.getStringExtra("repairsId"));
		// Opening the reminder marks it read on the server later, so the flag is polled rather
		// than asserted once.
		waitFor(() -> "1".equals(server.table("repairTips").get(0).get("isRead")));
	}
}
