/*
 * Exercises the Me tab's settings, profile and feedback screens, signed in as the student card
 * S2017001 before each test. Tests fill fields or click views, wait for the asynchronous replies
 * with waitFor, and check toasts, started intents, GlobalParams and the rows of the server's users
 * and feedbacks tables. The users and feedbacks rows are found by stream filters, through user()
 * for the users table. Tests that change the student's user row put the old values back in a
 * finally block, since other tests expect the original password and nickname. The profile test
 * first waits for the IM connection, so that saving can raise the IM person version.
 */
package com.evmenia.userself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.userself.ui.activity.AdministrationActivity;
import com.evmenia.userself.ui.activity.about.AboutActivity;
import com.evmenia.userself.ui.activity.feedback.FeedbacksActivity;
import com.evmenia.userself.ui.activity.feedback.MyFeedbackDetails;
import com.evmenia.userself.ui.activity.feedback.PostFeedBackActivity;
import com.evmenia.userself.ui.activity.userinfo.MyInfoEditActivity;
import com.evmenia.userself.ui.activity.userinfo.UpdatePswActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

/** Settings, profile and feedback of the Me tab, as 李明. */
public class UserselfSettingsTest extends AppTestBase {

    @Before
    public void loginAsStudent() {
        login("S2017001", "123456");
    }

    /**
     * Returns the users row with the given card; get() throws NoSuchElementException when none
     * matches, which fails the test.
     */
    private static Map<String, Object> user(String card) {
        return server.table("users").stream().filter(u -> card.equals(u.get("card"))).findFirst().get();
    }

    @Test
    public void changingThePasswordStoresItAndReturnsToLogin() {
        UpdatePswActivity screen = start(UpdatePswActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.oldPswEt)).setText("123456");
        ((EditText) screen.findViewById(R.id.newPswEt)).setText("654321");
        ((EditText) screen.findViewById(R.id.replyPswEt)).setText("654321");
        screen.findViewById(R.id.updatePsw).performClick();
        try {
            // Waits until the server holds the new password and the screen is finishing; the toast
            // and the login intent are then checked without further waiting.
            waitFor(() -> "654321".equals(user("S2017001").get("password")) && screen.isFinishing());
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Restores the password in finally, so a failed assertion here can't leave later
            // sign-ins with 123456 broken.
            user("S2017001").put("password", "123456");
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndChangesNothing() {
        UpdatePswActivity screen = start(UpdatePswActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.oldPswEt)).setText("000000");
        ((EditText) screen.findViewById(R.id.newPswEt)).setText("654321");
        ((EditText) screen.findViewById(R.id.replyPswEt)).setText("654321");
        screen.findViewById(R.id.updatePsw).performClick();
        // showedToast looks at every toast shown, not only the latest, so a later toast can't hide
        // the refusal.
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        assertEquals("123456", user("S2017001").get("password"));
    }

    @Test
    public void logOutClearsTheTokenAndOpensLogin() {
        AdministrationActivity screen = start(AdministrationActivity.class, new Intent());
        // nextStarted takes the change-password intent here, so the following check sees the login
        // screen's intent.
        screen.findViewById(R.id.tv_xiugaimima).performClick();
        assertEquals(UpdatePswActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.tv_tuichu).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After log out the saved password reads as an empty string.
        assertEquals("", GlobalParams.getUserPassword());
    }

    @Test
    public void aboutShowsTheVersionAndOpensFeedback() {
        AboutActivity screen = start(AboutActivity.class, new Intent());
        // Only the start of the version text, the app's name, is checked.
        assertTrue(((TextView) screen.findViewById(R.id.tv_versionName)).getText().toString().startsWith("掌上校园"));
        screen.findViewById(R.id.tv_Feedback).performClick();
        assertEquals(FeedbacksActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutReadsTheUpdateInfo() {
        AboutActivity screen = start(AboutActivity.class, new Intent());
        TextView current = (TextView) screen.findViewById(R.id.tv_codeIndex);
        // the server's code 9 is the installed versionCode, so the build is current
        waitFor(() -> current.getVisibility() == android.view.View.VISIBLE);
        // The introduction link passes the server's update description in the jieshao extra.
        screen.findViewById(R.id.tv_jieshao).performClick();
        assertEquals("掌上校园新版说明", nextStarted().getStringExtra("jieshao"));
    }

    @Test
    public void editingTheProfileSavesItOnTheServerAndInIm() {
        // MainActivity is started so the IM connection is made; the profile save then also updates
        // IM, which mServicePersonVersion shows.
        start(MainActivity.class, new Intent());
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        MyInfoEditActivity screen = start(MyInfoEditActivity.class, new Intent());
        EditText name = (EditText) screen.findViewById(R.id.nameEt);
        waitFor(() -> "李明".equals(name.getText().toString()));
        // The version is sampled before saving; the save must raise it, by any amount.
        int before = IMChattingHelper.getInstance().mServicePersonVersion;
        name.setText("小明");
        ((EditText) screen.findViewById(R.id.infoEt)).setText("爱打篮球");
        // the interests' list comes in its own reply: the dialog opens once it is there
        waitFor(() -> screen.findViewById(R.id.interestTv).performClick()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog interests = ShadowAlertDialog.getLatestAlertDialog();
        // Picks position 1 with a null view and id 1; the reopened profile later shows it as 读书.
        interests.getListView().performItemClick(null, 1, 1);
        interests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.saveBtn).performClick();
        // The finally block puts back nickname, signature and interests even when an assertion
        // fails, as other tests wait for the original nickname.
        try {
            waitFor(() -> "小明".equals(user("S2017001").get("nickName")) && ShadowToast.showedToast("保存成功"));
            assertEquals("爱打篮球", user("S2017001").get("personalSign"));
            assertTrue(IMChattingHelper.getInstance().mServicePersonVersion > before);
            // reopened, the profile reads the saved interest back
            TextView interest = (TextView) start(MyInfoEditActivity.class, new Intent()).findViewById(R.id.interestTv);
            // The interest is read from the server when the screen reopens, so the text is polled.
            waitFor(() -> "读书".equals(interest.getText().toString().trim()));
        } finally {
            user("S2017001").put("nickName", "李明");
            user("S2017001").put("personalSign", "");
            user("S2017001").put("interestHobbies", "");
        }
    }

    @Test
    public void interestsConfirmedAgainStayAsChosen() {
        MyInfoEditActivity screen = start(MyInfoEditActivity.class, new Intent());
        TextView interest = (TextView) screen.findViewById(R.id.interestTv);
        waitFor(() -> "李明".equals(((EditText) screen.findViewById(R.id.nameEt)).getText().toString()));
        // The click is retried inside waitFor until the list dialog exists, as in the profile
        // test.
        waitFor(() -> interest.performClick() && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work, so the chosen interest is in the text view
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读书", interest.getText().toString());
        // opened again, the dialog starts from that choice
        interest.performClick();
        // Confirming with no new pick must keep 读书, so the reopened dialog has to start from the
        // earlier choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读书", interest.getText().toString());
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        MyInfoEditActivity screen = start(MyInfoEditActivity.class, new Intent());
        EditText name = (EditText) screen.findViewById(R.id.nameEt);
        waitFor(() -> "李明".equals(name.getText().toString()));
        name.setText("");
        screen.findViewById(R.id.saveBtn).performClick();
        // The empty nickname is refused on the screen itself right after the click, so no wait is
        // needed and the server keeps the old name.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("李明", user("S2017001").get("nickName"));
    }

    @Test
    public void openingAnAnsweredFeedbackMarksItRead() {
        MyFeedbackDetails screen = start(MyFeedbackDetails.class, new Intent().putExtra("id", "F1"));
        TextView reply = (TextView) screen.findViewById(R.id.tv_contents1);
        // The answered feedback F1 shows its reply text and one photo.
        waitFor(() -> "回复：已优化，谢谢反馈".equals(reply.getText().toString()));
        assertEquals(1, ((GridView) screen.findViewById(R.id.noScrollgridviews)).getAdapter().getCount());
        // Opening it sets feedLogo to 1 on the server through a separate request, hence the poll.
        waitFor(() -> server.table("feedbacks").stream().anyMatch(f -> "F1".equals(f.get("id")) && "1".equals(f.get("feedLogo"))));
    }

    @Test
    public void sentFeedbackIsStoredAsTheUsersAndEmptyTextIsNot() {
        PostFeedBackActivity screen = start(PostFeedBackActivity.class, new Intent());
        int before = server.table("feedbacks").size();
        // With no text, submitting only shows a toast; the size taken before proves later that one
        // row was added.
        screen.findViewById(R.id.setting_feedback_submit_ll).performClick();
        assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.setting_feedback_suggestion_et)).setText("希望增加夜间模式");
        screen.findViewById(R.id.setting_feedback_submit_ll).performClick();
        // With text, submitting shows 提交成功 and closes the screen.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
        assertEquals(before + 1, server.table("feedbacks").size());
        // The new row holds the text and the signed-in card as userName.
        assertTrue(server.table("feedbacks").stream().anyMatch(f -> "希望增加夜间模式".equals(f.get("feedContent"))
                && "S2017001".equals(f.get("userName"))));
    }

    @Test
    public void feedbackSentWithTwoPhotosShowsThemInItsDetail() throws Exception {
        PostFeedBackActivity screen = start(PostFeedBackActivity.class, new Intent());
        GridView photos = (GridView) screen.findViewById(R.id.noScrollgridview);
        // Each pass clicks grid position i, the add cell after the i photos already picked.
        for (int i = 0; i < 2; i++) {
            // the add cell, then 相册; the album hands back a picture file
            photos.performItemClick(null, i, i);
            // The album item lives in the latest popup window the application shows; clicking it
            // starts the picker whose intent is taken next.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.item_popupwindows_Photo).performClick();
            Intent pick = nextStarted();
            // A real 8 by 8 PNG is written to a temp file so the screen has an image it can
            // decode.
            File png = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Hands the picker's intent back with RESULT_OK and the file's URI, as the album
            // would.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        ((EditText) screen.findViewById(R.id.setting_feedback_suggestion_et)).setText("附两张截图");
        screen.findViewById(R.id.setting_feedback_submit_ll).performClick();
        // Only the screen's closing is awaited; the stored row is then found by its text.
        waitFor(() -> screen.isFinishing());
        Map<String, Object> sent = server.table("feedbacks").stream().filter(f -> "附两张截图".equals(f.get("feedContent"))).findFirst().get();

        MyFeedbackDetails detail = start(MyFeedbackDetails.class, new Intent().putExtra("id", (String) sent.get("id")));
        GridView shown = (GridView) detail.findViewById(R.id.noScrollgridviews);
        // Both photos are shown, and item 0 is a path containing /upload/, so the detail lists the
        // uploaded copies.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        assertTrue(((String) shown.getAdapter().getItem(0)).contains("/upload/"));
    }
}
