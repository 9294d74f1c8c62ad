/*
 * Tests the leave screens of a student and of a teacher against the test server. The student
 * S2017001 is checked on two things: leaves split over the two tabs of the personal screen, and a
 * list, detail, edit round trip whose end shows on the list afterwards. Robolectric starts no
 * follow-on activity by itself. So each screen opened for a result is started by hand from the
 * captured intent, and its result is handed back with `receiveResult`. The teacher tests check the
 * counts on the desk buttons and the class history tabs.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.AddVacationActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PersonalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ClassHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;

import org.junit.Test;

public class LeaveTest extends AppTestBase {

    @Test
    public void studentSeesOwnLeavesOnBothTabs() {
        login("S2017001", "123456");
        PersonalLeaveActivity screen = start(PersonalLeaveActivity.class, new Intent());
        // The three leaves are spread over the tabs' fragments, so the row counts of every
        // fragment's list are summed.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .mapToInt(f -> ((ListView) f.getView().findViewById(R.id.lv)).getCount()).sum() == 3);
    }

    @Test
    public void aLeaveEditedFromTheListShowsItsNewEndOnReturn() {
        login("S2017001", "123456");
        PersonalLeaveActivity screen = start(PersonalLeaveActivity.class, new Intent());
        // The fragment tagged "lixiao" is looked up as it stands. Its list is awaited to hold one
        // leave before the click.
        ListView away = (ListView) screen.getSupportFragmentManager().findFragmentByTag("lixiao").getView().findViewById(R.id.lv);
        waitFor(() -> away.getCount() == 1);
        // `performItemClick` with a null view fires the list's item listener for position 0. The
        // detail screen it opens for a result is captured through the shadow.
        away.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;

        // The detail screen is started from the exact intent the list used, so the result below
        // can be matched back to that request.
        PendingAuditActivity detail = start(PendingAuditActivity.class, opened);
        waitFor(() -> "请假待审批".equals(((TextView) detail.findViewById(R.id.tv_common_title)).getText().toString()));
        // The yes button on a pending leave opens the edit screen for a result. That intent is
        // captured in the same way.
        detail.findViewById(R.id.yes).performClick();
        Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddVacationActivity edit = start(AddVacationActivity.class, editing);
        // The reason showing means the leave's data has reached the edit form, so the later edit
        // is not overwritten by the load.
        waitFor(() -> "回家办事".equals(((TextView) edit.findViewById(R.id.leave_apply_reason)).getText().toString()));
        waitFor(AppTestBase::repliesTaken); // the type list, which the commit needs, has its own reply
        ((TextView) edit.findViewById(R.id.end_date)).setText("2030-05-04 18:00");
        // The release button commits the edited leave. The test then waits for the screen to
        // finish before reading its result code.
        edit.findViewById(R.id.release).performClick();
        waitFor(edit::isFinishing);
        // The edit screen's result code goes back to the detail screen under the intent it was
        // opened with. The following wait lets any requests that this triggers finish.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        waitFor(AppTestBase::repliesTaken);

        // back on the list, the row shows the new end
        shadowOf(screen).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        // An item's `time` joins the start, "至", a newline and the end. The new end must appear
        // here after the list receives the detail's result.
        waitFor(() -> ((Item) away.getAdapter().getItem(0)).time.equals("2030-05-01 08:00至\n2030-05-04 18:00"));
    }

    @Test
    public void teachersDeskCountsTheLeavesOfEachList() {
        login("T1001", "123456");
        LeaveActivity desk = start(LeaveActivity.class, new Intent());
        TextView approve = (TextView) desk.findViewById(R.id.bt_pijia);
        TextView back = (TextView) desk.findViewById(R.id.bt_xiaojia);
        // Both desk buttons carry their list's size in parentheses: two leaves to approve and one
        // return. They are polled together because both fill in after replies.
        waitFor(() -> approve.getText().toString().equals("批假(2)") && back.getText().toString().equals("销假(1)"));
    }

    @Test
    public void teacherSeesClassCountsByWeek() {
        login("T1001", "123456");
        ClassHistoryActivity screen = start(ClassHistoryActivity.class, new Intent());
        // Each tab's fragment must show exactly one row, the class. The lambda reaches the list
        // through `f.getView()`.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> ((ListView) f.getView().findViewById(R.id.lv)).getCount() == 1));
        // `allMatch` is true for an empty fragment list, so the size check makes sure three lists
        // were actually checked.
        assertEquals(3, screen.getSupportFragmentManager().getFragments().size());
    }
}
