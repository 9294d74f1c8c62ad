/*
 * Tests the student's leave form for new leaves, edits of a pending one and extensions of one in
 * progress, checking the rows the server stores in its "leaves" table. leftButtonOf logs in, opens
 * a leave's detail by id, waits for the title that marks the leave's state, taps the left button
 * and returns the intent the detail started for result; the test then starts the form on that
 * intent. pickType and album feed the type dropdown and the picture picker, and pictures counts
 * the picture cells a form shows.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.AddVacationActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.ExtendLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PersonalLeaveActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A student applies for a leave, edits a pending one and extends one in progress. */
public class LeaveApplyTest extends AppTestBase {

    /**
     * Returns the first row whose column equals the value, or null; calling equals on the value
     * keeps rows lacking the key from throwing.
     */
    private static Map<String, Object> leave(String key, String value) {
        return server.table("leaves").stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }

    private static String text(Activity screen, int id) {
        // The TextView cast also serves the form's input fields, since EditText extends TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Opens the student's detail of a leave and taps its left button (edit, or extend). */
    private static Intent leftButtonOf(String applyId, String title) {
        login("S2017001", "123456");
        PendingAuditActivity detail = start(PendingAuditActivity.class, new Intent().putExtra("id", applyId));
        // The title loads with the leave and names its state, which decides whether the left
        // button edits or extends.
        waitFor(() -> title.equals(text(detail, R.id.tv_common_title)));
        detail.findViewById(R.id.yes).performClick();
        // getNext takes the intent off the queue, leaving it unstarted for the caller to start.
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    /** Opens the type dropdown (closing it while the types have not come; shown last first) and picks one. */
    private static void pickType(Activity screen, int position) {
        waitFor(() -> {
            // Each evaluation taps the type field again; a popup whose list does not hold all four
            // types yet is dismissed, so the next evaluation opens a fresh one.
            screen.findViewById(R.id.add_layout).performClick();
            PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean full = ((ListView) types.getContentView().findViewById(R.id.pop_listview)).getCount() == 4;
            if (!full) {
                types.dismiss();
            }
            return full;
        });
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview)).performItemClick(null, position, position);
    }

    /** What the album hands back for a chosen picture. */
    private static Intent album() {
        // The absolute file URI is what the form receives as the album's choice of picture.
        return new Intent().setData(Uri.fromFile(new File("stubs/server/data/icon.png").getAbsoluteFile()));
    }

    /** The pictures a form shows (its grid ends with the add cell). */
    private static int pictures(Activity screen) {
        // Example: a grid of three cells shows two pictures plus the add cell.
        return ((GridView) screen.findViewById(R.id.noScrollgridview)).getCount() - 1;
    }

    @Test
    public void studentAppliesForALeaveOfAtLeastAnHour() {
        login("S2017001", "123456");
        AddVacationActivity screen = start(AddVacationActivity.class, new Intent());
        pickType(screen, 2);
        assertEquals("事假", text(screen, R.id.typeTv));
        type(screen, R.id.leave_tel, "13912345678");
        type(screen, R.id.leave_contacts_name, "李父");
        type(screen, R.id.leave_contacts_tel, "13700000001");
        type(screen, R.id.leave_apply_reason, "回家取证件");
        type(screen, R.id.start_date, "2030-06-01 08:00");
        // An end 59 minutes after the start falls under the one-hour minimum, so release only
        // shows a toast.
        type(screen, R.id.end_date, "2030-06-01 08:59");
        screen.findViewById(R.id.release).performClick();
        assertEquals("请假时间不能低于1个小时", ShadowToast.getTextOfLatestToast());

        // The new end lies one day, two hours and thirty minutes after the start, the duration
        // asserted at the end.
        type(screen, R.id.end_date, "2030-06-02 10:30");
        screen.findViewById(R.id.release).performClick();
        waitFor(screen::isFinishing);
        // On success the form finishes and starts the personal leave list.
        assertEquals(PersonalLeaveActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> row = leave("applyReason", "回家取证件");
        assertEquals("S2017001", row.get("applyCard"));
        assertEquals("0101", row.get("applyState"));
        assertEquals("01", row.get("teacherCode"));
        assertEquals("1", row.get("applyType"));
        assertEquals("事假", row.get("applyTypeStr"));
        assertEquals("RJ2017-1", row.get("classBh"));
        // the phone typed, not the account's; the duration from start to end
        assertEquals("13912345678", row.get("applyPhone"));
        assertEquals("1天2小时30分钟", row.get("leaveDuration"));
    }

    @Test
    public void studentEditsAPendingLeave() {
        AddVacationActivity edit = start(AddVacationActivity.class, leftButtonOf("L1", "请假待审批"));
        // The form loads the pending leave asynchronously, so reason and type are waited for
        // together.
        waitFor(() -> "回家办事".equals(text(edit, R.id.leave_apply_reason)) && "事假".equals(text(edit, R.id.typeTv)));
        assertEquals("2030-05-03 18:00", text(edit, R.id.end_date));
        type(edit, R.id.leave_apply_reason, "回家办理证件");
        pickType(edit, 3);
        edit.findViewById(R.id.release).performClick();
        waitFor(edit::isFinishing);
        // RESULT_OK goes back to the detail that started the form for result.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("回家办理证件", leave("applyId", "L1").get("applyReason"));
        assertEquals("0101", leave("applyId", "L1").get("applyState"));
        assertEquals("病假", leave("applyId", "L1").get("applyTypeStr"));

        // A picture added on each edit: the next edit still shows the ones kept before.
        for (int shown = 0; shown < 2; shown++) {
            AddVacationActivity again = start(AddVacationActivity.class, leftButtonOf("L1", "请假待审批"));
            // before copies the loop counter, because the lambda can only read an effectively
            // final variable.
            int before = shown;
            waitFor(() -> "回家办理证件".equals(text(again, R.id.leave_apply_reason)) && pictures(again) == before);
            // Calling onActivityResult with the form's IMAGE_CODE stands in for returning from the
            // album.
            again.onActivityResult(again.IMAGE_CODE, Activity.RESULT_OK, album());
            pickType(again, 3);
            again.findViewById(R.id.release).performClick();
            waitFor(again::isFinishing);
        }
        // Two pictures stored after two edits means each edit kept the earlier ones instead of
        // replacing them.
        assertEquals(2, ((List<?>) leave("applyId", "L1").get("images")).size());
        AddVacationActivity last = start(AddVacationActivity.class, leftButtonOf("L1", "请假待审批"));
        waitFor(() -> pictures(last) == 2);
    }

    @Test
    public void anEditShowsEachPictureOnceWhereOneIdHoldsAnother() {
        // Copying L1 leaves that row untouched; the copy's id "1" is a prefix of "12", and the
        // form must still show two pictures.
        Map<String, Object> row = new HashMap<>(leave("applyId", "L1"));
        row.putAll(Map.of("applyId", "L6", "applyState", "0101", "teacherCode", "01", "applyReason", "复查",
                "imageId", "1,12", "images", List.of("http://app.school.example/upload/1.png", "http://app.school.example/upload/12.png")));
        server.table("leaves").add(row);
        AddVacationActivity edit = start(AddVacationActivity.class, leftButtonOf("L6", "请假待审批"));
        waitFor(() -> "复查".equals(text(edit, R.id.leave_apply_reason)));
        assertEquals(2, pictures(edit));
    }

    @Test
    public void studentExtendsALeaveInProgress() {
        ExtendLeaveActivity extend = start(ExtendLeaveActivity.class, leftButtonOf("L3", "请假中"));
        // The extension form opens with the leave's current end as its start.
        waitFor(() -> "2030-04-02 18:00".equals(text(extend, R.id.start_date)));
        type(extend, R.id.end_date, "2030-04-04 18:00");
        type(extend, R.id.exit_leave_reason, "仍在发烧");
        extend.onActivityResult(extend.IMAGE_CODE, Activity.RESULT_OK, album());
        extend.findViewById(R.id.release).performClick();
        waitFor(extend::isFinishing);
        Map<String, Object> row = leave("applyId", "L3");
        // The stored extension carries the new end, the reason and the one picture picked.
        assertEquals("0201", row.get("applyState"));
        assertEquals("01", row.get("teacherCode"));
        assertEquals("2030-04-04 18:00", row.get("applyExtEndDate"));
        assertEquals("仍在发烧", row.get("applyExtReason"));
        assertEquals(1, ((List<?>) row.get("extImages")).size());

        // Editing the extension shows its picture and keeps it.
        ExtendLeaveActivity edit = start(ExtendLeaveActivity.class, leftButtonOf("L3", "续假待审批"));
        // One picture from the extension is shown, and releasing without changes must keep it.
        waitFor(() -> pictures(edit) == 1);
        edit.findViewById(R.id.release).performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, ((List<?>) leave("applyId", "L3").get("extImages")).size());
    }
}
