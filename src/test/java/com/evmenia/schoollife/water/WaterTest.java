/*
 * Drives the water-ordering screen against the test server, with each test signed in before it
 * starts. Each test opens WaterActivity, clicks a bottom-bar tab and polls with waitFor until the
 * asynchronous replies land. It then checks list rows, toasts, dialogs, started intents or the
 * rows in the server's waterorders table. The ordering test places one order, then a second one
 * that must pass through a confirmation dialog; openBuyTab and orders serve it.
 */
package com.evmenia.schoollife.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.ui.activity.WaterActivity;
import com.evmenia.userself.ui.activity.feedback.PostFeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WaterTest extends AppTestBase {

    /**
     * Runs before every test; nextStarted right after login takes the intent the sign-in started,
     * so later nextStarted calls see only what a test's own clicks start.
     */
    @Before
    public void signIn() {
        login("S2017001", "123456");
        nextStarted();
    }

    @Test
    public void theOrdersTabListsMyOrdersWithThePriceInYuan() {
        WaterActivity screen = start(WaterActivity.class, new Intent());
        screen.findViewById(R.id.water_bottom_btn3).performClick();
        // The orders list is filled by a reply, so the test polls until exactly one row is present
        // before reading it.
        waitFor(() -> {
            ListView list = screen.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = screen.findViewById(R.id.list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Product name and price share one text view, the price ending in 元.
        assertEquals("农夫山泉 18.9L 12.5元", ((TextView) row.findViewById(R.id.water_prod_name)).getText().toString());
        assertEquals("本部校区1号楼3层305", ((TextView) row.findViewById(R.id.water_address)).getText().toString());
    }

    @Test
    public void orderingWaterToTheSavedRoomAsksAgainWithinThreeDays() {
        // Signs in again as a second account over the @Before sign-in, so the order counts below
        // belong to that account alone.
        login("T1001", "123456");
        nextStarted();
        WaterActivity screen = start(WaterActivity.class, new Intent());
        openBuyTab(screen).performClick();
        waitFor(() -> "订水成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> {
            ListView list = screen.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && "本部校区1号楼3层306".equals(((TextView) list.getAdapter().getView(0, null, list)
                            .findViewById(R.id.water_address)).getText().toString());
        });

        // Clearing the toast record keeps the first order's success toast from satisfying the wait
        // for the second order.
        ShadowToast.reset();
        openBuyTab(screen).performClick();
        // An order within three days of the last one brings up a confirmation dialog instead; its
        // message is a CharSequence, hence String.valueOf before comparing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您在三天内订过水，确认再次订水？".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Until the dialog is confirmed, the second order has not reached the server.
        assertEquals(1, orders("T1001"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "订水成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, orders("T1001"));
        // Both orders carry the product and the room 306 selected on the buy tab.
        assertTrue(server.table("waterorders").stream().filter(o -> "T1001".equals(o.get("userId")))
                .allMatch(o -> "农夫山泉 18.9L".equals(o.get("prodName")) && "306".equals(o.get("schoolRoom"))));
    }

    @Test
    public void theFeedbackTabOpensFeedbackEachTimeAndKeepsTheShownTabChecked() {
        WaterActivity screen = start(WaterActivity.class, new Intent());
        screen.findViewById(R.id.water_bottom_btn2).performClick();
        assertEquals(PostFeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The feedback tab never stays selected: the first tab remains checked, so a second click
        // on it starts the feedback screen again.
        assertTrue(((RadioButton) screen.findViewById(R.id.water_bottom_btn1)).isChecked());
        screen.findViewById(R.id.water_bottom_btn2).performClick();
        assertEquals(PostFeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens the buy tab and waits for the saved room and the products; returns the order button. */
    private static android.view.View openBuyTab(WaterActivity screen) {
        // Products and rooms come in separate replies; the button is returned only once both
        // spinners have adapters, so the click can read a selection.
        screen.findViewById(R.id.water_bottom_btn4).performClick();
        waitFor(() -> {
            Spinner products = screen.findViewById(R.id.water_prod_s);
            Spinner rooms = screen.findViewById(R.id.school_room_s);
            return products != null && products.getAdapter() != null && rooms.getAdapter() != null;
        });
        return screen.findViewById(R.id.buy_water_btn);
    }

    private static long orders(String user) {
        return server.table("waterorders").stream().filter(o -> user.equals(o.get("userId"))).count();
    }
}
