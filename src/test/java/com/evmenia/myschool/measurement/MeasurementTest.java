/*
 * Exercises the 综合测评 flow for a logged-in student: the entry screen, self evaluation and class
 * evaluation. Both evaluations are hosted by MyEvaluationActivity, whose TabHost and ViewPager
 * hold the child activities Mypage1 and Mypage2. The three classes in @Config are installed as
 * Robolectric shadows for every test. openEntry runs before each test, so each one starts on a
 * loaded entry screen. The helpers find a page by the activity behind its list, type scores
 * through the dialog a row opens, and read back the scores stored in evaluation_items.
 */
package com.evmenia.myschool.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.ui.activity.ClassEvaluationActivity;
import com.evmenia.myschool.measurement.ui.activity.MeasurementActivity;
import com.evmenia.myschool.measurement.ui.activity.MyEvaluationActivity;
import com.evmenia.myschool.measurement.ui.activity.Mypage1;
import com.evmenia.myschool.measurement.ui.activity.Mypage2;
import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.LocalActivityManagerShadow;
import host.TabHostShadow;

/** 综合测评 against the server stand-in and measurement.json: the entry, self evaluation, class evaluation. */
@Config(shadows = {TabHostShadow.class, TabHostShadow.Spec.class, LocalActivityManagerShadow.class})
public class MeasurementTest extends AppTestBase {

	// Set fresh by openEntry before each test; tests return to it to open the evaluations again.
	private MeasurementActivity entry;

	@Before
	public void openEntry() {
		login("S2017001", "123456");
		entry = start(MeasurementActivity.class, new Intent());
		// The static parentTypeId and the visible class-evaluation entry both show the entry data
		// has loaded.
		waitFor(() -> "P2018".equals(MeasurementActivity.parentTypeId)
				&& entry.findViewById(R.id.ll_banping).getVisibility() == View.VISIBLE);
	}

	/** The score page that MyEvaluationActivity embeds in its pager (each page is a child activity's window). */
	private static <T extends Activity> T page(MyEvaluationActivity host, Class<T> cls) {
		// Searches the pager's children because each page is a child activity's window. The list's
		// context tells which activity owns it.
		ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(R.id.lv);
			if (list != null && cls.isInstance(list.getContext())) {
				return cls.cast(list.getContext());
			}
		}
		// Reaching this point means no page of the requested class was found.
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	private static TabWidget tabs(MyEvaluationActivity host) {
		return ((TabHost) host.findViewById(R.id.tabhost)).getTabWidget();
	}

	/** The scores stored on the items of a student's subjects. */
	private static List<Object> stored(String card, String column) {
		// Collects the column from every item whose subjectKey starts with the card and a hyphen,
		// in table order. The hyphen keeps "S2017001-" from matching "S20170010-…".
		List<Object> out = new java.util.ArrayList<>();
		for (Map<String, Object> item : server.table("evaluation_items")) {
			if (String.valueOf(item.get("subjectKey")).startsWith(card + "-")) {
				out.add(item.get(column));
			}
		}
		return out;
	}

	private static ListView items(Activity screen) {
		// The adapter is set only after the page's reply arrives.
		waitFor(() -> ((ListView) screen.findViewById(R.id.lv)).getAdapter() != null);
		return (ListView) screen.findViewById(R.id.lv);
	}

	/** Taps a row's score (or detail) and enters the text in the dialog. */
	private static void enter(ListView list, int row, int view, String text) {
		// The row view is rendered fresh by getView; tapping its score or detail view opens the
		// input dialog, taken here as the latest dialog.
		list.getAdapter().getView(row, null, list).findViewById(view).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.contentEt)).setText(text);
		// On invalid input the dialog stays open, as
		// aScoreThatIsNoNumberIsRefusedWithANoticeOnBothPages checks.
		dialog.findViewById(R.id.submit).performClick();
	}

	@Test
	public void selfEvaluationChecksEachScoreThenSubmits() {
		entry.findViewById(R.id.ll_ziping).performClick();
		MyEvaluationActivity host = start(MyEvaluationActivity.class, nextStarted());
		// Self evaluation shows two tabs and starts on the first page.
		assertEquals(2, tabs(host).getTabCount());
		assertEquals(0, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
		Mypage1 screen = page(host, Mypage1.class);
		ListView list = items(screen);
		// The self-evaluation list has five rows.
		assertEquals(5, list.getAdapter().getCount());

		// 12 exceeds the row's limit of 10.0 and is refused with a toast.
		enter(list, 1, R.id.score, "12");
		assertEquals("分数超过限制10.0", ShadowToast.getTextOfLatestToast());
		enter(list, 1, R.id.score, "8");
		enter(list, 2, R.id.score, "4");
		// Submitting with row 4 still unscored is refused.
		screen.findViewById(R.id.buttonLayout).performClick();
		assertEquals("请完成全部评分", ShadowToast.getTextOfLatestToast());

		enter(list, 4, R.id.score, "5");
		TextView total = (TextView) screen.findViewById(R.id.fenshuTv);
		// 8 + 4 − 5 = 7, so the 5 entered on row 4 counts as a deduction.
		assertEquals("总分:7.00", total.getText().toString());
		screen.findViewById(R.id.buttonLayout).performClick();
		// A row that adds or deducts needs a detail text before submitting.
		assertEquals("加减分请输入详细描述", ShadowToast.getTextOfLatestToast());

		enter(list, 4, R.id.detail, "迟到一次");
		screen.findViewById(R.id.buttonLayout).performClick();
		waitFor(() -> ShadowToast.showedToast("自评成功"));
		List<Map<String, Object>> sent = server.table("evaluation_self_submits");
		// The newest submit row carries the student's card and the detail text.
		assertEquals("S2017001", sent.get(sent.size() - 1).get("card"));
		assertTrue(String.valueOf(sent.get(sent.size() - 1).get("subjectList")).contains("迟到一次"));
		// Only the three entered scores are stored, the deduction as −5.0.
		assertEquals("[8.0, 4.0, -5.0]", stored("S2017001", "selfFraction").toString());

		// Opened again, the page shows the stored scores and takes no second submit.
		entry.findViewById(R.id.ll_ziping).performClick();
		// A new host is started from the entry's next intent, and its first page is read again.
		Mypage1 again = page(start(MyEvaluationActivity.class, nextStarted()), Mypage1.class);
		items(again);
		// The total is rebuilt from the stored scores.
		waitFor(() -> "总分:7.00".equals(((TextView) again.findViewById(R.id.fenshuTv)).getText().toString()));
		assertEquals("自评已完成", ((TextView) again.findViewById(R.id.text_bt)).getText().toString());
		// The button is disabled and its label changed, so a second submit cannot be made.
		assertFalse(again.findViewById(R.id.buttonLayout).isEnabled());
	}

	@Test
	public void classOfficerScoresAClassmate() {
		entry.findViewById(R.id.ll_banping).performClick();
		ClassEvaluationActivity classes = start(ClassEvaluationActivity.class, nextStarted());
		ListView list = (ListView) classes.findViewById(R.id.lv);
		// The class officer sees one classmate.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("未评分", ((TextView) row.findViewById(R.id.shopstop)).getText().toString());
		row.findViewById(R.id.shopstop).performClick();

		// The classmate's screen is started for a result, so it is read from the
		// started-for-result record.
		Intent opened = org.robolectric.Shadows.shadowOf(classes).getNextStartedActivityForResult().intent;
		assertEquals("S2017002", opened.getStringExtra("card"));
		MyEvaluationActivity host = start(MyEvaluationActivity.class, opened);
		// Class evaluation opens the host on page and tab 1.
		assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(1, ((TabHost) host.findViewById(R.id.tabhost)).getCurrentTab());
		Mypage2 screen = page(host, Mypage2.class);
		ListView scores = items(screen);
		// The class-evaluation list has two rows.
		assertEquals(2, scores.getAdapter().getCount());
		screen.findViewById(R.id.buttonLayout).performClick();
		// Submitting with row 1 unscored is refused.
		assertEquals("请完成全部评分", ShadowToast.getTextOfLatestToast());
		// A decimal score is accepted.
		enter(scores, 1, R.id.score, "9.5");
		screen.findViewById(R.id.buttonLayout).performClick();
		waitFor(() -> ShadowToast.showedToast("班评成功"));
		Map<String, Object> sent = server.table("evaluation_class_submits").get(0);
		// The submit names both the rater and the classmate.
		assertEquals("S2017001", sent.get("raterCard"));
		assertEquals("S2017002", sent.get("otherCard"));
		// Only the classmate's item gets a class score; the rater's three items keep empty
		// strings.
		assertEquals("[9.5]", stored("S2017002", "classFraction").toString());
		assertEquals("[, , ]", stored("S2017001", "classFraction").toString());

		// The page's finish() closes its host screen, whose OK result refreshes the class list.
		assertTrue(host.isFinishing());
		// Robolectric does not deliver results between activities, so the host's result code is
		// handed to the class list by hand.
		org.robolectric.Shadows.shadowOf(classes).receiveResult(opened, org.robolectric.Shadows.shadowOf(host).getResultCode(), null);
		// The class list refreshes and the classmate's row now reads 已评分.
		waitFor(() -> list.getAdapter().getCount() == 1 && "已评分".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shopstop)).getText().toString()));
	}

	@Test
	public void aScoreThatIsNoNumberIsRefusedWithANoticeOnBothPages() {
		entry.findViewById(R.id.ll_ziping).performClick();
		Mypage1 self = page(start(MyEvaluationActivity.class, nextStarted()), Mypage1.class);
		ListView list = items(self);
		// "." is not a number.
		enter(list, 1, R.id.score, ".");
		assertEquals("请输入有效分数", ShadowToast.getTextOfLatestToast());
		// The dialog stays open so the score can be corrected.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		entry.findViewById(R.id.ll_banping).performClick();
		ClassEvaluationActivity classes = start(ClassEvaluationActivity.class, nextStarted());
		ListView classmates = (ListView) classes.findViewById(R.id.lv);
		waitFor(() -> classmates.getAdapter().getCount() == 1);
		classmates.getAdapter().getView(0, null, classmates).findViewById(R.id.shopstop).performClick();
		Intent opened = org.robolectric.Shadows.shadowOf(classes).getNextStartedActivityForResult().intent;
		ListView scores = items(page(start(MyEvaluationActivity.class, opened), Mypage2.class));
		// The class page refuses the same input with a different toast text.
		enter(scores, 1, R.id.score, ".");
		assertEquals("分数格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBackKeyOnTheScorePagesReportsOkAsTheirBackButtonDoes() {
		entry.findViewById(R.id.ll_banping).performClick();
		ClassEvaluationActivity classes = start(ClassEvaluationActivity.class, nextStarted());
		ListView list = (ListView) classes.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.shopstop).performClick();
		Intent opened = org.robolectric.Shadows.shadowOf(classes).getNextStartedActivityForResult().intent;
		MyEvaluationActivity host = start(MyEvaluationActivity.class, opened);
		// Both the down and the up event are dispatched, as a real key press sends them.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(host.isFinishing());
		// The back key closes the host with RESULT_OK, the result the class list uses to refresh.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(host).getResultCode());
	}
}
