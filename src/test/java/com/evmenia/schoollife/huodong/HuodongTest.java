/*
 * Robolectric tests for the campaign screens: the hub, the giveaway list, vote campaigns and
 * candidates, and the wish wall, with the once-per-user rules for claiming, voting and liking.
 * Each test opens screens with start, waits with waitFor on list adapters or on dialog and toast
 * text, and then checks the rows kept in the test server's tables. Before each test the user signs
 * in as card S2017001, and the launch that sign-in causes is taken off the queue. The first
 * nextStarted in a test therefore sees only that test's own navigation. The private helpers read
 * the latest alert message, a wish's like count and list sizes, including lists that sit inside
 * ViewPager pages.
 */
package com.evmenia.schoollife.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.ui.activity.HuodongActivity;
import com.evmenia.schoollife.huodong.ui.activity.HuodongProductActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteDetailActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteProductActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteStudentsActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.UserAddWantActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.UserShowWantActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.WantActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.WantProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HuodongTest extends AppTestBase {

    @Before
    public void signIn() {
        // Every test runs as this card, and the later checks on the card and user_id columns
        // expect S2017001.
        login("S2017001", "123456");
        // Takes the launch caused by sign-in off the queue, so each test reads only the screens it
        // starts itself.
        nextStarted();
    }

    @Test
    public void theHubOpensEachKindOfActivity() {
        // nextStarted is read after each click, so each assert pairs one button with the screen
        // that button opened.
        HuodongActivity hub = start(HuodongActivity.class, new Intent());
        hub.findViewById(R.id.bt_hedotype).performClick();
        assertEquals(HuodongProductActivity.class.getName(), nextStarted().getComponent().getClassName());
        hub.findViewById(R.id.bt_wanttype).performClick();
        assertEquals(WantProductActivity.class.getName(), nextStarted().getComponent().getClassName());
        hub.findViewById(R.id.imge_bnt_vote).performClick();
        assertEquals(VoteProductActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGiveawayListsCurrentAndPastCampaignsOfItsKind() {
        HuodongProductActivity screen = start(HuodongProductActivity.class, new Intent());
        // listed returns -1 until an adapter is set, so the wait cannot pass on an unloaded
        // screen. Both the current and the past list must each hold one campaign.
        waitFor(() -> listed(screen, R.id.lv_hedo_product) == 1 && listed(screen, R.id.lv_his_hedo_product) == 1);
    }

    @Test
    public void aVoteCampaignListsItsCandidatesAndACandidateDetail() {
        VoteProductActivity campaigns = start(VoteProductActivity.class, new Intent());
        waitFor(() -> listed(campaigns, R.id.lv_hedo_product) == 1);
        // The instId extra picks the campaign, and V1 is expected to have two candidates.
        VoteStudentsActivity candidates = start(VoteStudentsActivity.class, new Intent().putExtra("instId", "V1"));
        ListView list = candidates.findViewById(R.id.lv_voto);
        // The adapter may still be null when polling starts, so it is checked before its count is
        // read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Here instId names candidate S1 rather than a campaign. The detail shows its department
        // line in tv_detail3.
        VoteDetailActivity detail = start(VoteDetailActivity.class, new Intent().putExtra("instId", "S1"));
        waitFor(() -> "院系:音乐学院".equals(((TextView) detail.findViewById(R.id.tv_detail3)).getText().toString()));
    }

    @Test
    public void theWishWallListsWishesAndOpensOne() {
        WantProductActivity campaigns = start(WantProductActivity.class, new Intent());
        waitFor(() -> listed(campaigns, R.id.lv_hedo_product) == 1);
        WantActivity wall = start(WantActivity.class, new Intent().putExtra("instId", "W1"));
        ListView list = wall.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clicking row 0 must start UserShowWantActivity. The started intent is then reused, so
        // the wish screen gets exactly the extras the wall passed.
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(UserShowWantActivity.class.getName(), opened.getComponent().getClassName());
        UserShowWantActivity wish = start(UserShowWantActivity.class, opened);
        waitFor(() -> "自习室加一台饮水机".equals(((TextView) wish.findViewById(R.id.et_want_title)).getText().toString()));
        assertTrue(((TextView) wish.findViewById(R.id.et_want_content)).getText().toString().contains("开水房"));
    }

    @Test
    public void phoneCreditIsGivenOncePerCampaign() {
        HuodongProductActivity screen = start(HuodongProductActivity.class, new Intent());
        waitFor(() -> listed(screen, R.id.lv_hedo_product) == 1);
        // The giveaway list lives in a pager page, so it is found by searching the pages rather
        // than through the activity.
        ListView list = findIn(screen, R.id.lv_hedo_product);
        // getView builds a fresh row bound to position 0, and its buy button is clicked directly
        // rather than through the list.
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_time_buy).performClick();
        waitFor(() -> "领取成功".equals(alert()));
        // The stored join must tie campaign A1 to this card and to the phone number that receives
        // the credit.
        assertTrue(server.table("activityjoins").stream().anyMatch(j -> "A1".equals(j.get("instId"))
                && "S2017001".equals(j.get("card")) && "13800000001".equals(j.get("currentSerial"))));
        // When the same card claims A1 a second time, it gets the failure message instead.
        row.findViewById(R.id.btn_time_buy).performClick();
        waitFor(() -> "领取失败".equals(alert()));
    }

    @Test
    public void aCandidateTakesOneVoteADayFromAUserAndCountsViews() {
        VoteStudentsActivity screen = start(VoteStudentsActivity.class, new Intent().putExtra("instId", "V1"));
        ListView list = screen.findViewById(R.id.lv_voto);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 starts with 2 votes. One accepted vote plus one refused repeat must leave 3 on a
        // reloaded screen.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        row.findViewById(R.id.btn_vote).performClick();
        waitFor(() -> "投票成功".equals(alert()));
        row.findViewById(R.id.btn_vote).performClick();
        // A second vote on the same day is refused with this message and does not raise the count.
        waitFor(() -> "今日不能重复投票".equals(alert()));
        // A new screen loads from the server again, so its row 1 shows the stored count, not the
        // old row's text.
        VoteStudentsActivity again = start(VoteStudentsActivity.class, new Intent().putExtra("instId", "V1"));
        ListView counted = again.findViewById(R.id.lv_voto);
        waitFor(() -> counted.getAdapter() != null && "3".equals(((TextView) counted.getAdapter().getView(1, null, counted)
                .findViewById(R.id.tv_num)).getText().toString()));

        // Opening the candidate detail counts one view, and the browse value of the second
        // votestudents row must reach 22.
        row.findViewById(R.id.btn_detail).performClick();
        assertEquals(VoteDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> "22".equals(String.valueOf(server.table("votestudents").get(1).get("browse"))));
    }

    @Test
    public void aWishTakesOneLikeFromAUser() {
        WantActivity wall = start(WantActivity.class, new Intent().putExtra("instId", "W1"));
        ListView list = wall.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Wish 0 starts at 3 likes. One click must show 4 once the list has reloaded, still with 2
        // rows.
        assertEquals("3", wishLikes(list, 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_up).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && "4".equals(wishLikes(list, 0)));

        UserShowWantActivity liked = start(UserShowWantActivity.class, new Intent().putExtra("infoId", "I1"));
        // For I1 the like is refused with a toast. For I2 below it is accepted.
        liked.findViewById(R.id.tv_zan).performClick();
        waitFor(() -> ShadowToast.showedToast("您已参与投票，不能再次参加"));
        UserShowWantActivity other = start(UserShowWantActivity.class, new Intent().putExtra("infoId", "I2"));
        other.findViewById(R.id.tv_zan).performClick();
        waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the accepted like, wantlikes must hold 6 rows for I2.
        assertEquals(6, server.table("wantlikes").stream().filter(l -> "I2".equals(l.get("infoId"))).count());
    }

    @Test
    public void aSubmittedWishWaitsForReview() {
        UserAddWantActivity screen = start(UserAddWantActivity.class, new Intent().putExtra("instId", "W1"));
        ((EditText) screen.findViewById(R.id.et_want_title)).setText("食堂延长营业");
        ((EditText) screen.findViewById(R.id.et_want_content)).setText("晚自习后想吃夜宵");
        screen.findViewById(R.id.tv_want_commit).performClick();
        // A successful submit finishes the screen, and that is the signal the wait watches.
        waitFor(screen::isFinishing);
        assertEquals("提交成功，审核通过后可见", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("wantinfos").stream().anyMatch(w -> "食堂延长营业".equals(w.get("title"))
                && "W1".equals(w.get("instId")) && "S2017001".equals(w.get("user_id")) && "李明".equals(w.get("user_name"))));

        // The wall still lists 2 wishes, because the new one stays hidden until it has been
        // reviewed.
        WantActivity wall = start(WantActivity.class, new Intent().putExtra("instId", "W1"));
        ListView list = wall.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Returns the message of the most recent AlertDialog, or null before any dialog was shown. A
     * null message becomes the text "null", which matches no expected message.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    /**
     * Rebuilds the row at this position through the adapter, so the like count comes from the
     * adapter's current data.
     */
    private static String wishLikes(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_up)).getText().toString();
    }

    /**
     * Returns the row count of the list with this id, looking first in the activity and then in
     * the pager pages. It returns -1 while no list or adapter is found, so count waits keep
     * polling instead of passing.
     */
    private static int listed(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        if (list == null) {
            list = findIn(screen, id);
        }
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static ListView findIn(android.app.Activity screen, int id) {
        // Expects the screen to hold the vpViewPager1 pager.
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vpViewPager1);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getChildAt returns null past the pages the pager has created, and those positions
            // are skipped.
            android.view.View page = pager.getChildAt(i);
            if (page != null && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        return null;
    }
}
