package com.evmenia.userself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Settings, profile and feedback of the Me tab, as 李明. */
public class UserselfSettingsTest extends AppTestBase {

    @Before
    public void loginAsStudent() {
        login("S2017001", "123456");
    }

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
            waitFor(() -> "654321".equals(user("S2017001").get("password")) && screen.isFinishing());
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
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
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", user("S2017001").get("password"));
    }

    @Test
    public void logOutClearsTheTokenAndOpensLogin() {
        AdministrationActivity screen = start(AdministrationActivity.class, new Intent());
        screen.findViewById(R.id.tv_xiugaimima).performClick();
        assertEquals(UpdatePswActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.tv_tuichu).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", GlobalParams.getUserPassword());
    }

    @Test
    public void aboutShowsTheVersionAndOpensFeedback() {
        AboutActivity screen = start(AboutActivity.class, new Intent());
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
        screen.findViewById(R.id.tv_jieshao).performClick();
        assertEquals("掌上校园新版说明", nextStarted().getStringExtra("jieshao"));
    }

    @Test
    public void editingTheProfileSavesItOnTheServerAndInIm() {
        start(MainActivity.class, new Intent());
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        MyInfoEditActivity screen = start(MyInfoEditActivity.class, new Intent());
        EditText name = (EditText) screen.findViewById(R.id.nameEt);
        waitFor(() -> "李明".equals(name.getText().toString()));
        int before = IMChattingHelper.getInstance().mServicePersonVersion;
        name.setText("小明");
        ((EditText) screen.findViewById(R.id.infoEt)).setText("爱打篮球");
        screen.findViewById(R.id.saveBtn).performClick();
        try {
            waitFor(() -> "小明".equals(user("S2017001").get("nickName")) && ShadowToast.showedToast("保存成功"));
            assertEquals("爱打篮球", user("S2017001").get("personalSign"));
            assertTrue(IMChattingHelper.getInstance().mServicePersonVersion > before);
        } finally {
            user("S2017001").put("nickName", "李明");
            user("S2017001").put("personalSign", "");
        }
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        MyInfoEditActivity screen = start(MyInfoEditActivity.class, new Intent());
        EditText name = (EditText) screen.findViewById(R.id.nameEt);
        waitFor(() -> "李明".equals(name.getText().toString()));
        name.setText("");
        screen.findViewById(R.id.saveBtn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("李明", user("S2017001").get("nickName"));
    }

    @Test
    public void openingAnAnsweredFeedbackMarksItRead() {
        MyFeedbackDetails screen = start(MyFeedbackDetails.class, new Intent().putExtra("id", "F1"));
        TextView reply = (TextView) screen.findViewById(R.id.tv_contents1);
        waitFor(() -> "回复：已优化，谢谢反馈".equals(reply.getText().toString()));
        waitFor(() -> server.table("feedbacks").stream().anyMatch(f -> "F1".equals(f.get("id")) && "1".equals(f.get("feedLogo"))));
    }

    @Test
    public void sentFeedbackIsStoredAsTheUsersAndEmptyTextIsNot() {
        PostFeedBackActivity screen = start(PostFeedBackActivity.class, new Intent());
        int before = server.table("feedbacks").size();
        screen.findViewById(R.id.setting_feedback_submit_ll).performClick();
        assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.setting_feedback_suggestion_et)).setText("希望增加夜间模式");
        screen.findViewById(R.id.setting_feedback_submit_ll).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
        assertEquals(before + 1, server.table("feedbacks").size());
        assertTrue(server.table("feedbacks").stream().anyMatch(f -> "希望增加夜间模式".equals(f.get("feedContent"))
                && "S2017001".equals(f.get("userName"))));
    }
}
