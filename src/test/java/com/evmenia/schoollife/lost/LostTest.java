/*
 * Robolectric tests for lost-and-found: the found, lost and mine tabs of MyLostActivity, the item
 * detail with its comments, and the add and edit form in AddLostActivity. Results are checked
 * against the lostitems and lostmessages tables of the test server. Each test signs in as card
 * S2017001, drives the views, waits with waitFor for list counts or toast text, and then reads the
 * server tables. The form's type extra picks its mode: 0 publishes a new item, and 1 edits the
 * item passed as myArticle. Photo uploads are checked end to end by fetching the stored path over
 * HTTP from the server's port.
 */
package com.evmenia.schoollife.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.evmenia.schoollife.lost.ui.activity.AddLostActivity;
import com.evmenia.schoollife.lost.ui.activity.LostDetailActivity;
import com.evmenia.schoollife.lost.ui.activity.MyLostActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LostTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        // Takes the launch caused by sign-in off the queue, so each test reads only its own
        // started screens.
        nextStarted();
    }

    @Test
    public void theFoundTabListsFoundItemsAndOpensTheDetailWithComments() {
        MyLostActivity screen = start(MyLostActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list);
        // The found tab is expected to list one item, and a click on row 0 must start
        // LostDetailActivity.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(LostDetailActivity.class.getName(), opened.getComponent().getClassName());

        LostDetailActivity detail = start(LostDetailActivity.class, opened);
        // The comment count reads 1 once the detail's comments have loaded, which is the signal
        // that the screen is filled.
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.detail_commentsNum_tv)).getText().toString()));
        assertEquals("黑色钱包", ((TextView) detail.findViewById(R.id.pname)).getText().toString());
        // The label uses the found-place wording, since the opened item comes from the found tab.
        assertEquals("拾物地点：", ((TextView) detail.findViewById(R.id.address_id)).getText().toString());
    }

    @Test
    public void theFoundTabShowsAgainWhenTheScreenIsRecreated() {
        ActivityController<MyLostActivity> screen = Robolectric.buildActivity(MyLostActivity.class, new Intent()).setup();
        // recreate tears the activity down and builds it again. The list must be filled again in
        // the new instance, which screen.get() returns.
        screen.recreate();
        waitFor(() -> ((ListView) screen.get().findViewById(R.id.list)).getAdapter().getCount() == 1);
    }

    @Test
    public void theLostTabShowsOnlyLostItems() {
        MyLostActivity screen = start(MyLostActivity.class, new Intent());
        // The lost tab puts its fragment into id_content, so the list is looked up through that
        // fragment on every poll rather than kept from before.
        screen.findViewById(R.id.tab_bottom_lose).performClick();
        waitFor(() -> {
            android.support.v4.app.Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.id_content);
            ListView list = tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.list);
            // Returning false keeps polling while the tab, its view or its adapter is missing, or
            // while the list is empty.
            if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) {
                return false;
            }
            boolean umbrella = false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                com.evmenia.schoollife.lost.entity.MyLost item = (com.evmenia.schoollife.lost.entity.MyLost) list.getAdapter().getItem(i);
                // Every row in the lost tab must carry btype 1, and the poll only passes once 蓝色雨伞
                // is among the rows.
                assertEquals("1", item.btype);
                umbrella |= "蓝色雨伞".equals(item.pname);
            }
            return umbrella;
        });
    }

    @Test
    public void publishingAnItemStoresItOnTheServer() {
        // With type 0 the form publishes a new item.
        AddLostActivity screen = start(AddLostActivity.class, new Intent().putExtra("type", 0));
        ((EditText) screen.findViewById(R.id.add_pname_et)).setText("白色耳机");
        ((EditText) screen.findViewById(R.id.add_pdescribe_et)).setText("放在教室里");
        ((Button) screen.findViewById(R.id.add_date_date_btn)).setText("2024-5-8");
        ((Button) screen.findViewById(R.id.add_date_time_btn)).setText("9:30");
        ((EditText) screen.findViewById(R.id.add_address_et)).setText("A302");
        // This choice makes the item a lost one, so the stored row is expected with btype 1.
        screen.findViewById(R.id.add_date_paytypeMe_tv).performClick();
        screen.findViewById(R.id.add_date_btn).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // pdata joins the date and time button labels with one space, so 2024-5-8 and 9:30 become
        // 2024-5-8 9:30. A new item starts with bcount 0.
        assertTrue(server.table("lostitems").stream().anyMatch(r -> "白色耳机".equals(r.get("pname"))
                && "1".equals(r.get("btype")) && "2024-5-8 9:30".equals(r.get("pdata")) && "0".equals(r.get("bcount"))));
        // After publishing, the form goes on to MyLostActivity.
        assertEquals(MyLostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPublishedPhotoIsServedAtThePathTheScreensLoad() throws Exception {
        AddLostActivity screen = start(AddLostActivity.class, new Intent().putExtra("type", 0));
        ((EditText) screen.findViewById(R.id.add_pname_et)).setText("红色水杯");
        ((EditText) screen.findViewById(R.id.add_pdescribe_et)).setText("保温杯");
        ((Button) screen.findViewById(R.id.add_date_date_btn)).setText("2024-5-9");
        ((Button) screen.findViewById(R.id.add_date_time_btn)).setText("8:00");
        ((EditText) screen.findViewById(R.id.add_address_et)).setText("操场");
        screen.findViewById(R.id.add_date_paytypeMe_tv).performClick();
        // The album button of the photo menu; the picture comes back from the device's picker.
        screen.findViewById(R.id.adddate_pic_img).performClick();
        // The photo menu is a PopupWindow, and its album entry starts the picker for a result.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The picker's intent is answered by hand with a file URI, standing in for the picture a
        // user would choose.
        Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // A copy of a drawable from the app sources serves as the photo, and its byte length is
        // compared with what the server returns.
        java.io.File photo = java.io.File.createTempFile("cup", ".png");
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/article_img.png"), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        screen.findViewById(R.id.add_date_btn).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded picture's path is read from the price column of the stored row.
        String path = (String) server.table("lostitems").stream().filter(r -> "红色水杯".equals(r.get("pname")))
                .findFirst().get().get("price");
        // The screens put the server's host before the stored path.
        assertTrue(path, path.startsWith("/upload/"));
        // The request goes to the local server on /magus plus the stored path. A 200 status and
        // the same byte count as the file show that the upload was stored whole.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(
                "http://localhost:" + server.port() + "/magus" + path).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(photo.length(), get.getInputStream().readAllBytes().length);
    }

    @Test
    public void theMineTabListsMyItemsCountsTheViewAndOpensTheEditForm() {
        MyLostActivity screen = start(MyLostActivity.class, new Intent());
        screen.findViewById(R.id.tab_bottom_mine).performClick();
        // A one-element array lets the lambda hand the found list out, because captured locals
        // must be effectively final.
        ListView[] mine = new ListView[1];
        waitFor(() -> {
            android.support.v4.app.Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.id_content);
            mine[0] = tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.list);
            return mine[0] != null && mine[0].getAdapter() != null && mine[0].getAdapter().getCount() > 0;
        });
        // umbrella ends as the row index of item 102, or -1 if that item is absent. Every row in
        // this tab must belong to this card.
        int umbrella = -1;
        for (int i = 0; i < mine[0].getAdapter().getCount(); i++) {
            MyLost item = (MyLost) mine[0].getAdapter().getItem(i);
            assertEquals("S2017001", item.card);
            umbrella = "102".equals(item.pid) ? i : umbrella;
        }
        mine[0].performItemClick(null, umbrella, 0);
        Intent opened = nextStarted();
        assertEquals(AddLostActivity.class.getName(), opened.getComponent().getClassName());
        // From the mine tab the form opens in edit mode, with type 1.
        assertEquals(1, opened.getIntExtra("type", 0));
        // Opening the item counts a view, so bcount of item 102 rises to 2.
        waitFor(() -> "2".equals(String.valueOf(item("102").get("bcount"))));

        AddLostActivity edit = start(AddLostActivity.class, opened);
        assertEquals("蓝色雨伞", ((EditText) edit.findViewById(R.id.add_pname_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_address_et)).setText("三食堂门口");
        // Only the address is changed, so the update must store the new address and keep the name.
        edit.findViewById(R.id.add_date_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("更新成功"));
        assertEquals("三食堂门口", item("102").get("address"));
        assertEquals("蓝色雨伞", item("102").get("pname"));
    }

    @Test
    public void aCommentShowsInTheRefreshedList() {
        // A MyLost built by hand is passed as myArticle, so the detail gets only pid, btype and
        // pname.
        MyLost umbrella = new MyLost();
        umbrella.pid = "102";
        umbrella.btype = "1";
        umbrella.pname = "蓝色雨伞";
        LostDetailActivity detail = start(LostDetailActivity.class, new Intent().putExtra("myArticle", umbrella));
        TextView count = detail.findViewById(R.id.detail_commentsNum_tv);
        waitFor(() -> "0".equals(count.getText().toString()));
        EditText comment = detail.findViewById(R.id.detail_buttom_comment_et);
        comment.requestFocus();
        comment.setText("在失物处看到一把");
        detail.findViewById(R.id.detail_buttom_send_btn).performClick();
        // The count going from 0 to 1 shows the comment list was loaded again after the send. The
        // input field must also be cleared.
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());
        assertTrue(server.table("lostmessages").stream().anyMatch(m -> "102".equals(m.get("pid"))
                && "S2017001".equals(m.get("card")) && "在失物处看到一把".equals(m.get("mcontent"))));
    }

    @Test
    public void anUpdateTheServerRefusesCanBeSentAgain() {
        MyLost gone = new MyLost();
        // Item 199 is expected to be unknown to the server, which answers with 记录不存在.
        gone.pid = "199";
        gone.btype = "0";
        gone.pname = "旧手表";
        gone.pdescribe = "银色";
        gone.address = "体育馆";
        gone.pdata = "2024-05-08 09:30:00";
        AddLostActivity edit = start(AddLostActivity.class, new Intent().putExtra("type", 1).putExtra("myArticle", gone));
        Button update = edit.findViewById(R.id.add_date_btn);
        update.performClick();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button must be clickable again and show its 更新 label, so the
        // update can be sent again.
        assertTrue(update.isClickable());
        assertEquals("更新", update.getText().toString());
    }

    /**
     * Returns the lostitems row with this pid. get throws when no row matches, so a test fails
     * instead of reading null.
     */
    private static java.util.Map<String, Object> item(String pid) {
        return server.table("lostitems").stream().filter(r -> pid.equals(r.get("pid"))).findFirst().get();
    }

    @Test
    public void aFormWithoutAPlaceIsNotSent() {
        AddLostActivity screen = start(AddLostActivity.class, new Intent().putExtra("type", 0));
        ((EditText) screen.findViewById(R.id.add_pname_et)).setText("钥匙");
        ((EditText) screen.findViewById(R.id.add_pdescribe_et)).setText("一串");
        ((Button) screen.findViewById(R.id.add_date_date_btn)).setText("2024-5-8");
        ((Button) screen.findViewById(R.id.add_date_time_btn)).setText("9:30");
        // The place is left empty, and the form must refuse before any request. That is why the
        // toast is read at once, without waiting.
        screen.findViewById(R.id.add_date_btn).performClick();
        assertEquals("拾（失）物地点，不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("lostitems").stream().noneMatch(r -> "钥匙".equals(r.get("pname"))));
    }
}
