/*
 * Covers the canteen screens: the tab host, today's recommendations and their detail, hot dishes
 * ranked by rating, restaurants with their dishes, and posting or refusing a rated comment. Every
 * test runs after signIn, which logs in the student and discards the intent that login started.
 * Lists are polled with waitFor until replies fill them, and each click's intent from nextStarted
 * is used to start the next screen, so extras pass from list to detail as in the app. The comment
 * tests confirm a dialog, then check the csgrading table and recompute the hot list's count and
 * average from it.
 */
package com.evmenia.schoollife.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.ui.activity.CommentsActivity;
import com.evmenia.schoollife.food.ui.activity.FoodHotActivity;
import com.evmenia.schoollife.food.ui.activity.FoodHotDetailActivity;
import com.evmenia.schoollife.food.ui.activity.FoodRoomActivity;
import com.evmenia.schoollife.food.ui.activity.FoodRoomDetailActivity;
import com.evmenia.schoollife.food.ui.activity.FoodShopActivity;
import com.evmenia.schoollife.food.ui.activity.FoodTodayActivity;
import com.evmenia.schoollife.food.ui.activity.FoodTodayDetailActivity;
import com.evmenia.schoollife.food.ui.activity.FoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FoodTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        // Discarding the screen the login opened means each test's first nextStarted call returns
        // an intent from its own click.
        nextStarted();
    }

    @Test
    public void theCanteenHasThreeTabs() {
        FoodsActivity screen = start(FoodsActivity.class, new Intent());
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the tabs in its shadow.
        String[] contents = {FoodTodayActivity.class.getName(), FoodHotActivity.class.getName(), FoodRoomActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            // Tabs are looked up by tag, tab1 to tab3, and each tab's content intent must name the
            // matching activity in that order.
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(Shadows.shadowOf(tabs).getSpecByTag("tab" + (i + 1)));
            assertEquals(contents[i], tab.getContentAsIntent().getComponent().getClassName());
        }
        assertEquals("食堂餐饮", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
    }

    @Test
    public void aRecommendationOpensItsDetailWithComments() {
        FoodTodayActivity today = start(FoodTodayActivity.class, new Intent());
        ListView list = today.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(FoodTodayDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The single recommendation row passes csId C1 on to its detail screen.
        assertEquals("C1", opened.getStringExtra("csId"));

        FoodTodayDetailActivity detail = start(FoodTodayDetailActivity.class, opened);
        ListView comments = detail.findViewById(R.id.lv);
        // Both the rating text and two comments are awaited together, since the header fields and
        // the comment list may fill at different times.
        waitFor(() -> "五星".equals(((TextView) detail.findViewById(R.id.tv_hot3)).getText().toString())
                && comments.getAdapter().getCount() == 2);
        assertEquals("红烧肉", ((TextView) detail.findViewById(R.id.tv_hot1)).getText().toString());
    }

    @Test
    public void pullingToRefreshReloadsTheRecommendations() {
        FoodTodayActivity today = start(FoodTodayActivity.class, new Intent());
        ListView list = today.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // onHeaderRefresh is called directly to start a reload, as a pull gesture would.
        today.onHeaderRefresh(today.findViewById(R.id.pulllistview));
        // the pulled header moves the list before the reply arrives
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        // The list must show its one row again once the reload reply arrives.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void theMostRatedHotDishComesFirstAndOpensItsDetail() {
        FoodHotActivity hot = start(FoodHotActivity.class, new Intent());
        ListView list = hot.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Of the two hot dishes, the first row is the most rated, and its detail must show 番茄炒蛋.
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(FoodHotDetailActivity.class.getName(), opened.getComponent().getClassName());
        FoodHotDetailActivity detail = start(FoodHotDetailActivity.class, opened);
        waitFor(() -> "番茄炒蛋".equals(((TextView) detail.findViewById(R.id.tv_hot1)).getText().toString()));
    }

    @Test
    public void aRestaurantListsItsDishesAndADishItsComments() {
        FoodRoomActivity rooms = start(FoodRoomActivity.class, new Intent());
        ListView list = rooms.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The chain runs restaurant, shop with its dishes, then dish detail, each started with the
        // intent the previous click produced.
        list.performItemClick(null, 0, 0);
        Intent shopIntent = nextStarted();
        assertEquals(FoodShopActivity.class.getName(), shopIntent.getComponent().getClassName());

        FoodShopActivity shop = start(FoodShopActivity.class, shopIntent);
        ListView dishes = shop.findViewById(R.id.lv);
        waitFor(() -> dishes.getAdapter().getCount() == 2);
        dishes.performItemClick(null, 0, 0);
        Intent dishIntent = nextStarted();
        assertEquals(FoodRoomDetailActivity.class.getName(), dishIntent.getComponent().getClassName());

        FoodRoomDetailActivity detail = start(FoodRoomDetailActivity.class, dishIntent);
        ListView comments = detail.findViewById(R.id.lv);
        waitFor(() -> "红烧肉".equals(((TextView) detail.findViewById(R.id.tv_hot1)).getText().toString())
                && comments.getAdapter().getCount() == 2);
    }

    @Test
    public void aRatedCommentIsStored() {
        // An empty url extra and csId C2 are enough to open the comment form directly.
        CommentsActivity screen = start(CommentsActivity.class, new Intent().putExtra("url", "").putExtra("csId", "C2"));
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) screen.findViewById(R.id.et_content)).setText("鸡蛋很嫩");
        // Release opens a confirm dialog, and only its positive button sends the comment.
        screen.findViewById(R.id.bt_release).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The stored score is the string 4 from setRating(4), saved with the logged-in student's
        // card.
        assertTrue(server.table("csgrading").stream().anyMatch(c -> "C2".equals(c.get("csId"))
                && "4".equals(c.get("csgScore")) && "S2017001".equals(c.get("card"))));
        // The hot dishes' averages and counts come from the ratings.
        java.util.List<Double> scores = new java.util.ArrayList<>();
        // Every C2 rating, including any already in the table, is gathered to work out what the
        // hot list should show.
        server.table("csgrading").stream().filter(c -> "C2".equals(c.get("csId")))
                .forEach(c -> scores.add(Double.parseDouble(String.valueOf(c.get("csgScore")))));
        ListView hot = start(FoodHotActivity.class, new Intent()).findViewById(R.id.lv);
        waitFor(() -> hot.getAdapter().getCount() == 2);
        // C2 must now be first; its count equals the number of C2 ratings and its average is their
        // mean rounded half up, so scores 5 and 4 give 4.5, which becomes 5.
        com.evmenia.schoollife.food.entivity.CsgradingEntity dish = (com.evmenia.schoollife.food.entivity.CsgradingEntity) hot.getItemAtPosition(0);
        assertEquals("C2", dish.csId);
        assertEquals(Integer.valueOf(scores.size()), dish.csgCount);
        assertEquals(Integer.valueOf((int) Math.round(scores.stream().mapToDouble(Double::doubleValue).average().getAsDouble())), dish.csgAvgScore);
    }

    @Test
    public void aDishOnceCommentedCannotBeCommentedAgain() {
        // Logging in as the teacher account replaces the student sign-in, and the intent this
        // login starts is drained too.
        login("T1001", "123456");
        nextStarted();
        // The controller is kept so the same detail screen can be cycled through stop and restart
        // later to reload it.
        org.robolectric.android.controller.ActivityController<FoodHotDetailActivity> controller = Robolectric.buildActivity(
                FoodHotDetailActivity.class, new Intent().putExtra("id", "C2").putExtra("name", "第一食堂").putExtra("csId", "C2")).setup();
        FoodHotDetailActivity detail = controller.get();
        TextView state = detail.findViewById(R.id.dianzan_text);
        // The not-yet-commented label must show first, so that clicking opens the comment form.
        waitFor(() -> "未评论".equals(state.getText().toString()));
        detail.findViewById(R.id.dianzan).performClick();
        Intent opened = nextStarted();
        assertEquals(CommentsActivity.class.getName(), opened.getComponent().getClassName());

        CommentsActivity comment = start(CommentsActivity.class, opened);
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) comment.findViewById(R.id.et_content)).setText("份量足");
        comment.findViewById(R.id.bt_release).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(comment::isFinishing);

        // Pausing, stopping, restarting and resuming runs the lifecycle again on the same detail
        // instance so it can reload.
        controller.pause().stop().restart().start().resume();
        ListView comments = detail.findViewById(R.id.lv);
        // After the reload the label must read commented and the new comment must be listed; the
        // disabled button then keeps the account from commenting twice.
        waitFor(() -> "已评论".equals(state.getText().toString()) && hasComment(comments, "份量足"));
        assertFalse(detail.findViewById(R.id.dianzan).isEnabled());
    }

    private static boolean hasComment(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only FoodList rows are compared, and only by their csgMsg text; any other row type
            // is skipped.
            if (item instanceof com.evmenia.schoollife.food.entivity.FoodList
                    && text.equals(((com.evmenia.schoollife.food.entivity.FoodList) item).csgMsg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCommentNeedsStarsAndText() {
        CommentsActivity screen = start(CommentsActivity.class, new Intent().putExtra("url", "").putExtra("csId", "C2"));
        ((EditText) screen.findViewById(R.id.et_content)).setText("没打分");
        // With text but no rating, release must show the rating prompt instead of opening the
        // dialog.
        screen.findViewById(R.id.bt_release).performClick();
        assertEquals("请您选择评价等级", ShadowToast.getTextOfLatestToast());
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) screen.findViewById(R.id.et_content)).setText("");
        // With a rating but empty text, release shows the content prompt, and neither case
        // finishes the screen.
        screen.findViewById(R.id.bt_release).performClick();
        assertEquals("请您填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
