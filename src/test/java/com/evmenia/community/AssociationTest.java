/*
 * Runs the association screens against the in-process server's tables: joining and approval,
 * member paging, the activity feed's type filter, and daily sign-in. Tests log in through the real
 * login screen. They then read or change server rows directly through server.table, for example
 * deleting a member row so that the user can apply again. The approval test switches users with
 * signIn, which also waits for the IM connection, so the approved member can then send to the
 * association's group chat.
 */
package com.evmenia.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.ui.activity.organizations.MyOrganizationActivity;
import com.evmenia.community.ui.activity.organizations.OrganizationDetailActivity;
import com.evmenia.community.ui.activity.organizations.OrganizationListActivity;
import com.evmenia.community.ui.activity.organizations.PersonManagerActivity;
import com.evmenia.community.ui.fragment.organizations.ActiveFragment;
import com.evmenia.community.ui.fragment.organizations.AllOrganizationFragment;
import com.evmenia.community.ui.fragment.organizations.AllPersonFragment;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AssociationTest extends AppTestBase {

    /**
     * Returns the first assnMembers row whose card matches, or null when there is none.
     */
    private static Map<String, Object> member(String card) {
        return server.table("assnMembers").stream().filter(r -> card.equals(r.get("card"))).findFirst().orElse(null);
    }

    private static OrganizationDetailActivity openDetail() {
        OrganizationDetailActivity screen = start(OrganizationDetailActivity.class,
                new Intent().putExtra("assnId", "A1").putExtra("plateId", "plate5"));
        // The detail reply has arrived once textMsg holds text, and the buttons depend on that
        // reply.
        waitFor(() -> ((TextView) screen.findViewById(R.id.textMsg)).getText().length() > 0);
        return screen;
    }

    @Test
    public void anApplicantJoinsAndTheManagerApprovesThem() {
        // Deleting the member row lets T1001 apply as a newcomer.
        server.table("assnMembers").remove(member("T1001"));
        login("T1001", "123456");
        OrganizationDetailActivity detail = openDetail();
        detail.findViewById(R.id.join).performClick();
        TextView join = (TextView) detail.findViewById(R.id.join);
        waitFor(() -> "正在审核".equals(join.getText().toString()));
        // The join creates a row with status 1, carrying the association's name copied from its
        // record.
        assertEquals("1", member("T1001").get("status"));
        assertEquals("篮球社", member("T1001").get("assnName"));
        // a second application is refused on reload
        assertEquals("正在审核", ((TextView) openDetail().findViewById(R.id.join)).getText().toString());

        signIn("S2017001");
        // The manager's screen lists pending applicants, and T1001 is the only one expected.
        PersonManagerActivity manage = start(PersonManagerActivity.class, new Intent().putExtra("assnId", "A1"));
        ListView applicants = (ListView) manage.findViewById(R.id.list);
        waitFor(() -> applicants.getAdapter().getCount() == 1);
        applicants.getAdapter().getView(0, null, applicants).findViewById(R.id.agreeTv).performClick();
        // The status is compared as text, so a number or a string stored by the server both match.
        waitFor(() -> "2".equals(String.valueOf(member("T1001").get("status"))));
        // the list reloads without the applicant, asked with this manager's token before the next login clears it
        waitFor(() -> applicants.getAdapter().getCount() == 0);

        // the approved member can now talk in the association's group
        signIn("T1001");
        openDetail().findViewById(R.id.groupChat).performClick();
        // The chat screen is built from the intent that the group chat button started.
        ChattingActivity chat = start(ChattingActivity.class, nextStarted());
        EditText text = (EditText) chat.findViewById(R.id.chatting_content_et);
        text.setText("大家好");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // ChattingActivity clears the box only when the send returns code 200, so this waits for a
        // successful send.
        waitFor(() -> text.getText().length() == 0);
    }

    @Test
    public void theNextPageOfMembersRepeatsNoneShown() {
        login("S2017001", "123456");
        PersonManagerActivity manage = start(PersonManagerActivity.class, new Intent().putExtra("assnId", "A1"));
        manage.findViewById(R.id.allPerson).performClick();
        waitFor(() -> manage.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllPersonFragment);
        AllPersonFragment all = (AllPersonFragment) manage.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView members = (ListView) all.getView().findViewById(R.id.list);
        waitFor(() -> members.getAdapter().getCount() == 1);
        // The footer refresh asks for the next page of members. The test then waits for every
        // reply and checks that the count is still 1, so nothing shown already was added again.
        all.onFooterRefresh((PullToRefreshView) all.getView().findViewById(R.id.pullToRefreshView));
        waitFor(AppTestBase::repliesTaken);
        assertEquals(1, members.getAdapter().getCount());
    }

    private static void pick(View menuButton, int item) {
        menuButton.performClick();
        // The menu is the most recently shown popup, and clicking its list row picks the item by
        // position.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, item, item);
    }

    @Test
    public void theActivityFeedShownAgainListsWhatItsTypeLabelSays() {
        login("S2017001", "123456");
        OrganizationListActivity screen = start(OrganizationListActivity.class, new Intent());
        ListView feed = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> feed.getAdapter().getCount() == 2);
        // The type menu loads with its own request, so the test waits for it before picking from
        // it.
        waitFor(AppTestBase::repliesTaken); // the type menu comes with its own reply
        pick(screen.findViewById(R.id.typeLayout), 2);
        waitFor(() -> feed.getAdapter().getCount() == 1);
        // to 全部社团 and back to 动态广场
        pick(screen.findViewById(R.id.titleTv), 1);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllOrganizationFragment);
        pick(screen.findViewById(R.id.titleTv), 0);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ActiveFragment);
        View again = screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Coming back to the feed must reset the type label to all types and list both entries
        // again, not keep the earlier filter.
        assertEquals("全部类型", ((TextView) again.findViewById(R.id.typeTv)).getText().toString());
        waitFor(() -> ((ListView) again.findViewById(R.id.list)).getAdapter().getCount() == 2);
    }

    @Test
    public void aMemberSignsInOnceADay() {
        login("S2017001", "123456");
        OrganizationDetailActivity detail = openDetail();
        TextView sign = (TextView) detail.findViewById(R.id.sign);
        sign.performClick();
        waitFor(() -> "已签到".equals(sign.getText().toString()));
        assertEquals("已签到", ((TextView) openDetail().findViewById(R.id.sign)).getText().toString());

        MyOrganizationActivity mine = start(MyOrganizationActivity.class, new Intent());
        ListView list = (ListView) mine.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.Sign).performClick();
        // A second sign-in on the same day, made from the my-associations list, is refused, and
        // the server keeps just one sign row.
        waitFor(() -> ShadowToast.showedToast("签到失败"));
        assertEquals(1, server.table("assnSigns").size());
    }
}
