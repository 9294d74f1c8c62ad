/*
 * Drives the teacher's roll-call screens: the overview counts, the per-status student list and a
 * status change, starting a four-digit number roll call, the course picker and the history. Most
 * tests log in as T1001 through teacher(), open a screen from its menu row and wait for the course
 * name the server sends. They then check the views and the coursesign and studentsign rows that
 * each action writes. Refusals on the sign screens come as a message dialog, which signDialog()
 * waits for, and successes as toasts.
 */
package com.evmenia.comprehensivesign.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.SignTestBase;
import com.evmenia.comprehensivesign.ui.activity.teacher.ModifySignInfoActivity;
import com.evmenia.comprehensivesign.ui.activity.teacher.NamedMainActivity;
import com.evmenia.comprehensivesign.ui.activity.teacher.TeacherMySignActivity;
import com.evmenia.comprehensivesign.ui.activity.teacher.TeacherNumberSignActivity;
import com.evmenia.comprehensivesign.ui.activity.teacher.TeacherSignNumActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RollCallTest extends SignTestBase {

    private void teacher() {
        login("T1001", "123456");
        nextStarted();
    }

    @Test
    public void theOverviewCountsTheClassByStatus() throws Exception {
        teacher();
        // The overview is the teacher's last roll call (week 3), not the first row.
        server.table("coursesign").add(server.table("coursesign").remove(0));
        Activity main = openFromMenu("课堂点到");
        waitFor(() -> "软件工程".equals(text(main, R.id.sign_course_name_text)));
        assertEquals("0", text(main, R.id.signed_num_text));
        assertEquals("2", text(main, R.id.unsign_num_text));
        assertEquals("1", text(main, R.id.holiday_num_text));
        // The current roll call offers the number sign entry. A roll call opened from the history
        // does not.
        assertTrue(shown(main, R.id.teacher_number_sign_lay));
    }

    @Test
    public void aStudentsStatusIsChangedFromTheList() throws Exception {
        teacher();
        Activity main = openFromMenu("课堂点到");
        waitFor(() -> "软件工程".equals(text(main, R.id.sign_course_name_text)));
        main.findViewById(R.id.unsign_lay).performClick();
        Intent toList = nextStarted();
        // The default of 5 tells a missing extra apart from the expected type 0 for unsigned
        // students.
        assertEquals(0, toList.getIntExtra("type", 5));
        TeacherSignNumActivity list = (TeacherSignNumActivity) startNamed(toList);
        GridView grid = list.findViewById(R.id.sign_num_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("未签人数", text(list, R.id.tv_common_title));

        // Position 1 of the unsigned list is student ss2, as the id extra then shows.
        grid.performItemClick(null, 1, 1);
        Intent toModify = nextStarted();
        assertEquals("ss2", toModify.getStringExtra("id"));
        ModifySignInfoActivity modify = (ModifySignInfoActivity) startNamed(toModify);
        waitFor(() -> "软件工程".equals(text(modify, R.id.sign_course_name_text)));
        GridView states = modify.findViewById(R.id.state_choose_grid);
        // The state at grid position 2 is written as signStatus "2", which the check on ss2 below
        // relies on.
        states.performItemClick(null, 2, 2); // 迟到
        runFor(100);
        modify.findViewById(R.id.sumbit_btn).performClick();
        // After the success dialog is confirmed, the screen finishes with RESULT_OK. That result
        // is what tells the list to reload.
        Dialog done = signDialog();
        assertEquals("修改成功", ((TextView) done.findViewById(R.id.sign_dialog_title)).getText().toString());
        done.findViewById(R.id.queren_btn).performClick();
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(modify).getResultCode());
        assertEquals("2", row("studentsign", "ss2").get("signStatus"));

        // Back on the list, which reloads: one student left unsigned.
        Shadows.shadowOf(list).receiveResult(toModify, Activity.RESULT_OK, new Intent());
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void aNumberRollCallIsStartedForTheCurrentCourse() throws Exception {
        teacher();
        Activity main = openFromMenu("课堂点到");
        waitFor(() -> "软件工程".equals(text(main, R.id.sign_course_name_text)));
        main.findViewById(R.id.teacher_number_sign_lay).performClick();
        TeacherNumberSignActivity number = (TeacherNumberSignActivity) startNamed(nextStarted());
        waitFor(() -> "软件工程".equals(text(number, R.id.sign_course_name_text)));

        // Only two digits are typed, so the third and fourth boxes stay empty and the screen
        // refuses with a dialog.
        type(number, "12");
        number.findViewById(R.id.sign_btn).performClick();
        assertEquals("请输入四位点到数字", ((TextView) signDialog().findViewById(R.id.info_text)).getText().toString());
        // Dismissing this dialog keeps signDialog() from returning it again when it is next
        // called.
        signDialog().dismiss();

        type(number, "6041");
        number.findViewById(R.id.sign_btn).performClick();
        waitFor(() -> shown(number, R.id.sign_success_lay));
        assertEquals("点到已发起", ShadowToast.getTextOfLatestToast());
        // A started roll call writes its number both to the course row and to the student's row.
        assertEquals("6041", row("coursesign", "cs1").get("randomNumber"));
        assertEquals("6041", row("studentsign", "ss1").get("signNumber"));
    }

    @Test
    public void aCourseIsPickedAndGetsANumber() throws Exception {
        teacher();
        // This menu row opens a list of the teacher's courses rather than the overview.
        Activity courses = openFromMenu("数字点到");
        ListView list = courses.findViewById(R.id.my_sign_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        TeacherNumberSignActivity number = (TeacherNumberSignActivity) startNamed(nextStarted());
        // The screen fills in the number by itself and locks the boxes. The wait ends once the
        // fourth box holds a digit.
        waitFor(() -> text(number, R.id.forth_input).length() == 1);
        assertFalse(number.findViewById(R.id.first_input).isEnabled());
        number.findViewById(R.id.sign_btn).performClick();
        waitFor(() -> shown(number, R.id.sign_success_lay));
        // The four boxes joined in order must equal the number written to ss1.
        String code = text(number, R.id.first_input) + text(number, R.id.second_input)
                + text(number, R.id.third_input) + text(number, R.id.forth_input);
        assertEquals(code, row("studentsign", "ss1").get("signNumber"));

        // The other course's roll call was started before: it keeps its number and is not started again.
        list.performItemClick(null, 1, 1);
        TeacherNumberSignActivity again = (TeacherNumberSignActivity) startNamed(nextStarted());
        waitFor(() -> text(again, R.id.forth_input).length() == 1);
        assertEquals("4821", text(again, R.id.first_input) + text(again, R.id.second_input)
                + text(again, R.id.third_input) + text(again, R.id.forth_input));
        again.findViewById(R.id.sign_btn).performClick();
        assertEquals("这节课的点到已经发起", ((TextView) signDialog().findViewById(R.id.info_text)).getText().toString());
        // The refused start leaves cs2's number as it was.
        assertEquals("4821", row("coursesign", "cs2").get("randomNumber"));
    }

    @Test
    public void theHistoryListsPastRollCallsAndOpensOne() throws Exception {
        teacher();
        // Started directly, not from a menu row.
        TeacherMySignActivity history = start(TeacherMySignActivity.class, new Intent());
        ListView list = history.findViewById(R.id.my_sign_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        TextView total = list.getAdapter().getView(1, null, list).findViewById(R.id.total_num_text);
        assertEquals("应到2", total.getText().toString());
        // Opening a past roll call replaces the history: the history finishes and the detail
        // screen is started.
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(NamedMainActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(history.isFinishing());
        Activity one = startNamed(detail);
        waitFor(() -> "数据结构".equals(text(one, R.id.sign_course_name_text)));
        assertEquals("1", text(one, R.id.late_num_text));
        // A past roll call shows its counts but does not offer to start a number roll call.
        assertFalse(shown(one, R.id.teacher_number_sign_lay));
    }

    @Test
    public void withNoCourseToCallTheOverviewGoesToTheHistory() throws Exception {
        // This account teaches nothing, so the overview shows a toast, finishes itself and
        // forwards to the history.
        login("S2017001", "123456"); // teaches nothing
        nextStarted();
        Activity main = openFromMenu("课堂点到");
        waitFor(main::isFinishing);
        assertEquals("当前时间暂无课程点到数据", ShadowToast.getTextOfLatestToast());
        assertEquals(TeacherMySignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The sign screens' message dialog, once it shows. */
    private static Dialog signDialog() {
        // Requires a showing dialog that contains info_text, so a dialog of another layout is
        // never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.info_text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Boxes past the end of the digits are set to empty, which clears digits left from an earlier
     * call.
     */
    private static void type(Activity a, String digits) {
        int[] boxes = {R.id.first_input, R.id.second_input, R.id.third_input, R.id.forth_input};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(boxes[i])).setText(i < digits.length() ? digits.substring(i, i + 1) : "");
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
