/*
 * Drives dormitory screens under Robolectric against the server's data. Each test logs in as a
 * teacher or a student, starts an activity with a prepared Intent, waits until the asynchronously
 * loaded views show content, and compares the shown text with expected values. The message board
 * test also runs a start-for-result round trip: the intent the board started is reused to open the
 * writing screen, the posted row is checked in the server's "boardMessages" table, and the
 * writer's result is fed back so the board reloads. rowText reaches lists that live inside the
 * admin home screen's fragments.
 */
package com.evmenia.myschool.dormitory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.MenuListVO;
import com.evmenia.myschool.dormitory.ui.admin.AdminManagementMainActivity_;
import com.evmenia.myschool.dormitory.ui.common.MenuItemDetailActivity_;
import com.evmenia.myschool.dormitory.ui.common.MenuListActivity_;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardListActivity_;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardNewActivity;
import com.evmenia.myschool.dormitory.ui.student.StudentMyRoomActivity_;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class DormitoryTest extends AppTestBase {

    /**
     * The cast throws ClassCastException if the id names a view that is not a ListView, so callers
     * pass list ids only.
     */
    private static ListView list(android.app.Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    @Test
    public void adminHomeShowsInspectionsSelfChecksAndRooms() {
        login("T1001", "123456");
        AdminManagementMainActivity_ home = start(AdminManagementMainActivity_.class, new Intent());
        // The three pages fill their lists independently, so the wait holds until all three have a
        // first row; asserting earlier could read an empty page.
        waitFor(() -> rowText(home, 1, R.id.dormitory_item_left_top_name_text) != null
                && rowText(home, 2, R.id.dormitory_item_left_bottom_value_text) != null
                && rowText(home, 3, R.id.dormitory_item_left_bottom_value_text) != null);
        assertEquals("十月宿舍安全检查", rowText(home, 1, R.id.dormitory_item_left_top_name_text));
        assertEquals("1号楼", rowText(home, 2, R.id.dormitory_item_left_bottom_value_text));
        assertEquals("1号楼101", rowText(home, 3, R.id.dormitory_item_left_bottom_value_text));
    }

    /** The first row's text in the home page with the given "page" argument, or null before it loads. */
    private static String rowText(AdminManagementMainActivity_ home, int page, int id) {
        // The fragment list can hold null entries and fragments whose view is not created yet;
        // both are skipped by the check below.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getArguments().getInt("page") == page) {
                ListView lv = (ListView) f.getView().findViewById(R.id.dormitory_management_fragment_list);
                // Returning null both when no adapter is set and when it is empty lets the
                // caller's wait keep retrying until data arrives.
                if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
                    return null;
                }
                // getView(0, null, lv) builds a fresh row from the adapter, so the text can be
                // read whether or not the ListView has laid out its rows.
                return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
            }
        }
        // Also null when no fragment carries the asked page number yet.
        return null;
    }

    @Test
    public void serviceGuideOpensTextEntry() {
        login("T1001", "123456");
        // The "type" extra of 1 chooses the menu whose list the test expects to hold two entries,
        // the guide first.
        Intent intent = new Intent().putExtra("type", 1);
        MenuListActivity_ menu = start(MenuListActivity_.class, intent);
        ListView lv = list(menu, R.id.common_list_view);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        MenuListVO vo = (MenuListVO) lv.getAdapter().getItem(0);
        assertEquals("报修指南", vo.getServiceName());
        // The chosen VO itself is passed as the "data" extra along with the same type, as a tap on
        // the row would hand it to the detail screen.
        MenuItemDetailActivity_ detail = start(MenuItemDetailActivity_.class, new Intent().putExtra("data", vo).putExtra("type", 1));
        TextView text = (TextView) detail.findViewById(R.id.menu_detail_tv);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("宿舍设施损坏请在报修系统中登记。", text.getText().toString());
    }

    @Test
    public void messageBoardListsAndTakesANewMessage() {
        login("S2017001", "123456");
        MessageBoardListActivity_ board = start(MessageBoardListActivity_.class, new Intent());
        ListView lv = list(board, R.id.board_list);
        // Two messages exist before posting; the later count of three proves the new one was
        // added.
        waitFor(() -> lv.getAdapter().getCount() == 2);

        board.findViewById(R.id.board_new_message).performClick();
        // peek leaves the intent in the queue; the same intent is passed to receiveResult below so
        // the result matches the board's request.
        Intent asked = shadowOf(board).peekNextStartedActivityForResult().intent;
        MessageBoardNewActivity write = start(MessageBoardNewActivity.class, asked);
        ((EditText) write.findViewById(R.id.postedContentEt)).setText("楼道灯不亮");
        write.findViewById(R.id.postBtn).performClick();
        // Posting completes asynchronously and the writer finishes only afterwards, so the table
        // is read after this wait.
        waitFor(write::isFinishing);
        List<Map<String, Object>> rows = server.table("boardMessages");
        // The row must carry the typed text and the author id the server holds for the logged-in
        // student.
        assertTrue(rows.stream().anyMatch(r -> "楼道灯不亮".equals(r.get("msgContent")) && "1".equals(r.get("authorId"))));
        // The board shows the newest first: the new message heads it.
        shadowOf(board).receiveResult(asked, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        // The wait covers the reload the result triggers: three rows, with the new text in the
        // first.
        waitFor(() -> lv.getAdapter().getCount() == 3 && "楼道灯不亮".equals(((TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.board_item_content)).getText().toString()));
    }

    @Test
    public void myRoomShowsTheStudentsRoom() {
        login("S2017001", "123456");
        StudentMyRoomActivity_ room = start(StudentMyRoomActivity_.class, new Intent());
        TextView addr = (TextView) room.findViewById(R.id.my_room_name);
        waitFor(() -> addr.getText().length() > 0);
        assertEquals("姓名：李明  ♂", addr.getText().toString());
    }

    @Test
    public void personalResultShowsHeaderAndSafetyItemsUnderSafety() {
        login("T1001", "123456");
        // The VO is built by hand with only a name and a check id, standing in for the row a
        // teacher would tap.
        com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO vo = new com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO();
        vo.setName("1号楼");
        vo.setCheckid("M1");
        android.app.Activity detail = start(com.evmenia.myschool.dormitory.ui.teacher.TeacherPersonalExamineDetailActivity_.class,
                new Intent().putExtra("data", vo));
        TextView examiner = (TextView) detail.findViewById(R.id.exa_gather_name);
        android.widget.LinearLayout safe = (android.widget.LinearLayout) detail.findViewById(R.id.exa_gather_safe);
        // The examiner text and the safety rows may arrive separately, so the wait needs both
        // before any assertion.
        waitFor(() -> examiner.getText().length() > 0 && safe.getChildCount() > 0);
        assertEquals("王老师", examiner.getText().toString());
        assertEquals("违规用电", ((TextView) safe.getChildAt(0).findViewById(R.id.dormitory_examine_gather_item_name)).getText().toString());
        // The service section must hold exactly one row, separate from the safety rows checked
        // above.
        assertEquals(1, ((android.widget.LinearLayout) detail.findViewById(R.id.exa_gather_service)).getChildCount());
    }
}
