/*
 * Drives the score screens of a signed-in student and checks them against seeded data: the term
 * query on the score list, the two retake tabs, the pass and fail counts on the detail screen, and
 * the self-study list by year. Each test starts its activity and waits for the load to fill the
 * view. It then changes a spinner or taps a button and waits again before asserting, because
 * results arrive after the call returns.
 */
package com.evmenia.myschool.score;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.entity.Score;
import com.evmenia.myschool.score.ui.activity.ResitActivity;
import com.evmenia.myschool.score.ui.activity.ScoreActivity;
import com.evmenia.myschool.score.ui.activity.ScoreDetailActivity;
import com.evmenia.myschool.selfstudy.entity.SelfStudy;
import com.evmenia.myschool.selfstudy.ui.activity.SelfStudyActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

/** My scores, retake exams, score detail and self-study against the server stand-in and courses.json. */
public class ScoreTest extends AppTestBase {

	@Before
	public void signIn() {
		// Every screen here asks for the signed-in account's data, so sign-in runs before each
		// test.
		login("S2017001", "123456");
	}

	@Test
	public void myScoresOpenOnLastYearAndFilterByTerm() {
		ScoreActivity screen = start(ScoreActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv_score);
		// Two rows are expected for the default term, before any query is made.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The year spinner opens on the academic year that began last calendar year; for example,
		// with the clock in 2026, lastYear is 2025 and the label must read 2025-2026.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertEquals(lastYear + "-" + (lastYear + 1),
				((Spinner) screen.findViewById(R.id.sp_termyear)).getSelectedItem().toString());

		((Spinner) screen.findViewById(R.id.sp_term)).setSelection(2);
		// The term position is set before the click so the query uses it; the list then narrows to
		// the one course.
		screen.findViewById(R.id.btn_score_query).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("大学物理", ((Score) list.getAdapter().getItem(0)).kcmc);
		// getView builds a row straight from the adapter, so the state label can be read without
		// laying out the list.
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.state_text);
		assertEquals("已挂科", state.getText().toString());
	}

	@Test
	public void retakeTabsListFailedThenPassedCourses() {
		ResitActivity screen = start(ResitActivity.class, new Intent());
		// The list view and its adapter exist only after loading, so both are null-checked before
		// the count is read.
		waitFor(() -> screen.findViewById(R.id.list) != null
				&& ((ListView) screen.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 2);
		Spinner terms = (Spinner) screen.findViewById(R.id.year_spinner);
		assertEquals("2026年上学期补考", terms.getSelectedItem().toString());
		ListView failed = (ListView) screen.findViewById(R.id.list);
		TextView fee = (TextView) failed.getAdapter().getView(1, null, failed).findViewById(R.id.post_state_text);
		assertEquals("已缴费", fee.getText().toString());

		// After the tab switch the list is looked up again rather than reusing failed, and the
		// wait needs its new adapter to hold one row.
		screen.findViewById(R.id.down_btn).performClick();
		waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 1);
		ListView passed = (ListView) screen.findViewById(R.id.list);
		TextView type = (TextView) passed.getAdapter().getView(0, null, passed).findViewById(R.id.type_text);
		assertEquals("专业基础课", type.getText().toString());
	}

	@Test
	public void scoreDetailCountsPassedAndFailedPeople() {
		BarChartBean bean = new BarChartBean();
		bean.kcdm = "PHY1";
		bean.kcmc = "大学物理";
		bean.zcj = "52";
		bean.xnxqh = "2025-2026-1";
		// The screen takes its course from the barChartBean extra; xnxqh 2025-2026-1 must be shown
		// as the upper term of 2025-2026.
		ScoreDetailActivity screen = start(ScoreDetailActivity.class, new Intent().putExtra("barChartBean", bean));
		TextView passed = (TextView) screen.findViewById(R.id.passed_num);
		// The counts are filled after an asynchronous load, so non-empty text marks that they have
		// arrived.
		waitFor(() -> passed.getText().length() > 0);
		assertEquals("已通过人数:19人", passed.getText().toString());
		assertEquals("未通过人数:3人", ((TextView) screen.findViewById(R.id.unpass_num)).getText().toString());
		assertEquals("2025-2026上学期", ((TextView) screen.findViewById(R.id.date_text)).getText().toString());
	}

	@Test
	public void selfStudyListsTheChosenYear() {
		SelfStudyActivity screen = start(SelfStudyActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv_sub_score);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_subject_name);
		assertEquals("马克思主义基本原理", name.getText().toString());

		((Spinner) screen.findViewById(R.id.sp_sub_termyear)).setSelection(2);
		// The wait also checks the subject number, so it passes only once the new year's row has
		// replaced the first one.
		screen.findViewById(R.id.btn_sub_query).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1
				&& ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_subject_no)).getText().toString().equals("ZX02"));
	}
}
