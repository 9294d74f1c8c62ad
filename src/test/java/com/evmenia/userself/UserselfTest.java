/*
 * Drives the Me tab's order, feedback, collection and password screens after a login, and checks
 * two list adapters directly for how they redraw a recycled row. Screen tests start an activity,
 * wait for its load to reach a view, then follow a click to the next started intent or to the
 * latest toast.
 */
package com.evmenia.userself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.userself.ui.activity.about.AboutActivity;
import com.evmenia.userself.ui.activity.community.MyCollectionActivity;
import com.evmenia.userself.ui.activity.feedback.FeedbacksActivity;
import com.evmenia.userself.ui.activity.feedback.ProblemDetails;
import com.evmenia.userself.ui.activity.feedback.bean.MyFeedbackbean;
import com.evmenia.userself.ui.activity.myorder.MyOrderListActivity;
import com.evmenia.userself.ui.activity.myorder.OrderDetailActivity;
import com.evmenia.userself.ui.activity.userinfo.UpdatePswActivity;
import com.evmenia.userself.ui.adapter.SelfAdapter;
import com.evmenia.userself.ui.adapter.feedback.MyFeedbackAdapter;
import com.evmenia.userself.ui.view.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The Me tab's screens on the data of src/test/resources/data/userself.json, as 李明. */
public class UserselfTest extends AppTestBase {

    @Before
    public void loginAsStudent() {
        // Every test starts signed in as S2017001 with password 123456, and the rows and counts
        // asserted below are this user's data.
        login("S2017001", "123456");
    }

    @Test
    public void myOrdersListTheUnpaidOneAndItsDetailOffersPayment() {
        MyOrderListActivity list = start(MyOrderListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The adapter can still be null before the orders arrive, so the wait checks for it first;
        // one row is expected for this user.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // The detail for order O1001 is opened directly through its orderID extra, not by tapping
        // the row.
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderID", "O1001"));
        TextView bottom = (TextView) detail.findViewById(R.id.bottom_text);
        // A bottom text of 支付 marks the order as still to be paid, and the item count is read only
        // after it has appeared.
        waitFor(() -> "支付".equals(bottom.getText().toString()));
        TextView count = (TextView) detail.findViewById(R.id.total_num_text);
        assertEquals("共5件商品", count.getText().toString());

        // On this unpaid order the tel_business_btn click starts Payment, and the order id travels
        // on as the TRADENO extra.
        detail.findViewById(R.id.tel_business_btn).performClick();
        Intent pay = nextStarted();
        assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
        assertEquals("O1001", pay.getStringExtra("TRADENO"));
    }

    @Test
    public void feedbackShowsCommonQuestionsTheUnreadDotAndAnAnswer() {
        FeedbacksActivity screen = start(FeedbacksActivity.class, new Intent());
        TitleBarView bar = (TitleBarView) screen.findViewById(R.id.title_bar);
        ListView questions = (ListView) screen.findViewById(R.id.lv_CommonProblem);
        // The two parts load separately: two common questions in the list, and the title bar's
        // image turned visible.
        waitFor(() -> questions.getAdapter().getCount() == 2 && bar.getimageview().getVisibility() == View.VISIBLE);

        // Question Q2 is opened through its QuestId extra; only part of its answer text is
        // matched.
        ProblemDetails answer = start(ProblemDetails.class, new Intent().putExtra("QuestId", "Q2"));
        TextView content = (TextView) answer.findViewById(R.id.tv_contents);
        waitFor(() -> content.getText().toString().contains("验证码登录"));
    }

    @Test
    public void myCollectionListsTheCollectedPost() {
        MyCollectionActivity screen = start(MyCollectionActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("《期末复习资料分享》", ((TextView) row.findViewById(R.id.tile)).getText().toString());
    }

    @Test
    public void aRecycledFeedbackRowShowsTheDotOnlyForAnUnreadReply() {
        // A feedLogo of 0 makes the dot show; the second bean keeps its defaults and must show
        // none.
        MyFeedbackbean unread = new MyFeedbackbean();
        unread.setFeedLogo("0");
        MyFeedbackAdapter adapter = new MyFeedbackAdapter(start(FeedbacksActivity.class, new Intent()),
                Arrays.asList(unread, new MyFeedbackbean()));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_hongdian).getVisibility());
        // Row 0's view, with its dot shown, is handed back as convertView for row 1, so the
        // adapter has to set the dot to GONE again.
        assertEquals(View.GONE, adapter.getView(1, row, null).findViewById(R.id.im_hongdian).getVisibility());
    }

    @Test
    public void theLastRowOfAnOddMenuOffersNoSecondEntry() {
        AboutActivity screen = start(AboutActivity.class, new Intent());
        ArrayList<MenuBean> menus = new ArrayList<>();
        for (String name : new String[]{"意见反馈", "关于我们", "设置"}) {
            MenuBean menu = new MenuBean();
            menu.menuName = name;
            menus.add(menu);
        }
        SelfAdapter adapter = new SelfAdapter(screen, menus);
        ListView list = new ListView(screen);
        // the last row gets the first row's view back, as a scrolled list hands it on
        View last = adapter.getView(1, adapter.getView(0, null, list), list);
        // INVISIBLE, not GONE, so the empty right half still takes its space.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.rightContainer).getVisibility());
    }

    @Test
    public void aNewPasswordShorterThanSixIsRefusedBeforeAnyRequest() {
        UpdatePswActivity screen = start(UpdatePswActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.oldPswEt)).setText("123456");
        ((EditText) screen.findViewById(R.id.newPswEt)).setText("12345");
        ((EditText) screen.findViewById(R.id.replyPswEt)).setText("12345");
        // There is no wait here because the five-character new password is refused on the click
        // itself.
        screen.findViewById(R.id.updatePsw).performClick();
        assertEquals("密码长度不能少于6", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.newPswEt)).setText("1234567");
        screen.findViewById(R.id.updatePsw).performClick();
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
