/*
 * Robolectric tests of the teaching evaluation screens, signed in as teacher T1001 before each
 * test. Most tests first run pickTeacherRole, which submits the role form and leaves the role's
 * values in shared preferences. A test then starts a screen, waits for its spinners or lists to
 * fill from the server, acts through the views and checks the rows the server keeps in tables such
 * as evalAppraisals. An insert is checked by noting the table size before a submit and reading the
 * row at that index afterwards. One test empties the semester table and restores it in a finally
 * block.
 */
package com.evmenia.myschool.cslgevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.BaApplication;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentActivity;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentUpdateActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.CollegeEvaluationActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.EvaluationMainActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.TeacherEvaluationActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingTeacherActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultListActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultSchoolActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultTeacherActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Teaching evaluation as 王老师 (T1001) against the server stand-in and cslgevaluation.json. */
public class EvaluationTest extends AppTestBase {

    /**
     * Runs before each test, so every test begins logged in as T1001.
     */
    @Before
    public void signIn() {
        login("T1001", "123456");
    }

    /** Picks the teacher role as a user would (the role's values are kept); returns the screen it opens. */
    private Intent pickTeacherRole() {
        EvaluationMainActivity screen = start(EvaluationMainActivity.class, new Intent());
        // Waits until the submit button has a click listener, because a click made earlier would
        // have no effect.
        waitFor(() -> screen.findViewById(R.id.btn_submit).hasOnClickListeners());
        screen.findViewById(R.id.btn_submit).performClick();
        // The role screen finishes after a valid choice, so waiting on isFinishing ensures the
        // next screen has already been started.
        waitFor(screen::isFinishing);
        Intent opened = nextStarted();
        // Drains the remaining queued Intents, so that a later nextStarted in the test sees only
        // what the test's own actions start. The first Intent, taken just above, is the screen the
        // role opened.
        while (nextStarted() != null) {
            // the screens opened before (the main screen after login)
        }
        return opened;
    }

    /**
     * Reads a string from the application's shared preferences through the project's config
     * helper.
     */
    private static String pref(String key) {
        return SharedPreferencesConfig.getStringConfig(BaApplication.getInstance(), key);
    }

    /**
     * Starts the teacher screen, searches by teacher name and returns once exactly one row is
     * listed; callers rely on row 0 being that teacher's class.
     */
    private TeacherEvaluationActivity searchByTeacher(String name) {
        TeacherEvaluationActivity screen = start(TeacherEvaluationActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.evaluation_search_name)).setText(name);
        screen.findViewById(R.id.evaluation_search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.evaluation_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        return screen;
    }

    @Test
    public void teacherRoleOpensTheTeacherViewAndKeepsTheRole() {
        assertEquals(TeacherEvaluationActivity.class.getName(), pickTeacherRole().getComponent().getClassName());
        assertEquals("T1001", pref("teacherGH"));
        assertEquals("D01", pref("TEACHER_CDDW_ID"));
        assertEquals("01", pref("TEACHER_TYPE"));
    }

    @Test
    public void theCollegeSupervisorRoleOpensTheCollegeView() {
        EvaluationMainActivity screen = start(EvaluationMainActivity.class, new Intent());
        waitFor(() -> screen.findViewById(R.id.btn_submit).hasOnClickListeners());
        ((Spinner) screen.findViewById(R.id.user_type_spinner)).setSelection(1);
        Spinner child = (Spinner) screen.findViewById(R.id.user_child_type_spinner);
        // Changing the user type refills the child spinner, so the test waits until its adapter
        // exists and 学院督导 is selected before submitting.
        waitFor(() -> child.getAdapter() != null && "学院督导".equals(child.getSelectedItem()));
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(CollegeEvaluationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("02", pref("TEACHER_TYPE"));
    }

    @Test
    public void evaluateAnotherTeachersClass() {
        pickTeacherRole();
        TeacherEvaluationActivity main = searchByTeacher("张老师");
        ListView list = (ListView) main.findViewById(R.id.evaluation_list);
        // Clicks the row's evaluation_dp button, not the row itself. The started Intent carries
        // the class as a serializable data extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.evaluation_dp).performClick();
        Intent intent = nextStarted();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("数据结构", ((EvaluationMainVo) intent.getSerializableExtra("data")).getLessonName());

        CommentActivity form = start(CommentActivity.class, intent);
        Spinner room = (Spinner) form.findViewById(R.id.eln_comment_room);
        // Two room entries show that the room list has arrived; the selections below depend on it.
        waitFor(() -> room.getCount() == 2);
        room.setSelection(1);
        ((Spinner) form.findViewById(R.id.eln_comment_week)).setSelection(2);
        ((EditText) form.findViewById(R.id.eln_comment_real)).setText("38");
        ((EditText) form.findViewById(R.id.eln_comment_late)).setText("2");
        ((EditText) form.findViewById(R.id.eln_comment_content)).setText("图的遍历");
        ((EditText) form.findViewById(R.id.eln_comment_suggest)).setText("节奏适中");
        // There are ten score fields. Even indexes get 9 and odd indexes get 8, so five 9s and
        // five 8s sum to 85, which the server row stores as cj 85.00.
        int[] ids = {R.id.eln_comment_fraction1, R.id.eln_comment_fraction2, R.id.eln_comment_fraction3, R.id.eln_comment_fraction4,
                R.id.eln_comment_fraction5, R.id.eln_comment_fraction6, R.id.eln_comment_fraction7, R.id.eln_comment_fraction8,
                R.id.eln_comment_fraction9, R.id.eln_comment_fraction10};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(i % 2 == 0 ? "9" : "8");
        }
        // Counts the rows before the commit; the new appraisal is then read at index before, that
        // is, appended at the end.
        int before = server.table("evalAppraisals").size();
        form.findViewById(R.id.eln_comment_commit).performClick();
        waitFor(form::isFinishing);
        Map<String, Object> row = server.table("evalAppraisals").get(before);
        // zjgh holds the evaluated teacher, T1002, and pjgh holds the evaluator, T1001, who is the
        // signed-in user.
        assertEquals("T1002", row.get("zjgh"));
        assertEquals("T1001", row.get("pjgh"));
        assertEquals("85.00", row.get("cj"));
        // Week spinner position 2 shows up as 第3周. Room position 1 yields both the full place and
        // the short place2.
        assertEquals("第3周星期二一大节", row.get("skdatetime"));
        assertEquals("云塘校区理科楼A102", row.get("place"));
        assertEquals("A102", row.get("place2"));
        assertEquals("评价提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownClassCannotBeEvaluated() {
        pickTeacherRole();
        TeacherEvaluationActivity main = searchByTeacher("王老师");
        ListView list = (ListView) main.findViewById(R.id.evaluation_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.evaluation_dp).performClick();
        // null from nextStarted means no screen was opened, and the refusal arrives only as a
        // toast.
        assertNull(nextStarted());
        assertEquals("不能评价自己的课程!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formRefusesBadCountsAndEqualScores() {
        pickTeacherRole();
        TeacherEvaluationActivity main = searchByTeacher("张老师");
        ListView list = (ListView) main.findViewById(R.id.evaluation_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.evaluation_dp).performClick();
        CommentActivity form = start(CommentActivity.class, nextStarted());
        Spinner room = (Spinner) form.findViewById(R.id.eln_comment_room);
        waitFor(() -> room.getCount() == 2);
        int before = server.table("evalAppraisals").size();
        ((EditText) form.findViewById(R.id.eln_comment_real)).setText("41");
        form.findViewById(R.id.eln_comment_commit).performClick();
        assertEquals("实到人数不能大于总人数", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.eln_comment_real)).setText("40");
        ((EditText) form.findViewById(R.id.eln_comment_late)).setText("0");
        ((EditText) form.findViewById(R.id.eln_comment_content)).setText("内容");
        ((EditText) form.findViewById(R.id.eln_comment_suggest)).setText("建议");
        int[] ids = {R.id.eln_comment_fraction1, R.id.eln_comment_fraction2, R.id.eln_comment_fraction3, R.id.eln_comment_fraction4,
                R.id.eln_comment_fraction5, R.id.eln_comment_fraction6, R.id.eln_comment_fraction7, R.id.eln_comment_fraction8,
                R.id.eln_comment_fraction9, R.id.eln_comment_fraction10};
        // All ten scores set to 9 trip the equal-scores rule. Then 11 in the first field fails the
        // range check.
        for (int id : ids) {
            ((EditText) form.findViewById(id)).setText("9");
        }
        form.findViewById(R.id.eln_comment_commit).performClick();
        assertEquals("所有分数不能一致！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(ids[0])).setText("11");
        form.findViewById(R.id.eln_comment_commit).performClick();
        assertEquals("请输入正确的评分", ShadowToast.getTextOfLatestToast());
        // An unchanged table size shows that none of the three refused commits reached the server.
        assertEquals(before, server.table("evalAppraisals").size());
    }

    @Test
    public void recordsListMyEvaluationsAndDeleteOne() {
        pickTeacherRole();
        RecordingTeacherActivity screen = start(RecordingTeacherActivity.class, new Intent());
        Spinner semester = (Spinner) screen.findViewById(R.id.eln_rd_semester_spr);
        // Two semester entries show the spinner has loaded before the search uses it.
        waitFor(() -> semester.getCount() == 2);
        ((EditText) screen.findViewById(R.id.eln_rd_course_edt)).setText("数据结构");
        screen.findViewById(R.id.eln_rd_search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.eln_rd_list);
        waitFor(() -> list.getAdapter().getCount() >= 1);
        // At least one row is enough; the first row is checked by its teacher's name and number.
        RecordingResultVo first = (RecordingResultVo) list.getAdapter().getItem(0);
        assertEquals("张老师", first.gettName());
        assertEquals("T1002", first.getZjgh());

        // Keeps the row id before deleting, so the table can afterwards be checked for that id
        // being absent.
        String id = first.getId();
        list.getAdapter().getView(0, null, list).findViewById(R.id.eln_rd_item_delete_tv).performClick();
        // Deleting asks through an AlertDialog, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功"));
        assertTrue(server.table("evalAppraisals").stream().noneMatch(r -> id.equals(r.get("id"))));
    }

    @Test
    public void resultsOfMyClassesListTheirEvaluations() {
        pickTeacherRole();
        ResultTeacherActivity screen = start(ResultTeacherActivity.class, new Intent());
        Spinner semester = (Spinner) screen.findViewById(R.id.eln_result_semester_spr);
        waitFor(() -> semester.getCount() == 2);
        screen.findViewById(R.id.eln_result_search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.eln_result_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Result rows show a detail link. Clicking it passes the row as data, here the course
        // K002, to ResultListActivity.
        assertEquals(View.VISIBLE, row.findViewById(R.id.eln_rd_item_detail_tv).getVisibility());
        row.findViewById(R.id.eln_rd_item_detail_tv).performClick();
        Intent intent = nextStarted();
        assertEquals("K002", ((RecordingResultVo) intent.getSerializableExtra("data")).getKcid());

        ResultListActivity detail = start(ResultListActivity.class, intent);
        ListView evaluations = (ListView) detail.findViewById(R.id.eln_result_list);
        waitFor(() -> evaluations.getAdapter().getCount() == 1);
        // startsWith allows more text to follow 讲解清楚 in the stored content.
        assertTrue(((RecordingResultVo) evaluations.getAdapter().getItem(0)).getContent().startsWith("讲解清楚"));
    }

    @Test
    public void searchingResultsWithNoSemesterKeepsTheScreen() {
        // Copies the semester rows and empties the table, so the screen loads no semester. The
        // finally block restores them so other tests still see both semesters.
        List<Map<String, Object>> semesters = new ArrayList<>(server.table("evalSemesters"));
        server.table("evalSemesters").clear();
        try {
            ResultTeacherActivity screen = start(ResultTeacherActivity.class, new Intent());
            // repliesTaken waits until the screen's requests have been answered. Searching with no
            // semester must then leave the list empty and the screen in place.
            waitFor(AppTestBase::repliesTaken);
            screen.findViewById(R.id.eln_result_search_btn).performClick();
            assertEquals(0, ((ListView) screen.findViewById(R.id.eln_result_list)).getAdapter().getCount());
        } finally {
            server.table("evalSemesters").addAll(semesters);
        }
    }

    @Test
    public void editAnEvaluationFromTheRecords() {
        pickTeacherRole();
        RecordingTeacherActivity records = start(RecordingTeacherActivity.class, new Intent());
        Spinner semester = (Spinner) records.findViewById(R.id.eln_rd_semester_spr);
        waitFor(() -> semester.getCount() == 2);
        records.findViewById(R.id.eln_rd_search_btn).performClick();
        ListView list = (ListView) records.findViewById(R.id.eln_rd_list);
        waitFor(() -> list.getAdapter().getCount() >= 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.eln_rd_item_change_tv).performClick();
        Intent intent = nextStarted();
        assertEquals(CommentUpdateActivity.class.getName(), intent.getComponent().getClassName());

        CommentUpdateActivity form = start(CommentUpdateActivity.class, intent);
        EditText content = (EditText) form.findViewById(R.id.eln_comment_content);
        // The form is filled from the stored evaluation, and waiting for its content 二叉树遍历 ensures
        // the fields are loaded before any edit.
        waitFor(() -> "二叉树遍历".equals(content.getText().toString()));
        Spinner room = (Spinner) form.findViewById(R.id.eln_comment_room);
        waitFor(() -> room.getCount() == 2);
        assertEquals("39", ((EditText) form.findViewById(R.id.eln_comment_real)).getText().toString());
        content.setText("图的最短路径");
        ((EditText) form.findViewById(R.id.eln_comment_fraction1)).setText("10");
        int before = server.table("evalAppraisals").size();
        form.findViewById(R.id.eln_comment_commit).performClick();
        waitFor(form::isFinishing);
        // Editing must not add a row: the table size stays the same and row A2 is changed in
        // place, keeping its evaluated teacher T1002.
        assertEquals(before, server.table("evalAppraisals").size());
        Map<String, Object> row = server.table("evalAppraisals").stream().filter(r -> "A2".equals(r.get("id"))).findFirst().get();
        assertEquals("图的最短路径", row.get("content"));
        assertEquals("85.00", row.get("cj"));
        assertEquals("T1002", row.get("zjgh"));
    }

    @Test
    public void schoolResultsCountTheEvaluationsOfEachClass() {
        pickTeacherRole();
        ResultSchoolActivity screen = start(ResultSchoolActivity.class, new Intent());
        // Clicks the second radio option first. The college spinner then needs three entries, and
        // position 1 is picked for the search.
        screen.findViewById(R.id.eln_result_rb2).performClick();
        Spinner semester = (Spinner) screen.findViewById(R.id.eln_rd_semester_spr);
        Spinner college = (Spinner) screen.findViewById(R.id.eln_rd_college_spr);
        waitFor(() -> semester.getCount() == 2 && college.getCount() == 3);
        college.setSelection(1);
        screen.findViewById(R.id.eln_rd_search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.eln_rd_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // The count layout is visible on rows in this mode, and the first class shows 1
        // evaluation.
        assertEquals(View.VISIBLE, row.findViewById(R.id.eln_rd_item_num_lyt).getVisibility());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.eln_rd_item_num_tv)).getText().toString());
    }
}
