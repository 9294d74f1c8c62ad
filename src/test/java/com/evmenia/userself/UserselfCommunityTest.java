/*
 * Exercises the community pages of the Me tab while signed in as the student card S2017001: own
 * posts, followed accounts, visitors and a user's page in InfoActivity. Each test starts a screen,
 * polls with waitFor until replies have filled its list, then checks views, started intents or the
 * server's visitors and attentions tables. InfoActivity is opened with a CARD extra naming the
 * page's owner, plus a userid extra for other people's pages. Opened for the signed-in card, it
 * shows the student's own page.
 */
package com.evmenia.userself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.userself.ui.activity.community.MyDynamicActivity;
import com.evmenia.userself.ui.activity.community.MyFocusActivity;
import com.evmenia.userself.ui.activity.community.MyVisitorsActivity;
import com.evmenia.userself.ui.activity.userinfo.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My dynamics, follows, visitors and someone's page, as 李明. */
public class UserselfCommunityTest extends AppTestBase {

    @Before
    public void loginAsStudent() {
        login("S2017001", "123456");
    }

    @Test
    public void myDynamicsShowTheUnreadDot() {
        MyDynamicActivity screen = start(MyDynamicActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.lv);
        // Rows arrive in a reply, so the count is polled; the single row shows its unread marker.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dongtaiIMG).getVisibility());
    }

    @Test
    public void aFollowOpensTheirPageWhichRecordsTheVisit() {
        MyFocusActivity screen = start(MyFocusActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // Clicking the first followed account starts their page; the started intent is then fed to
        // buildActivity so InfoActivity gets exactly the extras the list put in it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent page = nextStarted();
        assertEquals(InfoActivity.class.getName(), page.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, page).setup().get();
        ListView posts = (ListView) info.findViewById(R.id.lv);
        // The name, like the other page fields, sits inside the page's ListView and is looked up
        // through it.
        TextView name = (TextView) posts.findViewById(R.id.username);
        waitFor(() -> "王老师".equals(name.getText().toString()) && posts.getAdapter().getCount() > 1);
        // Visiting someone else's page writes a visit row holding the visited card, the visitor's
        // card and display name through a separate request, hence the second wait.
        waitFor(() -> server.table("visitors").stream().anyMatch(v -> "T1001".equals(v.get("otherCard"))
                && "S2017001".equals(v.get("card")) && "李明".equals(v.get("zhName"))));
    }

    @Test
    public void followingFromTheirPageAddsThemOnce() {
        // Removes any follow of T1001 by this student first, so the follow control starts enabled
        // whatever earlier tests left.
        server.table("attentions").removeIf(a -> "S2017001".equals(a.get("card")) && "T1001".equals(a.get("otherCard")));
        InfoActivity info = start(InfoActivity.class, new Intent().putExtra("CARD", "T1001").putExtra("userid", "T1001"));
        ListView posts = (ListView) info.findViewById(R.id.lv);
        waitFor(() -> "王老师".equals(((TextView) posts.findViewById(R.id.username)).getText().toString()));
        assertTrue(posts.findViewById(R.id.guanzhu).isEnabled());
        posts.findViewById(R.id.guanzhuLayout).performClick();
        waitFor(() -> server.table("attentions").stream().anyMatch(a -> "T1001".equals(a.get("otherCard"))));
        // opened again, their page shows them followed
        InfoActivity again = start(InfoActivity.class, new Intent().putExtra("CARD", "T1001").putExtra("userid", "T1001"));
        // A freshly opened page reads the follow back from the server and disables the follow
        // button.
        waitFor(() -> !((ListView) again.findViewById(R.id.lv)).findViewById(R.id.guanzhu).isEnabled());
        // a second tap sends no second follow
        int before = server.table("attentions").size();
        posts.findViewById(R.id.guanzhuLayout).performClick();
        // waitFor serves as a half-second pause, giving any request the tap might send time to
        // reach the server.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(before, server.table("attentions").size());
        // Exactly one follow row links the two cards, and it stores the followed account's
        // nickname.
        assertEquals(1, server.table("attentions").stream().filter(a -> "S2017001".equals(a.get("card"))
                && "T1001".equals(a.get("otherCard")) && "王老师".equals(a.get("nickName"))).count());
    }

    @Test
    public void aPageShowsMajorAndGrade() {
        InfoActivity info = start(InfoActivity.class, new Intent().putExtra("CARD", "S2017001"));
        TextView text = (TextView) ((ListView) info.findViewById(R.id.lv)).findViewById(R.id.text_class);
        // Major and grade share one text view, separated by two spaces.
        waitFor(() -> "软件工程  2017级".equals(text.getText().toString()));
    }

    @Test
    public void theirPageOffersChatAndCallButNoFollowOnMyOwn() {
        InfoActivity info = start(InfoActivity.class, new Intent().putExtra("CARD", "T1001").putExtra("userid", "T1001"));
        ListView posts = (ListView) info.findViewById(R.id.lv);
        waitFor(() -> "王老师".equals(((TextView) posts.findViewById(R.id.username)).getText().toString()));
        posts.findViewById(R.id.callLayout).performClick();
        Intent call = nextStarted();
        // The call control opens the dialer with the owner's number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        posts.findViewById(R.id.fsxLayout).performClick();
        // The chat control starts an activity whose class name contains Chatting.
        assertTrue(nextStarted().getComponent().getClassName().contains("Chatting"));

        InfoActivity mine = start(InfoActivity.class, new Intent().putExtra("CARD", "S2017001"));
        // On the student's own page the follow control is hidden, not just disabled.
        assertEquals(View.GONE, ((ListView) mine.findViewById(R.id.lv)).findViewById(R.id.guanzhuLayout).getVisibility());
    }

    @Test
    public void myVisitorsListWhoVisitedMe() {
        MyVisitorsActivity screen = start(MyVisitorsActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter().getCount() >= 1);
        // A visitor row opens that visitor's page, putting their card in both CARD and userid.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent page = nextStarted();
        assertEquals("T1001", page.getStringExtra("CARD"));
        assertEquals("T1001", page.getStringExtra("userid"));
    }
}
