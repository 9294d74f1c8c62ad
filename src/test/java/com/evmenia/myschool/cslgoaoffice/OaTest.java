/*
 * Robolectric tests of the OA office screens, each opened the way the school menu does.
 * openFromMenu finds the menu row by name in the server's menu table and asks a throwaway
 * BaseActivity for the forward Intent of its androidParam. It then starts the class that Intent
 * names. startNamed and clickRow let a test follow an Intent or a list tap to the next screen.
 * Tests that need the OA token log in first, while others run without a login. The notice paging
 * test adds rows to oaInfoNotice and removes them again in finally.
 */
package com.evmenia.myschool.cslgoaoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ApplyDetailActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.DealDeatilsActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.NotificationActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ReadDetailActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.UserSearchTypeActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The OA office against the server stand-in and cslgoaoffice.json, each screen opened from its menu row. */
public class OaTest extends AppTestBase {

	/** Opens the screen that the named menu row names, as the "my school" grid does. */
	private static Activity openFromMenu(String menuName) throws Exception {
		// findFirst().get() throws NoSuchElementException when no menu row has this menuName.
		Map<String, Object> row = server.table("menu").stream().filter(r -> menuName.equals(r.get("menuName"))).findFirst().get();
		// A set-up BaseActivity is built only to call getForwardIntent, which turns the row's
		// androidParam into an Intent.
		BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
		return startNamed(from.getForwardIntent((String) row.get("androidParam")));
	}

	private static Activity startNamed(Intent intent) throws Exception {
		// Loads the target class by the Intent's component name; asSubclass throws
		// ClassCastException if that class is not an Activity.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static void clickRow(ListView list, int position) {
		// Passes the row's own view, with the position used as both position and id, the same way
		// a tap on that row would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void thePortalOpensTheOaPageWithTheToken() throws Exception {
		String token = login("T1001", "123456");
		Activity portal = openFromMenu("OA办公");
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The OA page URL ends with the token that login returned, and the portal finishes after
		// handing off.
		assertEquals("http://oa63.campus.example/mobile3/index.html?token=" + token, web.getStringExtra("url"));
		assertTrue(portal.isFinishing());
	}

	@Test
	public void withoutATokenThePortalOpensThePasswordLogin() throws Exception {
		Activity portal = openFromMenu("OA办公");
		// With no login, the portal opens the password login instead and still finishes.
		assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(portal.isFinishing());
	}

	@Test
	public void noticesAreSearchedByTitleAndOpenTheirPage() throws Exception {
		login("T1001", "123456");
		Activity screen = openFromMenu("通知公告");
		ListView list = (ListView) screen.findViewById(R.id.notifacationList);
		waitFor(() -> list.getAdapter().getCount() == 2);

		screen.findViewById(R.id.right_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For notices the search dialog shows part_lay. For school documents it hides part_lay and
		// shows filename_lay instead.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.part_lay).getVisibility());
		// part of a title, and the dates bound the list
		((EditText) dialog.findViewById(R.id.title_edit)).setText("通知");
		((TextView) dialog.findViewById(R.id.end_time)).setText("2017-12-25");
		dialog.findViewById(R.id.ok_btn).performClick();
		// Title 通知 with an end date of 2017-12-25 leaves one notice. A second search from
		// 2017-12-21 to 2017-12-31 leaves the other. Each wait checks the expected title as well
		// as the count, because the list is replaced asynchronously.
		waitFor(() -> list.getAdapter().getCount() == 1 && "关于期末考试安排的通知".equals(((OACommonBean) list.getAdapter().getItem(0)).title));
		screen.findViewById(R.id.right_view).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.start_time)).setText("2017-12-21");
		((TextView) dialog.findViewById(R.id.end_time)).setText("2017-12-31");
		dialog.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && "关于寒假放假的通知".equals(((OACommonBean) list.getAdapter().getItem(0)).title));

		clickRow(list, 0);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page URL must be the infoPathHtmlUrl of the table's second notice, with isControls
		// set to true.
		assertEquals(server.table("oaInfoNotice").get(1).get("infoPathHtmlUrl"), page.getStringExtra("url"));
		assertTrue(page.getBooleanExtra("isControls", false));

		// and by part of the number
		screen.findViewById(R.id.right_view).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.part_edit)).setText("教务");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// 教务 in the number field matches no notice, so the list empties.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	/** Pulls the view up (to load more) or down (to refresh) with a finger, as a user does. */
	private static void pull(View v, int direction) {
		// Builds one gesture: DOWN at the centre, five MOVE events 20 ms apart that each go one
		// step further, then UP at 120 ms at the last point. step is direction times the larger of
		// the height and 100, so -1 moves up and 1 moves down. A zero-height view still moves 100
		// px per step.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = direction * Math.max(v.getHeight(), 100);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + step * 5, 0));
	}

	@Test
	public void aSecondPageOfNoticesIsAddedAndASearchStartsAgainFromTheFirst() throws Exception {
		login("T1001", "123456");
		List<Map<String, Object>> notices = server.table("oaInfoNotice");
		List<Map<String, Object>> added = new java.util.ArrayList<>();
		// Adds ten extra notices to the two already there, so the first page fills with 10 rows
		// and a footer load adds the last 2, giving 12.
		for (int i = 0; i < 10; i++) {
			added.add(new HashMap<>(Map.of("id", "N" + i, "title", "值班安排" + i, "fileType", "通知公告")));
		}
		notices.addAll(added);
		try {
			NotificationActivity screen = (NotificationActivity) openFromMenu("通知公告");
			ListView list = (ListView) screen.findViewById(R.id.notifacationList);
			waitFor(() -> list.getAdapter().getCount() == 10);
			screen.onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.pullToRefreshView));
			waitFor(() -> list.getAdapter().getCount() == 12);

			screen.findViewById(R.id.right_view).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.title_edit)).setText("寒假");
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			waitFor(() -> list.getAdapter().getCount() == 1 && "关于寒假放假的通知".equals(((OACommonBean) list.getAdapter().getItem(0)).title));
		} finally {
			// Removes the added rows even if a wait fails, so other notice tests still see two
			// notices.
			notices.removeAll(added);
		}
	}

	@Test
	public void loadingMoreDownloadsEndsTheFootersLoading() throws Exception {
		Activity downloads = openFromMenu("相关下载");
		PullToRefreshView pulled = (PullToRefreshView) downloads.findViewById(R.id.pullToRefreshView);
		// Takes the footer as the PullToRefreshView's last child; after a pull up without a login,
		// its text must be back to 上拉加载更多.
		TextView footer = (TextView) pulled.getChildAt(pulled.getChildCount() - 1);
		pull(pulled, -1);
		assertEquals("上拉加载更多", footer.getText().toString());
	}

	@Test
	public void schoolDocumentsListOnlyIssuedFilesAndSearchByNumberAndFileName() throws Exception {
		login("T1001", "123456");
		Activity screen = openFromMenu("学校文件");
		ListView list = (ListView) screen.findViewById(R.id.documentList);
		waitFor(() -> list.getAdapter().getCount() == 2);
		screen.findViewById(R.id.right_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// School documents swap the number field for a file name field, so 党发 is matched against
		// file names.
		assertEquals(View.GONE, dialog.findViewById(R.id.part_lay).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.filename_lay).getVisibility());
		((EditText) dialog.findViewById(R.id.filename_edit)).setText("党发");
		dialog.findViewById(R.id.ok_btn).performClick();
		// 党发 matches one issued file. A title that matches nothing then empties the list.
		waitFor(() -> list.getAdapter().getCount() == 1 && "关于印发学生手册的通知".equals(((OACommonBean) list.getAdapter().getItem(0)).title));
		screen.findViewById(R.id.right_view).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.title_edit)).setText("没有这个文件");
		dialog.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void meetingsAndDownloadsShowTheirLists() throws Exception {
		Activity meetings = openFromMenu("会议安排");
		// Both lists are read straight after start, with no wait: meetings are empty and downloads
		// hold 4.
		assertEquals(0, ((ListView) meetings.findViewById(R.id.meetList)).getAdapter().getCount());
		Activity downloads = openFromMenu("相关下载");
		assertEquals(4, ((ListView) downloads.findViewById(R.id.downloadList)).getAdapter().getCount());
	}

	@Test
	public void aToDoIsDealtWithAnOpinionFromThePhrases() throws Exception {
		Activity todo = openFromMenu("待办");
		ListView list = (ListView) todo.findViewById(R.id.dealList);
		assertEquals(4, list.getAdapter().getCount());
		clickRow(list, 0);
		DealDeatilsActivity deal = (DealDeatilsActivity) startNamed(nextStarted());
		ListView steps = (ListView) deal.findViewById(R.id.stepList);
		// The step list holds 5 + 1 rows for this item.
		assertEquals(5 + 1, steps.getAdapter().getCount());

		deal.findViewById(R.id.next_step_btn).performClick();
		// next_step_btn starts a screen for a result, so its Intent comes from
		// getNextStartedActivityForResult rather than nextStarted.
		Intent forOpinion = shadowOf(deal).getNextStartedActivityForResult().intent;
		ApplyDetailActivity apply = (ApplyDetailActivity) startNamed(forOpinion);
		ListView phrases = (ListView) apply.findViewById(R.id.phraseList);
		// Tapping the third phrase twice appends its text twice to the opinion box.
		clickRow(phrases, 2);
		clickRow(phrases, 2);
		assertEquals("123456789123456789", ((EditText) apply.findViewById(R.id.opinion_edit)).getText().toString());
		apply.findViewById(R.id.confirm_btn).performClick();
		// Confirming sets RESULT_OK on the phrase screen and finishes it.
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		assertTrue(apply.isFinishing());
	}

	@Test
	public void theToDoSearchOpensTheUserSearch() throws Exception {
		Activity todo = openFromMenu("待办");
		todo.findViewById(R.id.right_view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.username_icon).performClick();
		UserSearchTypeActivity search = (UserSearchTypeActivity) startNamed(nextStarted());
		// The user search opens with a single fragment and hides right_view.
		assertEquals(1, search.getSupportFragmentManager().getFragments().size());
		assertEquals(View.GONE, search.findViewById(R.id.right_view).getVisibility());
	}

	@Test
	public void aToReadOpensItsDetailWhoseStepTabsShowTheirSteps() throws Exception {
		Activity toRead = openFromMenu("待阅");
		ListView list = (ListView) toRead.findViewById(R.id.toReadList);
		assertEquals(4, list.getAdapter().getCount());
		clickRow(list, 1);
		ReadDetailActivity read = (ReadDetailActivity) startNamed(nextStarted());
		RadioGroup tabs = (RadioGroup) read.findViewById(R.id.radioGroup);
		ViewPager pager = (ViewPager) read.findViewById(R.id.pager);
		// There are six step tabs. Clicking the last tab, at index 5, must check it and move the
		// pager to item 6, one past the tab index.
		assertEquals(6, tabs.getChildCount());
		// a middle step, then the last one
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(5).performClick();
		assertTrue(((RadioButton) tabs.getChildAt(5)).isChecked());
		assertEquals(6, pager.getCurrentItem());
		// Joins the step text of each page the ViewPager currently holds as a child. The assertion
		// prints that text on failure.
		String shown = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown += ((TextView) pager.getChildAt(i).findViewById(R.id.step_content_text)).getText() + ";";
		}
		assertTrue(shown, shown.contains("审批意见为通过——珍珠领导"));
	}
}
