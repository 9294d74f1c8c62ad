/*
 * Drives the new-student welcome flow: the overview, remote steps (committing one, opening a page
 * step), on-site steps with the class chat, the way-to-school form, choosing a bed, and picking a
 * phone number with its precharge order. Each case acts on a screen and then reads the server's
 * meetsteps, meetschedules, meetbeds, prephones or driverorders rows through row. Several cases
 * change those rows first to set up the state they need. Screens started after an asynchronous
 * reply are awaited by polling nextStarted inside waitFor.
 */
package com.evmenia.myschool.newstudentwelcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.config.UriConfig;
import com.evmenia.myschool.newstudentwelcome.entity.Hostel;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;
import com.evmenia.myschool.newstudentwelcome.ui.activity.ComeToSchoolActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.HostelChoiceActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.LocalWelcomeActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.PickActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.PickDepositActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.RemoteWelcomeActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.WelcomeStudentActivity;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewStudentWelcomeTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        // Discards the intent the login started, so nextStarted in each case sees only that case's
        // own screens.
        nextStarted();
    }

    private static Map<String, Object> row(String table, String column, String value) {
        // findFirst().get() throws when no row matches, so a missing row fails the case right here
        // instead of returning null.
        return server.table(table).stream().filter(r -> value.equals(r.get(column))).findFirst().get();
    }

    @Test
    public void theOverviewShowsTheStudentAndTheRemoteStepsAndOpensThem() {
        WelcomeStudentActivity screen = start(WelcomeStudentActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list);
        TextView name = screen.findViewById(R.id.nameTv);
        // The name and the list count come from separate replies, so the wait covers both.
        waitFor(() -> "李明".equals(name.getText().toString()) && list.getAdapter().getCount() == 1 + 3);
        assertEquals("远程迎新", ((Button) screen.findViewById(R.id.operationBtn)).getText().toString());
        screen.findViewById(R.id.operationBtn).performClick();
        assertEquals(RemoteWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRemoteStepIsCommittedFromItsOperations() {
        RemoteWelcomeActivity screen = start(RemoteWelcomeActivity.class, new Intent());
        LinearLayout operations = screen.findViewById(R.id.operationLayout);
        waitFor(() -> operations.getChildCount() > 0);
        // The title of the current step is its nodeName, which finds the step's row before
        // committing.
        String current = ((TextView) screen.findViewById(R.id.flowTitleTv)).getText().toString();
        Map<String, Object> step = row("meetsteps", "nodeName", current);
        // The commit button is the last operation added to the layout.
        Button commit = (Button) operations.getChildAt(operations.getChildCount() - 1);
        assertEquals("确认完成", commit.getText().toString());
        commit.performClick();
        waitFor(() -> ShadowToast.showedToast("操作成功"));
        // The step read before the click is expected to carry nodeState 1, the done state,
        // afterwards.
        assertEquals("1", step.get("nodeState"));
    }

    @Test
    public void aPageStepOpensTheScreenTheServerNames() {
        RemoteWelcomeActivity screen = start(RemoteWelcomeActivity.class, new Intent());
        screen.findViewById(R.id.otherLayout).performClick();
        // The list is looked up again on every poll, because it exists only after the page steps
        // arrive.
        waitFor(() -> {
            ListView other = screen.findViewById(R.id.list);
            return other != null && other.getAdapter() != null && other.getAdapter().getCount() == 2;
        });
        ListView other = screen.findViewById(R.id.list);
        // The second page step opens the screen the server names, with its title passed as an
        // extra.
        other.performItemClick(null, 1, 1);
        Intent next = nextStarted();
        assertEquals(PickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("手机选号", next.getStringExtra("title"));
    }

    @Test
    public void onSiteStepsCommitAndTheClassChatOpens() {
        LocalWelcomeActivity screen = start(LocalWelcomeActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        // Clicking the second on-site step commits step N7, which then reads as done.
        waitFor(() -> "1".equals(row("meetsteps", "nodeCode", "N7").get("nodeState")));
        screen.findViewById(R.id.joinToChatBtn).performClick();
        waitFor(() -> {
            // Each poll takes one started intent, so it keeps taking until the chat screen's
            // intent comes up.
            Intent next = nextStarted();
            return next != null && ChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void theWayToSchoolNeedsAWay() {
        // An empty WAY leaves the way-to-school field unset, which makes the form refuse the
        // commit.
        row("meetschedules", "card", "S2017001").put("WAY", "");
        ComeToSchoolActivity screen = start(ComeToSchoolActivity.class, new Intent());
        // The dictionary that names each way is static and loaded by a reply; the screen must also
        // still be open.
        waitFor(() -> UriConfig.dictData != null && !screen.isFinishing());
        screen.findViewById(R.id.commit).performClick();
        assertEquals("请选择来校途径", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWayToSchoolIsSavedWhenArrivalIsNotBeforeDeparture() {
        Map<String, Object> schedule = row("meetschedules", "card", "S2017001");
        // WAY 1 is shown through the dictionary, which names it 火车.
        schedule.put("WAY", "1");
        ComeToSchoolActivity screen = start(ComeToSchoolActivity.class, new Intent());
        TextView way = screen.findViewById(R.id.lxtjTv);
        waitFor(() -> "火车".equals(way.getText().toString()));
        ((TextView) screen.findViewById(R.id.cfsjTv)).setText("2027-09-05");
        ((TextView) screen.findViewById(R.id.dxsjTv)).setText("2027-09-01");
        // Departure on 09-05 with arrival on 09-01 is refused before anything is sent.
        screen.findViewById(R.id.commit).performClick();
        assertEquals("到校时间不能早于出发时间", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.dxsjTv)).setText("2027-09-06");
        // With arrival moved to 09-06, after departure, the form is sent and the new date is
        // stored.
        screen.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        assertEquals("2027-09-06", schedule.get("ARRIVETIME"));
        assertEquals("1", schedule.get("WAY"));
    }

    @Test
    public void aFreeBedIsChosenOnceAndTheScreenCloses() {
        HostelChoiceActivity screen = start(HostelChoiceActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Commits the first of the two free beds using its row's own button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.commit).performClick();
        waitFor(screen::isFinishing);
        // The chosen bed is found by the student's number in studenSfzh and is marked status 1.
        Map<String, Object> chosen = row("meetbeds", "studenSfzh", "S2017001");
        assertEquals("1", chosen.get("status"));
        WelcomeStudentActivity overview = start(WelcomeStudentActivity.class, new Intent());
        // The overview then shows the chosen bed's hostel as the address.
        waitFor(() -> chosen.get("hostel").equals(((TextView) overview.findViewById(R.id.addressTv)).getText().toString()));
        Hostel taken = new Hostel();
        taken.bedId = (String) chosen.get("bedId");
        // A second commit, given only the taken bedId, must be refused by the server.
        start(HostelChoiceActivity.class, new Intent()).commit(taken);
        waitFor(() -> ShadowToast.showedToast("选择失败"));
    }

    @Test
    public void aPickedNumberIsSavedAndPrechargedThroughAnOrder() {
        PickActivity pick = start(PickActivity.class, new Intent());
        GridView numbers = pick.findViewById(R.id.gridview);
        waitFor(() -> numbers.getAdapter().getCount() >= 1);
        // Confirming before any number is picked only shows the toast.
        pick.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择号码", ShadowToast.getTextOfLatestToast());
        numbers.performItemClick(null, 0, 0);
        // The picked number is read from grid item 0, the one clicked.
        String number = ((Phone) numbers.getAdapter().getItem(0)).phonenumber;
        pick.findViewById(R.id.bt_ok).performClick();
        // Confirming stores the student's number on the picked phone's row and then opens the
        // precharge screen.
        waitFor(() -> "S2017001".equals(row("prephones", "phonenumber", number).get("studentIdcardno")));
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && PickDepositActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // The precharge screen is started fresh and reads the picked number back from the server.
        PickDepositActivity deposit = start(PickDepositActivity.class, new Intent());
        TextView phone = deposit.findViewById(R.id.phone);
        GridView amounts = deposit.findViewById(R.id.gridview);
        waitFor(() -> number.equals(phone.getText().toString()) && amounts.getAdapter() != null);
        // With no amount chosen, the default of 50 is used. It must start Payment with that money
        // and an order whose TRADENO, phone and skuId PR50 are in driverorders.
        deposit.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && Payment.class.getName().equals(next.getComponent().getClassName())
                    && "50".equals(next.getStringExtra("money")) && "手机预充值".equals(next.getStringExtra("toptext"))
                    && server.table("driverorders").stream().anyMatch(o -> next.getStringExtra("TRADENO").equals(o.get("orderId"))
                            && number.equals(o.get("phoneNumber")) && "PR50".equals(o.get("skuId")));
        });
    }

    @Test
    public void aSearchDropsTheNumberPickedBefore() {
        PickActivity pick = start(PickActivity.class, new Intent());
        GridView numbers = pick.findViewById(R.id.gridview);
        waitFor(() -> numbers.getAdapter().getCount() >= 1);
        int at = 0;
        // Searches the grid for that one number, because its position depends on the order of the
        // loaded list.
        while (!"13300002222".equals(((Phone) numbers.getAdapter().getItem(at)).phonenumber)) {
            at++;
        }
        numbers.performItemClick(null, at, at);
        ((EditText) pick.findViewById(R.id.et_shousuo)).setText("1111");
        // A search replaces the grid's numbers, so the number picked before is dropped with them.
        pick.findViewById(R.id.sousuo).performClick();
        pick.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择号码", ShadowToast.getTextOfLatestToast());
        // The number was never stored, so its taken flag is still 0.
        assertEquals("0", row("prephones", "phonenumber", "13300002222").get("taken"));
    }

    @Test
    public void aPrechargeWithoutAPickedNumberIsRefused() {
        // Clears any number the student has picked, so the precharge has nothing to charge.
        server.table("prephones").forEach(p -> {
            if ("S2017001".equals(p.get("studentIdcardno"))) {
                p.put("studentIdcardno", "");
            }
        });
        PickDepositActivity deposit = start(PickDepositActivity.class, new Intent());
        waitFor(() -> ((GridView) deposit.findViewById(R.id.gridview)).getAdapter() != null);
        deposit.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> ShadowToast.showedToast("请先选号"));
        // The refusal must not open the payment screen or any other.
        assertTrue(nextStarted() == null);
    }
}
