/*
 * Checks paging on a board's post list. The test adds six older posts to plate0, and the list
 * opens with 10 rows. A footer refresh appends one more row, ending with the oldest added post.
 * After a newer post is added, a header refresh reloads from the first page with that post on top.
 */
package com.evmenia.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.ui.activity.PostListActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Its own class: it adds posts to the board that the other tests count. */
public class BoardPagingTest extends AppTestBase {

    private static void post(String id, String title, String addTime) {
        // Map.of is immutable, so the row is copied into a HashMap that the server can change.
        server.table("posts").add(new HashMap<>(Map.of("postsId", id, "plateId", "plate0", "card", "T1001",
                "postsTitle", title, "addTime", addTime)));
    }

    @Test
    public void theBoardLoadsItsNextPageAndRefreshesFromTheFirst() {
        for (int i = 1; i <= 6; i++) {
            // The dates run from 2017-01-01 to 2017-01-06, all older than the post added later, so
            // these posts sort toward the end.
            post("OLD" + i, "旧帖" + i, "2017-01-0" + i + " 08:00:00");
        }
        login("S2017001", "123456");
        PostListActivity screen = start(PostListActivity.class,
                new Intent().putExtra("plateCode", "plate0").putExtra("plateName", "校友圈"));
        ListView list = (ListView) screen.findViewById(R.id.postList);
        PullToRefreshView pull = (PullToRefreshView) screen.findViewById(R.id.pullToRefreshView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        screen.onFooterRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 11);
        // The appended row at index 10 is 旧帖1, the oldest post, which shows that pages are ordered
        // newest first.
        assertEquals("旧帖1", title(list, 10));

        post("NEW1", "新帖", "2018-01-01 08:00:00");
        screen.onHeaderRefresh(pull);
        // The count goes back to 10 with the new post first, so the header refresh replaced the
        // list instead of adding to it.
        waitFor(() -> list.getAdapter().getCount() == 10 && "新帖".equals(title(list, 0)));
    }

    private static String title(ListView list, int position) {
        // The title is read from a freshly built row view, so the check does not depend on which
        // rows are on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.postTitleTv)).getText().toString();
    }
}
