/*
 * Logs in a student and opens the borrow-records screen. Once the list holds three records, it
 * checks the summary fields and the operation type of the third record. The list is built from the
 * server's reply, so the wait checks that an adapter exists before counting its rows.
 */
package com.evmenia.myschool.bookborrowing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bookborrowing.ui.activity.BookManagerActivity;

import org.junit.Test;

/** Borrow records with the summary, against bookborrowing.json. */
public class BookManagerTest extends AppTestBase {

	@Test
	public void recordsAndSummaryAreShown() {
		login("S2017001", "123456");
		BookManagerActivity screen = start(BookManagerActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv_bookrecord);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("未还", ((TextView) screen.findViewById(R.id.tv_isreturn)).getText().toString());
		assertEquals("否", ((TextView) screen.findViewById(R.id.tv_oufofcredit)).getText().toString());
		assertEquals("0.50元", ((TextView) screen.findViewById(R.id.tv_outofmoney)).getText().toString());
		// Builds the third row afresh through the adapter, so the check does not depend on the
		// ListView's layout.
		assertEquals("续借", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_optype)).getText().toString());
	}
}
