package com.evmenia.myschool.coursetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignStudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeachingActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareListActivity;

import org.junit.Test;

import java.util.Map;

/** Classroom teaching (coursetable part 2) against the server stand-in and coursetable_teaching.json. */
public class TeachingTest extends AppTestBase {

	@Test
	public void teacherOpensCoursewareOfACourse() {
		login("T1001", "123456");
		TeachingActivity menu = start(TeachingActivity.class, new Intent());
		menu.findViewById(R.id.courseware_view).performClick();
		Intent next = nextStarted();
		assertEquals(CoursewareListActivity.class.getName(), next.getComponent().getClassName());
		CoursewareListActivity screen = start(CoursewareListActivity.class, next);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.course_list_lv);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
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
		screen.findViewById(R.id.courseware_detail_lin).performClick();
		((EditText) screen.findViewById(R.id.cd_courseware_point_text)).setText("ε-δ 语言");
		screen.findViewById(R.id.courseware_detail_lin).performClick();
		waitFor(() -> "ε-δ 语言".equals(row("coursewares", "courseWareId", "cw1").get("coursePoint")));
	}

	@Test
	public void studentPostsAnExplanation() {
		login("S2017001", "123456");
		ExplainBean bean = new ExplainBean();
		bean.solutionId = "s1";
		bean.questionId = "q1";
		PostExplainActivity screen = start(PostExplainActivity.class, new Intent().putExtra("explainBean", bean));
		((EditText) screen.findViewById(R.id.explain_content_edit)).setText("极限用 ε-δ 语言定义");
		screen.findViewById(R.id.right_view).performClick();
		waitFor(screen::isFinishing);
		assertEquals("极限用 ε-δ 语言定义", row("solutions", "solutionId", "s1").get("solutionContent"));
	}

	@Test
	public void emptyExplanationIsNotSent() {
		login("S2017001", "123456");
		ExplainBean bean = new ExplainBean();
		bean.solutionId = "s1";
		PostExplainActivity screen = start(PostExplainActivity.class, new Intent().putExtra("explainBean", bean));
		screen.findViewById(R.id.right_view).performClick();
		assertEquals(false, screen.isFinishing());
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
		TeacherSignListActivity history = start(TeacherSignListActivity.class, new Intent().putExtra("course", course));
		ListView calls = (ListView) history.findViewById(R.id.list);
		waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 1);
		assertEquals("已发起1次签到", ((TextView) history.findViewById(R.id.sign_num_text)).getText().toString());
		calls.performItemClick(calls.getAdapter().getView(0, null, calls), 0, 0);
		Intent next = nextStarted();
		assertEquals("r1", next.getStringExtra("subjectRollcall"));
		TeacherSignStudentListActivity signs = start(TeacherSignStudentListActivity.class, next);
		ListView signed = (ListView) signs.findViewById(R.id.list);
		waitFor(() -> signed.getAdapter() != null && signed.getAdapter().getCount() == 1);
		assertEquals("张伟", ((com.evmenia.myschool.lectures.student.entity.SignedStudentBean) signed.getAdapter().getItem(0)).studentName);
	}

	private static Map<String, Object> row(String table, String key, String value) {
		for (Map<String, Object> r : server.table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}
}
