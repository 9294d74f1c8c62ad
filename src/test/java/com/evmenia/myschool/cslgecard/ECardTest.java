/*
 * Robolectric tests of the campus card activities, logged in as a student and waiting on views
 * filled from the test server's campus card data. openCard is the shared entry point: it starts
 * the card screen and blocks until the first card number is shown, so later steps work on a loaded
 * account. The loss test also reads the server's ecardAccount row directly and writes its flag
 * back afterwards, so other tests find the card normal.
 */
package com.evmenia.myschool.cslgecard;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.ui.activity.CampusCardActivity;
import com.evmenia.myschool.cslgecard.ui.activity.ConsumeQueryActivity;
import com.evmenia.myschool.cslgecard.ui.activity.DetailsActivity;
import com.evmenia.myschool.cslgecard.ui.activity.TopRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The e-card screens against campuscard.json: accounts, loss report, today's, a day's and a year's records. */
public class ECardTest extends AppTestBase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Waiting for card number 20170010 makes sure the account reply has been applied before the
	 * caller asserts or clicks anything.
	 */
	private static CampusCardActivity openCard() {
		login("S2017001", "123456");
		CampusCardActivity screen = start(CampusCardActivity.class, new Intent());
		waitFor(() -> "20170010".equals(text(screen.getWindow().getDecorView(), R.id.card_number)));
		return screen;
	}

	@Test
	public void accountsShowTheirCardInfo() {
		CampusCardActivity screen = openCard();
		View v = screen.getWindow().getDecorView();
		assertEquals("李明", text(v, R.id.name_text));
		assertEquals("正常", text(v, R.id.state_text));
		assertEquals("学工号:", text(v, R.id.account_type_text));
		assertEquals("￥86.40", text(v, R.id.money_text));
		Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
		// Two spinner entries mean two cards on the account. Selecting position 1 switches the
		// card shown, so the wait is on the number changing from 20170010 to 20170011, and the
		// balance is checked after that.
		assertEquals(2, spinner.getCount());
		assertEquals("卡二", spinner.getItemAtPosition(1));
		spinner.setSelection(1);
		waitFor(() -> "20170011".equals(text(v, R.id.card_number)));
		assertEquals("￥12.00", text(v, R.id.money_text));
	}

	@Test
	public void lossNeedsTheCardPassword() {
		CampusCardActivity screen = openCard();
		// The first click opens the loss panel. Pressing tv_remark while the password box is still
		// empty gives the prompt toast.
		screen.findViewById(R.id.guashi_tip_lay).performClick();
		screen.findViewById(R.id.tv_remark).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		EditText password = (EditText) screen.findViewById(R.id.book_search_edit);
		password.setText("000000");
		screen.findViewById(R.id.tv_remark).performClick();
		// showedToast matches any toast shown so far, not just the latest one. card is the row
		// object taken from the server table, so reading its flag again after the correct password
		// shows the change from 正常 to 挂失.
		waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
		Map<String, Object> card = server.table("ecardAccount").stream().filter(r -> "20170010".equals(r.get("account"))).findFirst().get();
		assertEquals("正常", card.get("flag"));

		password.setText("654321");
		screen.findViewById(R.id.tv_remark).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("挂失成功"));
		assertEquals("挂失", card.get("flag"));
		// Puts the flag back to 正常 for other tests that use this card.
		card.put("flag", "正常");
	}

	@Test
	public void todaysConsumptionComesTenAPage() {
		CampusCardActivity card = openCard();
		card.findViewById(R.id.ll_chaxun).performClick();
		Intent next = nextStarted();
		assertEquals("20170010", next.getStringExtra("card"));
		ConsumeQueryActivity screen = start(ConsumeQueryActivity.class, next);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// Ten rows come per page. onFooterRefresh loads the next page, which brings the count to
		// 11; the query button then opens DetailsActivity.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("第一食堂", text(list.getAdapter().getView(0, null, list), R.id.type_text));
		screen.onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.pulllistview));
		waitFor(() -> list.getAdapter().getCount() == 11);
		screen.findViewById(R.id.query).performClick();
		assertEquals(DetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aDayIsQueriedOnlyOncePicked() {
		login("S2017001", "123456");
		DetailsActivity screen = start(DetailsActivity.class, new Intent().putExtra("card", "20170010"));
		// Pressing OK before any date is picked must only toast.
		screen.findViewById(R.id.img_ok).performClick();
		assertEquals("请选择查询日期", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.add_date_date_btn).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero based, so updateDate(2026, 11, 10) means 10 December 2026,
		// which the button shows as 2026-12-10.
		picker.updateDate(2026, 11, 10);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2026-12-10".equals(text(screen.getWindow().getDecorView(), R.id.add_date_date_btn)));
		screen.findViewById(R.id.img_ok).performClick();
		ListView list = (ListView) screen.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("-11.00", text(list.getAdapter().getView(0, null, list), R.id.money_text));
	}

	@Test
	public void rechargesAreListedByYear() {
		login("S2017001", "123456");
		TopRecordActivity screen = start(TopRecordActivity.class, new Intent().putExtra("card", "20170010"));
		Spinner years = (Spinner) screen.findViewById(R.id.spinner);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// Waits until the latest dialog is no longer showing before reading the year spinner, so
		// its items are in place.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Scans every year and keeps the last index whose item is 2025. If none matches, at stays
		// -1 and that is what setSelection receives.
		int at = -1;
		for (int i = 0; i < years.getCount(); i++) {
			if ("2025".equals(years.getItemAtPosition(i))) {
				at = i;
			}
		}
		years.setSelection(at);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("圈存充值", text(list.getAdapter().getView(0, null, list), R.id.type_text));
	}
}
