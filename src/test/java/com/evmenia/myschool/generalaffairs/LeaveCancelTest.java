/*
 * Cancels leaves through the student's detail screen: cancel opens the detail, waits until its
 * right button shows the cancel label, taps it, checks the confirmation question and confirms,
 * then waits for the screen to finish. The tests then read the server's "leaves" row and compare
 * the state, teacher code and extension id the cancellation leaves behind.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A student cancels a pending leave (its own class: the other leave tests edit the same row). */
public class LeaveCancelTest extends AppTestBase {

    private static Map<String, Object> leave(String id) {
        // get() throws if no row has the id, failing the test at once.
        return server.table("leaves").stream().filter(r -> id.equals(r.get("applyId"))).findFirst().get();
    }

    /** Opens the student's detail, taps 取消 and confirms. */
    private static void cancel(String applyId, String question) {
        PendingAuditActivity screen = start(PendingAuditActivity.class, new Intent().putExtra("id", applyId));
        // The right button's label shows once the pending leave has loaded.
        waitFor(() -> "取消".equals(((TextView) screen.findViewById(R.id.right_text)).getText().toString()));
        screen.findViewById(R.id.no).performClick();
        // The question differs for a leave and for an extension, which shows which cancellation
        // the screen chose.
        assertEquals(question, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void studentCancelsAPendingLeave() {
        login("S2017001", "123456");
        cancel("L1", "是否取消请假");
        assertEquals("0500", leave("L1").get("applyState"));
        assertEquals("00", leave("L1").get("teacherCode"));
    }

    @Test
    public void cancellingAPendingExtensionKeepsTheLeaveGoing() {
        login("S2017001", "123456");
        // The row is put straight into a pending-extension state on the server, so the
        // cancellation acts on the extension only.
        leave("L3").putAll(Map.of("applyState", "0201", "applyExtId", "1", "teacherCode", "01"));
        cancel("L3", "是否取消续假");
        assertEquals("0102", leave("L3").get("applyState"));
        assertEquals("02", leave("L3").get("teacherCode"));
        // The extension id is cleared to an empty string while the leave itself goes on.
        assertEquals("", leave("L3").get("applyExtId"));
    }
}
