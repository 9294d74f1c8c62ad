/*
 * Tests what a student does on a lecture's detail screen and after it: the detail and the
 * student's own state, signing up, posting a comment, signing in to an open roll call, and the
 * sign records. Most checks read both the screen and the server tables, which tests also fill
 * directly to set up lectures and roll calls. One test switches between student and teacher
 * logins. Each later screen then requests data as the user last logged in. Results arrive
 * asynchronously, so reads follow waitFor on a value that appears only once the reply is shown.
 */
package com.evmenia.myschool.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.ui.activity.QuerySignActivity;
import com.evmenia.myschool.lectures.student.ui.activity.StudentLectureDetailActivity;
import com.evmenia.myschool.lectures.teacher.entity.manage.Comment;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.query.QueryApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A student's lecture jobs past the list: detail, sign-up, comments, location sign-in, sign records. */
public class LectureStudentJobsTest extends AppTestBase {

	/**
	 * The start status is passed as a string extra. With "2" the tests see the sign-up row
	 * visible, and with "1" the lectures they use are already joined.
	 */
	private static StudentLectureDetailActivity detail(String lectId, String status) {
		return start(StudentLectureDetailActivity.class,
				new Intent().putExtra("lectId", lectId).putExtra("lectStartStatus", status));
	}

	/**
	 * Reads a TextView's text under any root, whether a whole window or a single list row.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheLectureAndTheStudentsOwnState() {
		login("S2017001", "123456");
		StudentLectureDetailActivity screen = detail("L1", "1");
		// The decor view covers the whole window, so every field can be read from one root.
		View root = screen.getWindow().getDecorView();
		// The title is the first field awaited. After it, the teacher and the joiner count are
		// asserted directly.
		waitFor(() -> "人工智能导论".equals(text(root, R.id.title)));
		assertEquals("主讲人:张教授", text(root, R.id.teacher));
		assertEquals("参与人数: 1人", text(root, R.id.number));
		// joined and signed in already: the joined mark and the sign records link show
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_baoming).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_apply).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.query_sign).getVisibility());
		// The description is awaited on its own, separately from the title.
		waitFor(() -> "从搜索到学习，讲人工智能的基本问题。".equals(text(root, R.id.content)));
	}

	@Test
	public void signingUpJoinsOnceAndCounts() {
		login("S2017001", "123456");
		StudentLectureDetailActivity screen = detail("L2", "2");
		// Lecture L2 starts with no joiners, so the count reads 0人 before the sign-up.
		waitFor(() -> "参与人数: 0人".equals(text(screen.getWindow().getDecorView(), R.id.number)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_apply).getVisibility());
		screen.findViewById(R.id.ll_apply).performClick();
		// the progress dialog is an alert dialog too: wait for the one that tells of the sign-up
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "报名成功，请按时参加讲座".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The join row stores the lecture, the student's card and the name.
		assertTrue(server.table("lecturejoins").stream()
				.anyMatch(r -> "L2".equals(r.get("lectId")) && "S2017001".equals(r.get("lectUserCard")) && "李明".equals(r.get("lectUserName"))));
		// The dialog's positive button is pressed, after which the count becomes 1 and the joined
		// mark shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "参与人数: 1人".equals(text(screen.getWindow().getDecorView(), R.id.number))
				&& screen.findViewById(R.id.img_baoming).getVisibility() == View.VISIBLE);

		// a second sign-up is refused
		screen.findViewById(R.id.ll_apply).performClick();
		// A second tap only shows a toast. The table still holds one join for L2.
		waitFor(() -> ShadowToast.showedToast("您已报名"));
		assertEquals(1, server.table("lecturejoins").stream().filter(r -> "L2".equals(r.get("lectId"))).count());
	}

	@Test
	public void aCommentIsPostedAndListedOnce() {
		login("S2017001", "123456");
		StudentLectureDetailActivity screen = detail("L1", "1");
		// The comment button shows the comment view, whose list already holds one comment.
		screen.findViewById(R.id.button_comment).performClick();
		waitFor(() -> screen.findViewById(R.id.bt_submit) != null
				&& ((ListView) screen.findViewById(R.id.lv)).getAdapter().getCount() == 1);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		((EditText) screen.findViewById(R.id.comment)).setText("讲得很好");
		screen.findViewById(R.id.bt_submit).performClick();
		// Posting appends the new comment, so the list grows from one to two.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new comment is the last item. It carries the text and the student's name.
		Comment added = (Comment) list.getAdapter().getItem(1);
		assertEquals("讲得很好", added.lectRemarkContent);
		assertEquals("李明", added.lectRemarkName);
		// The input is emptied after a successful post.
		assertEquals("", ((EditText) screen.findViewById(R.id.comment)).getText().toString());
	}

	@Test
	public void signingInNeedsAnOpenRollCallAndCountsOnce() {
		login("S2017001", "123456");
		// no roll call is open for L3
		StudentLectureDetailActivity closed = detail("L3", "1");
		waitFor(() -> "校园安全教育".equals(text(closed.getWindow().getDecorView(), R.id.title)));
		// With no roll call open on L3, signing in shows a toast and writes nothing.
		closed.findViewById(R.id.sign).performClick();
		waitFor(() -> ShadowToast.showedToast("签到未开始"));

		// a roll call that the teacher opened on L2
		Map<String, Object> call = new HashMap<>(Map.of("lectId", "L2", "signId", "RC2", "teacherCard", "T1001",
				"sponsorTime", "2017-05-03 10:10", "endTime", "2017-05-03 10:20", "isStartSign", true));
		// The roll call is added before the screen opens, so the detail screen's load finds it.
		server.table("lecturerollcalls").add(call);
		StudentLectureDetailActivity screen = detail("L2", "2");
		// `signId` is private, so it is read by reflection. Its value shows the screen has picked
		// up roll call RC2.
		waitFor(() -> "RC2".equals(ReflectionHelpers.getField(screen, "signId")));
		screen.findViewById(R.id.sign).performClick();
		waitFor(() -> ShadowToast.showedToast("签到成功"));
		// The sign row keeps the student's card, the lecture, and a nested `signEntity` map whose
		// `alreadySign` is "1".
		List<Map<String, Object>> signs = server.table("lecturesigns");
		Map<String, Object> mine = signs.stream().filter(r -> "RC2".equals(r.get("signId"))).findFirst().get();
		assertEquals("S2017001", mine.get("card"));
		assertEquals("L2", mine.get("lectId"));
		assertEquals("1", ((Map<?, ?>) mine.get("signEntity")).get("alreadySign"));

		// signing again for the same roll call is refused
		screen.signAction();
		waitFor(() -> ShadowToast.showedToast("您已签到"));
		assertEquals(1, signs.stream().filter(r -> "RC2".equals(r.get("signId"))).count());
	}

	@Test
	public void aSignUpShowsUnsignedToTheTeacherUntilTheStudentSignsIn() {
		// L6 and an open roll call RC6 are put on the server before anyone logs in, so both
		// screens below find them.
		server.table("lectures").add(new HashMap<>(Map.of("lectId", "L6", "lectTitle", "创新创业", "lectAddCard", "T1001")));
		server.table("lecturerollcalls").add(new HashMap<>(Map.of("lectId", "L6", "signId", "RC6", "teacherCard", "T1001", "isStartSign", true)));
		login("S2017001", "123456");
		// The sign-up is awaited as a row in `lecturejoins` rather than through the dialog.
		detail("L6", "2").findViewById(R.id.ll_apply).performClick();
		waitFor(() -> server.table("lecturejoins").stream().anyMatch(r -> "L6".equals(r.get("lectId"))));

		// Logging in as the teacher makes the next screen list L6's joiners as that teacher sees
		// them.
		login("T1001", "123456");
		ListView joined = (ListView) start(QueryApplyActivity.class, new Intent().putExtra("lectId", "L6")).findViewById(R.id.list);
		waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 1);
		// Joined but not signed in shows 未签到 in the row's sign field.
		assertEquals("未签到", text(joined.getAdapter().getView(0, null, joined), R.id.sign));

		// The student logs in again to sign in to RC6. The teacher's list is then started anew so
		// it is requested after the sign-in.
		login("S2017001", "123456");
		StudentLectureDetailActivity screen = detail("L6", "2");
		waitFor(() -> "RC6".equals(ReflectionHelpers.getField(screen, "signId")));
		screen.findViewById(R.id.sign).performClick();
		waitFor(() -> ShadowToast.showedToast("签到成功"));
		login("T1001", "123456");
		ListView signed = (ListView) start(QueryApplyActivity.class, new Intent().putExtra("lectId", "L6")).findViewById(R.id.list);
		waitFor(() -> signed.getAdapter() != null && signed.getAdapter().getCount() == 1);
		assertEquals("已签到", text(signed.getAdapter().getView(0, null, signed), R.id.sign));
	}

	@Test
	public void signRecordsShowEachRollCallOfTheLecture() {
		login("S2017001", "123456");
		// The title and teacher lines are handed over as extras.
		QuerySignActivity screen = start(QuerySignActivity.class,
				new Intent().putExtra("lectId", "L1").putExtra("title", "人工智能导论").putExtra("teacher", "主讲人:张教授"));
		ListView list = (ListView) screen.findViewById(R.id.attendanceList);
		// L1 has one roll call. Its row shows the call time, the sign state, the sign time and the
		// cancel state.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2017-05-10 14:05", text(row, R.id.time));
		assertEquals("已签到", text(row, R.id.sign_btn));
		assertEquals("2017-05-10 14:06", text(row, R.id.sign_time_text));
		assertEquals("未取消", text(row, R.id.is_cancle_text));
	}
}
