package com.evmenia.schoollife.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.ui.activity.HuodongActivity;
import com.evmenia.schoollife.huodong.ui.activity.HuodongProductActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteDetailActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteProductActivity;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteStudentsActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.UserShowWantActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.WantActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.WantProductActivity;

import org.junit.Before;
import org.junit.Test;

public class HuodongTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        nextStarted();
    }

    @Test
    public void theHubOpensEachKindOfActivity() {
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
        waitFor(() -> listed(screen, R.id.lv_hedo_product) == 1 && listed(screen, R.id.lv_his_hedo_product) == 1);
    }

    @Test
    public void aVoteCampaignListsItsCandidatesAndACandidateDetail() {
        VoteProductActivity campaigns = start(VoteProductActivity.class, new Intent());
        waitFor(() -> listed(campaigns, R.id.lv_hedo_product) == 1);
        VoteStudentsActivity candidates = start(VoteStudentsActivity.class, new Intent().putExtra("instId", "V1"));
        ListView list = candidates.findViewById(R.id.lv_voto);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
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
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(UserShowWantActivity.class.getName(), opened.getComponent().getClassName());
        UserShowWantActivity wish = start(UserShowWantActivity.class, opened);
        waitFor(() -> "自习室加一台饮水机".equals(((TextView) wish.findViewById(R.id.et_want_title)).getText().toString()));
        assertTrue(((TextView) wish.findViewById(R.id.et_want_content)).getText().toString().contains("开水房"));
    }

    private static int listed(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        if (list == null) {
            list = findIn(screen, id);
        }
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static ListView findIn(android.app.Activity screen, int id) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vpViewPager1);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            if (page != null && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        return null;
    }
}
