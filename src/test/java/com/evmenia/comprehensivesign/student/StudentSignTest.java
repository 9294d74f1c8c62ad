/*
 * Drives the student's sign-in screens under Robolectric and checks both what each screen shows
 * and the studentsign and signquestions rows the server keeps. Each test logs in as S2017001, then
 * opens a screen from its menu row or starts it directly and waits for the server's replies
 * through waitFor and runFor. Beacon sign-in is steered by the evmenia.beacons system property,
 * which the base class clears after every test. Number sign-in is driven through the four digit
 * boxes. Because the base class refills coursesign and studentsign before each test, the edits one
 * test makes to ss1 (signNumber, bleinfoList) never reach the next.
 */
package com.evmenia.comprehensivesign.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.SignTestBase;
import com.evmenia.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.comprehensivesign.ui.activity.student.NumberSignActivity;
import com.evmenia.comprehensivesign.ui.activity.student.ReportQuestionActivit;
import com.evmenia.comprehensivesign.ui.activity.student.SignMainActivity;
import com.evmenia.comprehensivesign.utils.SearchHistoryDatabase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StudentSignTest extends SignTestBase {

    /**
     * Every test in this class runs as the same student, so the login sits in the per-test setup
     * rather than in each test.
     */
    @Before
    public void student() {
        login("S2017001", "123456");
        // Consumes the intent the login started, so that each later nextStarted() call returns an
        // intent the test itself caused.
        nextStarted();
    }

    @Test
    public void nearTheClassBeaconTheStudentIsSignedIn() throws Exception {
        // Set before the screen opens so that the first scan round already reports the class
        // beacon (major 10001, minor 2, one of A101's minors).
        System.setProperty("evmenia.beacons", CLASS_BEACON);
        Activity sign = openFromMenu("课堂签到");
        // The course name arrives in the server's reply. Waiting for it means the address checked
        // next is also loaded.
        waitFor(() -> "软件工程".equals(text(sign, R.id.sign_course_name_text)));
        assertEquals("A101", text(sign, R.id.sign_address_text));
        // The scan's rounds are timed on the looper's clock, and the searching ring's animation makes
        // each step slow on a busy machine: let the clock run until the sign-in shows, for up to 30 s.
        long end = System.currentTimeMillis() + 30000;
        // Each pass advances the looper clock by 200 ms and sleeps 20 ms of real time for work off
        // the main thread. Once 30 s of wall time has passed, the assertion fails the test instead
        // of looping forever.
        while (!shown(sign, R.id.sign_success_lay)) {
            assertTrue("the sign-in did not show in time", System.currentTimeMillis() < end);
            runFor(200);
            Thread.sleep(20);
        }
        // After a beacon sign-in, the number sign entry is no longer offered.
        assertFalse(shown(sign, R.id.number_sign_lay));
        assertEquals("1", row("studentsign", "ss1").get("signStatus"));
        // signType "1" is what a beacon sign-in writes. The number test below expects "2".
        assertEquals("1", row("studentsign", "ss1").get("signType"));

        // Signed: the next visit goes on to the sign records.
        Activity again = openFromMenu("课堂签到");
        // The second visit finds ss1 already signed, so the screen finishes itself. Its only trace
        // is the intent it started for the records screen.
        waitFor(again::isFinishing);
        assertEquals(MySignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherRoomsBeaconSignsNothing() throws Exception {
        // Neither beacon may match. The first has the class's uuid and major but minor 7, which is
        // not in the list (1, 2). The second has the right major and minor but another uuid. A
        // match therefore needs all three parts.
        System.setProperty("evmenia.beacons", "fda50693-a4e2-4fb1-afcf-c6eb07647825:10001:7,"
                + "11111111-2222-3333-4444-555555555555:10001:2");
        Activity sign = openFromMenu("课堂签到");
        waitFor(() -> "软件工程".equals(text(sign, R.id.sign_course_name_text)));
        // Four seconds of looper time covers several scan rounds, after which the screen must
        // still be searching.
        runFor(4000);
        assertTrue(shown(sign, R.id.search_lay));
        assertFalse(shown(sign, R.id.sign_success_lay));
        assertEquals("0", row("studentsign", "ss1").get("signStatus"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefusedSignOnTheLastBeaconIsNotSentAgain() throws Exception {
        // The cast gives access to OnSignableChanged, so the test reports the beacon directly
        // instead of through a scan.
        SignMainActivity sign = (SignMainActivity) openFromMenu("课堂签到");
        waitFor(() -> "软件工程".equals(text(sign, R.id.sign_course_name_text)));
        // The room's beacon was changed after the screen loaded, so the server refuses the one it scans for.
        ((List<Map<String, Object>>) row("studentsign", "ss1").get("bleinfoList")).get(0).put("bleId", "ble-a101-new");
        sign.OnSignableChanged(true, 2);
        // The server's refusal toast shows that the first report was sent and turned down.
        waitFor(() -> "签到设备不是本课程的".equals(ShadowToast.getTextOfLatestToast()));
        // The scanner still reports the beacon in range.
        sign.OnSignableChanged(true, 2);
        // After the repeated report, the test expects the screen to stay on the search view and
        // ss1 to stay unsigned.
        assertTrue(shown(sign, R.id.search_lay));
        assertEquals("0", row("studentsign", "ss1").get("signStatus"));
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() throws Exception {
        // The base setup turns Bluetooth on, so it is switched off here, before the screen checks
        // it.
        bluetooth(false);
        Activity sign = openFromMenu("课堂签到");
        waitFor(() -> shown(sign, R.id.no_bluetooth_lay));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测为蓝牙未打开", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
        // Confirming the dialog must both open the system Bluetooth settings and finish the sign
        // screen.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("android.settings.BLUETOOTH_SETTINGS", nextStarted().getAction());
        assertTrue(sign.isFinishing());
    }

    @Test
    public void theNumberTheTeacherGaveSignsIn() throws Exception {
        // The number screen compares the typed digits with this row's signNumber, so this put is
        // what makes 5307 the right answer.
        row("studentsign", "ss1").put("signNumber", "5307");
        Activity sign = openFromMenu("课堂签到");
        waitFor(() -> "软件工程".equals(text(sign, R.id.sign_course_name_text)));
        sign.findViewById(R.id.number_sign_lay).performClick();
        // The entry only starts an intent. startNamed builds the named activity from that intent,
        // as the system would.
        NumberSignActivity number = (NumberSignActivity) startNamed(nextStarted());

        // 1111 does not match 5307. The rejection toast is read at once, without waiting for a
        // reply.
        typeNumber(number, "1111");
        number.findViewById(R.id.sign_btn).performClick();
        assertEquals("请输入正确的四位签到数字", ShadowToast.getTextOfLatestToast());

        typeNumber(number, "5307");
        number.findViewById(R.id.sign_btn).performClick();
        waitFor(() -> shown(number, R.id.sign_success_lay));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // signType "2" marks a number sign-in, against "1" for the beacon.
        assertEquals("2", row("studentsign", "ss1").get("signType"));
        assertEquals("1", row("studentsign", "ss1").get("signStatus"));
    }

    @Test
    public void beforeTheTeacherStartsARollCallThereIsNoNumber() throws Exception {
        // Without the signNumber put of the test above, the number screen warns on opening that no
        // roll call was started, and a typed number changes nothing.
        Activity sign = openFromMenu("课堂签到");
        waitFor(() -> "软件工程".equals(text(sign, R.id.sign_course_name_text)));
        sign.findViewById(R.id.number_sign_lay).performClick();
        NumberSignActivity number = (NumberSignActivity) startNamed(nextStarted());
        assertEquals("老师暂时未发起点到", ShadowToast.getTextOfLatestToast());
        typeNumber(number, "0000");
        number.findViewById(R.id.sign_btn).performClick();
        assertEquals("0", row("studentsign", "ss1").get("signStatus"));
    }

    @Test
    public void signRecordsAreSearchedAndFiltered() {
        // Started directly with an empty intent, so no subject is asked for and all of the
        // student's records are listed.
        MySignActivity records = start(MySignActivity.class, new Intent());
        ListView list = records.findViewById(R.id.my_sign_list);
        // Two records load. Their states come back in the order the server's rows give.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("未签", itemText(list, 0, R.id.sign_state_text));
        assertEquals("出勤", itemText(list, 1, R.id.sign_state_text));

        // The filter: status 未签.
        records.findViewById(R.id.condition_choose_btn).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        android.widget.GridView states = filter.findViewById(R.id.state_choose_grid);
        // Letting the looper run before and after the grid click gives the dialog's queued work a
        // turn.
        runFor(100);
        // Grid position 4 is the 未签 state. Passing 4 as the id as well keeps the position and the
        // id in agreement.
        states.performItemClick(null, 4, 4);
        runFor(100);
        filter.findViewById(R.id.ok_btn).performClick();
        // Only the one unsigned record is left after filtering.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("软件工程", itemText(list, 0, R.id.sign_course_name_text));
    }

    @Test
    public void aSubjectAskedForIsListedAndKeptInTheSearchHistory() {
        // The subjectName extra limits the list to that subject and also stores the name in the
        // local search history.
        MySignActivity records = start(MySignActivity.class, new Intent().putExtra("subjectName", "数据结构"));
        ListView list = records.findViewById(R.id.my_sign_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("数据结构", itemText(list, 0, R.id.sign_course_name_text));
        assertEquals("数据结构", historyName(records));
    }

    @Test
    public void aSignProblemIsReported() {
        MySignActivity records = start(MySignActivity.class, new Intent());
        records.findViewById(R.id.saveTv).performClick();
        // The report screen is started with the exact intent the records screen created.
        ReportQuestionActivit report = (ReportQuestionActivit) start(ReportQuestionActivit.class, nextStarted());

        // An empty description is refused by a toast, and nothing reaches the signquestions table.
        report.findViewById(R.id.sumbit_btn).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.question_info)).setText("手机搜不到教室的签到设备");
        report.findViewById(R.id.sumbit_btn).performClick();
        waitFor(report::isFinishing);
        assertEquals("问题已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("signquestions").size());
        // The stored question carries signType "1" and the logged-in student's card, so it is tied
        // to that student.
        assertEquals("1", server.table("signquestions").get(0).get("signType"));
        assertEquals("S2017001", server.table("signquestions").get(0).get("card"));
    }

    /**
     * Reads the name of the first history row. On an empty table moveToFirst returns false and
     * getString throws, which fails the test.
     */
    private static String historyName(Activity a) {
        android.database.Cursor c = new SearchHistoryDatabase(a).getReadableDatabase()
                .rawQuery("select name from history", null);
        c.moveToFirst();
        return c.getString(0);
    }

    /**
     * Puts one digit into each of the four boxes. A string shorter than four characters makes
     * substring throw.
     */
    private static void typeNumber(Activity a, String digits) {
        int[] boxes = {R.id.first_input, R.id.second_input, R.id.third_input, R.id.forth_input};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }

    /**
     * Package-private, so other tests in this package can read a TextView's text by id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view, so the check does not depend on the ListView having
     * laid out its children.
     */
    static String itemText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
