/*
 * Checks the login-trouble dialog: it opens on a tip view whose button only closes it, and on the
 * feedback form the same button checks the fields and sends a report that the server stores.
 */
package com.xn.evmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evmenia.common.AppTestBase;
import com.xn.evmenia.ui.activity.login.LoginErrorDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginErrorTest extends AppTestBase {

    @Test
    public void theTipTabShowsAndItsButtonCloses() {
        LoginErrorDialogActivity screen = start(LoginErrorDialogActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.can_not_login_tip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.feedback_lay).getVisibility());
        // On the tip view btn_reg_submit closes the screen without sending anything.
        screen.findViewById(R.id.btn_reg_submit).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSentReportIsStoredByTheServer() {
        LoginErrorDialogActivity screen = start(LoginErrorDialogActivity.class, new Intent());
        // question_feedback switches the dialog to the feedback form, so the same submit button
        // now sends a report.
        screen.findViewById(R.id.question_feedback).performClick();
        ((EditText) screen.findViewById(R.id.et_reg_phonenumber)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_reg_sfz)).setText("S2017001");
        screen.findViewById(R.id.btn_reg_submit).performClick();
        // The problem field is still empty, so the submit is refused with a toast.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_reg_problem)).setText("登录不了");
        screen.findViewById(R.id.btn_reg_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("提交登陆问题成功", ShadowToast.getTextOfLatestToast());
        // The report is the last row of the server's responses table, which is the one this submit
        // added.
        Map<String, Object> report = server.table("responses").get(server.table("responses").size() - 1);
        assertEquals("登录不了", report.get("problem"));
        assertEquals("S2017001", report.get("card"));
    }
}
