/*
 * Drives the teacher-side lecture screens end to end under Robolectric. Each test logs in as a
 * teacher, seeds or edits rows in the server tables, and starts an activity with the intent the
 * app would send. It then clicks views or calls the screen's own handlers, and waits for the
 * asynchronous reply before checking toasts, the next started intent and the table rows the server
 * changed. Publishing spans two screens, joined by the lectId extra of the first screen's outgoing
 * intent. The helpers lecture and picturesOf read back the tables the assertions compare against.
 */
package com.evmenia.myschool.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerStudentBean;
import com.evmenia.myschool.lectures.student.entity.Detail;
import com.evmenia.myschool.lectures.student.ui.activity.StudentListActivity;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.ui.activity.TeacherLectureActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.SignListActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.query.QueryQuestionDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.release.ReleaseActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.release.ReleaseDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** A teacher's lecture jobs past the lists: the hub, publishing, deleting, auditing and roll call. */
public class LectureTeacherJobsTest extends AppTestBase {

	/**
	 * Returns the first lectures row with a matching lectId, or null when none matches. findFirst
	 * hands back the table's own map rather than a copy, so a row held in a variable shows any
	 * later change made to that same map.
	 */
	private static Map<String, Object> lecture(String lectId) {
		return server.table("lectures").stream().filter(r -> lectId.equals(r.get("lectId"))).findFirst().orElse(null);
	}

	/**
	 * Each call makes a fresh temporary directory, so two pictures can share a name without
	 * clashing. The three bytes only make the file non-empty. The given name is what picturesOf
	 * later reads back. IOException is rethrown unchecked so test bodies need no throws clause.
	 */
	private static java.io.File picture(String name) {
		try {
			java.io.File f = new java.io.File(java.nio.file.Files.createTempDirectory("pics").toFile(), name);
			java.nio.file.Files.write(f.toPath(), new byte[] {1, 2, 3});
			return f;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Test
	public void theHubShowsTheAuditEntryOnlyToAuditors() {
		login("T1001", "123456");
		TeacherLectureActivity hub = start(TeacherLectureActivity.class, new Intent());
		// For T1001 the audit entry must turn visible. Only the table clear below makes it
		// disappear for the second screen.
		waitFor(() -> hub.findViewById(R.id.audit).getVisibility() == View.VISIBLE);

		// someone who is no auditor
		server.table("lectureauditors").clear();
		TeacherLectureActivity other = start(TeacherLectureActivity.class, new Intent());
		// Forcing the entry visible first means the GONE state awaited below can only come from
		// checkAuditPri, not from the layout's default.
		other.findViewById(R.id.audit).setVisibility(View.VISIBLE);
		// Called directly so the audit check runs again against the emptied auditor table.
		other.checkAuditPri();
		waitFor(() -> other.findViewById(R.id.audit).getVisibility() == View.GONE);
		// The manage entry stays visible, so only the audit entry depends on the check.
		assertEquals(View.VISIBLE, other.findViewById(R.id.manage).getVisibility());
	}

	@Test
	public void aLectureIsPublishedInTwoSteps() {
		login("T1001", "123456");
		// Robolectric records started activities instead of launching them, so the hub's outgoing
		// intent is taken with nextStarted and started by hand.
		start(TeacherLectureActivity.class, new Intent()).findViewById(R.id.release).performClick();
		Intent toRelease = nextStarted();
		ReleaseActivity step1 = start(ReleaseActivity.class, toRelease);
		// Both spinners get adapters only once their option lists have loaded, which is why the
		// form is filled after this wait.
		waitFor(() -> ((Spinner) step1.findViewById(R.id.spinner_type)).getAdapter() != null
				&& ((Spinner) step1.findViewById(R.id.spinner_participate)).getAdapter() != null);
		((EditText) step1.findViewById(R.id.biaoti)).setText("数据库原理");
		((EditText) step1.findViewById(R.id.speakpeople)).setText("赵老师");
		((EditText) step1.findViewById(R.id.speakhall)).setText("二教201");
		((TextView) step1.findViewById(R.id.add_date_date_btn)).setText("2017-06-01");
		((TextView) step1.findViewById(R.id.starttime)).setText("14:00");
		((TextView) step1.findViewById(R.id.endtime)).setText("13:00");
		// An end of 13:00 before a start of 14:00 is refused with a toast and the screen stays
		// open, so the same screen is reused once the end time is corrected.
		step1.findViewById(R.id.next).performClick();
		assertEquals("结束时间必须在开始时间以后", ShadowToast.getTextOfLatestToast());
		((TextView) step1.findViewById(R.id.endtime)).setText("16:00");
		step1.findViewById(R.id.next).performClick();
		// The first step finishes only on success.
		waitFor(step1::isFinishing);
		Intent toStep2 = nextStarted();
		assertEquals(ReleaseDetailsActivity.class.getName(), toStep2.getComponent().getClassName());
		// The first step has already stored the row with status 1. Its id travels to step two as
		// the lectId extra.
		String lectId = toStep2.getStringExtra("lectId");
		Map<String, Object> row = lecture(lectId);
		assertEquals("数据库原理", row.get("lectTitle"));
		assertEquals("T1001", row.get("lectAddCard"));
		assertEquals("1", row.get("lectStatus"));
		// The time description joins date, start-end range and the weekday name in parentheses.
		assertEquals("2017-06-01 14:00-16:00(星期四)", row.get("lectTimeDesc"));

		ReleaseDetailsActivity step2 = start(ReleaseDetailsActivity.class, toStep2);
		// a detail picture and the speaker's picture, as the gallery would hand them over
		java.util.List<java.io.File> details = ReflectionHelpers.getField(step2, "filenames");
		// These private lists are what the gallery would fill. Adding files through reflection
		// skips the picker.
		java.util.List<java.io.File> speaker = ReflectionHelpers.getField(step2, "introFiles");
		// Per the assertion below, detail pictures are stored as type 1 and speaker pictures as
		// type 2.
		details.add(picture("detail.png"));
		speaker.add(picture("speaker.png"));
		// published this month, which the manage list shows
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		// publishLectureTwo is called directly with description, speaker intro and a publish time
		// of the form yyyy-MM-dd HH:mm.
		step2.publishLectureTwo("数据库的设计与实现", "软件学院讲师", month + "-01 08:00");
		waitFor(step2::isFinishing);
		// Success shows this toast, finishes the screen and opens the audit list.
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(AuditActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Read through the row fetched before step two; status moves from 1 to 2, awaiting audit.
		assertEquals("2", row.get("lectStatus"));
		assertEquals("数据库的设计与实现", row.get("lectDesc"));
		// The publish time is stored with a T and seconds, so "-01 08:00" becomes "-01T08:00:00".
		assertEquals(month + "-01T08:00:00", row.get("lectPublicTime"));
		// picturesOf gives sorted "type:name" pairs, so the detail picture comes before the
		// speaker picture.
		assertEquals(java.util.List.of("1:detail.png", "2:speaker.png"), picturesOf(lectId));

		// the manage list gives it the state of its time, which is over
		ManageActivity manage = start(ManageActivity.class, new Intent());
		// Each poll scans every item of the current adapter, since the list fills only when the
		// reply arrives.
		ListView list = (ListView) manage.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter() != null && java.util.stream.IntStream.range(0, list.getAdapter().getCount())
				.mapToObj(i -> (Manage) list.getAdapter().getItem(i)).anyMatch(m -> lectId.equals(m.lectId) && "3".equals(m.lectStartStatus)));
	}

	@Test
	public void editingALectureWithoutASpeakerPictureDeletesEachPictureTakenOff() {
		login("T1001", "123456");
		// An audited lecture owned by the logged-in teacher, so its detail screen can be edited.
		server.table("lectures").add(new java.util.HashMap<>(Map.of("lectId", "L10", "lectTitle", "编译原理", "lectAddCard", "T1001",
				"lectStatus", "3", "lectAuditResult", "1")));
		java.util.ArrayList<ManageImg> pictures = new java.util.ArrayList<>();
		// Each picture is both a lecturepics row and a ManageImg handed in as the detailImg extra,
		// so the screen shows what the table holds.
		for (String id : new String[] {"P10", "P11"}) {
			server.table("lecturepics").add(new java.util.HashMap<>(Map.of("lectId", "L10", "lectPictType", "1", "lectPictId", id,
					"lectThumbPictId", "http://localhost/" + id + ".png")));
			ManageImg picture = new ManageImg();
			picture.lectPictId = id;
			picture.lectThumbPictId = "http://localhost/" + id + ".png";
			pictures.add(picture);
		}
		Detail details = new Detail();
		details.lectTalkDesc = "计算机学院讲师";
		// as the lecture's detail screen hands it over, with no speaker picture
		ReleaseDetailsActivity screen = start(ReleaseDetailsActivity.class, new Intent().putExtra("lectId", "L10").putExtra("type", "2")
				.putExtra("speakerImg", new java.util.ArrayList<ManageImg>()).putExtra("lectDesc", "词法与语法分析")
				.putExtra("detailImg", pictures).putExtra("details", details));
		// the first picture is taken off, then the one that has moved into its place
		GridView grid = (GridView) screen.findViewById(R.id.noScrollgridview);
		// Removing index 0 twice takes off P10 and then P11, because after the first removal P11
		// moves to index 0.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_delete).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_delete).performClick();
		// The lecture had no speaker picture, so one is supplied alongside the new detail picture
		// before publishing.
		java.util.List<java.io.File> added = ReflectionHelpers.getField(screen, "filenames");
		java.util.List<java.io.File> speaker = ReflectionHelpers.getField(screen, "introFiles");
		added.add(picture("new.png"));
		speaker.add(picture("speaker.png"));
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		screen.publishLectureTwo("词法与语法分析", "计算机学院讲师", month + "-01 08:00");
		waitFor(screen::isFinishing);
		// Only the two new pictures remain, which shows both removed pictures lost their
		// lecturepics rows.
		assertEquals(java.util.List.of("1:new.png", "2:speaker.png"), picturesOf("L10"));
	}

	/** The lecture's stored pictures as "type:file name", sorted. */
	private static java.util.List<String> picturesOf(String lectId) {
		// The greedy pattern strips everything up to the last hyphen: "a-b-detail.png" becomes
		// "detail.png", while a value with no hyphen stays whole. Sorting the strings puts type 1
		// entries before type 2.
		return server.table("lecturepics").stream().filter(r -> lectId.equals(r.get("lectId")))
				.map(r -> r.get("lectPictType") + ":" + String.valueOf(r.get("lectThumbPictId")).replaceAll(".*-", ""))
				.sorted().collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void aLectureIsDeletedAfterConfirming() {
		// A lecture not yet started, owned by T1001 and still unaudited, which the detail screen
		// lets its owner delete.
		login("T1001", "123456");
		server.table("lectures").add(new java.util.HashMap<>(Map.of("lectId", "L9", "lectTitle", "待删讲座", "lectAddCard", "T1001",
				"lectStatus", "2", "lectAuditResult", "2", "lectStartStatus", "1")));
		ManageDetailActivity screen = start(ManageDetailActivity.class, new Intent().putExtra("lectId", "L9")
				.putExtra("lectStartStatus", "1").putExtra("lectAuditResult", "2"));
		// Waiting for the title as well as the delete button makes sure the tap acts on the loaded
		// lecture.
		waitFor(() -> screen.findViewById(R.id.shanchu).getVisibility() == View.VISIBLE
				&& "待删讲座".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
		screen.findViewById(R.id.shanchu).performClick();
		// Deleting goes through a confirmation dialog; only its positive button sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(screen::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// lecture returns null once the row has left the table.
		assertEquals(null, lecture("L9"));
	}

	@Test
	public void anAuditorPassesAPendingLecture() {
		login("T1001", "123456");
		// State "1" opens the screen as a pending audit.
		AuditDetailActivity screen = start(AuditDetailActivity.class, new Intent().putExtra("lectId", "L3").putExtra("state", "1"));
		waitFor(() -> "校园安全教育".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
		screen.findViewById(R.id.audits).performClick();
		// The audit sheet is the private popup's content view, holding the choice, the remark and
		// the submit button.
		View sheet = ((PopupWindow) ReflectionHelpers.getField(screen, "pop")).getContentView();
		((RadioButton) sheet.findViewById(R.id.radioButton1)).setChecked(true);
		((EditText) sheet.findViewById(R.id.content)).setText("内容合适");
		// With radioButton1 checked, the submit stores audit result 1 and moves the lecture to
		// status 3.
		sheet.findViewById(R.id.submit).performClick();
		waitFor(screen::isFinishing);
		assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", lecture("L3").get("lectStatus"));
		assertEquals("1", lecture("L3").get("lectAuditResult"));
		assertEquals("内容合适", lecture("L3").get("lectAuditRemark"));
		// The audit time is stored as a local date-time with a T separator and no zone.
		assertTrue(String.valueOf(lecture("L3").get("lectAuditTime")).matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void aRollCallStartsAfterEightLocationFixes() {
		login("T1001", "123456");
		// Start status 2 opens the detail screen in the state where a roll call can be started.
		ManageDetailActivity screen = start(ManageDetailActivity.class, new Intent().putExtra("lectId", "L2")
				.putExtra("lectStartStatus", "2").putExtra("lectAuditResult", "1"));
		waitFor(() -> "大学生职业规划".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
		// The first tap shows a dialog.
		screen.findViewById(R.id.initiate_sign).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Runs 50 seconds of simulated main-looper time so the work queued by the first tap
		// completes before the second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		// The second tap now brings a dialog with an OK button.
		screen.findViewById(R.id.initiate_sign).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null && ShadowDialog.getLatestDialog().isShowing());
		// The signConfig values are written before OK, and the range "100" is what ends up in
		// rollcallDistince.
		RuntimeEnvironment.getApplication().getSharedPreferences("signConfig", Context.MODE_PRIVATE).edit()
				.putString("rangeParams", "100").putString("timeParams", "10").commit();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// showedToast matches any toast shown so far, not only the latest.
		waitFor(() -> ShadowToast.showedToast("发起签到成功"));
		// get() throws if no roll call row was written for L2, failing the test there.
		Map<String, Object> call = server.table("lecturerollcalls").stream().filter(r -> "L2".equals(r.get("lectId"))).findFirst().get();
		assertEquals("T1001", call.get("teacherCard"));
		assertEquals("王老师", call.get("teacherName"));
		assertEquals("100", call.get("rollcallDistince"));
		assertEquals(Boolean.TRUE, call.get("isStartSign"));
	}

	@Test
	public void onlyTheLecturesOwnerMayStartARollCall() {
		login("T1001", "123456");
		// Owned by T9999, not by the logged-in T1001.
		server.table("lectures").add(new java.util.HashMap<>(Map.of("lectId", "L8", "lectTitle", "他人讲座", "lectAddCard", "T9999",
				"lectStatus", "3", "lectAuditResult", "1", "lectStartStatus", "2")));
		ManageDetailActivity screen = start(ManageDetailActivity.class, new Intent().putExtra("lectId", "L8")
				.putExtra("lectStartStatus", "2").putExtra("lectAuditResult", "1"));
		waitFor(() -> "他人讲座".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
		// The delete button stays hidden for a lecture the teacher does not own.
		assertEquals(View.GONE, screen.findViewById(R.id.shanchu).getVisibility());
		screen.findViewById(R.id.initiate_sign).performClick();
		waitFor(() -> ShadowToast.showedToast("您不能对此讲座发起签到"));
		// No roll call row is written, and the lecture row is left in place.
		assertFalse(server.table("lecturerollcalls").stream().anyMatch(r -> "L8".equals(r.get("lectId"))));
		assertTrue(lecture("L8") != null);
	}

	@Test
	public void theRollCallHistoryCountsWhoSignedAmongTheSignUps() {
		login("T1001", "123456");
		// One more sign-up for L1 changes the unsigned count the history row shows.
		server.table("lecturejoins").add(new java.util.HashMap<>(Map.of("lectId", "L1", "lectUserCard", "S2017009", "lectUserName", "张华")));
		SignListActivity screen = start(SignListActivity.class, new Intent().putExtra("lectId", "L1").putExtra("address", "图书馆报告厅"));
		ListView list = (ListView) screen.findViewById(R.id.list);
		// One roll call in the history gives a single row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已签到学生1人", ((TextView) row.findViewById(R.id.signed_student_num_text)).getText().toString());
		assertEquals("未签到学生1人", ((TextView) row.findViewById(R.id.unsign_student_num_text)).getText().toString());
	}

	@Test
	public void theRollCallHistoryKeepsEarlierPagesWhenTheNextLoads() {
		login("T1001", "123456");
		// Twelve roll calls for L11, stamped with minutes 01 to 12, so the history spans two
		// pages.
		for (int i = 1; i <= 12; i++) {
			server.table("lecturerollcalls").add(new java.util.HashMap<>(Map.of("lectId", "L11", "signId", "RC11-" + i, "teacherCard", "T1001",
					"sponsorTime", String.format("2017-06-15 14:%02d", i))));
		}
		SignListActivity screen = start(SignListActivity.class, new Intent().putExtra("lectId", "L11").putExtra("address", "礼堂"));
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The first load stops at ten rows, one page.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// pulled up for the next page
		screen.onFooterRefresh(null);
		// Twelve means the second page's two rows were appended to the first ten rather than
		// replacing them.
		waitFor(() -> list.getAdapter().getCount() == 12);
		// The header counts every roll call, not only those on screen.
		assertEquals("发起签到共12次", ((TextView) screen.findViewById(R.id.num)).getText().toString());
	}

	@Test
	public void refreshingAQuestionsResultsCountsTheNewAnswers() {
		login("T1001", "123456");
		// An unpublished question with no replies and a single option A.
		server.table("lecturequestions").add(new java.util.HashMap<>(Map.of("questionId", "Q9", "lectId", "L2", "questionName", "就业方向",
				"answerType", "0", "isPublish", "0", "replyNum", "0")));
		server.table("lectureoptions").add(new java.util.HashMap<>(Map.of("questionId", "Q9", "answerlistId", "A", "answerTitle", "A")));
		QueryQuestionDetailActivity screen = start(QueryQuestionDetailActivity.class, new Intent().putExtra("questionId", "Q9"));
		TextView answered = (TextView) screen.findViewById(R.id.aleardy_ansdow_text), unanswered = (TextView) screen.findViewById(R.id.unansdow_text);
		// Before any answer the screen shows zero answered.
		waitFor(() -> "已答0人".equals(answered.getText().toString()));
		server.table("lecturejoins").add(new java.util.HashMap<>(Map.of("lectId", "L2", "lectUserCard", "S2017001")));
		server.table("lecturejoins").add(new java.util.HashMap<>(Map.of("lectId", "L2", "lectUserCard", "S2017009")));
		// Two sign-ups and one answer after the first load, so only a refresh can show them.
		server.table("lectureanswers").add(new java.util.HashMap<>(Map.of("questionId", "Q9", "studentCard", "S2017001", "answer", "A")));
		screen.findViewById(R.id.refresh_btn).performClick();
		// Refreshing gives one answered and 2 − 1 = 1 unanswered.
		waitFor(() -> "已答1人".equals(answered.getText().toString()));
		assertEquals("未答1人", unanswered.getText().toString());
	}

	@Test
	public void publishingTheAnswerMarksEachStudentsAnswer() {
		login("T1001", "123456");
		// An answer of B to Q1 by a second student, who must not appear among the correct answers.
		server.table("lectureanswers").add(new java.util.HashMap<>(Map.of("questionId", "Q1", "studentCard", "S2017009", "studentName", "张华",
				"answer", "B", "isanswer", "1")));
		QueryQuestionDetailActivity screen = start(QueryQuestionDetailActivity.class, new Intent().putExtra("questionId", "Q1"));
		android.widget.LinearLayout options = (android.widget.LinearLayout) screen.findViewById(R.id.item_lay);
		// Q1 shows two option rows.
		waitFor(() -> options.getChildCount() == 2);
		((android.widget.CheckBox) options.getChildAt(0).findViewById(R.id.item_check_btn)).setChecked(true);
		// The first option is marked as the answer before publishing.
		screen.findViewById(R.id.publish_btn).performClick();
		// The publish button is hidden once publishing succeeds.
		waitFor(() -> screen.findViewById(R.id.publish_btn).getVisibility() == View.GONE);
		// String.valueOf lets the check pass whether the stored count is a number or a string.
		assertEquals("1", String.valueOf(server.table("lecturequestions").stream().filter(r -> "Q1".equals(r.get("questionId"))).findFirst().get().get("rightNum")));
		screen.findViewById(R.id.correct).performClick();
		// The correct-answer button starts the student list, which is launched by hand from the
		// recorded intent.
		StudentListActivity right = start(StudentListActivity.class, nextStarted());
		ListView students = (ListView) right.findViewById(R.id.studentList);
		waitFor(() -> students.getAdapter().getCount() == 1);
		// A single entry shows the B answer was not marked correct.
		assertEquals("李明", ((AnswerStudentBean) students.getAdapter().getItem(0)).studentName);
	}
}
