/*
 * Robolectric tests that drive the community screens against the stub server's data: the board
 * post list, a post's detail, the date list, the date map and the association hub. Each test signs
 * in, starts a screen with the extras it reads, and waits for replies to fill list adapters. It
 * then checks texts, row counts or the intent of the next started screen. Popup menus are read as
 * the application's latest popup window, so each pick must come directly after the click that
 * opened its popup. The private helpers firstTitle and pickSort serve only the association hub
 * test.
 */
package com.evmenia.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evmenia.common.AppTestBase;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.community.ui.activity.PostListActivity;
import com.evmenia.community.ui.activity.meet.MeetActivity;
import com.evmenia.community.ui.activity.meet.MeetDetailActivity;
import com.evmenia.community.ui.activity.meet.map.GeoCoderMapActivity;
import com.evmenia.community.ui.activity.organizations.OrganizationListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityTest extends AppTestBase {

    @Test
    public void boardListShowsThePlatesPosts() {
        login("S2017001", "123456");
        PostListActivity screen = start(PostListActivity.class,
                new Intent().putExtra("plateCode", "plate0").putExtra("plateName", "校友圈"));
        ListView list = (ListView) screen.findViewById(R.id.postList);
        // The rows come from a server reply, so the test waits for the count instead of asserting
        // it at once; five is the number of posts on plate0 in the stub data.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("校友圈", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        // newest first
        assertEquals("二班聚餐", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.postTitleTv)).getText().toString());
        // A null view is passed because only the position is used; the click starts the detail
        // screen, whose intent nextStarted hands back.
        list.performItemClick(null, 0, 0);
        assertEquals(PostDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the scope picker: 学院, 专业, 班级 of the reader, then the people they follow
        int[] counts = {4, 3, 2, 1};
        // Popup positions 1 to 4 are the four scopes, so position 0 is never picked. Each scope
        // narrows the list: scope 1 leaves 4 posts, scope 2 leaves 3, scope 3 leaves 2 and scope 4
        // leaves 1. The popup is fetched again on every pass because each click on the choice
        // button opens a new one.
        for (int scope = 1; scope <= 4; scope++) {
            screen.findViewById(R.id.choiceBtn).performClick();
            PopupWindow scopes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) scopes.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, scope, scope);
            int expected = counts[scope - 1];
            waitFor(() -> list.getAdapter().getCount() == expected);
        }
        // After the last pass, which picked scope 4, the title shows the followed circle and its
        // only post is the first row.
        assertEquals("关注圈", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("欢迎新同学", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.postTitleTv)).getText().toString());
    }

    @Test
    public void postDetailShowsHeaderAndComments() {
        login("S2017001", "123456");
        PostDetailActivity screen = start(PostDetailActivity.class, new Intent().putExtra("postId", "P1"));
        TextView title = (TextView) screen.findViewById(R.id.postTitleTv);
        // The title fills in only when the post's reply arrives, so the test waits for it instead
        // of reading it at once.
        waitFor(() -> "欢迎新同学".equals(title.getText().toString()));
        ListView comments = (ListView) screen.findViewById(R.id.commentList);
        // the header plus one comment
        waitFor(() -> comments.getAdapter().getCount() == 2);
    }

    @Test
    public void dateListOpensTheDatesDetail() {
        login("S2017001", "123456");
        MeetActivity screen = start(MeetActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.meetList);
        // The stub data holds one open date, and its row starts MeetDetailActivity with the id as
        // the string "1".
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(MeetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void datePlaceIsMarkedOnTheMap() {
        // No sign-in is needed here; the map screen takes its coordinates as string extras. The
        // MapView's first child holds the markers, and one marker is expected for the single
        // place.
        GeoCoderMapActivity screen = start(GeoCoderMapActivity.class, new Intent()
                .putExtra("id", "1").putExtra("latitude", "28.2").putExtra("longitude", "112.9"));
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        assertEquals(1, ((ViewGroup) map.getChildAt(0)).getChildCount());
    }

    /**
     * Returns "" on an empty adapter, so a waitFor condition that checks the list during a reload
     * gets false instead of failing on a missing row. Position 0 is built with a null convertView,
     * which gives a fresh row view.
     */
    private static String firstTitle(Activity screen, int titleId) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        return list.getAdapter().getCount() == 0 ? "" : ((TextView) list.getAdapter().getView(0, null, list).findViewById(titleId)).getText().toString();
    }

    /**
     * Opens the sort popup and clicks one of its positions; the tests use position 1 and position
     * 2, one for each sort order.
     */
    private static void pickSort(Activity screen, int item) {
        screen.findViewById(R.id.sortLayout).performClick();
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) sorts.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, item, item);
    }

    @Test
    public void associationHubSortsActivitiesAndAssociationsByHeat() {
        login("S2017001", "123456");
        OrganizationListActivity screen = start(OrganizationListActivity.class, new Intent());
        // the associations' activity posts, not the board's; each sort after the first load, whose reply could otherwise come last
        waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 2);
        // Sort 1 puts 篮球社友谊赛 first and sort 2 puts 社团迎新赛 first, which shows that the two orders
        // differ on the same two posts.
        pickSort(screen, 1);
        waitFor(() -> "篮球社友谊赛".equals(firstTitle(screen, R.id.postTitleTv)));
        pickSort(screen, 2);
        waitFor(() -> "社团迎新赛".equals(firstTitle(screen, R.id.postTitleTv)));
        // the type filter names the types and keeps that type's activities
        TextView type = (TextView) screen.findViewById(R.id.typeTv);
        // The click is repeated inside the wait until the type label takes the colour the test
        // compares with. The next latest-popup read then returns the type popup and not the sort
        // popup.
        waitFor(() -> {
            screen.findViewById(R.id.typeLayout).performClick();
            return type.getCurrentTextColor() == 0xff169aff;
        });
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 1, 1);
        assertEquals("社团活动", type.getText().toString());
        waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 1);

        // The title opens a popup that switches the hub's view; position 1 shows associations, and
        // only that view has the first-owner layout that the next wait looks for.
        screen.findViewById(R.id.titleTv).performClick();
        PopupWindow views = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) views.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 1, 1);
        waitFor(() -> screen.findViewById(R.id.firstLayout) != null && ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 2);
        // On the association list, sort 1 puts 摄影社 first and sort 2 puts 篮球社 first.
        pickSort(screen, 1);
        waitFor(() -> "摄影社".equals(firstTitle(screen, R.id.name)));
        pickSort(screen, 2);
        waitFor(() -> "篮球社".equals(firstTitle(screen, R.id.name)));
        // 我是第一负责人: the associations that the reader created
        screen.findViewById(R.id.firstLayout).performClick();
        // The filter leaves the one association that the reader created, so the count and the
        // first name are checked together.
        waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 1 && "摄影社".equals(firstTitle(screen, R.id.name)));
    }
}
