package com.evmenia.myschool.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 综合测评 against the server stand-in and measurement.json: the entry, self evaluation, class evaluation. */
public class MeasurementTest extends AppTestBase {

	private MeasurementActivity entry;

	@Before
	public void openEntry() {
		login("S2017001", "123456");
		entry = start(MeasurementActivity.class, new Intent());
		waitFor(() -> "P2018".equals(MeasurementActivity.parentTypeId)
				&& entry.findViewById(R.id.ll_banping).getVisibility() == View.VISIBLE);
	}

	/**
	 * The score page as MyEvaluationActivity hosts it: its extras become the statics that the page
	 * reads. (The host's LocalActivityManager cannot start child activities under Robolectric.)
	 */
	private static <T extends Activity> T page(Class<T> cls, Intent opened) {
		MyEvaluationActivity.pageType = opened.getIntExtra("pageType", 0);
		MyEvaluationActivity.id_2 = opened.getStringExtra("id");
		MyEvaluationActivity.card = opened.getStringExtra("card");
		return start(cls, new Intent());
	}

	private static ListView items(Activity screen) {
		waitFor(() -> ((ListView) screen.findViewById(R.id.lv)).getAdapter() != null);
		return (ListView) screen.findViewById(R.id.lv);
	}

	/** Taps a row's score (or detail) and enters the text in the dialog. */
	private static void enter(ListView list, int row, int view, String text) {
		list.getAdapter().getView(row, null, list).findViewById(view).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.contentEt)).setText(text);
		dialog.findViewById(R.id.submit).performClick();
	}

	@Test
	public void selfEvaluationChecksEachScoreThenSubmits() {
		entry.findViewById(R.id.ll_ziping).performClick();
		Mypage1 screen = page(Mypage1.class, nextStarted());
		ListView list = items(screen);
		assertEquals(5, list.getAdapter().getCount());

		enter(list, 1, R.id.score, "12");
		assertEquals("分数超过限制10.0", ShadowToast.getTextOfLatestToast());
		enter(list, 1, R.id.score, "8");
		enter(list, 2, R.id.score, "4");
		screen.findViewById(R.id.buttonLayout).performClick();
		assertEquals("请完成全部评分", ShadowToast.getTextOfLatestToast());

		enter(list, 4, R.id.score, "5");
		TextView total = (TextView) screen.findViewById(R.id.fenshuTv);
		assertEquals("总分:7.00", total.getText().toString());
		screen.findViewById(R.id.buttonLayout).performClick();
		assertEquals("加减分请输入详细描述", ShadowToast.getTextOfLatestToast());

		enter(list, 4, R.id.detail, "迟到一次");
		screen.findViewById(R.id.buttonLayout).performClick();
		waitFor(() -> "自评成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> sent = server.table("evaluation_self_submits");
		assertEquals("S2017001", sent.get(sent.size() - 1).get("card"));
		assertTrue(String.valueOf(sent.get(sent.size() - 1).get("subjectList")).contains("迟到一次"));
	}

	@Test
	public void classOfficerScoresAClassmate() {
		entry.findViewById(R.id.ll_banping).performClick();
		ClassEvaluationActivity classes = start(ClassEvaluationActivity.class, nextStarted());
		ListView list = (ListView) classes.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("未评分", ((TextView) row.findViewById(R.id.shopstop)).getText().toString());
		row.findViewById(R.id.shopstop).performClick();

		Intent opened = org.robolectric.Shadows.shadowOf(classes).getNextStartedActivityForResult().intent;
		assertEquals("S2017002", opened.getStringExtra("card"));
		Mypage2 screen = page(Mypage2.class, opened);
		ListView scores = items(screen);
		assertEquals(2, scores.getAdapter().getCount());
		screen.findViewById(R.id.buttonLayout).performClick();
		assertEquals("请完成全部评分", ShadowToast.getTextOfLatestToast());
		enter(scores, 1, R.id.score, "9.5");
		screen.findViewById(R.id.buttonLayout).performClick();
		waitFor(() -> "班评成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> sent = server.table("evaluation_class_submits").get(0);
		assertEquals("S2017001", sent.get("raterCard"));
		assertEquals("S2017002", sent.get("otherCard"));
	}
}
