/*
 * Exercises the Me tab's attendance, exercises, class questions, goods, orders, growth and points
 * screens, signed in as the student card S2017001. Each test opens a screen and waits for its
 * replies with waitFor or AppTestBase::repliesTaken. It then presses views, picks dialog items or
 * calls onFooterRefresh, and checks list adapters and rows in the server's tables. The row()
 * helper looks such rows up by a column value. Several tests remove the rows they added or set
 * changed values back so the shared tables stay as other tests expect. findButton searches a view
 * tree for a button by its text.
 */
package com.evmenia.userself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.userself.ui.activity.growth.MyGrowthActivity;
import com.evmenia.userself.ui.activity.myatendance.MyAttendanceListActivity;
import com.evmenia.userself.ui.activity.myexercise.ExerciseDetailActivity;
import com.evmenia.userself.ui.activity.myexercise.ExerciseListActivity;
import com.evmenia.userself.ui.activity.myintegral.IntegralActivity;
import com.evmenia.userself.ui.activity.myorder.MyOrderListActivity;
import com.evmenia.userself.ui.activity.myquestion.AnswerActivity;
import com.evmenia.userself.ui.activity.myquestion.MyQuestionActivity;
import com.evmenia.userself.ui.activity.myquestion.QuestionActivity;
import com.evmenia.userself.ui.activity.shopment.ShopmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Attendance, exercises, class Q&A, goods, orders and growth of the Me tab, as 李明. */
public class UserselfStudyTest extends AppTestBase {

    @Before
    public void loginAsStudent() {
        login("S2017001", "123456");
    }

    /**
     * Returns the first row of the table whose column equals value; get() throws when none
     * matches, failing the test.
     */
    private static Map<String, Object> row(String table, String column, String value) {
        return server.table(table).stream().filter(r -> value.equals(r.get(column))).findFirst().get();
    }

    @Test
    public void attendanceOfTheCurrentWeekSignsIn() {
        MyAttendanceListActivity screen = start(MyAttendanceListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.attendanceList);
        // One attendance row for the current week is expected, its sign-in button not yet used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView sign = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sign_btn);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        waitFor(() -> ShadowToast.showedToast("签到成功"));
        assertEquals("1", row("sign_records", "SIGN_ID", "SG1").get("ALREADY_SIGN"));
        // Sets the record back to unsigned so later runs find the sign-in button again.
        row("sign_records", "SIGN_ID", "SG1").put("ALREADY_SIGN", "0");
    }

    /**
     * Depth-first search for the first Button whose text equals text, checking the view itself
     * before its children; returns null when none matches.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                // The first match found in any child's subtree ends the search.
                Button b = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void myExercisesListAndShowTheTeachersReview() {
        ExerciseListActivity list = start(ExerciseListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.exercise_list);
        // Two exercises are listed for the student before the detail is opened.
        waitFor(() -> rows.getAdapter().getCount() == 2);

        ExerciseDetailActivity detail = start(ExerciseDetailActivity.class, new Intent().putExtra("exerciseId", "E1"));
        TextView subject = (TextView) detail.findViewById(R.id.subject_name_text);
        waitFor(() -> "高等数学".equals(subject.getText().toString()));
        // The teacher's review is loaded into info_text only after this button is pressed.
        detail.findViewById(R.id.teacher_making_btn).performClick();
        waitFor(() -> ((TextView) detail.findViewById(R.id.info_text)).getText().toString().contains("解题过程清楚"));
    }

    @Test
    public void theExerciseSearchOpensOnTheSavedFilterAndKeepsIt() {
        ExerciseListActivity list = start(ExerciseListActivity.class, new Intent());
        SharedPreferences saved = list.getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
        // Writes a saved filter before the dialog opens; the dialog must open on these three
        // values.
        saved.edit().putString("subjectCode", "ENG101").putString("studyWeek", "3").putString("node", "2").commit();
        // the subjects come in their own reply: the dialog lists them once it is there
        waitFor(AppTestBase::repliesTaken);
        list.findViewById(R.id.right_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three subjects are offered; the saved code ENG101 selects 大学英语 once the subject reply
        // has set the items, hence the poll.
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.subject_spinner)).getCount());
        waitFor(() -> "大学英语".equals(((Spinner) dialog.findViewById(R.id.subject_spinner)).getSelectedItem()));
        assertEquals("第3周", ((Spinner) dialog.findViewById(R.id.week_spinner)).getSelectedItem());
        assertEquals("第2节", ((Spinner) dialog.findViewById(R.id.node_spinner)).getSelectedItem());
        // Opening the dialog leaves all three saved values as they were.
        assertEquals("ENG101|3|2", saved.getString("subjectCode", "") + "|" + saved.getString("studyWeek", "") + "|" + saved.getString("node", ""));
    }

    @Test
    public void theQuestionSearchOffersTheTypesOfTheQuestionsHeldAndKeepsToTheOneChosen() {
        // Adds a question of type 1 beside the held questions of type 0; the type spinner then
        // holds one leading entry, then 0, then 1: three in all.
        Map<String, Object> judged = new java.util.HashMap<>(Map.of("questionId", "QT1", "questionName", "判断题",
                "isPublish", "0", "isanswer", "0", "questionType", "1"));
        server.table("questions").add(judged);
        try {
            MyQuestionActivity list = start(MyQuestionActivity.class, new Intent());
            waitFor(AppTestBase::repliesTaken);
            list.findViewById(R.id.right_img).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Spinner types = (Spinner) dialog.findViewById(R.id.type_spinner);
            assertEquals(3, types.getCount());
            assertEquals("0", types.getItemAtPosition(1));
            types.setSelection(2);
            // Choosing a type stores it in searchConfig right away, before OK is pressed.
            waitFor(() -> "1".equals(list.getSharedPreferences("searchConfig", Context.MODE_PRIVATE).getString("type", "")));
            dialog.findViewById(R.id.ok_btn).performClick();
            waitFor(AppTestBase::repliesTaken);
            // After OK the list reloads with only the one question of type 1.
            assertEquals(1, ((ListView) list.findViewById(R.id.questionList)).getAdapter().getCount());
        } finally {
            server.table("questions").remove(judged);
        }
    }

    @Test
    public void theQuestionSearchOpensWhenTheFilterRequestFailed() {
        String url = com.evmenia.common.GlobalParams.serverUrl;
        // Points the app at a port nothing listens on so the filter request fails; the URL is put
        // back before the dialog opens.
        com.evmenia.common.GlobalParams.serverUrl = "http://localhost:1/magus";
        MyQuestionActivity list = start(MyQuestionActivity.class, new Intent());
        waitFor(AppTestBase::repliesTaken);
        com.evmenia.common.GlobalParams.serverUrl = url;
        list.findViewById(R.id.right_img).performClick();
        // Even with the failed request the dialog opens, its type spinner holding a single entry.
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.type_spinner)).getCount());
    }

    @Test
    public void answeringAClassQuestionIsStoredOnce() {
        MyQuestionActivity list = start(MyQuestionActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.questionList);
        waitFor(() -> rows.getAdapter().getCount() >= 1);

        QuestionActivity question = start(QuestionActivity.class, new Intent().putExtra("questionId", "q9"));
        LinearLayout options = (LinearLayout) question.findViewById(R.id.item_question);
        // Question q9 has two options.
        waitFor(() -> options.getChildCount() == 2);
        question.findViewById(R.id.bt_answer_submit).performClick();
        // Submitting with no option checked only shows a toast.
        assertEquals("请选择正确答案！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) options.getChildAt(0).findViewById(R.id.item_check_btn)).setChecked(true);
        question.findViewById(R.id.bt_answer_submit).performClick();
        // The stored answer hides the submit button, so the same answer can't be sent again.
        waitFor(() -> question.findViewById(R.id.bt_answer_submit).getVisibility() == View.GONE);
        assertTrue(server.table("solutions").stream().anyMatch(s -> "q9".equals(s.get("questionId"))
                && "A".equals(s.get("solutionContent")) && "李明".equals(s.get("personName"))));

        // 查看答案: my answer, the answered/unanswered counts of the course's two students, one bar for A
        question.findViewById(R.id.right_btn).performClick();
        // The stats screen is built from the intent the 查看答案 button started.
        AnswerActivity stats = Robolectric.buildActivity(AnswerActivity.class, nextStarted()).setup().get();
        ListView bars = (ListView) stats.findViewById(R.id.lv_tongji);
        waitFor(() -> "已答1人".equals(((TextView) bars.findViewById(R.id.aleardy_ansdow_text)).getText().toString()));
        assertEquals("未答1人", ((TextView) bars.findViewById(R.id.unansdow_text)).getText().toString());
        assertEquals("A", ((TextView) bars.findViewById(R.id.answer_head_myanswer)).getText().toString());
        // The list carries a header, so the bar count comes from the wrapped adapter: one bar, for
        // A.
        assertEquals(1, ((HeaderViewListAdapter) bars.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void takingMyGoodsOffSaleStoresIt() {
        ShopmentActivity screen = start(ShopmentActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter().getCount() >= 2);
        int at = 0;
        // G11's position in the list is not fixed, so the loop walks the items until it finds it.
        while (!"G11".equals(((com.evmenia.userself.entity.shopment.ReleaseBean) rows.getAdapter().getItem(at)).goodsId)) {
            at++;
        }
        View onSale = rows.getAdapter().getView(at, null, rows);
        Button off = findButton(onSale, "下架");
        off.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one that takes the item off sale, as the wait
        // for goodsStatus 1 shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "1".equals(row("shgoods", "goodsId", "G11").get("goodsStatus")));
        // Puts the item back on sale for later runs.
        row("shgoods", "goodsId", "G11").put("goodsStatus", "0");
    }

    @Test
    public void aDrivingSchoolOrderShowsAmongMyOrders() {
        // Adds a paid order, payStatus 2, for the student so the paid tab lists it.
        server.table("driverorders").add(new java.util.HashMap<>(Map.of("orderId", "D9", "userCard", "S2017001",
                "payStatus", "2", "payPrice", 3000, "shopName", "驾校报名")));
        MyOrderListActivity list = start(MyOrderListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The unpaid tab's first load must land before the paid tab clears the list.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The paid tab loads its own orders into the same list.
        list.findViewById(R.id.payed).performClick();
        // the shop's order (userself.json), the top-up (paycost.json) and this one
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
    }

    @Test
    public void growthAndDailyPointsShowTheirFigures() {
        MyGrowthActivity growth = start(MyGrowthActivity.class, new Intent());
        // Both figures are checked right after start without a wait.
        assertEquals("1800 分", ((TextView) growth.findViewById(R.id.tv_fenshu)).getText().toString());
        IntegralActivity points = start(IntegralActivity.class, new Intent());
        assertEquals(3, ((ListView) points.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void theNextPageOfExercisesJoinsThoseShownAndDrawsItsOwnRow() {
        java.util.List<Map<String, Object>> added = new java.util.ArrayList<>();
        // Adds nine exercises: with the two held that makes eleven, ten of them on the first page;
        // the ninth added has an empty subject and score.
        for (int i = 0; i < 9; i++) {
            added.add(new java.util.HashMap<>(Map.of("exerciseId", "EP" + i, "studentCard", "S2017001", "isReviewing", "1",
                    "subjectName", i < 8 ? "线性代数" : "", "score", i < 8 ? "2" : "")));
        }
        server.table("exercises").addAll(added);
        ExerciseListActivity screen = start(ExerciseListActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.exercise_list);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        // onFooterRefresh with a null view loads the next page, which must be added to the shown
        // rows, not replace them: 10 becomes 11.
        screen.onFooterRefresh(null);
        waitFor(() -> rows.getAdapter().getCount() == 11);
        // the last one, not yet named or scored, drawn into the row that showed the first
        View row = rows.getAdapter().getView(10, rows.getAdapter().getView(0, null, rows), rows);
        // Reusing the row must clear the subject text and hide the score rather than keep the
        // first exercise's values.
        assertEquals("", ((TextView) row.findViewById(R.id.subject_name_text)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.score_text).getVisibility());
        server.table("exercises").removeAll(added);
    }

    @Test
    public void theNextPageOfQuestionsJoinsThoseShownAndABackFromOneStartsAgain() {
        java.util.List<Map<String, Object>> added = new java.util.ArrayList<>();
        // Adds ten questions, so all, the whole table, is larger than the first page of ten.
        for (int i = 0; i < 10; i++) {
            added.add(new java.util.HashMap<>(Map.of("questionId", "QP" + i, "questionName", "第" + i + "题", "isPublish", "0", "isanswer", "0")));
        }
        server.table("questions").addAll(added);
        int all = server.table("questions").size();
        MyQuestionActivity screen = start(MyQuestionActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.questionList);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        screen.onFooterRefresh(null);
        waitFor(() -> rows.getAdapter().getCount() == all);
        // Opening a question and getting RESULT_CANCELED back makes the list reload from the first
        // page, back to ten rows.
        rows.performItemClick(null, 0, 0);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        server.table("questions").removeAll(added);
    }
}
