package com.evmenia.myschool.sunservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.ui.activity.AddApproveActivity;
import com.evmenia.myschool.sunservice.ui.activity.ConsultingActivity;
import com.evmenia.myschool.sunservice.ui.activity.DisposeActivity;
import com.evmenia.myschool.sunservice.ui.activity.ShowApproveActivity;
import com.evmenia.myschool.sunservice.ui.activity.SunServicesActivity;
import com.evmenia.myschool.sunservice.ui.activity.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.ActivityShadow;
import host.LocalActivityManagerShadow;
import host.TabHostShadow;

/** The sunshine service as 李明 against the server stand-in and sunservice.json. */
@Config(shadows = {TabHostShadow.class, TabHostShadow.Spec.class, LocalActivityManagerShadow.class, ActivityShadow.class,
        ActivityShadow.Group.class, ActivityShadow.Tabs.class})
public class SunServiceTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
    }

    private static ListView loaded(android.app.Activity screen, int count) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps the latest dialog's OK; the dialog hands the tap on through the main looper. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubOpensThePetitionForm() {
        SunServicesActivity hub = start(SunServicesActivity.class, new Intent());
        assertEquals("阳光服务", ((TextView) hub.findViewById(R.id.tv_common_title)).getText().toString());
        hub.findViewById(R.id.ll_suggest).performClick();
        assertEquals(AddApproveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theBackKeyClosesTheTabbedHub() {
        SunServicesActivity hub = start(SunServicesActivity.class, new Intent());
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void handledListsShowTheirPetitionsAndOpenOne() {
        ListView dispose = loaded(start(DisposeActivity.class, new Intent()), 1);
        assertEquals("宿舍热水供应", ((Approve) dispose.getAdapter().getItem(0)).topic);
        TextView kind = (TextView) dispose.getAdapter().getView(0, null, dispose).findViewById(R.id.tv_approve_kind);
        assertEquals("投诉", kind.getText().toString());
        assertEquals("助学金申请时间", ((Approve) loaded(start(ConsultingActivity.class, new Intent()), 1).getAdapter().getItem(0)).topic);
        assertEquals("增加自习室", ((Approve) loaded(start(SuggestActivity.class, new Intent()), 1).getAdapter().getItem(0)).topic);

        ConsultingActivity consulting = start(ConsultingActivity.class, new Intent());
        ListView list = loaded(consulting, 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShowApproveActivity show = start(ShowApproveActivity.class, nextStarted());
        TextView topic = (TextView) show.findViewById(R.id.tv_topic);
        waitFor(() -> topic.getText().length() > 0);
        assertEquals("助学金申请时间", topic.getText().toString());
        assertEquals("咨询", ((TextView) show.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(((TextView) show.findViewById(R.id.tv_replyContent)).getText().toString().contains("10月20日"));
    }

    @Test
    public void submitPetitionGivesAReceiptNumber() {
        AddApproveActivity form = start(AddApproveActivity.class, new Intent());
        int[][] texts = {{R.id.et_name}, {R.id.et_address}, {R.id.et_tellphone}, {R.id.et_email}, {R.id.et_addressnum},
                {R.id.et_responsetime}, {R.id.et_approve_title}, {R.id.et_approve_content}, {R.id.et_password}};
        String[] values = {"李明", "长沙市万家丽南路", "13800000001", "liming@example.com", "410114", "2017-11-01", "食堂排队", "午餐排队太久", "123456"};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) form.findViewById(texts[i][0])).setText(values[i]);
        }
        form.findViewById(R.id.et_open).performClick();
        ok();
        form.findViewById(R.id.et_type).performClick();
        ok();
        waitFor(() -> {
            form.findViewById(R.id.et_govment).performClick();
            return ((EditText) form.findViewById(R.id.et_govment)).getText().length() == 0
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 2;
        });
        ok();
        assertEquals("后勤管理处", ((EditText) form.findViewById(R.id.et_govment)).getText().toString());

        int before = server.table("approves").size();
        form.findViewById(R.id.tv_commit).performClick();
        ok();
        waitFor(() -> server.table("approves").size() == before + 1);
        Map<String, Object> row = server.table("approves").get(before);
        assertEquals("食堂排队", row.get("topic"));
        assertEquals("李明", row.get("approveName"));
        assertEquals("1", row.get("type"));
        assertEquals("1", row.get("isPublic"));
        String receipt = row.get("receptNum").toString();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains(receipt));
    }

    @Test
    public void petitionPasswordIsCheckedByTheServer() {
        ListView list = loaded(start(DisposeActivity.class, new Intent()), 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShowApproveActivity show = start(ShowApproveActivity.class, nextStarted());
        TextView topic = (TextView) show.findViewById(R.id.tv_topic);
        waitFor(() -> topic.getText().length() > 0);
        show.findViewById(R.id.btn_approve_query).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        EditText password = (EditText) show.findViewById(R.id.et_password);
        password.setText("654321");
        show.findViewById(R.id.btn_approve_query).performClick();
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        password.setText("123456");
        show.findViewById(R.id.btn_approve_query).performClick();
        waitFor(() -> ShadowToast.showedToast("密码正确"));
    }

    @Test
    public void hubShowsTheHandledPetitionsInItsTwoTabs() {
        SunServicesActivity hub = start(SunServicesActivity.class, new Intent());
        TabHost tabs = (TabHost) hub.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        ListView dispose = (ListView) tabs.getCurrentView().findViewById(R.id.list);
        waitFor(() -> dispose.getAdapter() != null && dispose.getAdapter().getCount() == 1);
        assertEquals("宿舍热水供应", ((Approve) dispose.getAdapter().getItem(0)).topic);
        tabs.setCurrentTab(1);
        ListView consulting = (ListView) tabs.getCurrentView().findViewById(R.id.list);
        waitFor(() -> consulting.getAdapter() != null && consulting.getAdapter().getCount() == 1);
        assertEquals("助学金申请时间", ((Approve) consulting.getAdapter().getItem(0)).topic);
    }
}
