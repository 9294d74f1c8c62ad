/*
 * Tests of the date feature: publishing a date, finding it in the list, commenting on it, applying
 * to join and being approved through an IM group, picking a place on the map, opening the group
 * chat, the checked tab after a recreate, and the owner cancelling. The tests read and edit the
 * stub server's tables directly through server.table, both to set up a case and to check what a
 * screen saved. They switch users part way through with signIn or login. IM group calls go through
 * ECDevice's group manager, whose callbacks are awaited with waitFor.
 */
package com.evmenia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evmenia.common.AppTestBase;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.ui.activity.meet.MeetActivity;
import com.evmenia.community.ui.activity.meet.MeetAddActivity;
import com.evmenia.community.ui.activity.meet.MeetDetailActivity;
import com.evmenia.community.ui.activity.meet.MeetPersonListActivity;
import com.evmenia.community.ui.activity.meet.MyMeetActivity;
import com.evmenia.community.ui.activity.meet.map.ChoiceMapActivity;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DateTest extends AppTestBase {

    /**
     * Finds the datings row whose datingId reads "1"; String.valueOf lets the id match whether it
     * is stored as a number or a string. get() throws if no such row exists. Tests put values into
     * the returned map to change what later screens load for date 1.
     */
    private static Map<String, Object> date1() {
        return server.table("datings").stream().filter(r -> "1".equals(String.valueOf(r.get("datingId")))).findFirst().get();
    }

    @Test
    public void publishingADateCreatesItsGroup() {
        signIn("T1001");
        MeetAddActivity screen = start(MeetAddActivity.class, new Intent());
        // Position 3 of the type popup is the type that is later stored as datingDataId "3".
        screen.findViewById(R.id.adddate_dateType_Tv).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 3, 3);
        ((EditText) screen.findViewById(R.id.add_date_address_et)).setText("图书馆");
        ((EditText) screen.findViewById(R.id.add_date_desc_et)).setText("一起复习高数");
        screen.findViewById(R.id.add_date_btn).performClick();
        // The screen finishes only after the server accepts the date, so the table can be read
        // safely once this wait ends.
        waitFor(() -> screen.isFinishing());
        assertEquals(MyMeetActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> date = server.table("datings").stream()
                .filter(r -> "一起复习高数".equals(r.get("descInfo"))).findFirst().get();
        assertEquals("3", date.get("datingDataId"));
        assertEquals("T1001", date.get("card"));
        // the group that the IM service made for it can be found by its id
        List<Integer> found = new ArrayList<>();
        ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
        match.setkeywords((String) date.get("groupId"));
        ECDevice.getECGroupManager().searchPublicGroups(match, (error, groups) -> found.add(error.errorCode));
        waitFor(() -> found.size() == 1);
        assertEquals(200, (int) found.get(0));
    }

    @Test
    public void aNewlyPublishedDateOpensFromTheList() {
        signIn("T1001");
        MeetAddActivity add = start(MeetAddActivity.class, new Intent());
        add.findViewById(R.id.adddate_dateType_Tv).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 1, 1);
        ((EditText) add.findViewById(R.id.add_date_address_et)).setText("操场");
        ((EditText) add.findViewById(R.id.add_date_desc_et)).setText("一起跑步");
        add.findViewById(R.id.add_date_btn).performClick();
        waitFor(() -> add.isFinishing());
        // This consumes the MyMeetActivity intent, so the later nextStarted returns the intent
        // that the list click starts.
        nextStarted();
        List<Map<String, Object>> dates = server.table("datings");
        // the new date gets the next small number as its id, which the list's int bean can hold
        assertEquals(String.valueOf(dates.size()), String.valueOf(dates.get(dates.size() - 1).get("datingId")));

        // The list shows only rows with status "1". The new date is the last of them, so it is
        // clicked at position open - 1.
        int open = (int) dates.stream().filter(r -> "1".equals(r.get("status"))).count();
        MeetActivity screen = start(MeetActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.meetList);
        waitFor(() -> list.getAdapter().getCount() == open);
        list.performItemClick(null, open - 1, open - 1);
        MeetDetailActivity detail = start(MeetDetailActivity.class, nextStarted());
        waitFor(() -> "操场".equals(((TextView) detail.findViewById(R.id.detail_address_tv)).getText().toString()));
    }

    @Test
    public void aDateCommentShowsInItsList() {
        login("S2017001", "123456");
        MeetDetailActivity screen = start(MeetDetailActivity.class, new Intent().putExtra("id", "1"));
        ListView comments = (ListView) screen.findViewById(R.id.commentList);
        waitFor(() -> comments.getAdapter().getCount() == 2);
        EditText reply = (EditText) screen.findViewById(R.id.replyEt);
        reply.requestFocus();
        reply.setText("我也去");
        screen.findViewById(R.id.replyBtn).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        // Reads the second row of the datingComments table to check who the comment was saved
        // under.
        assertEquals("李明", server.table("datingComments").get(1).get("nickName"));
    }

    @Test
    public void anApplicantJoinsTheDatesGroupWhenTheOwnerAgrees() {
        // The owner creates a group that needs approval to join, so an applicant enters it only
        // when agreed. Its id is put into date 1, and datingPeople is cleared so that the new
        // application is the only row.
        signIn("T1001");
        List<String> ids = new ArrayList<>();
        ECGroup group = new ECGroup();
        group.setName("约吧_一起吃晚饭");
        group.setPermission(ECGroup.Permission.NEED_AUTH);
        ECDevice.getECGroupManager().createGroup(group, (error, created) -> ids.add(created.getGroupId()));
        waitFor(() -> ids.size() == 1);
        date1().put("groupId", ids.get(0));
        server.table("datingPeople").clear();

        signIn("S2017001");
        MeetDetailActivity detail = start(MeetDetailActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.detail_address_tv)).getText().length() > 0);
        // Applying adds a datingPeople row whose checkState "0" marks it as waiting.
        detail.findViewById(R.id.reportBtn).performClick();
        waitFor(() -> server.table("datingPeople").size() == 1);
        assertEquals("0", server.table("datingPeople").get(0).get("checkState"));
        MyMeetActivity mine = start(MyMeetActivity.class, new Intent());
        // The joined tab builds its list after this click, so the wait also allows for the list
        // not being there yet.
        mine.findViewById(R.id.date_manage_top_reply_btn).performClick();
        waitFor(() -> {
            ListView joined = (ListView) mine.findViewById(R.id.list);
            return joined != null && joined.getAdapter().getCount() == 1;
        });

        // The owner signs in again to answer the application on the applicant list.
        signIn("T1001");
        MeetPersonListActivity people = start(MeetPersonListActivity.class,
                new Intent().putExtra("id", "1").putExtra("groupId", ids.get(0)));
        ListView list = (ListView) people.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The agree control is taken from a row built by getView, which works because the row's
        // click listener is wired there.
        list.getAdapter().getView(0, null, list).findViewById(R.id.agreeTv).performClick();
        // the confirm dialog's one button is the agree that the code wires
        Button agree = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.date_negative_button);
        assertEquals("确定", agree.getText().toString());
        agree.performClick();
        // checkState turns "1" once the owner's answer is saved.
        waitFor(() -> "1".equals(server.table("datingPeople").get(0).get("checkState")));

        // a second answer to the same request is refused by the IM service
        waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.refuseTv).performClick();
        // The refuse click is a second answer to a request already accepted, so the failure toast
        // is expected.
        waitFor(() -> ShadowToast.showedToast("操作失败，请稍后再试！"));

        // the accepted applicant sees the date as joined, and its group chat
        signIn("S2017001");
        MeetDetailActivity joined = start(MeetDetailActivity.class, new Intent().putExtra("id", "1"));
        // The button text shows the applicant as signed up, and the group chat entry becomes
        // visible.
        waitFor(() -> "已报名".equals(((Button) joined.findViewById(R.id.reportBtn)).getText().toString()));
        assertEquals(View.VISIBLE, joined.findViewById(R.id.groupChatLayout).getVisibility());
    }

    @Test
    public void theNextPageOfApplicantsRepeatsNoneShown() {
        signIn("T1001");
        // The owner sees the one applicant. The footer refresh asks for the next page, and
        // repliesTaken waits until the replies are used up. The count staying at 1 shows that no
        // shown row was added again.
        MeetPersonListActivity people = start(MeetPersonListActivity.class, new Intent().putExtra("id", "1"));
        ListView list = (ListView) people.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        people.onFooterRefresh((PullToRefreshView) people.findViewById(R.id.pullToRefreshView));
        waitFor(AppTestBase::repliesTaken);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aPlaceIsPickedFromTheMapServicesPlaceList() {
        // the map service's host is reached through the device's proxy setting, as in the host
        System.setProperty("http.proxyHost", "localhost");
        // Requests go through the stub server's port as an HTTP proxy. The finally block clears
        // both properties so that later tests connect directly.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            ChoiceMapActivity screen = start(ChoiceMapActivity.class, new Intent());
            ViewGroup markers = (ViewGroup) ((MapView) screen.findViewById(R.id.bmapView)).getChildAt(0);
            // Three markers are expected from the place list. Clicking the second one finishes the
            // screen with a result carrying that place's title and latitude as strings.
            waitFor(() -> markers.getChildCount() == 3);
            markers.getChildAt(1).performClick();
            assertTrue(screen.isFinishing());
            Intent picked = shadowOf(screen).getResultIntent();
            assertEquals("图书馆", picked.getStringExtra("title"));
            assertEquals("28.2011", picked.getStringExtra("latitude"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void theGroupChatOfADateOpensOnlyWhenItsGroupExists() {
        signIn("S2017001");
        // The date's real group id is kept so it can be restored; "g-none" names no group, which
        // gives the 群组不存在 toast.
        Object named = date1().get("groupId");
        date1().put("groupId", "g-none");
        MeetDetailActivity detail = start(MeetDetailActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.detail_address_tv)).getText().length() > 0);
        detail.findViewById(R.id.groupChatLayout).performClick();
        waitFor(() -> ShadowToast.showedToast("群组不存在！"));

        // the group that the data's date names stands in the IM service from sign-in
        date1().put("groupId", named);
        MeetDetailActivity again = start(MeetDetailActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> ((TextView) again.findViewById(R.id.detail_address_tv)).getText().length() > 0);
        again.findViewById(R.id.groupChatLayout).performClick();
        // nextStarted is called again on each pass until the chat screen's intent appears,
        // skipping any other intents started first.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && ChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void theTabCheckedAfterTheScreenIsRecreatedIsTheListShown() {
        login("T1001", "123456");
        // An ActivityController is built instead of start so that the screen can be recreated.
        ActivityController<MyMeetActivity> screen = Robolectric.buildActivity(MyMeetActivity.class, new Intent()).setup();
        screen.get().findViewById(R.id.date_manage_top_reply_btn).performClick();
        waitFor(AppTestBase::repliesTaken);
        // The joined tab is checked before the recreate; after it, the published tab is expected
        // to be checked and its list filled.
        screen.recreate();
        // the list shown again is the published one: T1001 has joined none
        waitFor(() -> ((ListView) screen.get().findViewById(R.id.list)).getAdapter().getCount() >= 1);
        assertTrue(((RadioButton) screen.get().findViewById(R.id.date_manage_top_create_btn)).isChecked());
    }

    @Test
    public void theOwnerCancelsAPublishedDate() {
        login("T1001", "123456");
        MyMeetActivity screen = start(MyMeetActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() >= 1);
        // The long-click listener is called directly with a null view. Its dialog's cancel entry
        // sets date 1's status to "3".
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.date_cancel_dialog_ly).performClick();
        waitFor(() -> "3".equals(date1().get("status")));
    }
}
