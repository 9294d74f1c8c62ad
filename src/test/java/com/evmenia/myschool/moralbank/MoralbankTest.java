/*
 * Runs the moral bank screens under Robolectric, each case signed in as student S2017001. Cases
 * start an activity with start, wait on the server's asynchronous replies with waitFor, then check
 * views, toasts, the next started intent or the rows stored in server.table. A click that opens
 * another screen is checked through nextStarted. When that screen must also be shown, the case
 * starts it itself from the same intent. The apply flow runs AddEngagedActivity as a child screen
 * and hands its result back by hand. Rows one case adds to moralApplies would be seen by the
 * others, so the table's order matters.
 */
package com.evmenia.myschool.moralbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.ui.activity.AddEngagedActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntegralActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntegralDetailsActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntroduceActivity;
import com.evmenia.myschool.moralbank.ui.activity.MoralMillionaireActivity;
import com.evmenia.myschool.moralbank.ui.activity.MoralbankActivity;
import com.evmenia.myschool.moralbank.ui.activity.QueryActivity;
import com.evmenia.myschool.moralbank.ui.activity.StudentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The moral bank against the server stand-in and moralbank.json. */
public class MoralbankTest extends AppTestBase {

	/**
	 * Runs before every case. Later asserts compare against this student number, such as the
	 * addEngeged extra and the card column of a stored apply.
	 */
	@Before
	public void signIn() {
		login("S2017001", "123456");
	}

	@Test
	public void homeOpensQueryIntroductionAndDeposit() {
		// The clicks below do not run their targets; nextStarted returns each started intent in
		// turn, so the order of clicks and asserts must match.
		MoralbankActivity home = start(MoralbankActivity.class, new Intent());
		home.findViewById(R.id.query).performClick();
		assertEquals(QueryActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.deposit).performClick();
		assertEquals(IntegralActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The introduction is started directly because no click in this case reaches it.
		IntroduceActivity intro = start(IntroduceActivity.class, new Intent());
		assertTrue(((TextView) intro.findViewById(R.id.text)).getText().toString().startsWith("道德银行介绍"));
	}

	@Test
	public void queryListsMyRecordsWithTotalAndOpensADetail() {
		QueryActivity screen = start(QueryActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv);
		TextView total = (TextView) screen.findViewById(R.id.total_integral);
		// Both conditions are needed: the list and the total fill from the reply, and asserting
		// before both are set would race it.
		waitFor(() -> list.getAdapter().getCount() == 2 && total.getText().length() > 0);
		assertEquals("15", total.getText().toString());
		assertEquals("李明", ((TextView) screen.findViewById(R.id.top_name)).getText().toString());
		// Clicks the second record (position 1), using a row view built by the adapter itself.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = nextStarted();
		// The detail screen gets exactly the intent the list built, so what it shows depends only
		// on that intent's extras.
		IntegralDetailsActivity shown = start(IntegralDetailsActivity.class, detail);
		assertEquals("好人好事", ((TextView) shown.findViewById(R.id.catetype)).getText().toString());
		assertEquals("李明", ((TextView) shown.findViewById(R.id.realname)).getText().toString());
	}

	@Test
	public void applyingNeedsASubCategoryThenSendsParticipantsAndPoints() {
		IntegralActivity screen = start(IntegralActivity.class, new Intent());
		Spinner category = (Spinner) screen.findViewById(R.id.spinner1);
		// The first spinner has no adapter until the category reply arrives; three entries means
		// it is filled.
		waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
		assertEquals("李明", ((TextView) screen.findViewById(R.id.integral_name_text)).getText().toString());
		// Submitting before any sub-category is chosen must stop at the toast and send nothing.
		screen.findViewById(R.id.layou_bt).performClick();
		assertEquals("请选择小类！", ShadowToast.getTextOfLatestToast());

		// Add a participant found by student number.
		screen.findViewById(R.id.img).performClick();
		// The pick intent carries the participants so far in addEngeged, which starts as just the
		// signed-in student.
		Intent pick = nextStarted();
		assertEquals("S2017001", pick.getStringExtra("addEngeged"));
		AddEngagedActivity add = start(AddEngagedActivity.class, pick);
		EditText search = (EditText) add.findViewById(R.id.et_shousuo);
		search.setText("S2017002");
		// Firing IME_ACTION_SEARCH on the field starts the search the same way the keyboard's
		// search key does.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) add.findViewById(R.id.add_engaged_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		// Picking a student sets RESULT_OK on the child screen. Robolectric does not deliver that
		// result by itself.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// receiveResult passes the child's result intent to the apply screen as the answer to the
		// pick intent, adding the participant.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		category.setSelection(1);
		// The listener is called straight after setSelection so the sub-category spinner is
		// refilled now rather than on a later callback.
		category.getOnItemSelectedListener().onItemSelected(category, null, 1, 1);
		Spinner detail = (Spinner) screen.findViewById(R.id.spinner2);
		detail.setSelection(2);
		detail.getOnItemSelectedListener().onItemSelected(detail, null, 2, 2);
		// The points field follows the chosen sub-category; in category position 1, sub-category
		// position 2 gives 10.
		assertEquals("10", ((TextView) screen.findViewById(R.id.integral_points_text)).getText().toString());
		((EditText) screen.findViewById(R.id.integral_info_text)).setText("社区敬老院服务");
		screen.findViewById(R.id.layou_bt).performClick();
		// Sending is asynchronous and the screen finishes only after the server accepts, so
		// finishing marks success.
		waitFor(screen::isFinishing);
		// get(0) expects this case's row to be the first one, which holds only because the other
		// apply case removes the row it adds.
		Map<String, Object> row = server.table("moralApplies").get(0);
		// cards joins the participants with a comma, signed-in student first. The picked student
		// is stored by the id number the search returned, not by the number typed.
		assertEquals("S2017001,430101199901010011", row.get("cards"));
		assertEquals("A2", row.get("cateDeatail"));
		assertEquals("10", row.get("applyMoney"));
		assertEquals("S2017001", row.get("card"));
	}

	@Test
	public void anotherCategoryAsksForItsSubCategoryAndSendsThatOnesPoints() {
		// Same start as the apply case: wait for three categories, then choose category position 1
		// and sub-category position 2 (10 points).
		IntegralActivity screen = start(IntegralActivity.class, new Intent());
		Spinner category = (Spinner) screen.findViewById(R.id.spinner1);
		waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
		Spinner detail = (Spinner) screen.findViewById(R.id.spinner2);
		TextView points = (TextView) screen.findViewById(R.id.integral_points_text);
		category.setSelection(1);
		category.getOnItemSelectedListener().onItemSelected(category, null, 1, 1);
		detail.setSelection(2);
		detail.getOnItemSelectedListener().onItemSelected(detail, null, 2, 2);
		assertEquals("10", points.getText().toString());

		// Category B's second sub-category (8 points) stands where A's 10-point one stood.
		category.setSelection(2);
		// Switching to category position 2 refills the sub-category spinner. The toast below shows
		// the earlier choice is not carried over, even though B also has a position 2.
		category.getOnItemSelectedListener().onItemSelected(category, null, 2, 2);
		((EditText) screen.findViewById(R.id.integral_info_text)).setText("拾到钱包交还失主");
		screen.findViewById(R.id.layou_bt).performClick();
		assertEquals("请选择小类！", ShadowToast.getTextOfLatestToast());
		detail.setSelection(2);
		detail.getOnItemSelectedListener().onItemSelected(detail, null, 2, 2);
		// Choosing position 2 again within B makes the send go through, with B's code and points.
		screen.findViewById(R.id.layou_bt).performClick();
		waitFor(screen::isFinishing);
		// Taken off again, so the other cases see the table as the data left it.
		Map<String, Object> row = server.table("moralApplies").remove(server.table("moralApplies").size() - 1);
		assertEquals("B2", row.get("cateDeatail"));
		assertEquals("8", row.get("applyMoney"));
	}

	@Test
	public void aStudentAlreadyAddedIsRefusedButOneWithALongerNumberIsNot() {
		// S2017002 is contained in S20170022 as text, yet picking it must still finish the screen.
		// The check has to compare whole entries, not substrings.
		AddEngagedActivity add = start(AddEngagedActivity.class, new Intent().putExtra("addEngeged", "S2017001,S20170022"));
		EditText search = (EditText) add.findViewById(R.id.et_shousuo);
		search.setText("S2017002");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) add.findViewById(R.id.add_engaged_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertTrue(add.isFinishing());

		// Here the list holds the id number a search for S2017002 returns, as the apply case's
		// cards column shows, so picking that student is refused.
		AddEngagedActivity again = start(AddEngagedActivity.class, new Intent().putExtra("addEngeged", "430101199901010011"));
		EditText search2 = (EditText) again.findViewById(R.id.et_shousuo);
		search2.setText("S2017002");
		search2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found2 = (ListView) again.findViewById(R.id.add_engaged_list);
		waitFor(() -> found2.getAdapter().getCount() == 1);
		found2.performItemClick(found2.getAdapter().getView(0, null, found2), 0, 0);
		assertEquals("该学生已经添加！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchWithoutAMatchLeavesNoEarlierStudentToPick() {
		AddEngagedActivity add = start(AddEngagedActivity.class, new Intent().putExtra("addEngeged", "S2017001"));
		EditText search = (EditText) add.findViewById(R.id.et_shousuo);
		search.setText("S2017002");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) add.findViewById(R.id.add_engaged_list);
		// The first search leaves one student in the list; the second must not keep it pickable.
		waitFor(() -> found.getAdapter().getCount() == 1);

		search.setText("S2099999");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The toast arrives with the empty reply, so it is what the case waits for before
		// counting.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, found.getAdapter().getCount());
	}

	@Test
	public void rankingOpensAStudentsDetail() {
		MoralMillionaireActivity screen = start(MoralMillionaireActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.moralList);
		// Counted straight after start without waitFor, so the ranking must be filled by the time
		// start returns.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The first ranked student's detail is started from the intent the list click produced.
		StudentDetailActivity detail = start(StudentDetailActivity.class, nextStarted());
		assertEquals("王一一", ((TextView) detail.findViewById(R.id.detail_student_name)).getText().toString());
		assertEquals("第1名", ((TextView) detail.findViewById(R.id.detail_student_rank)).getText().toString());
	}
}
