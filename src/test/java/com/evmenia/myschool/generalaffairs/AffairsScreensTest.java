/*
 * Drives the general affairs screens: dormitory hygiene and night-sign rounds, activities,
 * meetings and logs, notices, scholarship selections, contacts and messages. Tests start a screen,
 * tap rows or buttons, and then call follow, which takes the next intent the screen started,
 * checks its target class and starts that class with it, so navigation is walked one step at a
 * time as Android would. loginAs empties the queue of started intents after logging in, so follow
 * and nextStarted see only what the test itself triggers. Pickers are exercised with
 * start-for-result: the intent is taken from the shadow, the picker is started on it, and its
 * result is delivered back with receiveResult.
 */
package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.contactlist.ContactListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HealthDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HostelManagerActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.StudentNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher.NightSighStudentDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher.TeacherNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.HuodongDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.HuodongListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.AddMeetingActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.MeetingDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.message.GeneralaffairsMessageActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher.NoticeListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher.ReadListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.EventDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.FeedbackStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.ManagementStudentActvity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.PublicityDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.VotingListStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.AddSelectActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.AuditListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.ClasssActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.EventDetailsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.ReleasePublicActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.StudentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens that hold their own rows: dormitory, activities, meetings and logs, notices, scholarship, contacts, messages. */
public class AffairsScreensTest extends AppTestBase {

    /**
     * Cast lookup; a screen that adds its list only after loading returns null here until then,
     * which several tests wait on.
     */
    private static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /** Logs in and forgets the main screen that the login opened. */
    private static void loginAs(String user) {
        login(user, "123456");
        // The loop ends only because each nextStarted call takes one intent off the queue; without
        // it the login's main screen would be the first intent follow sees and its class check
        // would fail.
        while (nextStarted() != null) {
        }
    }

    /** Follows the intent that the screen started, as Android would. */
    private static <T extends Activity> T follow(Class<T> cls) {
        // If the screen started nothing this is null and the next line fails the test with a
        // NullPointerException.
        Intent started = nextStarted();
        // Comparing class names makes a tap that opened the wrong screen fail here, at the step
        // that caused it.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // Starting with the very intent keeps the extras the screen put on it, so the followed
        // screen loads the tapped row.
        return start(cls, started);
    }

    @Test
    public void studentSeesHygieneThenNightSignAndOpensARunningRound() {
        loginAs("S2017001");
        HostelManagerActivity screen = start(HostelManagerActivity.class, new Intent());
        // The hygiene tab shows three rows before the switch to night signing.
        assertEquals(3, list(screen, R.id.list).getCount());
        // The row view is passed as null, so the screen's item listener can act on the position
        // alone.
        list(screen, R.id.list).performItemClick(null, 0, 0);
        follow(HealthDetailActivity.class);
        screen.findViewById(R.id.sign_btn).performClick();
        // Night-sign rows load after the tab switch; the wait holds until a row with a submitted
        // count exists.
        waitFor(() -> screen.findViewById(R.id.post_num_text) != null);
        ListView rounds = list(screen, R.id.list);
        // getView builds the second row afresh to read its submitted count of two out of three.
        assertEquals("已提交人数2/3", ((TextView) rounds.getAdapter().getView(1, null, rounds).findViewById(R.id.post_num_text)).getText().toString());
        rounds.performItemClick(null, 0, 0);
        // Tapping the first round starts nothing for a student, while the second, running round
        // opens the sign detail.
        assertEquals(null, nextStarted());
        rounds.performItemClick(null, 1, 1);
        follow(StudentNightSignDetailActivity.class);
    }

    @Test
    public void teacherOpensAnEndedRoundAndOneStudentOfIt() {
        loginAs("T1001");
        HostelManagerActivity screen = start(HostelManagerActivity.class, new Intent());
        screen.findViewById(R.id.sign_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.post_num_text) != null);
        list(screen, R.id.list).performItemClick(null, 1, 1);
        // For the teacher the second row opens nothing and the third, ended round does.
        assertEquals(null, nextStarted());
        list(screen, R.id.list).performItemClick(null, 2, 2);
        TeacherNightSignDetailActivity round = follow(TeacherNightSignDetailActivity.class);
        ListView students = list(round, R.id.loc_list);
        // The ended round lists four students; the first row's state text marks an absence.
        assertEquals(4, students.getCount());
        assertEquals("缺勤", ((TextView) students.getAdapter().getView(0, null, students).findViewById(R.id.sign_state_text)).getText().toString());
        students.performItemClick(null, 0, 0);
        NightSighStudentDetailActivity student = follow(NightSighStudentDetailActivity.class);
        // The title check shows the student detail inflated its common header.
        assertEquals("宿舍管理", ((TextView) student.findViewById(R.id.tv_common_title)).getText().toString());
    }

    @Test
    public void activityListsOpenTheirDetails() {
        // This test does not log in; the activity list fills with six rows on start.
        HuodongListActivity teacher = start(HuodongListActivity.class, new Intent());
        ListView lv = list(teacher, R.id.lv);
        assertEquals(6, lv.getCount());
        // The click goes to a row view built by getView, not through performItemClick, so the
        // detail opens only through a click listener the adapter sets on each row.
        lv.getAdapter().getView(0, null, lv).performClick();
        follow(HuodongDetailActivity.class);

        HuodongStudentActivity student = start(HuodongStudentActivity.class, new Intent());
        ListView rows = list(student, R.id.lv);
        rows.getAdapter().getView(0, null, rows).performClick();
        HuodongStudentDetailActivity detail = follow(HuodongStudentDetailActivity.class);
        assertEquals("已报名", ((TextView) detail.findViewById(R.id.layout_text)).getText().toString());
    }

    @Test
    public void teacherSeesMeetingsAndLogsAndPicksAttendees() {
        LogListActivity screen = start(LogListActivity.class, new Intent());
        // The meeting list may be added only after loading, so the lookup is retried until it
        // exists.
        waitFor(() -> list(screen, R.id.lv) != null);
        ListView meetings = list(screen, R.id.lv);
        assertEquals(3, meetings.getCount());
        meetings.performItemClick(null, 0, 0);
        follow(MeetingDetailActivity.class);
        // The log button swaps the same list to the two log rows; the second one opens the log
        // detail.
        screen.findViewById(R.id.bt_rizhi).performClick();
        waitFor(() -> list(screen, R.id.lv).getCount() == 2);
        list(screen, R.id.lv).performItemClick(null, 1, 1);
        follow(LogDetailActivity.class);

        AddMeetingActivity add = start(AddMeetingActivity.class, new Intent());
        add.findViewById(R.id.add_num).performClick();
        // getNext removes the intent from the queue; keeping it lets receiveResult below answer
        // the same request.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        StudentListActivity students = start(StudentListActivity.class, pick);
        // Checking rows on the list itself stands in for taps; positions 0 and 2 are chosen,
        // leaving 1 unchecked.
        list(students, R.id.lv).setItemChecked(0, true);
        list(students, R.id.lv).setItemChecked(2, true);
        students.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(students).getResultCode());
        // The picker returns the checked names in list order, joined by a single space, as a
        // Serializable extra under "type".
        assertEquals("张三 王五", shadowOf(students).getResultIntent().getSerializableExtra("type"));
        // Delivering the picker's own result intent makes the form show exactly what the picker
        // sent back.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(students).getResultIntent());
        assertEquals("张三 王五", ((TextView) add.findViewById(R.id.add_engeged_name_text)).getText().toString());
    }

    @Test
    public void pickedReviewersShowOnANewSelection() {
        AddSelectActivity add = start(AddSelectActivity.class, new Intent());
        add.findViewById(R.id.addPersonIv).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        StudentListActivity students = start(StudentListActivity.class, pick);
        // Positions 1 and 3 are chosen here, so the returned names differ from the meeting test's
        // 0 and 2.
        list(students, R.id.lv).setItemChecked(1, true);
        list(students, R.id.lv).setItemChecked(3, true);
        students.findViewById(R.id.confirm).performClick();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                shadowOf(students).getResultIntent());
        assertEquals("李四 赵六", ((TextView) add.findViewById(R.id.personsTv)).getText().toString());
    }

    @Test
    public void teacherOpensWhoReadANotice() {
        loginAs("T1001");
        NoticeListActivity screen = start(NoticeListActivity.class, new Intent());
        ListView lv = list(screen, R.id.lv);
        // Nine notices are listed; the first one opens its readers.
        assertEquals(9, lv.getCount());
        lv.getAdapter().getView(0, null, lv).performClick();
        ReadListActivity read = follow(ReadListActivity.class);
        // The readers tab shows four people; the unread button switches the same list to six.
        waitFor(() -> list(read, R.id.lv) != null && list(read, R.id.lv).getCount() == 4);
        read.findViewById(R.id.weidu).performClick();
        waitFor(() -> list(read, R.id.lv).getCount() == 6);
    }

    @Test
    public void studentVotesOpensASelectionAndNeedsTextForFeedback() {
        ManagementStudentActvity screen = start(ManagementStudentActvity.class, new Intent());
        waitFor(() -> list(screen, R.id.lv) != null);
        ListView selections = list(screen, R.id.lv);
        assertEquals(4, selections.getCount());
        // Row 1 opens the event details and row 3 the voting list, so the screen chooses the
        // target by the row's kind.
        selections.performItemClick(null, 1, 1);
        EventDetailsStudentActivity event = follow(EventDetailsStudentActivity.class);
        assertEquals("QQQQ测试标题", ((TextView) event.findViewById(R.id.title)).getText().toString());

        selections.performItemClick(null, 3, 3);
        VotingListStudentActivity vote = follow(VotingListStudentActivity.class);
        // Releasing before any choice only shows a toast; after row 2 is chosen the toast names
        // the vote in brackets.
        vote.findViewById(R.id.release).performClick();
        assertEquals("请先进行投票", ShadowToast.getTextOfLatestToast());
        list(vote, R.id.lv).performItemClick(null, 2, 2);
        vote.findViewById(R.id.release).performClick();
        assertEquals("您的投票是[王五]", ShadowToast.getTextOfLatestToast());

        // The publicity button reloads the same list with three rows, the first of which opens its
        // details.
        screen.findViewById(R.id.gongshi).performClick();
        waitFor(() -> list(screen, R.id.lv).getCount() == 3);
        list(screen, R.id.lv).performItemClick(null, 0, 0);
        PublicityDetailsStudentActivity publicity = follow(PublicityDetailsStudentActivity.class);
        publicity.findViewById(R.id.release).performClick();
        FeedbackStudentActivity feedback = follow(FeedbackStudentActivity.class);
        // An empty feedback is refused with a toast; after text is typed, release finishes the
        // screen.
        feedback.findViewById(R.id.release).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.content)).setText("同意");
        feedback.findViewById(R.id.release).performClick();
        assertEquals(true, feedback.isFinishing());
    }

    @Test
    public void teacherOpensASelectionAndAuditsAVote() {
        loginAs("T1001");
        // Same screen as the student test, but as a teacher row 1 follows to EventDetailsActivity,
        // so the target also depends on the logged-in role.
        ManagementStudentActvity screen = start(ManagementStudentActvity.class, new Intent());
        waitFor(() -> list(screen, R.id.lv) != null);
        list(screen, R.id.lv).performItemClick(null, 1, 1);
        EventDetailsActivity event = follow(EventDetailsActivity.class);
        assertEquals("QQQQ测试标题", ((TextView) event.findViewById(R.id.title)).getText().toString());
        // The unread button's text carries the count in brackets.
        assertEquals("未读(13)", ((TextView) event.findViewById(R.id.weidu)).getText().toString());

        list(screen, R.id.lv).performItemClick(null, 3, 3);
        AuditListActivity audit = follow(AuditListActivity.class);
        assertEquals("关于测试标题", ((TextView) audit.findViewById(R.id.title)).getText().toString());
        // The release tap leaves the screen in place; the publish tap is what starts the release
        // screen followed next.
        audit.findViewById(R.id.release).performClick();
        audit.findViewById(R.id.publish).performClick();
        ReleasePublicActivity release = follow(ReleasePublicActivity.class);
        // Back on the release screen starts a new audit list rather than only finishing, which
        // follow checks.
        release.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        AuditListActivity back = follow(AuditListActivity.class);
        assertEquals("关于测试标题", ((TextView) back.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aStudentAndAWholeClassAreBothPicked() {
        ClasssActivity screen = start(ClasssActivity.class, new Intent());
        ExpandableListView classes = (ExpandableListView) screen.findViewById(R.id.expandable_list);
        // The group is expanded first so its children take flat positions in the list.
        classes.expandGroup(0);
        // Flat position 1 is the first child of the expanded group 0, since position 0 is that
        // group's header.
        classes.performItemClick(null, 1, 0);
        // Clicking the checkbox in group 1's freshly built header picks the whole class without
        // expanding it.
        classes.getExpandableListAdapter().getGroupView(1, false, null, classes).findViewById(R.id.id_group_checkbox).performClick();
        screen.findViewById(R.id.confirm).performClick();
        // The confirm handler logs the picked map under tag "evmenia"; the last entry holds the
        // single student of group 0 and all three of group 1.
        assertEquals("最后的数据....{王班=[王1], 唐班=[唐1, 唐2, 唐3]}",
                ShadowLog.getLogsForTag("evmenia").get(ShadowLog.getLogsForTag("evmenia").size() - 1).msg);
    }

    @Test
    public void contactsAndMessagesShowTheirRows() {
        ContactListActivity contacts = start(ContactListActivity.class, new Intent());
        ExpandableListView groups = (ExpandableListView) contacts.findViewById(R.id.expandable_list);
        // Three contact groups, the first with four children.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(4, groups.getExpandableListAdapter().getChildrenCount(0));

        GeneralaffairsMessageActivity messages = start(GeneralaffairsMessageActivity.class, new Intent());
        // The message screen lists seven rows on start.
        assertEquals(7, list(messages, R.id.messageList).getCount());
    }
}
