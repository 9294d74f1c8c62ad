/*
 * Checks a leave's detail screens against the server's "leaves" rows: teacher approval and
 * refusal, approval of an extension, a student's request to return, a second decision on a decided
 * leave, and saving a picture. Each test logs in, opens a screen by leave id, waits for the
 * asynchronously loaded text, taps a button and waits for the row's state to change.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.BigImageActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ContinueLeaveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** A leave's detail with its pictures, the teacher's decisions and the student's return, on the server's rows. */
public class LeaveDecisionTest extends AppTestBase {

    private static Map<String, Object> leave(String id) {
        // get() throws when no row has the id.
        return server.table("leaves").stream().filter(r -> id.equals(r.get("applyId"))).findFirst().get();
    }

    private static Intent id(String applyId) {
        // Every screen here takes the leave id as the "id" extra.
        return new Intent().putExtra("id", applyId);
    }

    @Test
    public void teacherApprovesALeave() {
        login("T1001", "123456");
        ApprovalLeaveActivity screen = start(ApprovalLeaveActivity.class, id("L1"));
        waitFor(() -> ((TextView) screen.findViewById(R.id.reason)).getText().toString().equals("回家办事"));
        // The same screen is titled for approving a leave here and for approving a return with L4,
        // depending on the row's state.
        assertEquals("请假审批", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        screen.findViewById(R.id.yes).performClick();
        // Approval changes state, teacher code and opinion together, so the wait is on the state
        // alone.
        waitFor(() -> "0102".equals(leave("L1").get("applyState")));
        assertEquals("02", leave("L1").get("teacherCode"));
        assertEquals("同意", leave("L1").get("auditOpinion"));
    }

    @Test
    public void teacherRefusesAReturnAndTheLeaveGoesOn() {
        login("T1001", "123456");
        ApprovalLeaveActivity screen = start(ApprovalLeaveActivity.class, id("L4"));
        waitFor(() -> ((TextView) screen.findViewById(R.id.reason)).getText().toString().equals("参加婚礼"));
        assertEquals("销假审批", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        screen.findViewById(R.id.no).performClick();
        // Refusing the return puts the leave back into the same state as an approved leave in
        // progress.
        waitFor(() -> "0102".equals(leave("L4").get("applyState")));
        assertEquals("不同意", leave("L4").get("auditOpinion"));
    }

    @Test
    public void teacherSeesBothPictureSetsAndApprovesAnExtension() {
        login("T1001", "123456");
        ContinueLeaveActivity screen = start(ContinueLeaveActivity.class, id("L5"));
        // Across the original and extension grids exactly one picture is shown in total.
        waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getCount()
                + ((GridView) screen.findViewById(R.id.noScrollgridview)).getCount() == 1);
        screen.findViewById(R.id.yes).performClick();
        waitFor(() -> "0202".equals(leave("L5").get("applyState")));
    }

    @Test
    public void studentSeesALeaveInProgressAndAsksToReturn() {
        login("S2017001", "123456");
        PendingAuditActivity screen = start(PendingAuditActivity.class, id("L3"));
        waitFor(() -> "请假中".equals(((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString()));
        assertEquals(1, ((GridView) screen.findViewById(R.id.noScrollgridview)).getCount());
        // For a leave in progress the right button offers the return instead of cancellation.
        assertEquals("销假", ((TextView) screen.findViewById(R.id.right_text)).getText().toString());
        screen.findViewById(R.id.no).performClick();
        waitFor(() -> "0301".equals(leave("L3").get("applyState")));
        assertEquals("03", leave("L3").get("teacherCode"));
    }

    @Test
    public void aDecidedLeaveCannotBeDecidedAgain() {
        login("T1001", "123456");
        ApprovalLeaveActivity screen = start(ApprovalLeaveActivity.class, id("L2"));
        waitFor(() -> ((TextView) screen.findViewById(R.id.reason)).getText().toString().equals("感冒"));
        screen.findViewById(R.id.yes).performClick();
        // The wait ends on either outcome, finishing or a toast; the row's state must stay as it
        // was.
        waitFor(() -> screen.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("0302", leave("L2").get("applyState"));
    }

    @Test
    public void aPictureThatCannotBeStoredIsNotReportedSaved() {
        // The picture's file cannot be written: a folder of its name is in the device's pictures.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "icon.png.jpg").mkdirs();
        login("S2017001", "123456");
        // Discards the login's main screen intent so the next nextStarted returns the big-image
        // screen.
        nextStarted();
        PendingAuditActivity screen = start(PendingAuditActivity.class, id("L3"));
        GridView grid = screen.findViewById(R.id.noScrollgridview);
        waitFor(() -> grid.getCount() == 1);
        // Clicking the image inside a freshly built cell opens the big-image screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_image).performClick();
        BigImageActivity big = start(BigImageActivity.class, nextStarted());
        big.findViewById(R.id.big_image_save).performClick();
        // The toast reports failure, since the folder blocks the file's creation.
        assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
    }
}
