/*
 * Robolectric tests for the association home, details, members, profile and my-posts screens. Each
 * test logs in, starts a screen with an association id or none, waits for loaded text or list
 * counts, then acts and checks both the screen and `server.table(...)` rows. Some tests first add
 * rows to `assnPeople` or `assnReply` to build their case. The last two drive `CorporationMain`
 * through an `ActivityController`, to check a result that arrives while the screen is stopped and
 * a screen that is recreated.
 */
package com.evmenia.myschool.corporation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.fagment.SheTuanFragment;
import com.evmenia.myschool.corporation.ui.AnassDataActivity;
import com.evmenia.myschool.corporation.ui.BBSNewPostActivity;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.MyPostMainActivity;
import com.evmenia.myschool.corporation.ui.MyPostReplyFragment;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.evmenia.myschool.corporation.ui.OrganizationActivity;
import com.evmenia.myschool.corporation.ui.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The associations forum against the server stand-in and corporation.json. */
public class CorporationTest extends AppTestBase {

	@Test
	public void discoverShowsActiveAssociationsAndHotPosts() {
		login("S2017001", "123456");
		CorporationMain home = start(CorporationMain.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.gv_party_label);
		ListView posts = (ListView) home.findViewById(R.id.lv_recommend_tiezi);
		// Both lists load after start, so the test waits until the active-association grid and the
		// hot-post list each hold two items.
		waitFor(() -> grid.getAdapter().getCount() == 2 && posts.getAdapter().getCount() == 2);
		// The first grid cell is built with `getView` and shows the association name.
		TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_remen);
		assertEquals("摄影协会", name.getText().toString());
	}

	@Test
	public void aMemberSeesTheAssociationAndCanLeaveIt() {
		login("S2017001", "123456");
		// For this user on `A1`, the button on the details page leaves the association, as the
		// toast confirms.
		CorporationDetails screen = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A1"));
		TextView name = (TextView) screen.findViewById(R.id.tv_Corporationname);
		TextView notice = (TextView) screen.findViewById(R.id.tv_gonggao);
		// The name field fills only when the association has loaded, so the later text checks wait
		// on it.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("摄影协会", name.getText().toString());
		assertEquals("春季外拍活动", notice.getText().toString());
		screen.findViewById(R.id.btn_isjiaru).performClick();
		waitFor(() -> "已退出社团".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void joiningTwiceIsRefused() {
		login("S2017001", "123456");
		CorporationDetails screen = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A2"));
		TextView name = (TextView) screen.findViewById(R.id.tv_Corporationname);
		waitFor(() -> name.getText().length() > 0);
		// On `A2` the first tap sends a join request.
		screen.findViewById(R.id.btn_isjiaru).performClick();
		waitFor(() -> "申请已提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A new details screen reads the request back from the server rather than reusing the
		// first screen's state.
		CorporationDetails again = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A2"));
		TextView name2 = (TextView) again.findViewById(R.id.tv_Corporationname);
		waitFor(() -> name2.getText().length() > 0);
		// the request is pending: the button shows so and sends nothing
		View join = again.findViewById(R.id.btn_isjiaru);
		// The pending state is shown by the background drawable, checked by the resource it was
		// created from.
		assertEquals(R.drawable.im_daishenhe, shadowOf(join.getBackground()).getCreatedFromResId());
		assertFalse(join.hasOnClickListeners());
		// Exactly one request row must exist, so the first tap stored one and the second screen
		// stored none.
		assertEquals(1, server.table("assnApply").stream()
				.filter(r -> "A2".equals(r.get("assnId")) && "S2017001".equals(r.get("userCard"))).count());
	}

	@Test
	public void theNoticeRowOfAnAssociationWithoutNoticesOpensNothing() {
		login("S2017001", "123456");
		// Any intent already queued is discarded, so the later null check only sees what the
		// notice row starts.
		nextStarted();
		CorporationDetails screen = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A2"));
		TextView name = (TextView) screen.findViewById(R.id.tv_Corporationname);
		waitFor(() -> name.getText().length() > 0);
		screen.findViewById(R.id.lin_gonggao).performClick();
		// Null means the tap on `A2`'s notice row started no screen.
		assertNull(nextStarted());
	}

	@Test
	public void officersSeeMembersAndSignUps() {
		// Five members `S2018001` to `S2018005` are added to `A1`. `Map.of` is immutable, so each
		// row is copied into a `HashMap` and other code can still `put` into it.
		for (int i = 1; i <= 5; i++) {
			server.table("assnPeople").add(new HashMap<>(Map.of("assnId", "A1", "userCard", "S201800" + i,
					"userName", "成员" + i, "assnUserType", "成员", "isAdmin", "9")));
		}
		login("T1001", "123456");
		OrganizationActivity members = start(OrganizationActivity.class, new Intent().putExtra("AssnId", "A1"));
		ListView list = (ListView) members.findViewById(R.id.lv_recommend_chengyuan);
		// every member is listed, not only a first page
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		SignUpActivity signUps = start(SignUpActivity.class, new Intent().putExtra("AssnId", "A1"));
		ListView posts = (ListView) signUps.findViewById(R.id.lv_recommend_baoming);
		// The sign-up screen of `A1` lists one post.
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1);
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("春季外拍活动", ((TextView) row.findViewById(R.id.tv_postname)).getText().toString());
	}

	@Test
	public void aSavedProfileShowsOnTheAssociationPage() {
		login("T1001", "123456");
		AnassDataActivity profile = start(AnassDataActivity.class, new Intent().putExtra("AssnId", "A2"));
		EditText intro = (EditText) profile.findViewById(R.id.ed_jianjie);
		// The stored intro is waited for before editing, so the new text replaces loaded text.
		waitFor(() -> intro.getText().length() > 0);
		intro.setText("每周六全天训练。");
		profile.findViewById(R.id.tv_baocun).performClick();
		// Saving finishes the profile screen; the details page started next must show the saved
		// text after "简介：".
		waitFor(profile::isFinishing);
		CorporationDetails page = start(CorporationDetails.class, new Intent().putExtra("AssnId", "A2"));
		waitFor(() -> "简介：每周六全天训练。".equals(((TextView) page.findViewById(R.id.tv_jianjie)).getText().toString()));
	}

	@Test
	public void myRepliesLeaveOutDeletedOnes() {
		// A reply marked `isDel` "1" is added for the user on `P1`. Only the seeded reply may be
		// listed, so the count stays 1.
		server.table("assnReply").add(new HashMap<>(Map.of("replyId", "R9", "assnPostId", "P1", "card", "S2017001",
				"replyContent", "删掉的回复", "isDel", "1")));
		login("S2017001", "123456");
		MyPostMainActivity mine = start(MyPostMainActivity.class, new Intent());
		// `replies(mine)` is called on every poll, because the fragment and its view may appear
		// after start.
		waitFor(() -> replies(mine).getAdapter().getCount() == 1);
		View row = replies(mine).getAdapter().getView(0, null, replies(mine));
		assertEquals("我报名！", ((TextView) row.findViewById(R.id.bbs_my_post_reply_content)).getText().toString());
	}

	/**
	 * Returns the `common_list_view` of the first `MyPostReplyFragment` added to the activity, or
	 * null if none is added.
	 */
	private static ListView replies(MyPostMainActivity mine) {
		for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyPostReplyFragment) {
				return (ListView) f.getView().findViewById(R.id.common_list_view);
			}
		}
		return null;
	}

	@Test
	public void aNewPostShowsAmongMyPosts() {
		login("S2017001", "123456");
		BBSNewPostActivity post = start(BBSNewPostActivity.class,
				new Intent().putExtra("assnId", "A1").putExtra("assnName", "摄影协会"));
		TextView type = (TextView) post.findViewById(R.id.bbs_new_post_type);
		waitFor(() -> "主题帖".equals(type.getText().toString()));
		((EditText) post.findViewById(R.id.bbs_new_post_title)).setText("周末展览");
		((EditText) post.findViewById(R.id.bbs_new_post_content)).setText("美术馆有摄影展。");
		post.findViewById(R.id.bbs_new_post_commit).performClick();
		// The post screen finishing marks the post as stored.
		waitFor(post::isFinishing);
		MyPostMainActivity mine = start(MyPostMainActivity.class, new Intent());
		waitFor(() -> {
			// The list view is looked up on every poll, since it is null until its fragment's view
			// exists. One existing post plus the new one makes 2.
			ListView list = (ListView) mine.findViewById(R.id.common_list_view);
			return list != null && list.getAdapter().getCount() == 2;
		});
	}

	@Test
	public void aResultComingBeforeTheRestartSwitchesTheTab() {
		login("S2017001", "123456");
		// `setup()` brings the screen through create, start and resume.
		ActivityController<CorporationMain> screen = Robolectric.buildActivity(CorporationMain.class, new Intent()).setup();
		CorporationMain home = screen.get();
		// The screen is paused, stopped and its state saved, as happens before the system delivers
		// a result to it.
		screen.pause().stop().saveInstanceState(new Bundle());
		// as a device delivers a result to a stopped screen: before it starts again
		home.onActivityResult(CorporationMain.MYCORPORATION_VALUE, Activity.RESULT_OK, null);
		// After restart and resume, the result must have switched the container `corporationmain`
		// to `SheTuanFragment`.
		screen.restart().resume();
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.corporationmain) instanceof SheTuanFragment);
	}

	@Test
	public void aRecreatedScreenShowsOneTabAtATime() {
		login("S2017001", "123456");
		ActivityController<CorporationMain> screen = Robolectric.buildActivity(CorporationMain.class, new Intent()).setup();
		// The associations tab is opened before recreation, so fragments exist that the recreated
		// screen restores.
		screen.get().findViewById(R.id.lin_shetuan).performClick();
		// `repliesTaken` from the base class is waited on after each tab switch.
		waitFor(AppTestBase::repliesTaken);
		// as a device recreates the screen, e.g. on rotation
		CorporationMain home = screen.recreate().get();
		home.findViewById(R.id.lin_shetuan).performClick();
		waitFor(AppTestBase::repliesTaken);
		// Restored and newly added fragments may both be in the manager. Exactly one added,
		// unhidden fragment is allowed; entries are null-checked because the list from
		// `getFragments` may hold nulls.
		assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f != null && f.isAdded() && !f.isHidden()).count());
	}
}
