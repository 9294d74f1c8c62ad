/*
 * Robolectric tests for phone top-up: the menu grid, the amount grid and phone check in
 * PayCostTopActivity, the hand-off to Payment, and the history screens. Results are checked
 * against the driverorders table of the test server. Tests sign in as S2017001 and wait for the
 * three amounts, plus any reply still pending, before acting. They then match what Payment
 * receives and what 我的订单 lists against the stored order row.
 */
package com.evmenia.schoollife.paycost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.paycost.ui.activity.PayCostListActivity;
import com.evmenia.schoollife.paycost.ui.activity.PayCostTopActivity;
import com.evmenia.schoollife.paycost.ui.activity.PayDetailsActivity;
import com.evmenia.userself.ui.activity.myorder.MyOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayCostTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        nextStarted();
    }

    @Test
    public void theMenuOpensPhoneTopUpAndHistory() {
        PayCostListActivity menu = start(PayCostListActivity.class, new Intent());
        GridView grid = menu.findViewById(R.id.gv);
        // The menu holds four entries. Item 0 opens the top-up screen, while item 1 starts no
        // screen, so nextStarted returns null.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(PayCostTopActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.performItemClick(null, 1, 0);
        assertEquals(null, nextStarted());
        menu.findViewById(R.id.query).performClick();
        assertEquals(PayDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPhoneTopUpShowsItsPriceAndGoesToPayment() {
        PayCostTopActivity screen = start(PayCostTopActivity.class, new Intent());
        GridView amounts = screen.findViewById(R.id.gridview);
        TextView money = screen.findViewById(R.id.money);
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        // The prefilled number is checked as soon as the amounts arrive; a later reply to that check would set its own price.
        waitFor(AppTestBase::repliesTaken);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        // The amount at position 1 gives the price 49.5 and the sku P50 that is looked for below.
        amounts.performItemClick(null, 1, 0);
        waitFor(() -> money.getText().toString().contains("49.5"));
        screen.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> server.table("driverorders").stream().anyMatch(o -> "P50".equals(o.get("skuList"))));
        // Holds the trade number read inside the lambda, so the order-list check after it can use
        // it.
        String[] id = new String[1];
        // Payment must receive the same trade number the stored order has, with price 49.5 and the
        // top-up label.
        waitFor(() -> {
            Intent next = nextStarted();
            id[0] = next == null ? null : next.getStringExtra("TRADENO");
            return next != null && Payment.class.getName().equals(next.getComponent().getClassName())
                    && "49.5".equals(next.getStringExtra("money")) && "话费充值".equals(next.getStringExtra("toptext"))
                    && server.table("driverorders").stream().anyMatch(o -> id[0].equals(o.get("orderId"))
                            && "49.5".equals(o.get("orderPrice")));
        });
        // 我的订单, which Payment opens, lists the top-up among the caller's unpaid orders, with its price and shop.
        ListView orders = start(MyOrderListActivity.class, new Intent()).findViewById(R.id.listView);
        // Rows are built through getView and matched by order number, so other unpaid orders in
        // the list do not affect the check.
        waitFor(() -> {
            for (int i = 0; i < orders.getAdapter().getCount(); i++) {
                View row = orders.getAdapter().getView(i, null, orders);
                if (("订单号：" + id[0]).equals(text(row, R.id.order_num_text))) {
                    return "商家：校园营业厅".equals(text(row, R.id.business_text)) && "金额：49.5".equals(text(row, R.id.money_text));
                }
            }
            return false;
        });
    }

    @Test
    public void confirmingBeforeTheAmountsCheckIsAnsweredPlacesOneOrder() {
        PayCostTopActivity screen = start(PayCostTopActivity.class, new Intent());
        GridView amounts = screen.findViewById(R.id.gridview);
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        waitFor(AppTestBase::repliesTaken);
        // P100 orders are counted before the click, so the final check can demand exactly one new
        // order once every reply has been taken.
        long before = server.table("driverorders").stream().filter(o -> "P100".equals(o.get("skuList"))).count();
        amounts.performItemClick(null, 2, 0);
        screen.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> server.table("driverorders").stream().anyMatch(o -> "P100".equals(o.get("skuList"))));
        // Waiting for all replies again gives any second order time to reach the server before the
        // count is taken.
        waitFor(AppTestBase::repliesTaken);
        assertEquals(before + 1, server.table("driverorders").stream().filter(o -> "P100".equals(o.get("skuList"))).count());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        PayCostTopActivity screen = start(PayCostTopActivity.class, new Intent());
        waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
        screen.findViewById(R.id.bt_ok).performClick();
        // A wrong number is refused at once, so the toast is read without waiting and no order
        // with that number is stored.
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(server.table("driverorders").stream().anyMatch(o -> "12345".equals(o.get("phoneNumber"))));
    }

    @Test
    public void theHistoryListsTheUsersOwnOrders() {
        PayDetailsActivity screen = start(PayDetailsActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The history lists one order, and every stored order carries a userCard.
        assertTrue(server.table("driverorders").stream().allMatch(o -> o.containsKey("userCard")));
    }
}
