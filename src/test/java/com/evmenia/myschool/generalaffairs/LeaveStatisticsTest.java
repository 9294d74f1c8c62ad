/*
 * Tests the teacher's leave statistics as teacher T1001: the class counts on the term tab, the
 * same counts for one student, and the student name search. Each test logs in before starting a
 * screen, so every request carries that user. Results arrive from the server after the screen
 * starts, so each check polls with waitFor until the expected rows exist. Only then are values
 * read. `counts` turns the first row of any such list into one space-separated string. `term`
 * finds the list inside the term fragment of a class history screen.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ClassHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.RecordActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentRetrieveActivity;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.SemesterHistoryFragment;

import org.junit.Test;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The teacher's leave counts, a student's records from them, and the student search (its own class: it decides a return). */
public class LeaveStatisticsTest extends AppTestBase {

    /** The first row's counts as shown: all, at school, away, back in time, sick, casual, other, public. */
    private static String counts(ListView list) {
        // `getView(0, null, list)` asks the adapter to build a fresh first row rather than reading
        // a laid-out one, so it reflects the adapter's data directly. It throws if the list is
        // empty, so callers wait for a row first.
        View row = list.getAdapter().getView(0, null, list);
        // The eight ids are read in this fixed order and joined with single spaces. Every expected
        // string in the tests therefore holds eight values in the order the doc comment gives.
        return Stream.of(R.id.qjzs, R.id.zxqj, R.id.lxqj, R.id.asxj, R.id.bj, R.id.sj, R.id.qtqj, R.id.gj)
                .map(id -> ((TextView) row.findViewById(id)).getText().toString()).collect(Collectors.joining(" "));
    }

    /**
     * `findFirst().get()` throws if no SemesterHistoryFragment is attached yet. The cast assumes
     * `R.id.lv` in that fragment's view is a ListView.
     */
    private static ListView term(ClassHistoryActivity screen) {
        return (ListView) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SemesterHistoryFragment).findFirst().get().getView().findViewById(R.id.lv);
    }

    @Test
    public void classCountsAreThoseOfTheTermsApprovedLeavesAndFollowAnApprovedReturn() {
        login("T1001", "123456");
        ClassHistoryActivity before = start(ClassHistoryActivity.class, new Intent());
        // The term list holds a single row, the class. It is filled only once the server replies,
        // so the counts are read after this wait.
        waitFor(() -> term(before).getCount() == 1);
        // L3 sick at school, L4 casual away, L5 sick away; not L1, waiting for approval, nor L2 of 2017
        assertEquals("3次 1次 2次 0次 2次 1次 0次 0次", counts(term(before)));

        // L4's return, asked for before its end, is approved
        ApprovalLeaveActivity approval = start(ApprovalLeaveActivity.class, new Intent().putExtra("id", "L4"));
        // The reason text showing means leave L4's detail has loaded, so the approve click below
        // acts on that leave.
        waitFor(() -> "参加婚礼".equals(((TextView) approval.findViewById(R.id.reason)).getText().toString()));
        approval.findViewById(R.id.yes).performClick();
        // The click sends its request asynchronously, so the test polls the server's leaves table
        // until L4 holds `applyState` "0302".
        waitFor(() -> server.table("leaves").stream().anyMatch(r -> "L4".equals(r.get("applyId")) && "0302".equals(r.get("applyState"))));
        // A new screen is started instead of reusing `before`, so the counts are requested again
        // after the approval.
        ClassHistoryActivity after = start(ClassHistoryActivity.class, new Intent());
        waitFor(() -> term(after).getCount() == 1);
        // Only the fourth value moves, from 0次 to 1次. The other seven match the counts before the
        // approval.
        assertEquals("3次 1次 2次 1次 2次 1次 0次 0次", counts(term(after)));
    }

    @Test
    public void aStudentsRecordsOpenedFromTheTermCountsAreThoseOfTheTerm() {
        login("T1001", "123456");
        // The `classBh` and `dateFlag` extras choose the class and the term range that the student
        // rows are counted over.
        StudentHistoryActivity students = start(StudentHistoryActivity.class,
                new Intent().putExtra("classBh", "RJ2017-1").putExtra("dateFlag", "term"));
        ListView list = (ListView) students.findViewById(R.id.lv);
        // The class has two students with leave rows. The first row is the one whose name and
        // counts are checked.
        waitFor(() -> list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李明", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // For the first student: one leave in all, one at school, and one sick leave.
        assertEquals("1次 1次 0次 0次 1次 0次 0次 0次", counts(list));
        first.findViewById(R.id.layout2).performClick();
        // Clicking the row only records the started intent, so `nextStarted()` supplies it and the
        // records screen is started by hand.
        RecordActivity records = start(RecordActivity.class, nextStarted());
        // L1 and L3, not L2 of 2017
        waitFor(() -> records.getSupportFragmentManager().getFragments().stream()
                .mapToInt(f -> ((ListView) f.getView().findViewById(R.id.lv)).getCount()).sum() == 2);
    }

    @Test
    public void partOfANameFindsEachStudentOnce() {
        login("T1001", "123456");
        StudentRetrieveActivity screen = start(StudentRetrieveActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.et_shousuo)).setText("李");
        // The search uses the text in `et_shousuo` at the moment of the click, so the text is set
        // first.
        screen.findViewById(R.id.search_btn).performClick();
        // 李明, who has three leaves
        waitFor(() -> ((ListView) screen.findViewById(R.id.lv)).getCount() == 1);
    }
}
