/*
 * Tests the campus card and allowance screens. Each test logs in, waits for the account and
 * today's spending list from the server, checks the balances, and then queries one month of
 * history. The card test sets the month by writing the date field's text directly. The allowance
 * test goes through the date picker dialog. Both then press the query button and check the history
 * list the reply fills.
 */
package com.evmenia.myschool.campuscard;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.ui.activity.AllowWanceActivity;
import com.evmenia.myschool.campuscard.ui.activity.CampusCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The campus card and allowance account screens against campuscard.json. */
public class CampusCardTest extends AppTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view at the given position and reads one of its TextViews.
	 */
	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void cardShowsAccountTodayAndThePickedMonth() {
		login("S2017001", "123456");
		CampusCardActivity screen = start(CampusCardActivity.class, new Intent());
		ListView today = (ListView) screen.findViewById(R.id.listView_today_spent);
		// Both the account number and an adapter on today's list must be present before the counts
		// below are read.
		waitFor(() -> "100231".equals(text(screen, R.id.tv_account)) && today.getAdapter() != null);
		assertEquals("56.30", text(screen, R.id.tv_account_balance));
		assertEquals("300.00", text(screen, R.id.tv_total_amount));
		assertEquals(2, today.getAdapter().getCount());
		assertEquals("消费", row(today, 0, R.id.tv_trancode));

		((TextView) screen.findViewById(R.id.tv_campuscard_origindate)).setText("2026-11");
		screen.findViewById(R.id.btn_account_query).performClick();
		ListView history = (ListView) screen.findViewById(R.id.listView_history_spent);
		waitFor(() -> history.getAdapter() != null);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("交费", row(history, 0, R.id.tv_trancode));
		assertEquals("100.00", row(history, 0, R.id.tv_tranamt));
	}

	@Test
	public void allowanceShowsItsOwnAccountAndRecords() {
		login("S2017001", "123456");
		AllowWanceActivity screen = start(AllowWanceActivity.class, new Intent());
		ListView today = (ListView) screen.findViewById(R.id.listView_today_spent);
		// The allowance screen reuses the card's layout ids but shows its own account and balance.
		waitFor(() -> "B100231".equals(text(screen, R.id.tv_account)) && today.getAdapter() != null);
		assertEquals("120.00", text(screen, R.id.tv_account_balance));
		assertEquals(1, today.getAdapter().getCount());

		// the month is picked on the spinner picker, its day column hidden
		screen.findViewById(R.id.tv_campuscard_origindate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 10 appears as 11 in the field after
		// confirming.
		picker.updateDate(2026, 10, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2026-11".equals(text(screen, R.id.tv_campuscard_origindate)));
		// The query runs only when its button is pressed, and only after the picked month is in
		// the field.
		screen.findViewById(R.id.btn_account_query).performClick();
		ListView history = (ListView) screen.findViewById(R.id.listView_history_spent);
		waitFor(() -> history.getAdapter() != null);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("200.00", row(history, 0, R.id.tv_tranamt));
	}
}
