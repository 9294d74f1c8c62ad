/*
 * Drives the coursetable screens under Robolectric against a local server whose tables the tests
 * seed and read through server.table. Each test logs in a teacher or student account through
 * AppTestBase, starts an activity with the Intent extras that screen reads, clicks its views and
 * polls with waitFor until the server's replies show up in adapters, labels, toasts or table rows.
 * When one screen launches another, nextStarted returns the launched Intent, and the test checks
 * that Intent or starts the next screen from it itself. The private helpers look up table rows,
 * flatten dialog text and build the lesson bean that the exercise screens take.
 */
package com.evmenia.myschool.coursetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignStudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeachingActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareListActivity;
import com.evmenia.myschool.coursetable.ui.fragment.SignStudentFragment;

import org.junit.Test;

import java.util.Map;

/** Classroom teaching (coursetable's TeachingActivity and the screens it opens) against the server stand-in and coursetable_teaching.json. */
public class TeachingTest extends AppTestBase {

	@Test
	public void teacherOpensCoursewareOfACourse() {
		// Each test logs in before starting a screen, and the account it picks decides whether the
		// teacher screens or the student screens and their rows apply.
		login("T1001", "123456");
		TeachingActivity menu = start(TeachingActivity.class, new Intent());
		menu.findViewById(R.id.courseware_view).performClick();
		// Robolectric records a started activity but does not launch it, so the test reads the
		// Intent, checks its target class and starts that screen itself with the same Intent.
		Intent next = nextStarted();
		assertEquals(CoursewareListActivity.class.getName(), next.getComponent().getClassName());
		CoursewareListActivity screen = start(CoursewareListActivity.class, next);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.course_list_lv);
		// The adapter only exists once the server has replied, so the wait checks for null first
		// and then for the single expected group.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		// Clicking flat position 0 expands group 0, and its children load afterwards, which is why
		// the next line waits for exactly two of them.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
		// With group 0 expanded, flat position 1 is its first child; clicking it launches a screen
		// whose Intent carries the courseware name.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		next = nextStarted();
		assertEquals("极限与连续", next.getStringExtra("courseWareName"));
	}

	@Test
	public void teacherEditsCoursewareDetail() {
		login("T1001", "123456");
		CoursewareDetailActivity screen = start(CoursewareDetailActivity.class,
				new Intent().putExtra("coursewareId", "cw1"));
		ListView files = (ListView) screen.findViewById(R.id.courseware_detail_lv);
		waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
		// The same view is clicked once before the point text is typed and once after it; the edit
		// is then judged only by the server row changing.
		screen.findViewById(R.id.courseware_detail_lin).performClick();
		((EditText) screen.findViewById(R.id.cd_courseware_point_text)).setText("ε-δ 语言");
		screen.findViewById(R.id.courseware_detail_lin).performClick();
		// The test polls the stored row rather than the screen, because the save reaches the table
		// through an asynchronous request.
		waitFor(() -> "ε-δ 语言".equals(row("coursewares", "courseWareId", "cw1").get("coursePoint")));
	}

	@Test
	public void anAnsweredQuestionIsExplainedAndKeepsItsChosenOption() {
		login("S2017001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity lesson = start(
				com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity.class,
				new Intent().putExtra("studyWeek", "4").putExtra("subjectCode", "MATH101").putExtra("weekDay", "1").putExtra("node", "1"));
		ListView questions = (ListView) lesson.findViewById(R.id.studentquestionList);
		waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 1);
		// 解答 is open to the caller who answered q3.
		questions.getAdapter().getView(0, null, questions).findViewById(R.id.question_item_jieda).performClick();
		// A one-element array lets the lambda below assign the launched Intent, because a lambda
		// may only capture locals that are effectively final.
		Intent[] next = new Intent[1];
		// nextStarted is polled again until an Intent targets PostExplainActivity, and the
		// assignment keeps the last Intent read for the start below.
		waitFor(() -> PostExplainActivity.class.getName().equals((next[0] = nextStarted()).getComponent().getClassName()));
		PostExplainActivity screen = start(PostExplainActivity.class, next[0]);
		((EditText) screen.findViewById(R.id.explain_content_edit)).setText("高阶无穷小趋于零更快");
		screen.findViewById(R.id.right_view).performClick();
		// The screen finishing is taken as the sign that the post went through.
		waitFor(screen::isFinishing);
		assertEquals("高阶无穷小趋于零更快", row("solutions", "solutionId", "s4").get("explanation"));
		// Solution s4 now has the explanation but still has solutionContent A, so posting the
		// explanation must not overwrite the option chosen earlier.
		assertEquals("A", row("solutions", "solutionId", "s4").get("solutionContent"));
	}

	@Test
	public void aSolutionWithoutExplanationShowsNoOtherStudentsText() {
		// 张伟 has explained his answer; 李明 and 陈静 have not.
		row("solutions", "solutionId", "s2").put("explanation", "选A因为高阶无穷小");
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity.class, new Intent().putExtra("questionId", "q1"));
		ListView list = (ListView) screen.findViewById(R.id.explainList);
		// Three solutions to q1 are expected, one row each.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Row 1 is the one holding the seeded explanation, as the next assertion checks.
		android.view.View item = list.getAdapter().getView(1, null, list);
		assertEquals("选A因为高阶无穷小", ((TextView) item.findViewById(R.id.explain_info)).getText().toString());
		// The list hands 张伟's row view on to 陈静's row as it scrolls.
		item = list.getAdapter().getView(2, item, list);
		assertEquals("陈静同学", ((TextView) item.findViewById(R.id.explain_name)).getText().toString());
		assertEquals("", ((TextView) item.findViewById(R.id.explain_info)).getText().toString());
	}

	@Test
	public void explanationDetailCountsItsCommentsApartFromItsLikes() {
		// Likes are seeded as 5 so the like label has a known value to wait for, separate from the
		// comment count.
		row("solutions", "solutionId", "s1").put("approvalNum", "5");
		login("S2017001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.ExplainDetailActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.ExplainDetailActivity.class, new Intent().putExtra("solutionId", "s1"));
		TextView likes = (TextView) screen.findViewById(R.id.explain_zan_num);
		// The like label reaching 5 marks the detail as loaded before the comment label is
		// compared.
		waitFor(() -> "点赞:5".equals(likes.getText().toString()));
		ListView list = (ListView) screen.findViewById(R.id.explainList);
		// The comment count is expected to be the list rows minus the header rows; with 5 likes
		// and, for example, two comments, the label must read 评论:2 and not 评论:5.
		assertEquals("评论:" + (list.getCount() - list.getHeaderViewsCount()),
				((TextView) screen.findViewById(R.id.explain_comment_num)).getText().toString());
	}

	@Test
	public void emptyExplanationIsNotSent() {
		login("S2017001", "123456");
		ExplainBean bean = new ExplainBean();
		// The bean carries only the solution id, and no text is typed before the click.
		bean.solutionId = "s1";
		PostExplainActivity screen = start(PostExplainActivity.class, new Intent().putExtra("explainBean", bean));
		screen.findViewById(R.id.right_view).performClick();
		// The screen staying open is the test's evidence that nothing was posted.
		assertEquals(false, screen.isFinishing());
	}

	@Test
	public void teacherQuestionListShowsTheQuestionAsTitle() {
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionListActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.questionList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		com.evmenia.myschool.lectures.student.entity.QAResultBean q =
				(com.evmenia.myschool.lectures.student.entity.QAResultBean) list.getAdapter().getItem(0);
		android.view.View item = list.getAdapter().getView(0, null, list);
		assertEquals(q.questionName, ((TextView) item.findViewById(R.id.quesyion_title_text)).getText().toString());
		assertEquals(q.subjectName, ((TextView) item.findViewById(R.id.subject_name_text)).getText().toString());
	}

	@Test
	public void teacherSeesARollCallAndWhoSigned() {
		login("T1001", "123456");
		TeacherCourseBean course = new TeacherCourseBean();
		course.subjectCode = "MATH101";
		course.subjectName = "高等数学";
		course.studyWeek = "3";
		course.weekDay = "1";
		course.node = "1";
		// The bean carries subject, week, weekday and node; studyWeek 3 is the week whose roll
		// calls are expected.
		TeacherSignListActivity history = start(TeacherSignListActivity.class, new Intent().putExtra("course", course));
		ListView calls = (ListView) history.findViewById(R.id.list);
		waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 1);
		// The header counts roll calls, and one is expected.
		assertEquals("已发起1次签到", ((TextView) history.findViewById(R.id.sign_num_text)).getText().toString());
		calls.performItemClick(calls.getAdapter().getView(0, null, calls), 0, 0);
		Intent next = nextStarted();
		// Clicking the roll call hands its id on under subjectRollcall to the screen started next.
		assertEquals("r1", next.getStringExtra("subjectRollcall"));
		TeacherSignStudentListActivity signs = start(TeacherSignStudentListActivity.class, next);
		ListView signed = (ListView) signs.findViewById(R.id.list);
		waitFor(() -> signed.getAdapter() != null && signed.getAdapter().getCount() == 1);
		// Each item is a SignedStudentBean, and the single student who signed is checked by name.
		assertEquals("张伟", ((com.evmenia.myschool.lectures.student.entity.SignedStudentBean) signed.getAdapter().getItem(0)).studentName);
	}

	@Test
	public void aSignListThatCannotLoadSaysSo() {
		login("T1001", "123456");
		TeacherSignStudentListActivity signs = start(TeacherSignStudentListActivity.class,
				new Intent().putExtra("course", new TeacherCourseBean()).putExtra("subjectRollcall", "r1"));
		// Both the adapter and the fragment in sign_list_container must be present, so that the
		// refresh below reaches a fragment that has already loaded once.
		waitFor(() -> ((ListView) signs.findViewById(R.id.list)).getAdapter() != null
				&& signs.getSupportFragmentManager().findFragmentById(R.id.sign_list_container) instanceof SignStudentFragment);
		// The network is down: nothing answers at the server's address.
		GlobalParams.serverUrl = "http://localhost:1/magus";
		((SignStudentFragment) signs.getSupportFragmentManager().findFragmentById(R.id.sign_list_container)).onHeaderRefresh(null);
		// The failed request is expected to end in the network error toast.
		waitFor(() -> "网络连接错误！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refreshingResultsCountsTheAnswers() {
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity.class,
				new Intent().putExtra("questionId", "q1"));
		ListView list = (ListView) screen.findViewById(R.id.result_list);
		waitFor(() -> list.getAdapter() != null);
		screen.findViewById(R.id.refresh_btn).performClick();
		// The answered label is taken from the last adapter view, the footer, and is read again
		// after the refresh.
		TextView answered = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.aleardy_ansdow_text);
		// Answered: the question's solutions with an answer.
		long answeredNum = server.table("solutions").stream()
				.filter(r -> "q1".equals(r.get("questionId")) && !"".equals(r.get("solutionContent"))).count();
		// A blank solutionContent counts as unanswered.
		long blank = server.table("solutions").stream().filter(r -> "q1".equals(r.get("questionId")) && "".equals(r.get("solutionContent"))).count();
		TextView unanswered = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.unansdow_text);
		// The labels are built from the two counts; with two answered and one blank, they must
		// read 已答2人 and 未答1人.
		waitFor(() -> ("已答" + answeredNum + "人").equals(answered.getText().toString())
				&& ("未答" + blank + "人").equals(unanswered.getText().toString()));
		// One bar an answer given: A, B: header and footer besides.
		waitFor(() -> list.getAdapter().getCount() == 2 + answeredNum);
		// The item at index answeredNum minus 1 is an AnswerCountBean, and its amount is expected
		// to be 1.
		assertEquals("1", ((com.evmenia.myschool.lectures.student.entity.AnswerCountBean) list.getAdapter().getItem((int) answeredNum - 1)).amount);
	}

	@Test
	public void startingAQuestionStoresItsChoicesAndOpensTheResults() {
		login("T1001", "123456");
		// Unlike the roll call test, this bean has no subjectName.
		TeacherCourseBean course = new TeacherCourseBean();
		course.subjectCode = "MATH101";
		course.studyWeek = "3";
		course.weekDay = "1";
		course.node = "1";
		com.evmenia.myschool.coursetable.ui.activity.teacher.question.InClassQuestionActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.question.InClassQuestionActivity.class,
				new Intent().putExtra("course", course));
		((EditText) screen.findViewById(R.id.question_title)).setText("连续的定义？");
		screen.findViewById(R.id.right_view).performClick();
		waitFor(screen::isFinishing);
		// Once the screen has finished, the Intent it launched must carry the id of the new
		// question.
		Intent next = nextStarted();
		// The new question is found by its name, because its id is only known from the table.
		Map<String, Object> q = row("questions", "questionName", "连续的定义？");
		assertEquals(q.get("questionId"), next.getStringExtra("questionId"));
		// answerList is read as a list of maps, and the first map's answerTitle is checked.
		assertEquals("A", ((Map<?, ?>) ((java.util.List<?>) q.get("answerList")).get(0)).get("answerTitle"));
	}

	@Test
	public void randomPickAsksAboutOneOfTheStudents() {
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerStudentListActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerStudentListActivity.class,
				new Intent().putExtra("questionId", "q1").putExtra("isanswer", "1"));
		ListView list = (ListView) screen.findViewById(R.id.studentList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The random pick opens a confirmation dialog instead of sending at once.
		screen.findViewById(R.id.random_btn).performClick();
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否指定姓名为"));
		String asked = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// One of the question's students (other tests may add answers to it).
		assertEquals(true, asked.matches("(?s).*是否指定姓名为：\\S+的学生解答问题？.*"));
		// Naming the student sends the notice; the server's bare true reply is the success.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		waitFor(() -> "指定学生回答消息发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// The last row of question_calls is taken to be the notice just recorded, and it must name
		// q1.
		assertEquals("q1", server.table("question_calls").get(server.table("question_calls").size() - 1).get("questionId"));
	}

	@Test
	public void teacherSeesExercisesWithHandInCountsAndScoresOne() {
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.questionList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		com.evmenia.myschool.coursetable.entity.ExerciseListBean lesson =
				(com.evmenia.myschool.coursetable.entity.ExerciseListBean) list.getAdapter().getItem(0);
		assertEquals("高等数学", lesson.subjectName);
		// Every handed-in exercise of that lesson (other modules' data add theirs too).
		assertEquals(server.table("exercises").stream().filter(r -> "MATH101".equals(r.get("subjectCode")) && "3".equals(r.get("studyWeek"))
				&& "1".equals(r.get("week")) && "1".equals(r.get("node")) && "1".equals(r.get("isSubmit"))).count(), lesson.commitNum);
	}

	@Test
	public void studentHandsInAnExercise() {
		login("S2017001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity.class,
				new Intent().putExtra("subjectCode", "MATH101").putExtra("studyWeek", "3").putExtra("week", "2").putExtra("node", "1")
						.putExtra("subjectName", "高等数学").putExtra("exerciseTitle", "极限练习"));
		// Typing waits until the latest dialog has closed.
		waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		((EditText) screen.findViewById(R.id.postedContentEt)).setText("极限为 1");
		screen.findViewById(R.id.post_btn).performClick();
		waitFor(screen::isFinishing);
		// The row is found by the typed content, and its card and name must be those of the
		// logged-in student, since the extras never held them.
		Map<String, Object> handedIn = row("exercises", "exerciseContent", "极限为 1");
		assertEquals("S2017001", handedIn.get("studentCard"));
		assertEquals("李明", handedIn.get("studentName"));
	}

	@Test
	public void studentDownloadsACoursewareFileFromTheCourseHome() throws Exception {
		// The download names the school's host (app.school.example:8891): as a device's HTTP proxy
		// setting would, the JDK's proxy properties send it to the stand-in on its own port.
		System.setProperty("http.proxyHost", "localhost");
		// The port comes from the server, so the proxy always points at the current run.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The properties are cleared in finally, so later tests connect directly even if this one
		// fails.
		try {
			login("S2017001", "123456");
			com.evmenia.myschool.coursetable.entity.CourseBean course = new com.evmenia.myschool.coursetable.entity.CourseBean();
			course.subjectCode = "RJ101";
			course.node = "3";
			course.weekDay = "2";
			com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity home = start(
					com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity.class,
					new Intent().putExtra("position", 18).putExtra("currentWeek", "2").putExtra("course", course));
			ListView page = (ListView) home.findViewById(R.id.courseware_list);
			// Two rows are expected on the courseware list.
			waitFor(() -> page.getAdapter().getCount() == 2);
			android.view.View file = page.getAdapter().getView(1, null, page);
			// Clicking the file row opens a dialog, and its ok button starts the download.
			page.performItemClick(file, 1, 1);
			org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			// The saved file lands under external storage as evmeNia/process.pdf.
			java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "evmeNia/process.pdf");
			// The row's progress layout turning GONE and the file existing together mark the
			// download as done.
			waitFor(() -> file.findViewById(R.id.down_progress_lay).getVisibility() == android.view.View.GONE && saved.exists());
			// Only the byte length is compared with the served limit.pdf, because the saved name
			// is different.
			assertEquals(java.nio.file.Files.size(java.nio.file.Paths.get("stubs/server/data/limit.pdf")), saved.length());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Opens the exercise detail of the teacher's MATH101 lesson (Monday, first node) of the given week. */
	private com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity openLesson(String week) {
		// The lesson bean travels under the exerciseListBean extra that ExerciseDetailActivity
		// reads.
		return start(com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity.class,
				new Intent().putExtra("exerciseListBean", lesson(week)));
	}

	/** The teacher's MATH101 lesson (Monday, first node) of the given week. */
	private static com.evmenia.myschool.coursetable.entity.ExerciseListBean lesson(String week) {
		com.evmenia.myschool.coursetable.entity.ExerciseListBean lesson = new com.evmenia.myschool.coursetable.entity.ExerciseListBean();
		lesson.subjectCode = "MATH101";
		lesson.studyWeek = week;
		lesson.weekDay = "1";
		lesson.node = "1";
		return lesson;
	}

	@Test
	public void exerciseDetailFirstListsTheReviewedStudents() {
		login("T1001", "123456");
		com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity screen = openLesson("3");
		// The list may be absent until the fragment attaches, so each step is checked before the
		// count.
		waitFor(() -> screen.findViewById(R.id.list) != null && ((ListView) screen.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() > 0);
		ListView students = (ListView) screen.findViewById(R.id.list);
		// Every listed student must have isReviewing 1; one that is not yet reviewed fails the
		// test.
		for (int i = 0; i < students.getAdapter().getCount(); i++) {
			assertEquals("1", ((com.evmenia.myschool.coursetable.entity.ExerciseStudentBean) students.getAdapter().getItem(i)).isReviewing);
		}
	}

	@Test
	public void theStudentListShowsAgainWhenTheScreenIsRecreated() {
		login("T1001", "123456");
		// Unlike start, buildActivity with setup keeps a controller, which recreate below needs.
		org.robolectric.android.controller.ActivityController<com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity> screen =
				org.robolectric.Robolectric.buildActivity(com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity.class,
						new Intent().putExtra("exerciseListBean", lesson("3"))).setup();
		// Recreation waits until the first load's replies have been taken, so the rebuilt screen
		// must load again by itself.
		waitFor(AppTestBase::repliesTaken);
		screen.recreate();
		// get returns the rebuilt instance, whose list must fill again.
		waitFor(() -> ((ListView) screen.get().findViewById(R.id.list)).getAdapter().getCount() > 0);
	}

	@Test
	public void pullingUpAddsTheNextPageOfStudents() {
		login("T1001", "123456");
		// Twelve reviewed hand-ins of a lesson of its own: a page of ten, then two.
		for (int i = 0; i < 12; i++) {
			// Each new row is copied from E8 with a fresh id and studyWeek 9, so only these twelve
			// rows match week 9.
			Map<String, Object> r = new java.util.HashMap<>(row("exercises", "exerciseId", "E8"));
			r.put("exerciseId", "P" + i);
			r.put("studyWeek", "9");
			server.table("exercises").add(r);
		}
		com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity screen = openLesson("9");
		waitFor(() -> screen.findViewById(R.id.list) != null && ((ListView) screen.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 10);
		((com.evmenia.myschool.coursetable.ui.fragment.ExerciseStudentFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.exercise_container)).onFooterRefresh(null);
		waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 12);
	}

	@Test
	public void teacherScoresAHandInThatIsNotScoredYet() {
		login("T1001", "123456");
		// A hand-in as the server stores it: score 0 (not scored yet).
		Map<String, Object> r = new java.util.HashMap<>(row("exercises", "exerciseId", "E7"));
		r.put("exerciseId", "S0");
		server.table("exercises").add(r);
		com.evmenia.myschool.coursetable.entity.ExerciseStudentBean handIn = new com.evmenia.myschool.coursetable.entity.ExerciseStudentBean();
		handIn.exerciseId = "S0";
		handIn.studentCard = "S2017002";
		handIn.studentName = "张伟";
		// The bean's score 0 matches the stored row, the not-scored state that lets the bottom
		// button open scoring.
		handIn.score = "0";
		com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.StudentExerciseDetailActivity screen = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.StudentExerciseDetailActivity.class,
				new Intent().putExtra("rows", 10).putExtra("page", 1).putExtra("isReviewing", "0").putExtra("bean", lesson("3")).putExtra("studentBean", handIn));
		waitFor(AppTestBase::repliesTaken);
		screen.findViewById(R.id.bottom_btn).performClick();
		android.app.Dialog scoring = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The scoring dialog must be showing right after the click, with no wait.
		assertEquals(true, scoring != null && scoring.isShowing());
		((EditText) scoring.findViewById(R.id.score_text)).setText("2");
		scoring.findViewById(R.id.ok_btn).performClick();
		// Success is the stored score of S0 becoming 2.
		waitFor(() -> "2".equals(row("exercises", "exerciseId", "S0").get("score")));
	}

	@Test
	public void theAnswerSentAfterSwitchingTabsHasThePicturesItShows() throws Exception {
		login("T1001", "123456");
		// The week 3 answer row gets a published picture before the screen loads it.
		row("exercise_answers", "studyWeek", "3").put("publishPicture", "pa1");
		com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity screen = openLesson("3");
		// The answer button swaps the container to ExerciseAnswerFragment, and its replies must be
		// taken before the grid is used.
		screen.findViewById(R.id.answer_btn).performClick();
		waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.exercise_container)
				instanceof com.evmenia.myschool.coursetable.ui.fragment.ExerciseAnswerFragment && repliesTaken());
		// The published picture taken off, one from the album added; then a look at the students.
		android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gridview);
		// Row 0's delete control removes the published picture.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_delete).performClick();
		// Clicking cell 0 opens a popup whose Photo entry starts a picker activity.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// icon.png is copied into a temp folder as a1.png to act as the album's file.
		java.io.File photo = java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/data/icon.png"),
				java.nio.file.Files.createTempDirectory("album").resolve("a1.png")).toFile();
		// receiveResult answers the picker Intent that nextStarted returned with RESULT_OK and the
		// file's Uri.
		org.robolectric.Shadows.shadowOf(screen).receiveResult(nextStarted(), android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(photo)));
		// The wait below expects the container to hold ExerciseStudentFragment after this call.
		screen.clickAnswerBtn();
		waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.exercise_container)
				instanceof com.evmenia.myschool.coursetable.ui.fragment.ExerciseStudentFragment);
		// Back on the answer, it shows the published picture again and not the new one: that is what is sent.
		screen.findViewById(R.id.answer_btn).performClick();
		waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.exercise_container)
				instanceof com.evmenia.myschool.coursetable.ui.fragment.ExerciseAnswerFragment && repliesTaken());
		// The grid must hold two cells after the round trip.
		assertEquals(2, ((android.widget.GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
		screen.findViewById(R.id.post_btn).performClick();
		waitFor(screen::isFinishing);
		assertEquals("pa1", row("exercise_answers", "studyWeek", "3").get("publishPicture"));
		// The post must keep pa1 and leave no removedPicture on the row.
		assertEquals(null, row("exercise_answers", "studyWeek", "3").get("removedPicture"));
	}

	@Test
	public void searchedCoursewareIsLinkedToTheLessonOnce() {
		login("T1001", "123456");
		TeacherCourseBean course = new TeacherCourseBean();
		course.subjectCode = "RJ101";
		course.studyWeek = "2";
		course.weekDay = "2";
		course.node = "3";
		com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareSearchActivity search = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareSearchActivity.class,
				new Intent().putExtra("course", course));
		android.widget.Spinner years = (android.widget.Spinner) search.findViewById(R.id.study_year_spinner);
		android.widget.Spinner courses = (android.widget.Spinner) search.findViewById(R.id.course_name_spinner);
		// Both spinners must have two entries before their item 1 is checked.
		waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 2 && courses.getAdapter().getCount() == 2);
		assertEquals("2017", years.getAdapter().getItem(1));
		assertEquals("高等数学", courses.getAdapter().getItem(1));
		years.setSelection(1);
		// Idling the main looper runs what the selection change posted before the search click.
		shadowMainLooperIdle();
		search.findViewById(R.id.courseware_search_btn).performClick();
		Intent next = nextStarted();
		// The chosen year goes to the next screen as teamYear.
		assertEquals("2017", next.getStringExtra("teamYear"));
		com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.SubjectAttachmentActivity terms = start(
				com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.SubjectAttachmentActivity.class, next);
		ExpandableListView list = (ExpandableListView) terms.findViewById(R.id.sa_list);
		// Group 0 is expanded, and it must then have one child.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
		// getChildView builds the child row without laying out the list.
		android.view.View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("软件过程", ((TextView) child.findViewById(R.id.child_text)).getText().toString());
		child.findViewById(R.id.child_add_btn).performClick();
		// The link must name cw3, the lesson's subject and node, and the logged-in teacher's card.
		waitFor(() -> server.table("courseware_links").stream().anyMatch(r -> "cw3".equals(r.get("courseWareId"))
				&& "RJ101".equals(r.get("subjectCode")) && "3".equals(r.get("node")) && "T1001".equals(r.get("teacherCard"))));
	}

	private static void shadowMainLooperIdle() {
		// idle runs the tasks that are already queued on the main looper.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * The walk is depth-first; each TextView adds its text plus a newline, a ViewGroup adds its
	 * children's text, and any other view adds nothing.
	 */
	private static String texts(android.view.View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/**
	 * Returns the first row whose key column equals value, or null when none matches; value must
	 * not be null, but a row may lack the key.
	 */
	private static Map<String, Object> row(String table, String key, String value) {
		for (Map<String, Object> r : server.table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}
}
