/*
 * Robolectric tests that drive the library activities as a signed-in reader and check what they
 * show against the data the test server serves. Each test logs in through the shared base and
 * starts an activity with start. It then polls with waitFor until the asynchronous replies have
 * filled the views, and only then asserts. A click that opens another screen is read back with
 * nextStarted, as the Intent that would have been launched.
 */
package com.evmenia.myschool.cslgbookborrowing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookBorrowActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookDetailActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookSearchActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.fragment.BorrowFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The library screens against bookborrowing.json: reader, my books, search and ranking, detail. */
public class LibraryTest extends AppTestBase {

	/**
	 * Reads the text of the TextView with this id under v. If the id is missing, findViewById
	 * returns null and getText throws a NullPointerException. If the view is not a TextView, the
	 * cast throws a ClassCastException.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void readerAccountIsTheFirstTab() {
		login("S2017001", "123456");
		BookBorrowActivity screen = start(BookBorrowActivity.class, new Intent());
		View v = screen.getWindow().getDecorView();
		// The name is polled rather than asserted at once, so the reply has time to arrive; the
		// remaining fields are asserted only once the name has appeared.
		waitFor(() -> "李明".equals(text(v, R.id.reader_name_text)));
		assertEquals("S2017001", text(v, R.id.reader_id_text));
		assertEquals("23", text(v, R.id.cumulative_number_text));
	}

	@Test
	public void myBooksComeTenAPageAndOpenTheirDetail() {
		login("S2017001", "123456");
		BookBorrowActivity screen = start(BookBorrowActivity.class, new Intent());
		screen.findViewById(R.id.borrow_btn).performClick();
		// Waits until the list is in the layout before casting it, since findViewById returns null
		// until the tab's content is present.
		waitFor(() -> screen.findViewById(R.id.list) != null);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The first page holds 10 rows. Calling onFooterRefresh on the tab's fragment asks for the
		// next page, and the count going from 10 to 11 shows that the second page carried one row.
		waitFor(() -> list.getAdapter().getCount() == 10);
		Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.book_list_container);
		((BorrowFragment) tab).onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.pullToRefreshView));
		waitFor(() -> list.getAdapter().getCount() == 11);

		// Position 1 and id 1 select the second row, whose detail Intent must carry that book's
		// tstm extra.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = nextStarted();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("C0012002", detail.getStringExtra("tstm"));
	}

	@Test
	public void searchNeedsKeywordAndCategoryThenFindsByTitle() {
		login("S2017001", "123456");
		BookBorrowActivity home = start(BookBorrowActivity.class, new Intent());
		home.findViewById(R.id.iv_add_channel).performClick();
		BookSearchActivity screen = start(BookSearchActivity.class, nextStarted());
		ListView list = (ListView) screen.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter().getCount() == 6);

		// The first click has an empty keyword and the second has a keyword but no category, so
		// each toast names the missing field in that order. Setting the category spinner to
		// position 1 then lets the search run.
		screen.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.book_search_edit)).setText("围城");
		screen.findViewById(R.id.search_btn).performClick();
		assertEquals("请选择查询类别", ShadowToast.getTextOfLatestToast());

		((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
		screen.findViewById(R.id.search_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The single title match is checked through the adapter's row view, and tapping it must
		// start a screen with that book's tstm.
		assertEquals("钱钟书", text(list.getAdapter().getView(0, null, list), R.id.book_author_text));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("C0012003", nextStarted().getStringExtra("tstm"));
	}

	@Test
	public void detailShowsTheBook() {
		login("S2017001", "123456");
		BookDetailActivity screen = start(BookDetailActivity.class, new Intent().putExtra("tstm", "C0012001"));
		View v = screen.getWindow().getDecorView();
		waitFor(() -> "在架".equals(text(v, R.id.state_text)));
		assertEquals("数据结构", text(v, R.id.book_name_text));
		assertEquals("严蔚敏", text(v, R.id.subject_text));
		assertEquals("35.00元", text(v, R.id.price_text));
	}
}
