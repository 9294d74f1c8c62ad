package com.evmenia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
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

public class CommunityTest extends AppTestBase {

    @Test
    public void boardListShowsThePlatesPosts() {
        login("S2017001", "123456");
        PostListActivity screen = start(PostListActivity.class,
                new Intent().putExtra("plateCode", "plate0").putExtra("plateName", "校友圈"));
        ListView list = (ListView) screen.findViewById(R.id.postList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("校友圈", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals(PostDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void postDetailShowsHeaderAndComments() {
        login("S2017001", "123456");
        PostDetailActivity screen = start(PostDetailActivity.class, new Intent().putExtra("postId", "P1"));
        TextView title = (TextView) screen.findViewById(R.id.postTitleTv);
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
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(MeetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void datePlaceIsMarkedOnTheMap() {
        GeoCoderMapActivity screen = start(GeoCoderMapActivity.class, new Intent()
                .putExtra("id", "1").putExtra("latitude", "28.2").putExtra("longitude", "112.9"));
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        assertEquals(1, ((ViewGroup) map.getChildAt(0)).getChildCount());
    }

    @Test
    public void associationHubListsAssociations() {
        login("S2017001", "123456");
        OrganizationListActivity screen = start(OrganizationListActivity.class, new Intent());
        assertTrue(screen.findViewById(R.id.container) != null);
    }
}
