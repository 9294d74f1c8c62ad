/*
 * Tests lecture questions end to end. A teacher writes a multiple-choice question whose options
 * are stored in the server's tables. A student answers question Q2 of lecture L1 once, then
 * reopens it and sees the answer locked. The quick-answer detail shows per-option counts and how
 * many answered. The helpers open a question's detail screen and reach its option rows and their
 * check boxes. State written by one screen is checked in the server tables by row lookups.
 */
package com.evmenia.myschool.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerCountBean;
import com.evmenia.myschool.lectures.student.ui.activity.AnswerDetailActivity;
import com.evmenia.myschool.lectures.student.ui.activity.StudentQueryAnswerActivity;
import com.evmenia.myschool.lectures.student.ui.activity.StudentQuestionDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.initiate.InitiateQuestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Lecture questions: a teacher asks one with its options, a student answers it and sees the answer again. */
public class LectureQuestionTest extends AppTestBase {

	/**
	 * Every detail screen here belongs to lecture L1. Only the question id varies.
	 */
	private static StudentQuestionDetailActivity detail(String questionId) {
		return start(StudentQuestionDetailActivity.class, new Intent().putExtra("questionId", questionId).putExtra("lectId", "L1"));
	}

	private static LinearLayout options(StudentQuestionDetailActivity screen) {
		// The option rows are the children of `item_lay`, one per option, in option order.
		return (LinearLayout) screen.findViewById(R.id.item_lay);
	}

	private static CheckBox tick(LinearLayout options, int i) {
		// Row `i`'s check box. The index matches the option's position, so 0 is A and 2 is C.
		return (CheckBox) options.getChildAt(i).findViewById(R.id.item_check_btn);
	}

	@Test
	public void aStudentAnswersAQuestionOnceAndSeesTheAnswerAgain() {
		login("S2017001", "123456");
		StudentQuestionDetailActivity screen = detail("Q2");
		// `item_lay` is checked for null because the option rows are added only after the question
		// arrives.
		waitFor(() -> screen.findViewById(R.id.item_lay) != null && options(screen).getChildCount() == 3);
		assertEquals("人工智能的分支", ((TextView) screen.findViewById(R.id.question_title_text)).getText().toString());
		assertEquals("自然语言处理", ((TextView) options(screen).getChildAt(2).findViewById(R.id.item_info_text)).getText().toString());
		// The grid holds one item for this question.
		assertEquals(1, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.publish_btn).getVisibility());

		// multiple choice: A and C
		options(screen).getChildAt(0).performClick();
		// The rows are clicked rather than their boxes. Rows 0 and 2 give the answer A and C.
		options(screen).getChildAt(2).performClick();
		screen.findViewById(R.id.publish_btn).performClick();
		// The screen finishes after a successful submit, having shown its toast and opened the
		// answers list.
		waitFor(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(StudentQueryAnswerActivity.class.getName(), nextStarted().getComponent().getClassName());
		// `get()` throws if no answer row for Q2 was stored.
		Map<String, Object> answer = server.table("lectureanswers").stream()
				.filter(r -> "Q2".equals(r.get("questionId"))).findFirst().get();
		// The chosen letters are stored joined by a comma in option order, with the student's
		// card.
		assertEquals("A,C", answer.get("answer"));
		assertEquals("S2017001", answer.get("studentCard"));

		// reopened: the own answer is ticked and can't be changed
		StudentQuestionDetailActivity again = detail("Q2");
		// Reopening loads the stored answer, so the wait again covers the option rows being built.
		waitFor(() -> again.findViewById(R.id.item_lay) != null && options(again).getChildCount() == 3);
		assertTrue(tick(options(again), 0).isChecked());
		assertFalse(tick(options(again), 1).isChecked());
		assertTrue(tick(options(again), 2).isChecked());
		// Locked rows are not clickable, and the publish button is gone, so the answer can't be
		// sent twice.
		assertFalse(tick(options(again), 0).isClickable());
		assertEquals(View.GONE, again.findViewById(R.id.publish_btn).getVisibility());
	}

	@Test
	public void aQuestionIsSentWithItsOptions() {
		login("T1001", "123456");
		// The question is asked on lecture L2. That id is checked on the stored row.
		InitiateQuestionActivity screen = start(InitiateQuestionActivity.class, new Intent().putExtra("lectId", "L2"));
		((EditText) screen.findViewById(R.id.question_title)).setText("职业规划");
		((EditText) screen.findViewById(R.id.content)).setText("你最看重什么？");
		((RadioButton) screen.findViewById(R.id.mul_choice_btn)).setChecked(true);
		((Spinner) screen.findViewById(R.id.choice_num_spinner)).setSelection(2);
		// The option rows appear only after the spinner's selection is handled, so their number is
		// awaited before they are filled.
		LinearLayout items = (LinearLayout) screen.findViewById(R.id.item_lay);
		waitFor(() -> items.getChildCount() == 3);
		String[] texts = {"薪资", "兴趣", "城市"};
		// One text per option row, in row order.
		for (int i = 0; i < 3; i++) {
			((EditText) items.getChildAt(i).findViewById(R.id.item_info_text)).setText(texts[i]);
		}
		// Submitting writes the question and its options to the server. The screen finishes once
		// that succeeds.
		screen.findViewById(R.id.submit_btn).performClick();
		waitFor(screen::isFinishing);
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> question = server.table("lecturequestions").stream()
				.filter(r -> "职业规划".equals(r.get("questionName"))).findFirst().get();
		assertEquals("L2", question.get("lectId"));
		// Choosing multiple choice stores `answerType` "1".
		assertEquals("1", question.get("answerType"));
		// Each option is rendered as title:content:listId in table order. Both the title and the
		// list id are the option's letter.
		List<String> options = server.table("lectureoptions").stream()
				.filter(r -> question.get("questionId").equals(r.get("questionId")))
				.map(r -> r.get("answerTitle") + ":" + r.get("answerCotent") + ":" + r.get("answerlistId")).collect(Collectors.toList());
		assertEquals(List.of("A:薪资:A", "B:兴趣:B", "C:城市:C"), options);
	}

	@Test
	public void theQuickAnswerDetailCountsEachOptionAndWhoAnswered() {
		login("S2017001", "123456");
		StudentQueryAnswerActivity list = start(StudentQueryAnswerActivity.class, new Intent().putExtra("lectId", "L1"));
		ListView questions = (ListView) list.findViewById(R.id.lv);
		// Lecture L1 lists two questions. The first one opens its answer detail.
		waitFor(() -> questions.getAdapter().getCount() == 2);
		questions.performItemClick(null, 0, 0);
		AnswerDetailActivity screen = start(AnswerDetailActivity.class, nextStarted());
		ListView counts = (ListView) screen.findViewById(R.id.lv_tongji);
		// The counts list has four items. The checks below use the second and third.
		waitFor(() -> counts.getAdapter().getCount() == 4);
		assertEquals("图灵测试", ((TextView) screen.findViewById(R.id.answer_head_name)).getText().toString());
		assertEquals("A", ((TextView) screen.findViewById(R.id.answer_head_myanswer)).getText().toString());
		assertEquals("未公布", ((TextView) screen.findViewById(R.id.answer_head_correctanswer)).getText().toString());
		AnswerCountBean a = (AnswerCountBean) counts.getAdapter().getItem(1), b = (AnswerCountBean) counts.getAdapter().getItem(2);
		// Items 1 and 2 hold options A and B: one student chose A and none chose B.
		assertEquals("A:A:1 B:B:0", a.answer + ":" + a.answerId + ":" + a.amount + " " + b.answer + ":" + b.answerId + ":" + b.amount);
		// The answered and unanswered totals match the one stored answer.
		assertEquals("已答1人", ((TextView) screen.findViewById(R.id.aleardy_ansdow_text)).getText().toString());
		assertEquals("未答0人", ((TextView) screen.findViewById(R.id.unansdow_text)).getText().toString());
	}
}
