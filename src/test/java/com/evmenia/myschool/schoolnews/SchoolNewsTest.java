/*
 * Tests the news tabs, the old news screen and the notice screens, opening most screens the way
 * the home grid does: openFromMenu finds the menu row by name, has BaseActivity.getForwardIntent
 * turn its androidParam into an Intent, and startNamed starts that Intent's class. Notice tests
 * read and add rows in the server's notice table, directly or through notice, and assert what
 * publishing, paging and reading do there. Photo picks are simulated by answering the screen's
 * started-for-result Intent with a file Uri.
 */
package com.evmenia.myschool.schoolnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeByMeActivity;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** News tabs, the old news screen and the notices against the server stand-in and schoolnews.json. */
public class SchoolNewsTest extends AppTestBase {

	/** Opens the screen that the named menu row names, as the "my school" grid does. */
	private static Activity openFromMenu(String menuName) throws Exception {
		// get throws when no menu row has that name, so a missing entry fails the test here.
		Map<String, Object> row = server.table("menu").stream().filter(r -> menuName.equals(r.get("menuName"))).findFirst().get();
		// A spare BaseActivity is built only to call getForwardIntent, which maps the menu's
		// Android parameter to an Intent.
		BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
		return startNamed(from.getForwardIntent((String) row.get("androidParam")));
	}

	private static Activity startNamed(Intent intent) throws Exception {
		// Turns the Intent's component name back into a class so screens reached by name start the
		// same way as those started by class.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static void clickRow(ListView list, int position) {
		// The row view comes from the adapter so the click carries a real view, and the position
		// doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Map<String, Object> notice(String title) {
		// First notice row with that title, or null when there is none.
		return server.table("notice").stream().filter(r -> title.equals(r.get("noticeTitle"))).findFirst().orElse(null);
	}

	@Test
	public void theTabsListNewsAndNoticesAndARowOpensItsPage() throws Exception {
		login("S2017001", "123456");
		Activity screen = openFromMenu("新闻动态");
		ListView news = (ListView) screen.findViewById(R.id.pull_lv_news);
		waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals("我校举行2017级新生开学典礼", ((TextView) news.getAdapter().getView(0, null, news)
				.findViewById(R.id.news_title)).getText().toString());

		screen.findViewById(R.id.news_bt_noticeinfo).performClick();
		// The notice list exists only once its tab is shown, so the wait checks for it before
		// reading its adapter.
		waitFor(() -> screen.findViewById(R.id.pull_lv_notice) != null
				&& ((ListView) screen.findViewById(R.id.pull_lv_notice)).getAdapter().getCount() == 2);
		// Row 1 is the notice with id 2, whose page URL carries that id as JSON in its params.
		clickRow((ListView) screen.findViewById(R.id.pull_lv_notice), 1);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.school.example:8891/magus/appapi/queryProclamationByID?params={\"id\":\"2\"}",
				page.getStringExtra("url"));
	}

	@Test
	public void aTabOpenedAgainListsItsNewsOnce() throws Exception {
		login("S2017001", "123456");
		Activity screen = openFromMenu("新闻动态");
		waitFor(() -> ((ListView) screen.findViewById(R.id.pull_lv_news)).getAdapter().getCount() == 2);
		screen.findViewById(R.id.news_bt_noticeinfo).performClick();
		waitFor(() -> screen.findViewById(R.id.pull_lv_notice) != null);
		// the news tab's view is made again and asks for its first page again
		screen.findViewById(R.id.news_bt_newsinfo).performClick();
		waitFor(() -> screen.findViewById(R.id.pull_lv_news) != null);
		// repliesTaken lets the second fetch finish before counting; 2 rather than 4 shows the
		// page did not add a second copy of the rows.
		waitFor(AppTestBase::repliesTaken);
		assertEquals(2, ((ListView) screen.findViewById(R.id.pull_lv_news)).getAdapter().getCount());
	}

	@Test
	public void theOldNewsScreenShowsTheSameTabs() throws Exception {
		login("S2017001", "123456");
		Activity screen = openFromMenu("校园新闻");
		screen.findViewById(R.id.news_bt_dynamicinfo).performClick();
		// The dynamic tab's list exists only after its tab is clicked, hence the null check.
		waitFor(() -> screen.findViewById(R.id.pull_lv_dynamic) != null
				&& ((ListView) screen.findViewById(R.id.pull_lv_dynamic)).getAdapter().getCount() == 1);
	}

	@Test
	public void aNoticeIsPublishedWithItsPhoto() throws Exception {
		login("T1001", "123456");
		Activity screen = openFromMenu("发布通知");
		// An empty title, and then empty content, are refused with toasts before anything is sent.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.title)).setText("运动会报名");
		screen.findViewById(R.id.submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.content)).setText("请于周三前到班长处报名。");

		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// Cell 0 is the add cell; clicking it opens a chooser dialog whose choose-image button
		// starts an activity for result.
		grid.getAdapter().getView(0, null, grid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
		File photo = File.createTempFile("photo", ".png");
		// A real PNG is copied to a temp file because publishing sends the photo itself.
		Files.copy(Paths.get("stubs/server/data/icon.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Answers the pick with the file's Uri, after which the grid holds the photo plus the add
		// cell, two in all.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertEquals(2, grid.getAdapter().getCount());

		screen.findViewById(R.id.submit).performClick();
		waitFor(screen::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = notice("运动会报名");
		assertEquals("请于周三前到班长处报名。", row.get("noticeContent"));
		assertEquals("T1001", row.get("authorCard"));
		assertEquals("王老师", row.get("author"));
		// Only the one photo is stored; the add cell is not sent.
		assertEquals(1, ((List<?>) row.get("noticeImgList")).size());
	}

	@Test
	public void theNewNoticeGridStopsAtSixPhotos() throws Exception {
		login("T1001", "123456");
		Activity screen = openFromMenu("发布通知");
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// After i photos, cell i is the add cell, so each pass adds one more photo.
		for (int i = 0; i < 6; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
			shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File("/tmp/p" + i + ".png"))));
			// The count is photos plus one add cell, capped at six: after the fifth photo 5 + 1 =
			// 6, and after the sixth the add cell is gone and it stays at 6.
			assertEquals(Math.min(i + 2, 6), grid.getAdapter().getCount());
		}
	}

	@Test
	public void myNoticesAreOnlyMineAndPageOnAPull() throws Exception {
		// Ten extra notices by T1001 fill the first page, so a footer pull has a further page to
		// fetch.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> row = new HashMap<>();
			row.put("noticeCode", "M" + i);
			row.put("noticeTitle", "通知" + i);
			row.put("authorCard", "T1001");
			row.put("createTime", 1513728000000L);
			server.table("notice").add(row);
		}
		login("T1001", "123456");
		NoticeByMeActivity teacher = (NoticeByMeActivity) openFromMenu("我的发布");
		ListView list = (ListView) teacher.findViewById(R.id.listview);
		// The first page holds 10 rows even though T1001 owns more.
		waitFor(() -> list.getAdapter().getCount() == 10);
		// mine counts all rows by T1001, the ten added plus those already in the data, which is
		// the total expected after paging.
		long mine = server.table("notice").stream().filter(r -> "T1001".equals(r.get("authorCard"))).count();
		// The footer refresh is called directly instead of simulating a pull gesture.
		teacher.onFooterRefresh((PullToRefreshView) teacher.findViewById(R.id.pull_news));
		waitFor(() -> list.getAdapter().getCount() == mine);
		clickRow(list, 0);
		Intent detail = nextStarted();
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 opens N1, a notice from the data rather than one of the ten added.
		assertEquals("N1", detail.getStringExtra("noticeCode"));

		// Signed in as the student, the same menu entry lists no notices, since none has that
		// author card.
		login("S2017001", "123456");
		Activity student = openFromMenu("我的发布");
		// The latest dialog closing marks the end of loading, so the list is counted only after
		// it.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) student.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void aNoticeShowsItsImagesAndOpensThemAtTheTappedOne() throws Exception {
		login("T1001", "123456");
		// The page view count before opening; the detail screen counts this visit and shows one
		// more.
		long read = Long.parseLong(String.valueOf(notice("班会通知").get("pageview")));
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, new Intent().putExtra("noticeCode", "N1"));
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		// The grid gets its adapter only when the detail reply arrives, so the wait also covers
		// the text views read below.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("班会通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// this reading is counted
		assertEquals(String.valueOf(read + 1), ((TextView) detail.findViewById(R.id.readnums)).getText().toString());
		assertEquals("王老师", ((TextView) detail.findViewById(R.id.author)).getText().toString());
		assertEquals(2, grid.getAdapter().getCount());

		// Tapping image 1 passes the whole list of two, and the viewer shows the position 1-based,
		// so index 1 reads "2/2".
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent show = nextStarted();
		assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(2, show.getStringArrayListExtra("image_urls").size());
		ImageShowActivity images = start(ImageShowActivity.class, show);
		assertEquals("2/2", ((TextView) images.findViewById(R.id.image_index)).getText().toString());
	}
}
