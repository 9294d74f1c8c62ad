/*
 * Exercises the main screen with and without a login: menu grids that open their screens, tabs
 * that ask for a login, a tab switch made from the dormitory screen, and the double back that
 * exits. Each test reads the activity a click started from nextStarted. position finds a menu cell
 * by its name, so the clicks do not depend on where a cell sits.
 */
package com.xn.evmenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.dormitory.ui.student.StudentManagementMainActivity_;
import com.evmenia.myschool.main.ui.activity.ChannelActivity;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolEnterActivity;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.yuntongxun.ecdemo.ui.ECMyFriendFragment;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    @Test
    public void withoutTokenTheFirstPageShowsItsRowsAndTheTimetableAsksForTheCodeLogin() {
        MainActivity main = start(MainActivity.class, new Intent());
        GridView grid = main.findViewById(R.id.xxy_first_gridview);
        waitFor(() -> grid.getAdapter().getCount() > 1);
        // Without a token the main screen stays open and shows its first page.
        assertFalse(main.isFinishing());
        int row = position(grid, "课程表");
        // The cell's view and position are passed, and the position is also passed as the id.
        grid.performItemClick(grid.getChildAt(row), row, row);
        Intent timetable = nextStarted();
        assertEquals(CourseTableActivity.class.getName(), timetable.getComponent().getClassName());
        // Started without a token, the timetable opens the code login in turn.
        start(CourseTableActivity.class, timetable);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A tab that needs a token leads to the password login.
        main.findViewById(R.id.tab_bottom_myfriend).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withTokenTheUserSignsInAndMenuRowsOpenTheirScreens() {
        login("S2017001", "123456");
        // Takes the MainActivity intent that the login started, so the next nextStarted call
        // returns the menu click.
        nextStarted();
        MainActivity main = start(MainActivity.class, new Intent());
        // Both the profile and the chat SDK connection arrive after the main screen starts, and
        // both are needed before the checks below.
        waitFor(() -> GlobalParams.personBean != null
                && SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        assertEquals("李明", GlobalParams.personBean.zhName);

        main.findViewById(R.id.tab_bottom_schoollife).performClick();
        TextView label = main.findViewById(R.id.tv_bottom_schoollife);
        // The pressed tab's label turns this blue as its selected colour.
        assertEquals(Color.rgb(0, 190, 234), label.getCurrentTextColor());
        // The tab's grid can be found only once its page is in the view tree, so the lookup is
        // retried before the view is kept.
        waitFor(() -> main.findViewById(R.id.main_myschool_gridview) != null);
        GridView grid = main.findViewById(R.id.main_myschool_gridview);
        waitFor(() -> grid.getAdapter().getCount() > 1);
        int row = position(grid, "驾校报名");
        grid.performItemClick(grid.getChildAt(row), row, row);
        Intent opened = nextStarted();
        assertEquals(DriverSchoolEnterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("驾校报名", opened.getStringExtra("title"));

        // The trailing blank cell opens the channel screen with the tab's menus.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent channel = nextStarted();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("WDSH", channel.getStringExtra("type"));
    }

    @Test
    public void friendsTabListsClassmatesAndOpensAChat() {
        login("S2017001", "123456");
        nextStarted();
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        main.findViewById(R.id.tab_bottom_myfriend).performClick();
        waitFor(() -> main.findViewById(R.id.friend_list) != null);
        ListView list = main.findViewById(R.id.friend_list);
        // One classmate is expected; clicking row 0 with no view opens a chat with them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent chat = nextStarted();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void theDormitorysGroupItemShowsTheFriendsTab() {
        login("S2017001", "123456");
        nextStarted();
        // MainActivity is built by hand so the test can drive its lifecycle as a device does when
        // another screen covers it: paused before the dormitory screen starts, stopped after.
        ActivityController<MainActivity> below = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = below.get();
        main.findViewById(R.id.tab_bottom_myschool).performClick();
        below.pause();
        StudentManagementMainActivity_ dorm = start(StudentManagementMainActivity_.class, new Intent());
        below.stop();
        dorm.findViewById(R.id.common_right_btn).performClick();
        // The right title button opens a popup, and its list is taken from the application's
        // latest popup window.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        // Item 2 of the popup asks for the friends tab: the dormitory screen finishes, and the
        // main screen, restarted and resumed, must select that tab.
        items.performItemClick(null, 2, 2);
        assertTrue(dorm.isFinishing());
        below.restart().resume();
        assertEquals(Color.rgb(0, 190, 234), ((TextView) main.findViewById(R.id.tv_bottom_myfriend)).getCurrentTextColor());
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ECMyFriendFragment && f.isVisible()));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first page's main screen, which opened the login, is left with the one the login opened.
        MainActivity firstPage = start(MainActivity.class, new Intent());
        login("S2017001", "123456");
        nextStarted();
        MainActivity main = start(MainActivity.class, new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the exit hint and leaves the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back straight after the first falls within the window and finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // The exit also finishes the first page's main screen, which is still below in the task.
        assertTrue(firstPage.isFinishing());
    }

    /**
     * Walks the adapter's items in order and returns the first whose menuName matches; every item
     * is cast to MenuBean.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MenuBean) grid.getAdapter().getItem(i)).menuName)) {
                return i;
            }
        }
        // A missing name fails the test and names the cell, instead of clicking a wrong one.
        throw new AssertionError(name + " not in the grid");
    }
}
