/*
 * Robolectric tests for the association forum screens. Each test logs in, starts an activity with
 * intent extras naming a post, reply or association, and waits for its list or text to fill. It
 * then clicks views and checks both the screen and the rows of `server.table(...)`. Tests change
 * the shared `assnPeople`, `assnFloorReply` and `assnPost` tables, so `liMingIsAMember` puts role
 * columns back. The helpers `dotRes`, `recommended`, `pin` and `menu` reach views nested in the
 * pager, in child fragment managers and in dialogs.
 */
package com.evmenia.myschool.corporation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.fagment.RecommendFragment;
import com.evmenia.myschool.corporation.fagment.SheTuanFragment;
import com.evmenia.myschool.corporation.ui.ApplyListActivity;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.myschool.corporation.ui.BBSNewPostActivity;
import com.evmenia.myschool.corporation.ui.BBSPostDetailActivity;
import com.evmenia.myschool.corporation.ui.BBSPostReplyActivity;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.evmenia.myschool.corporation.ui.OrganizationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Post detail, the image pager, join requests, member roles, search and floor replies. */
public class CorporationForumTest extends AppTestBase {

	@Test
	public void thePostDetailShowsItsRepliesAndOpensThePager() {
		// The post detail is opened as a student for post `P1`, whose seeded data holds one reply.
		login("S2017001", "123456");
		BBSPostDetailActivity detail = start(BBSPostDetailActivity.class, new Intent().putExtra("postId", "P1"));
		ListView replies = (ListView) detail.findViewById(R.id.bbs_post_detail_list);
		// Replies arrive after the screen starts, so the count is waited on rather than read once.
		waitFor(() -> replies.getAdapter().getCount() == 1);
		// `getView` with a null `convertView` makes a new row from the adapter, so the check does
		// not depend on whether the `ListView` has laid out its children.
		View row = replies.getAdapter().getView(0, null, replies);
		assertEquals("我报名！", ((TextView) row.findViewById(R.id.bbs_post_detail_reply_item_content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.bbs_post_detail_reply_item_msg)).getText().toString());

		// Tapping the first picture does not open a running pager here; the started intent is
		// taken from `nextStarted` and the test starts the pager from it.
		detail.findViewById(R.id.bbs_post_detail_img01).performClick();
		Intent opened = nextStarted();
		assertEquals(BBSImagePager.class.getName(), opened.getComponent().getClassName());
		// the pager starts on the second picture; turning back to the first leaves one dot marked
		BBSImagePager pager = start(BBSImagePager.class, opened.putExtra("index", 1));
		ViewPager pages = (ViewPager) pager.findViewById(R.id.bbs_img_pager);
		// Post `P1` has two pictures, so the pager adapter holds two pages.
		assertEquals(2, pages.getAdapter().getCount());
		// Moving back to page 0 must move the marked dot from index 1 to index 0.
		pages.setCurrentItem(0);
		ViewGroup dots = (ViewGroup) pager.findViewById(R.id.bbs_img_bottom_layout);
		assertEquals(R.drawable.dots_blue, dotRes(dots, 0));
		assertEquals(R.drawable.dots_white, dotRes(dots, 1));
	}

	/** A reply takes its post's next floor and is counted; a like shows as the liker's own. */
	@Test
	public void aReplyTakesItsPostsNextFloorAndALikeIsTheLikersOwn() {
		login("S2017001", "123456");
		// Post `P2` starts with no comments, so the header reads "全部评论(0)" and the first reply
		// gets floor 1.
		BBSPostDetailActivity detail = start(BBSPostDetailActivity.class, new Intent().putExtra("postId", "P2"));
		TextView comments = (TextView) detail.findViewById(R.id.bbs_post_detail_msg_txt);
		waitFor(() -> "全部评论(0)".equals(comments.getText().toString()));
		((EditText) detail.findViewById(R.id.bbs_post_reply_content)).setText("拍得真好");
		detail.findViewById(R.id.bbs_post_reply_send).performClick();
		// The header count goes from (0) to (1) only after the reply is stored and the list
		// reloads.
		waitFor(() -> "全部评论(1)".equals(comments.getText().toString()));
		ListView replies = (ListView) detail.findViewById(R.id.bbs_post_detail_list);
		View row = replies.getAdapter().getView(0, null, replies);
		// With no earlier replies the new one sits at row 0 and shows "1楼".
		assertEquals("1楼", ((TextView) row.findViewById(R.id.bbs_post_detail_reply_item_corp)).getText().toString());

		// The like is made by the student; the count shown is then 1.
		detail.findViewById(R.id.bbs_post_detail_like_layout).performClick();
		TextView likes = (TextView) detail.findViewById(R.id.bbs_post_detail_like_txt);
		waitFor(() -> "1".equals(likes.getText().toString()));
		// A second account opens the same post and sees the first like. Its own tap raises the
		// count to 2 instead of undoing the first like, so each like is kept per user.
		login("T1001", "123456");
		BBSPostDetailActivity other = start(BBSPostDetailActivity.class, new Intent().putExtra("postId", "P2"));
		TextView otherLikes = (TextView) other.findViewById(R.id.bbs_post_detail_like_txt);
		waitFor(() -> "1".equals(otherLikes.getText().toString()));
		other.findViewById(R.id.bbs_post_detail_like_layout).performClick();
		waitFor(() -> "2".equals(otherLikes.getText().toString()));
	}

	/**
	 * Each child of the dots layout holds an `ImageView` `common_img_dots`. The shadow's
	 * `getCreatedFromResId` gives the drawable resource it was loaded from, so the result can be
	 * compared with `R.drawable.dots_blue` or `dots_white`.
	 */
	private static int dotRes(ViewGroup dots, int i) {
		ImageView dot = (ImageView) dots.getChildAt(i).findViewById(R.id.common_img_dots);
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void approvingARequestMakesAMember() {
		// The teacher account opens the pending requests of association `A2`, which start with
		// exactly one entry.
		login("T1001", "123456");
		ApplyListActivity requests = start(ApplyListActivity.class, new Intent().putExtra("AssnId", "A2"));
		ListView list = (ListView) requests.findViewById(R.id.lv_recommend_shenqin);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// `tv_tongyi` on the only row approves that request.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tongyi).performClick();
		waitFor(() -> "已通过".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// After approval the request leaves the list, which drops from 1 to 0.
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Exactly one matching member row is expected, so an approval that inserted the member
		// twice would fail here.
		assertEquals(1, server.table("assnPeople").stream()
				.filter(r -> "A2".equals(r.get("assnId")) && "S2017002".equals(r.get("userCard"))
						&& "张华".equals(r.get("userName")) && "成员".equals(r.get("assnUserType"))).count());
		CorporationDetails page = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A2"));
		// The association page counts the new member, giving "成员数：2".
		waitFor(() -> "成员数：2".equals(((TextView) page.findViewById(R.id.tv_chengyuans)).getText().toString()));
	}

	@Test
	public void refusingARequestOnlyDropsIt() {
		login("T1001", "123456");
		// Association `A1` has one pending request; `tv_jujue` refuses it.
		ApplyListActivity requests = start(ApplyListActivity.class, new Intent().putExtra("AssnId", "A1"));
		ListView list = (ListView) requests.findViewById(R.id.lv_recommend_shenqin);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_jujue).performClick();
		waitFor(() -> "已拒绝".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Refusing must add no member row for the requester in `A1`; the request only leaves the
		// list.
		assertTrue(server.table("assnPeople").stream().noneMatch(r -> "S2017003".equals(r.get("userCard"))
				&& "A1".equals(r.get("assnId"))));
	}

	@Test
	public void aViceLeaderCannotManageAnotherViceLeaderButPromotesAMember() {
		login("T1001", "123456");
		OrganizationActivity members = start(OrganizationActivity.class, new Intent().putExtra("AssnId", "A3"));
		ListView list = (ListView) members.findViewById(R.id.lv_recommend_chengyuan);
		// The adapter is checked for null because it is set only once the member data has arrived;
		// `A3` lists four members.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// a closed row shows; only its action panel is hidden
		View closed = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, closed.getVisibility());
		assertEquals(View.GONE, closed.findViewById(R.id.lin_item).getVisibility());
		list.getAdapter().getView(2, null, list).findViewById(R.id.rel_tou).performClick(); // 赵强, 副会长
		// The row is fetched again after the tap, since its panel state comes from the adapter.
		// For row 2 the panel stays `GONE`.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.lin_item).getVisibility());
		list.getAdapter().getView(3, null, list).findViewById(R.id.rel_tou).performClick(); // 李明, 成员
		View open = list.getAdapter().getView(3, null, list);
		// Row 3's panel opens and offers the promotion to "副会长".
		assertEquals(View.VISIBLE, open.findViewById(R.id.lin_item).getVisibility());
		assertEquals("提升副会长", ((TextView) open.findViewById(R.id.tv_Promote)).getText().toString());
		open.findViewById(R.id.tv_Promote).performClick();
		// The promotion is written to the `A3` row of `S2017001`, whose type becomes "副会长".
		waitFor(() -> server.table("assnPeople").stream().anyMatch(r -> "A3".equals(r.get("assnId"))
				&& "S2017001".equals(r.get("userCard")) && "副会长".equals(r.get("assnUserType"))));
	}

	@Test
	public void aPromotionGoesToTheAssociationItsScreenLists() {
		// Role columns are reset first, so this test does not see a promotion left by the other
		// test.
		liMingIsAMember();
		login("T1001", "123456");
		OrganizationActivity members = start(OrganizationActivity.class, new Intent().putExtra("AssnId", "A3"));
		ListView list = (ListView) members.findViewById(R.id.lv_recommend_chengyuan);
		// The first screen lists the four members of `A3`.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// another association's members are opened, and the user comes back to the first list
		OrganizationActivity other = start(OrganizationActivity.class, new Intent().putExtra("AssnId", "A1"));
		ListView otherList = (ListView) other.findViewById(R.id.lv_recommend_chengyuan);
		// Association `A1` lists two members; its screen stays open while the first list is used
		// again.
		waitFor(() -> otherList.getAdapter() != null && otherList.getAdapter().getCount() == 2);
		// The taps go to row 3 of the first (`A3`) list, after the `A1` screen was started.
		list.getAdapter().getView(3, null, list).findViewById(R.id.rel_tou).performClick(); // 李明, 成员
		list.getAdapter().getView(3, null, list).findViewById(R.id.tv_Promote).performClick();
		waitFor(() -> server.table("assnPeople").stream().anyMatch(r -> "A3".equals(r.get("assnId"))
				&& "S2017001".equals(r.get("userCard")) && "副会长".equals(r.get("assnUserType"))));
		// The `A1` row of the same user must keep the type "成员". Only the association the tapped
		// list shows is changed.
		assertTrue(server.table("assnPeople").stream().anyMatch(r -> "A1".equals(r.get("assnId"))
				&& "S2017001".equals(r.get("userCard")) && "成员".equals(r.get("assnUserType"))));
		// Reset again, so later tests see the seeded roles.
		liMingIsAMember();
	}

	/** 李明 back to a plain member everywhere, as the data has him, for the other promotion test. */
	private static void liMingIsAMember() {
		// Every row of `S2017001`, in any association, gets type "成员" and "9" for both
		// `assnUserTypeId` and `isAdmin`. `server` is reached from this static method, so it is a
		// static field.
		server.table("assnPeople").stream().filter(r -> "S2017001".equals(r.get("userCard"))).forEach(r -> {
			r.put("assnUserType", "成员");
			r.put("assnUserTypeId", "9");
			r.put("isAdmin", "9");
		});
	}

	@Test
	public void theRecommendedListIsSearchedByAPartOfTheName() {
		// The search box filters the recommended tab as text is set; no submit is pressed.
		login("S2017001", "123456");
		CorporationMain home = start(CorporationMain.class, new Intent());
		home.findViewById(R.id.lin_shetuan).performClick();
		// `rel_recommend` exists only after the associations tab is shown, so it is waited on
		// before the click.
		waitFor(() -> home.findViewById(R.id.rel_recommend) != null);
		home.findViewById(R.id.rel_recommend).performClick();
		// The fragment is looked up on every poll, because it may only be added after the click.
		waitFor(() -> recommended(home) != null && recommended(home).getView() != null);
		View tab = recommended(home).getView();
		ListView list = (ListView) tab.findViewById(R.id.lv_recommend_shetuan1);
		// Before searching, the recommended list holds two associations.
		waitFor(() -> list.getAdapter().getCount() == 2);
		((EditText) tab.findViewById(R.id.et_search)).setText("篮球");
		// "篮球" is part of "篮球社", and the filter leaves that one row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("篮球社", ((TextView) row.findViewById(R.id.tv_shetuanname)).getText().toString());
	}

	/**
	 * The search looks for a `SheTuanFragment` among the activity's fragments, then for a
	 * `RecommendFragment` among that fragment's child fragments. It returns the first match, or
	 * null while either is not yet added.
	 */
	private static Fragment recommended(CorporationMain home) {
		// the associations tab keeps its two tabs in its own child fragment manager
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof SheTuanFragment) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (c instanceof RecommendFragment) {
						return c;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void aFloorReplyJoinsTheReply() {
		// The floor screen gets both the reply (`R1`) and its post (`P1`) as extras; the list
		// starts with one entry.
		login("S2017001", "123456");
		BBSPostReplyActivity floor = start(BBSPostReplyActivity.class,
				new Intent().putExtra("replyId", "R1").putExtra("postId", "P1"));
		ListView list = (ListView) floor.findViewById(R.id.bbs_post_reply_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		((EditText) floor.findViewById(R.id.bbs_post_reply_content)).setText("几点集合？");
		floor.findViewById(R.id.bbs_post_reply_send).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The stored row links to `R1` through `parentReplyId` and records the logged-in user's
		// name as `floorUser`.
		assertTrue(server.table("assnFloorReply").stream().anyMatch(r -> "R1".equals(r.get("parentReplyId"))
				&& "几点集合？".equals(r.get("floorReply")) && "李明".equals(r.get("floorUser"))));
	}

	@Test
	public void aFloorReplyIsDeleted() {
		login("S2017001", "123456");
		BBSPostReplyActivity floor = start(BBSPostReplyActivity.class,
				new Intent().putExtra("replyId", "R1").putExtra("postId", "P1"));
		ListView list = (ListView) floor.findViewById(R.id.bbs_post_reply_list);
		// Any existing count is accepted; `before` records it, so the test does not rely on how
		// many floor replies earlier tests added.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int before = list.getAdapter().getCount();
		((EditText) floor.findViewById(R.id.bbs_post_reply_content)).setText("写错了");
		floor.findViewById(R.id.bbs_post_reply_send).performClick();
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		// Position `before` is the last row, where the reply just sent is expected; the view
		// argument may be null for this call.
		list.performItemClick(null, before, before);
		// The delete asks for confirmation; `common_dialog_ok` on the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() == before);
		// The stored row is removed as well as the list entry.
		assertTrue(server.table("assnFloorReply").stream().noneMatch(r -> "写错了".equals(r.get("floorReply"))));
	}

	/** A new notice joins the association page's top lines; its president may pin it, a plain member may not. */
	@Test
	public void aNewNoticeShowsOnTheAssociationPageAndAnOfficerPinsIt() {
		// The teacher account writes a post for `A1`; the type field starts as "主题帖".
		login("T1001", "123456");
		BBSNewPostActivity post = start(BBSNewPostActivity.class,
				new Intent().putExtra("assnId", "A1").putExtra("assnName", "摄影协会"));
		TextView type = (TextView) post.findViewById(R.id.bbs_new_post_type);
		waitFor(() -> "主题帖".equals(type.getText().toString()));
		type.performClick();
		// The type picker is a popup window, reached through the application shadow's latest popup
		// rather than the activity's views.
		ListView types = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_listview);
		// Item 2 of the picker selects "公告帖".
		types.performItemClick(null, 2, 2);
		assertEquals("公告帖", type.getText().toString());
		((EditText) post.findViewById(R.id.bbs_new_post_title)).setText("招新公告");
		((EditText) post.findViewById(R.id.bbs_new_post_content)).setText("本周五招新。");
		post.findViewById(R.id.bbs_new_post_commit).performClick();
		waitFor(post::isFinishing);

		CorporationDetails page = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A1"));
		TextView second = (TextView) page.findViewById(R.id.tv_zhiding);
		// The new notice's title shows in `tv_zhiding` on the association page.
		waitFor(() -> "招新公告".equals(second.getText().toString()));

		// The id is read from the first stored post with this title. `String.valueOf` gives a
		// string whatever type the row holds.
		String id = String.valueOf(server.table("assnPost").stream().filter(r -> "招新公告".equals(r.get("assnPostTitle")))
				.findFirst().get().get("assnPostId"));
		// `pin` logs in each time, so the same post is tried as the student and then as the
		// teacher. Only the teacher's pin succeeds and sets `assnPostType` to "1".
		assertEquals("您没有置顶权限", pin("S2017001", id));
		assertEquals("置顶成功", pin("T1001", id));
		assertTrue(server.table("assnPost").stream().anyMatch(r -> id.equals(String.valueOf(r.get("assnPostId"))) && "1".equals(r.get("assnPostType"))));

		// only its author is offered the delete
		assertEquals("您没有删除权限", menu("S2017001", id, 1));
		// Toasts are reset in `menu`, so null means the author's delete showed no toast; it opened
		// the confirm dialog checked next.
		assertEquals(null, menu("T1001", id, 1));
		assertEquals("即将删除帖子，是否继续", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)).getText().toString());
	}

	/** Opens the post as the user and taps 置顶 in its menu; returns the toast. */
	private String pin(String user, String postId) {
		// The pin result comes later, so `menu`'s immediate return is ignored and the test waits
		// for a toast.
		menu(user, postId, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the post as the user and taps the menu's item (0 置顶, 1 删除); returns the toast shown by then. */
	private String menu(String user, String postId, int item) {
		login(user, "123456");
		// The reset keeps a toast from an earlier step from being returned for this action.
		ShadowToast.reset();
		BBSPostDetailActivity detail = start(BBSPostDetailActivity.class, new Intent().putExtra("postId", postId));
		// The name field is filled only once the post has loaded, so the menu is opened on a
		// loaded post.
		waitFor(() -> ((TextView) detail.findViewById(R.id.bbs_post_detail_name)).getText().length() > 0);
		// `iv_add_channel` opens a dialog whose `title_list` holds the post's actions.
		detail.findViewById(R.id.iv_add_channel).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.title_list);
		menu.performItemClick(null, item, item);
		// This is read right after the tap and may be null when the action shows no toast at once.
		return ShadowToast.getTextOfLatestToast();
	}
}
