/*
 * Exercises the driving-school screens: the school list, a school's detail with its modules and
 * introduction, a module's text, and enrolment that either places a free order or goes on to
 * payment. Tests start activities with start, poll with waitFor until replies fill the views, and
 * read clicked intents with nextStarted. Enrolment tests log in, share enrolScreen and fill, then
 * look in the driverorders table for the order written. The paging test adds ten schools, breaks
 * serverUrl for one request to force a failure, and removes those rows again in finally.
 */
package com.evmenia.schoollife.driverschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolDetailActivity;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolEnterActivity;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolListActivity;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolMsgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class DriverSchoolTest extends AppTestBase {

    @Test
    public void theListOpensASchoolPage() {
        DriverSchoolListActivity screen = start(DriverSchoolListActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A null view with position 0 fires the list's item-click listener for the first row
        // without needing a laid-out child.
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(DriverSchoolDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DS1", opened.getStringExtra("schoolId"));
    }

    @Test
    public void aSchoolPageOpensTheScreenTheServerNamesAndShowsItsIntroduction() {
        DriverSchoolDetailActivity screen = start(DriverSchoolDetailActivity.class,
                new Intent().putExtra("schoolId", "DS1"));
        // The list and its adapter exist only after the detail reply, so both are checked for null
        // before the modules are counted.
        waitFor(() -> screen.findViewById(R.id.listView) != null
                && ((ListView) screen.findViewById(R.id.listView)).getAdapter() != null);
        ListView modules = screen.findViewById(R.id.listView);
        assertEquals(2, modules.getAdapter().getCount());
        modules.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(DriverSchoolMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("M1", opened.getStringExtra("moduleId"));
        assertEquals("学车须知", opened.getStringExtra("moduleName"));

        // Clicking the introduction tab swaps a fragment into the container, and polling for 2005
        // waits until its text has loaded.
        screen.findViewById(R.id.introduceLayout).performClick();
        // The tab label and the introduction text share the id introduceTv: look inside the fragment.
        waitFor(() -> introduction(screen).contains("2005"));
    }

    @Test
    public void aModulePageShowsItsText() {
        DriverSchoolMsgActivity screen = start(DriverSchoolMsgActivity.class,
                new Intent().putExtra("moduleId", "M1").putExtra("moduleName", "学车须知"));
        TextView text = screen.findViewById(R.id.textTv);
        waitFor(() -> text.getText().toString().contains("身份证"));
        assertEquals("学车须知", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
    }

    @Test
    public void enrollingWithTheFreeOptionPlacesTheOrder() {
        login("S2017001", "123456");
        DriverSchoolEnterActivity screen = enrolScreen();
        // Each enrolment test uses its own id card number, so its order can be told apart from the
        // others in driverorders.
        fill(screen, "430100200001010022");
        screen.findViewById(R.id.submitLayout).performClick();
        // The enrol screen finishing marks a successful submit; only then are the toast and the
        // order row checked.
        waitFor(screen::isFinishing);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        // With no price picked, the order is expected with skuId 7 and the logged-in user's card.
        assertTrue(server.table("driverorders").stream().anyMatch(o -> "430100200001010022".equals(o.get("card"))
                && "7".equals(o.get("skuId")) && "S2017001".equals(o.get("userCard"))));
    }

    @Test
    public void enrollingWithTheOnlineOptionGoesToPayment() {
        login("S2017001", "123456");
        DriverSchoolEnterActivity screen = enrolScreen();
        fill(screen, "430100200001010033");
        ListView prices = screen.findViewById(R.id.payList);
        // Position 2 of the three price rows is the online option; its price 3800 must reach the
        // payment screen as the money extra.
        prices.performItemClick(null, 2, 0);
        screen.findViewById(R.id.submitLayout).performClick();
        waitFor(screen::isFinishing);
        Intent pay = nextStarted();
        assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
        assertEquals("3800", pay.getStringExtra("money"));
        // The order's id and its type's name go on to the payment screen.
        java.util.Map<String, Object> order = server.table("driverorders").stream()
                .filter(o -> "430100200001010033".equals(o.get("card"))).findFirst().get();
        assertEquals(order.get("orderId"), pay.getStringExtra("TRADENO"));
        assertEquals("驾校报名", pay.getStringExtra("toptext"));
        // The order holds the picked option's price and its item's shop, which 我的订单 shows.
        assertEquals("3800", order.get("payPrice"));
        assertEquals("阳光驾校", order.get("shopName"));
    }

    @Test
    public void pullingUpAsksForTheNextPageAgainAfterAFailureAndRepeatsNoSchool() {
        java.util.List<java.util.Map<String, Object>> added = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten schools on top of the two already there give ten rows on the first page and
            // leave two for the next, so the next page should add exactly two.
            added.add(new java.util.HashMap<>(java.util.Map.of("schoolId", "DP" + i, "schoolName", "驾校" + i)));
        }
        server.table("driverschools").addAll(added);
        try {
            DriverSchoolListActivity screen = start(DriverSchoolListActivity.class, new Intent());
            ListView list = screen.findViewById(R.id.listView);
            waitFor(() -> list.getAdapter().getCount() == 10);
            String url = GlobalParams.serverUrl;
            // A closed local port makes the next footer refresh fail; the saved url is put back
            // before the retry.
            GlobalParams.serverUrl = "http://localhost:1/magus";
            screen.onFooterRefresh(screen.findViewById(R.id.pullToRefreshView));
            // Waiting until replies are taken lets the failed request finish before the URL is
            // restored.
            waitFor(AppTestBase::repliesTaken);
            GlobalParams.serverUrl = url;
            // After the failure the same next page is asked for again and must add exactly two
            // rows, reaching 12.
            screen.onFooterRefresh(screen.findViewById(R.id.pullToRefreshView));
            waitFor(() -> list.getAdapter().getCount() == 12);
            // A third pull has no further page; after the idle wait the count is still 12, so no
            // school was added twice.
            screen.onFooterRefresh(screen.findViewById(R.id.pullToRefreshView));
            shadowIdle();
            assertEquals(12, list.getAdapter().getCount());
        } finally {
            // removeAll takes back exactly the added maps, so other tests see the original table.
            server.table("driverschools").removeAll(added);
        }
    }

    @Test
    public void anIdCardAlreadyEnrolledIsNotEnrolledAgain() {
        login("S2017001", "123456");
        DriverSchoolEnterActivity screen = enrolScreen();
        // The test relies on this card already having an order, so the submit must leave the
        // screen open and the order count unchanged.
        fill(screen, "430100199901010011");
        int before = server.table("driverorders").size();
        screen.findViewById(R.id.submitLayout).performClick();
        // Nothing visible changes on a refused enrolment, so a fixed wait gives the reply time to
        // arrive before checking.
        shadowIdle();
        assertFalse(screen.isFinishing());
        assertEquals(before, server.table("driverorders").size());
    }

    private static String introduction(DriverSchoolDetailActivity screen) {
        android.support.v4.app.Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment may not be attached or inflated yet; an empty string then lets waitFor keep
        // polling.
        if (shown == null || shown.getView() == null) {
            return "";
        }
        return ((TextView) shown.getView().findViewById(R.id.introduceTv)).getText().toString();
    }

    private static DriverSchoolEnterActivity enrolScreen() {
        // One pending intent, such as a screen the login opened, is discarded so the payment
        // screen is the next intent read.
        nextStarted();
        DriverSchoolEnterActivity screen = start(DriverSchoolEnterActivity.class,
                new Intent().putExtra("moduleName", "我要报名"));
        ListView prices = screen.findViewById(R.id.payList);
        // All three price options must load before a test picks one or submits.
        waitFor(() -> prices.getAdapter().getCount() == 3);
        return screen;
    }

    /**
     * Every field gets fixed text except the id card, which is the only value that changes between
     * tests.
     */
    private static void fill(DriverSchoolEnterActivity screen, String card) {
        ((EditText) screen.findViewById(R.id.nameEt)).setText("李明");
        ((EditText) screen.findViewById(R.id.classEt)).setText("软件工程2017级1班");
        ((EditText) screen.findViewById(R.id.jiguanEt)).setText("湖南长沙");
        ((EditText) screen.findViewById(R.id.cardEt)).setText(card);
        ((EditText) screen.findViewById(R.id.phoneEt)).setText("13800000001");
    }

    /** Lets a reply that the screen ignores arrive. */
    private static void shadowIdle() {
        // A fixed wait of 1.5 seconds, run through waitFor so it passes the same way as the other
        // waits.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
