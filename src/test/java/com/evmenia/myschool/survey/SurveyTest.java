/*
 * Fills in the survey shown to a signed-in student. Submitting must stop at the first unanswered
 * question. Once every question is answered, the answers sent must reach the server's
 * surveyReplies table. A second opening must show those answers read-only. checks() flattens the
 * stored reply into one isCheck value per option, question by question, so the expected string
 * reads in that order.
 */
package com.evmenia.myschool.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.survey.ui.activity.SurveyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Filling the survey as 李明 against the server stand-in and survey.json. */
public class SurveyTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
    }

    /** The isCheck of every option sent, in order. */
    private static List<String> checks(Object questions) {
        // The reply is walked as raw lists and maps, as it is stored; each question map keeps its
        // options under surveyAnswerList.
        List<String> out = new java.util.ArrayList<>();
        for (Object q : (List<?>) questions) {
            for (Object a : (List<?>) ((Map<?, ?>) q).get("surveyAnswerList")) {
                out.add(String.valueOf(((Map<?, ?>) a).get("isCheck")));
            }
        }
        return out;
    }

    @Test
    public void everyQuestionMustBeAnsweredThenTheAnswersAreSent() {
        SurveyActivity screen = start(SurveyActivity.class, new Intent());
        LinearLayout questions = (LinearLayout) screen.findViewById(R.id.survey_ll);
        // Both question views are added only after the survey has loaded.
        waitFor(() -> questions != null && questions.getChildCount() == 2);

        screen.findViewById(R.id.survey_btn).performClick();
        // The questions are checked in order, so the message names question 1 first and moves to
        // question 2 once question 1 is answered.
        assertEquals("第1题尚未选择选项，请选择！", ShadowToast.getTextOfLatestToast());

        // The single-choice options sit in a RadioGroup that is the first child of answer_ll;
        // child 1 is option B.
        RadioGroup single = (RadioGroup) ((LinearLayout) questions.getChildAt(0).findViewById(R.id.answer_ll)).getChildAt(0);
        single.getChildAt(1).performClick();
        screen.findViewById(R.id.survey_btn).performClick();
        assertEquals("第2题尚未选择选项，请选择！", ShadowToast.getTextOfLatestToast());

        // Multi-choice options are direct children of answer_ll, with no group around them.
        LinearLayout multi = (LinearLayout) questions.getChildAt(1).findViewById(R.id.answer_ll);
        multi.getChildAt(0).performClick();
        multi.getChildAt(2).performClick();
        multi.getChildAt(0).performClick();
        screen.findViewById(R.id.survey_btn).performClick();
        // A successful submit finishes the screen, so the toast is read only after that.
        waitFor(screen::isFinishing);
        assertEquals("提交问卷调查成功！", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> replies = server.table("surveyReplies");
        assertEquals(1, replies.size());
        // Q1: B chosen; Q2: A ticked, C ticked, A unticked again, so only C.
        assertEquals(2, ((List<?>) replies.get(0).get("listSurveyContextInfo")).size());
        // There are five values: question 1 has two options and question 2 has three. B gives 0,1
        // and C alone gives 0,0,1.
        assertEquals("[0, 1, 0, 0, 1]", checks(replies.get(0).get("listSurveyContextInfo")).toString());

        // Once done, the survey opens read-only: no option can be ticked and nothing is sent again.
        SurveyActivity again = start(SurveyActivity.class, new Intent());
        LinearLayout shown = (LinearLayout) again.findViewById(R.id.survey_ll);
        waitFor(() -> shown.getChildCount() == 2);
        RadioGroup first = (RadioGroup) ((LinearLayout) shown.getChildAt(0).findViewById(R.id.answer_ll)).getChildAt(0);
        assertFalse(first.getChildAt(0).isEnabled());
        // the earlier choices are ticked again: B of the first question, C of the second
        assertFalse(((RadioButton) first.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) first.getChildAt(1)).isChecked());
        LinearLayout second = (LinearLayout) shown.getChildAt(1).findViewById(R.id.answer_ll);
        assertFalse(((CheckBox) second.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) second.getChildAt(2)).isChecked());
        assertFalse(((LinearLayout) shown.getChildAt(1).findViewById(R.id.answer_ll)).getChildAt(0).isEnabled());
        assertFalse(again.findViewById(R.id.survey_btn).isEnabled());
        again.findViewById(R.id.survey_btn).performClick();
        // The disabled button ignores the click, so the table still holds one reply.
        assertEquals(1, server.table("surveyReplies").size());
    }
}
