/*
 * Drives the dormitory screens end to end under Robolectric against the base class's local server,
 * then reads that server's tables to check what each tap wrote. Each test logs in, opens a screen
 * with an intent through open, taps or fills its views, and waits for replies with the base
 * class's waitFor before asserting on rows found by row. Two pieces of state are shared across a
 * test: the opened list of controllers, which are torn down after it, and EventBus's static
 * default instance, which is cleared before it. Tests that empty or replace a server table keep a
 * copy and put it back in a finally block, so later tests see the usual data.
 */
package com.evmenia.myschool.dormitory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.admin.AdminDoExaminingActivity_;
import com.evmenia.myschool.dormitory.ui.admin.AdminNewExamineActivity_;
import com.evmenia.myschool.dormitory.ui.admin.AdminNewRoomExamineActivity_;
import com.evmenia.myschool.dormitory.ui.admin.AdminPersonalExamineDetailActivity_;
import com.evmenia.myschool.dormitory.ui.admin.AdminRoomDetailActivity_;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingContentFragment;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardListActivity_;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherGatherActivity_;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherNewFunctionActivity_;
import com.evmenia.myschool.dormitory.util.DormitoryUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The dormitory jobs that write: inspections, self-checks, room records, publishing, summaries, the board's actions. */
public class DormitoryJobsTest extends AppTestBase {

    /**
     * Every controller built by open, in order, so closeScreens can wind each screen down after
     * the test; a test that calls closeScreens early must clear this list itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens of earlier tests stay on the bus's shared tags; each test starts with an empty bus. */
    @Before
    public void emptyBus() throws Exception {
        // The static field is looked up by name, so this throws NoSuchFieldException if the bus
        // class has no field called defaultBus.
        Field bus = EventBus.class.getDeclaredField("defaultBus");
        bus.setAccessible(true);
        // A static field takes null as its target object; setting it to null drops whatever
        // instance earlier tests' screens registered on.
        bus.set(null, null);
    }

    /**
     * Each screen is wound down in lifecycle order, pause then stop then destroy, so its own
     * teardown code runs before the next test starts.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible, so views
        // are laid out and start-up requests are sent before this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen that the last one started, as Android would. */
    private Activity follow() throws Exception {
        // The next started intent is read through the base class, and a null result fails the test
        // here rather than later.
        Intent next = nextStarted();
        assertNotNull("no screen started", next);
        // The class is loaded from the intent's explicit component, so this only works for intents
        // that name their target; asSubclass throws if it is not an Activity. The intent itself is
        // passed on, so its extras reach the new screen.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Lets any request that a tap may have sent come back (a refused one sends none). */
    private static void settle() {
        // A fixed wait of 300 ms rather than a condition, used where a refused tap sends nothing
        // and so there is no reply to wait for.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Returns the first row whose cell, turned to text with String.valueOf, equals value, or null
     * if none does. Numeric cells therefore match by their text, and a missing cell reads as
     * "null".
     */
    private Map<String, Object> row(String table, String column, String value) {
        return server.table(table).stream().filter(r -> value.equals(String.valueOf(r.get(column)))).findFirst().orElse(null);
    }

    /** The tick-list page (safety, service or health) of a screen whose first item has the given name. */
    private static ListView page(List<Fragment> fragments, String firstItem) {
        // A fragment manager with no fragments can give null here; that is treated as no match.
        if (fragments == null) {
            return null;
        }
        for (Fragment f : fragments) {
            // Safety, service and health pages all use the same fragment class, so a list counts
            // only if its adapter has rows and the first row's content equals firstItem. A page
            // whose view is not yet created is skipped.
            if (f instanceof DormitoryDoExaminingContentFragment && f.getView() != null) {
                ListView lv = (ListView) f.getView().findViewById(R.id.examining_content_lv);
                if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0
                        && firstItem.equals(((ExamineContentVO) lv.getAdapter().getItem(0)).getContent())) {
                    return lv;
                }
            } else if (f != null && f.isAdded()) {
                ListView lv = page(f.getChildFragmentManager().getFragments(), firstItem);
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    private static void tick(FragmentActivity screen, String item) {
        // The page exists only once its items' reply has come, so this waits for it, then looks it
        // up again because the wait's condition cannot hand the list back.
        waitFor(() -> page(screen.getSupportFragmentManager().getFragments(), item) != null);
        ListView lv = page(screen.getSupportFragmentManager().getFragments(), item);
        // Always clicks row 0, so the tick lands on the named item itself; firstItem only chooses
        // which page is ticked.
        lv.performItemClick(lv, 0, 0);
    }

    private static boolean ticked(ListView lv, int n) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so the
        // check box reflects adapter state even for a row that is not laid out.
        return ((CheckBox) lv.getAdapter().getView(n, null, lv).findViewById(R.id.examining_checked)).isChecked();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void adminInspectsEachBuildingThenSubmits() throws Exception {
        login("T1001", "123456");
        // The extras give the inspection's id and title; C2 starts with result "0" on the server.
        AdminDoExaminingActivity_ screen = open(AdminDoExaminingActivity_.class,
                new Intent().putExtra("id", "C2").putExtra("title", "十一月宿舍卫生检查"));
        tick(screen, "违规用电");
        // On a phone-sized screen the page scrolls down to the add-photo tile.
        RecyclerView photos = (RecyclerView) screen.findViewById(R.id.examining_photo_recycler);
        // Waits until the one add-photo tile has a real height, so the layout is finished before
        // the buttons are pressed.
        waitFor(() -> photos.getChildCount() == 1 && photos.getChildAt(0).getHeight() > 0);
        // Not every building is checked yet: nothing is submitted.
        screen.findViewById(R.id.examining_bottom_right_btn).performClick();
        settle();
        assertFalse(screen.isFinishing());
        // A refused submit leaves both the screen open and the server's result unchanged.
        assertEquals("0", row("dormCheckActivity", "checkId", "C2").get("result"));

        // The left button saves the building currently shown, whose mission is M3.
        screen.findViewById(R.id.examining_bottom_left_btn).performClick();
        waitFor(() -> "1".equals(row("dormCheckBlocks", "missionId", "M3").get("blockState")));
        // The saved item list holds the ticked item's id, and the card is the logged-in user's.
        assertTrue(String.valueOf(row("dormCheckBlocks", "missionId", "M3").get("missionIndex")).contains("I1"));
        assertEquals("T1001", row("dormCheckBlocks", "missionId", "M3").get("card"));
        // The ticked item becomes the building's item row; its scores are computed from the ticks.
        assertEquals("违规用电", row("dormMissionItems", "missionId", "M3").get("indexName"));
        // Each of the three categories starts at 100 and the one tick takes 5 from safety: 95 +
        // 100 + 100 gives the total of 295.
        assertEquals(95L, row("dormCheckBlocks", "missionId", "M3").get("secure"));
        assertEquals(100L, row("dormCheckBlocks", "missionId", "M3").get("service"));
        assertEquals(295L, row("dormCheckBlocks", "missionId", "M3").get("total"));
        // the list of checked buildings that this save asks for has come, and no later reply is overwritten by it
        waitFor(AppTestBase::repliesTaken);

        screen.findViewById(R.id.examining_select_house).performClick();
        // Idling the main looper lets the building picker's popup show before its content is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup houses = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 1 of the popup is the second building, which moves the screen to mission M4.
        houses.getChildAt(1).performClick();
        waitFor(() -> "2号楼".equals(text(screen, R.id.examining_select_house)));
        // A three-byte temporary file, posted on the bus under the tag the screen listens to as if
        // the camera had returned it.
        File photo = File.createTempFile("hall", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        EventBus.getDefault().post(photo.getPath(), "takePhotoSuccess");
        screen.findViewById(R.id.examining_bottom_left_btn).performClick();
        waitFor(() -> "1".equals(row("dormCheckBlocks", "missionId", "M4").get("blockState")));
        // No tick: full marks. The photo is kept by name and downloaded (and as a thumbnail) by that name.
        assertEquals(100L, row("dormCheckBlocks", "missionId", "M4").get("goal"));
        // The stored name ends with the temporary file's name; both the full-size and the
        // thumbnail address built from it must give back the same three bytes.
        String name = String.valueOf(row("dormCheckBlocks", "missionId", "M4").get("pictureName"));
        assertTrue(name.endsWith(photo.getName()));
        assertArrayEquals(new byte[] {1, 2, 3}, download(DormitoryUitl.imgGetUri(name)));
        assertArrayEquals(new byte[] {1, 2, 3}, download(DormitoryUitl.imgGetLSUri(name)));

        // Both buildings are listed as checked: now the inspection is submitted.
        RecyclerView checked = (RecyclerView) screen.findViewById(R.id.examining_already_rv);
        // Waits until both saved buildings are laid out in the checked list before trying to
        // submit again.
        waitFor(() -> checked.getChildCount() == 2 && checked.getChildAt(1).getHeight() > 0);
        screen.findViewById(R.id.examining_bottom_right_btn).performClick();
        // With every building saved, the submit closes the screen and sets the inspection's result
        // to "1".
        waitFor(screen::isFinishing);
        assertEquals("1", row("dormCheckActivity", "checkId", "C2").get("result"));
    }

    /** The bytes that a photo address of the app gives, its host pointed at the server stand-in. */
    private static byte[] download(String address) throws Exception {
        // The query is everything after the first '?'; the path is taken from "/magus" up to that
        // '?', so the app's own host and port are dropped and replaced by localhost and the test
        // server's port.
        String query = address.substring(address.indexOf('?') + 1);
        // The first seven characters of the query are kept as they are and the rest is
        // percent-encoded as UTF-8, so a name with spaces or non-ASCII characters still reaches
        // the server intact.
        URL url = new URL("http://localhost:" + server.port() + address.substring(address.indexOf("/magus"), address.indexOf('?'))
                + "?" + query.substring(0, 7) + URLEncoder.encode(query.substring(7), "UTF-8"));
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void teacherPublishesAnInspectionWithPickedExaminer() throws Exception {
        login("T1001", "123456");
        TeacherNewFunctionActivity_ publish = open(TeacherNewFunctionActivity_.class, new Intent());
        ((EditText) publish.findViewById(R.id.dormitory_examine_theme_edt)).setText("期末宿舍检查");
        ((EditText) publish.findViewById(R.id.dormitory_examine_time_start)).setText("2018-01-05 08:00");
        ((EditText) publish.findViewById(R.id.dormitory_examine_time_end)).setText("2018-01-10 18:00");
        ((EditText) publish.findViewById(R.id.function_explanation_edt)).setText("检查违规电器");

        // The add-examiner button starts a picker for a result.
        publish.findViewById(R.id.dormitory_add_examiner_btn).performClick();
        // The request is peeked before follow reads it, because receiveResult needs the very
        // intent that was started for a result.
        Intent asked = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity picker = follow();
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.dormitory_add_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // Taps the first person in the picker.
        rv.getChildAt(0).findViewById(R.id.dormitory_add_item_rl).performClick();
        picker.findViewById(R.id.add_commit_btn).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route a result between screens built separately, so the picker's
        // result code and data are handed back to the publish screen by hand.
        shadowOf(publish).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王老师", text(publish, R.id.dormitory_examiner_name));

        publish.findViewById(R.id.dormitory_add_examine_house_btn).performClick();
        asked = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity houses = follow();
        RecyclerView hv = (RecyclerView) houses.findViewById(R.id.dormitory_add_rv);
        // More than one row is needed because the second building, child 1, is the one picked.
        waitFor(() -> hv.getAdapter() != null && hv.getChildCount() > 1);
        hv.getChildAt(1).findViewById(R.id.dormitory_add_item_rl).performClick();
        houses.findViewById(R.id.add_commit_btn).performClick();
        shadowOf(publish).receiveResult(asked, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());

        publish.findViewById(R.id.dormitory_publish_btn).performClick();
        waitFor(publish::isFinishing);
        // The new inspection is found by its title; the creator and inspector columns hold the
        // login card, while persons holds the picked examiner's display name.
        Map<String, Object> made = row("dormCheckActivity", "checkTitle", "期末宿舍检查");
        assertEquals("T1001", made.get("checkPersons"));
        assertEquals("T1001", made.get("checkCreater"));
        assertEquals("进行中", made.get("state"));
        assertEquals("王老师", made.get("persons"));
        assertEquals("2号楼", made.get("blocks"));
        // The building it names gets its row, to be inspected.
        Map<String, Object> building = row("dormCheckBlocks", "checkId", String.valueOf(made.get("checkId")));
        assertEquals("2号楼", building.get("blockName"));
        assertEquals("0", building.get("blockState"));
        assertNotNull(building.get("missionId"));
    }

    @Test
    public void adminRecordsANewSelfCheck() {
        login("T1001", "123456");
        AdminNewExamineActivity_ screen = open(AdminNewExamineActivity_.class, new Intent());
        // The building field is filled from a reply; waiting for it means the start-up requests
        // have come back before the form is filled.
        waitFor(() -> "1号楼".equals(text(screen, R.id.examining_admin_house)));
        ((EditText) screen.findViewById(R.id.examining_admin_person)).setText("赵师傅");
        ((TextView) screen.findViewById(R.id.examining_admin_time)).setText("2017-11-01 20:00");
        tick(screen, "违规用电");
        screen.findViewById(R.id.examining_admin_commit).performClick();
        waitFor(screen::isFinishing);
        // The new self-check is found by the duty person typed in; its goal is 100 less 5 for the
        // one ticked item.
        Map<String, Object> made = row("dormSelfChecks", "dutyMans", "赵师傅");
        assertEquals("1号楼", made.get("blockName"));
        assertEquals("2017-11-01 20:00", made.get("checkTime"));
        assertTrue(String.valueOf(made.get("selfCheckIndex")).contains("I1"));
        assertEquals("违规用电", row("dormSelfCheckItems", "selfcheckId", String.valueOf(made.get("selfcheckId"))).get("indexName"));
        assertEquals(95L, made.get("goal"));
    }

    @Test
    public void selfCheckDetailShowsItsRecordAndIsEditedThenDeleted() throws Exception {
        login("T1001", "123456");
        // The summary row handed in through the "data" extra names the building and the self-check
        // S2.
        ExamineGatherVO vo = new ExamineGatherVO();
        vo.setName("1号楼");
        vo.setCheckid("S2");
        Activity detail = open(AdminPersonalExamineDetailActivity_.class, new Intent().putExtra("data", vo));
        LinearLayout safe = (LinearLayout) detail.findViewById(R.id.exa_gather_safe);
        // Waits for both the duty person's name and at least one safety item, since they may come
        // in separate replies.
        waitFor(() -> "孙师傅".equals(text(detail, R.id.exa_gather_name)) && safe.getChildCount() > 0);
        assertEquals("1号楼", text(detail, R.id.exa_gather_house));
        assertEquals("违规用电", ((TextView) safe.getChildAt(0).findViewById(R.id.dormitory_examine_gather_item_name)).getText().toString());

        // The right button opens the edit screen for this record.
        detail.findViewById(R.id.examine_bottom_right_btn).performClick();
        Activity edit = follow();
        EditText person = (EditText) edit.findViewById(R.id.examining_admin_person);
        // The record's own tick shows, and saving keeps it.
        waitFor(() -> "孙师傅".equals(person.getText().toString())
                && ticked(page(((FragmentActivity) edit).getSupportFragmentManager().getFragments(), "违规用电"), 0));
        person.setText("周师傅");
        edit.findViewById(R.id.examining_admin_commit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("周师傅", row("dormSelfChecks", "selfcheckId", "S2").get("dutyMans"));
        // The deduction stays at 5 because the item stays ticked through the edit.
        assertEquals(5L, row("dormSelfChecks", "selfcheckId", "S2").get("deduct"));

        // The left button deletes the record and closes the detail screen; the row is then gone
        // from the server.
        detail.findViewById(R.id.examine_bottom_left_btn).performClick();
        waitFor(detail::isFinishing);
        assertEquals(null, row("dormSelfChecks", "selfcheckId", "S2"));
    }

    @Test
    public void adminRecordsANewRoomCheck() {
        login("T1001", "123456");
        AdminNewRoomExamineActivity_ screen = open(AdminNewRoomExamineActivity_.class, new Intent());
        ListView items = (ListView) screen.findViewById(R.id.examining_checked_ls);
        waitFor(() -> "1号楼".equals(text(screen, R.id.examining_admin_house)) && items.getAdapter() != null);
        ((EditText) screen.findViewById(R.id.examining_admin_person)).setText("203");
        ((TextView) screen.findViewById(R.id.examining_admin_time)).setText("2017-11-02 21:00");
        // Clicks row 1, the second room-check item, whose id is R2.
        items.performItemClick(items, 1, 1);
        screen.findViewById(R.id.examining_admin_commit).performClick();
        waitFor(screen::isFinishing);
        // The new room record is found by its room number; its creator column holds the logged-in
        // user's display name rather than the card.
        Map<String, Object> made = row("dormRooms", "dromNo", "203");
        assertEquals("1号楼", made.get("blockName"));
        assertEquals("王老师", made.get("creater"));
        assertTrue(String.valueOf(made.get("studentDromIndex")).contains("R2"));
        assertEquals("使用大功率电器", row("dormRoomItems", "dromId", String.valueOf(made.get("dromId"))).get("indexName"));
        // The one ticked item deducts 10.
        assertEquals(10L, made.get("deduct"));
    }

    @Test
    public void roomCheckWithNoItemsToTickKeepsItsScreenOnSubmit() {
        // A school that lists no room-check items: the items' reply brings none.
        List<Map<String, Object>> items = server.table("dormRoomIndex");
        // server.table gives the live list that the server answers from, so clearing it makes the
        // items' reply empty; the copy is put back in finally.
        List<Map<String, Object>> kept = new ArrayList<>(items);
        items.clear();
        try {
            login("T1001", "123456");
            AdminNewRoomExamineActivity_ screen = open(AdminNewRoomExamineActivity_.class, new Intent());
            waitFor(() -> "1号楼".equals(text(screen, R.id.examining_admin_house)));
            // Gives the empty items' reply time to arrive before the form is submitted.
            settle();
            ((EditText) screen.findViewById(R.id.examining_admin_person)).setText("205");
            screen.findViewById(R.id.examining_admin_commit).performClick();
            settle();
            // With no item list to tick, the commit leaves the screen open.
            assertFalse(screen.isFinishing());
        } finally {
            items.addAll(kept);
        }
    }

    @Test
    public void roomDetailShowsItsRecordAndIsEditedThenDeleted() throws Exception {
        login("T1001", "123456");
        DormitoryMainDataVO vo = new DormitoryMainDataVO();
        vo.setId("D2");
        vo.setName("102");
        Activity detail = open(AdminRoomDetailActivity_.class, new Intent().putExtra("data", vo));
        // Waits until the detail fragment exists and shows both the room's occupants and its
        // ticked item, since they arrive after the screen opens.
        waitFor(() -> detail.findViewById(R.id.examine_detail_fragment) != null
                && allText(detail.findViewById(R.id.examine_detail_fragment)).contains("张三,李四")
                && allText(detail.findViewById(R.id.examine_detail_fragment)).contains("使用大功率电器"));

        detail.findViewById(R.id.examine_bottom_right_btn).performClick();
        Activity edit = follow();
        EditText room = (EditText) edit.findViewById(R.id.examining_admin_person);
        ListView items = (ListView) edit.findViewById(R.id.examining_checked_ls);
        // The record's own tick shows (使用大功率电器, not 床铺整齐), and saving keeps it.
        waitFor(() -> "102".equals(room.getText().toString()) && ticked(items, 1));
        assertFalse(ticked(items, 0));
        room.setText("104");
        edit.findViewById(R.id.examining_admin_commit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("104", row("dormRooms", "dromId", "D2").get("dromNo"));
        // The deduction of 10 survives the edit because the tick is kept.
        assertEquals(10L, row("dormRooms", "dromId", "D2").get("deduct"));

        detail.findViewById(R.id.examine_bottom_left_btn).performClick();
        waitFor(detail::isFinishing);
        assertEquals(null, row("dormRooms", "dromId", "D2"));
    }

    private static String allText(View v) {
        // Each TextView gives its text followed by "|", so a check such as contains("290|")
        // matches the end of one view's text and not just part of a longer number. Edit fields,
        // buttons and check boxes are TextViews and count too.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // Group children are walked depth-first and joined; a view that is neither text nor group
        // adds nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void summaryListsBuildingsAndOpensABuildingsItems() throws Exception {
        login("T1001", "123456");
        DormitoryExamineDetailVO vo = new DormitoryExamineDetailVO();
        vo.setId("C1");
        vo.setTheme("十月宿舍安全检查");
        FragmentActivity summary = open(TeacherGatherActivity_.class, new Intent().putExtra("data", vo));
        waitFor(() -> summary.findViewById(R.id.examine_gather_list) != null
                && ((ListView) summary.findViewById(R.id.examine_gather_list)).getAdapter() != null);
        ListView lv = (ListView) summary.findViewById(R.id.examine_gather_list);
        // One row per inspected building of C1.
        assertEquals(2, lv.getAdapter().getCount());
        // Scores and places come from the inspectors' ticks (1号楼: two items of 5, 2号楼: three).
        assertTrue(allText(lv.getAdapter().getView(0, null, lv)).contains("1号楼|"));
        // Three categories of 100 make 300; two safety items of 5 give 290 for the first building,
        // and three give 285 for the second.
        assertTrue(allText(lv.getAdapter().getView(0, null, lv)).contains("290|"));
        assertTrue(allText(lv.getAdapter().getView(1, null, lv)).contains("285|"));

        // Tapping a building opens its item detail as a new screen.
        lv.performItemClick(lv, 0, 0);
        Activity block = follow();
        LinearLayout safe = (LinearLayout) block.findViewById(R.id.exa_gather_safe);
        waitFor(() -> safe.getChildCount() > 0 && text(block, R.id.exa_gather_name).length() > 0);
        assertEquals("王老师", text(block, R.id.exa_gather_name));
        assertEquals("违规用电", ((TextView) safe.getChildAt(0).findViewById(R.id.dormitory_examine_gather_item_name)).getText().toString());
        // The service list has its own container, separate from the safety list.
        assertEquals("值班人员在岗", ((TextView) ((LinearLayout) block.findViewById(R.id.exa_gather_service)).getChildAt(0)
                .findViewById(R.id.dormitory_examine_gather_item_name)).getText().toString());
    }

    private ListView board() {
        // Opens the board and waits until at least one message is listed; the screen is tracked in
        // opened like any other.
        MessageBoardListActivity_ board = open(MessageBoardListActivity_.class, new Intent());
        ListView lv = (ListView) board.findViewById(R.id.board_list);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    @Test
    public void likeIsStoredUnderTheUsersIdOnlyOnce() {
        login("T1001", "123456");
        ListView lv = board();
        // The button of a freshly bound row view still carries the adapter's click handling, so
        // tapping it sends the like for message B2.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_zan).performClick();
        waitFor(() -> "王老师".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_zan_people_tv)).getText().toString()));
        Map<String, Object> like = row("boardPraises", "msgId", "B2");
        // The like is stored under the user's id, "2", not the login card, together with the
        // display name.
        assertEquals("2", like.get("praiseUserid"));
        assertEquals("王老师", like.get("praiseUsername"));

        assertEquals(1, server.table("boardPraises").stream().filter(r -> "B2".equals(r.get("msgId"))).count());
        // A second like is refused on the phone: the server still holds one.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_zan).performClick();
        settle();
        assertEquals(1, server.table("boardPraises").stream().filter(r -> "B2".equals(r.get("msgId"))).count());
    }

    @Test
    public void anEmptyBoardEndsItsRefresh() {
        List<Map<String, Object>> messages = server.table("boardMessages");
        List<Map<String, Object>> kept = new ArrayList<>(messages);
        messages.clear();
        try {
            login("S2017001", "123456");
            MessageBoardListActivity_ board = open(MessageBoardListActivity_.class, new Intent());
            // Waits until every request the board sent has been answered, including the empty
            // list.
            waitFor(AppTestBase::repliesTaken);
            // The header leaves its refreshing state, so the board can be pulled again.
            assertEquals("下拉刷新", ((TextView) ((ViewGroup) board.findViewById(R.id.board_pull)).getChildAt(0)).getText().toString());
        } finally {
            messages.addAll(kept);
        }
    }

    @Test
    public void replyShowsUnderTheMessage() throws Exception {
        login("T1001", "123456");
        ListView lv = board();
        // The reply button opens a reply screen for the first message, B2.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_reply).performClick();
        Activity reply = follow();
        ((EditText) reply.findViewById(R.id.postedContentEt)).setText("已通知维修");
        reply.findViewById(R.id.postBtn).performClick();
        // The reply shows under its message as the replier's name, a colon, then the text.
        waitFor(() -> allText(lv.getAdapter().getView(0, null, lv)).contains("王老师:已通知维修"));
        Map<String, Object> saved = row("boardReplies", "replyContent", "已通知维修");
        assertEquals("2", saved.get("replyUserid"));
        assertEquals("B2", saved.get("msgId"));
    }

    @Test
    public void onlyTheAuthorDeletesAMessage() {
        login("T1001", "123456");
        ListView teacherView = board();
        // The teacher sees two messages, and the delete button on row 1 is hidden because the
        // teacher is not its author.
        waitFor(() -> teacherView.getAdapter().getCount() == 2);
        assertEquals(View.GONE, teacherView.getAdapter().getView(1, null, teacherView).findViewById(R.id.board_item_delete).getVisibility());
        // The teacher's screens are closed now and the list emptied, so the After method does not
        // destroy them a second time.
        closeScreens();
        opened.clear();

        login("S2017001", "123456");
        ListView lv = board();
        View delete = lv.getAdapter().getView(1, null, lv).findViewById(R.id.board_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Logged in as the author, row 1 shows its delete button; deleting it removes one row,
        // drops B1 from the server, and leaves its text off the remaining row.
        int before = lv.getAdapter().getCount();
        delete.performClick();
        waitFor(() -> lv.getAdapter().getCount() == before - 1);
        assertEquals(null, row("boardMessages", "msgId", "B1"));
        assertFalse(allText(lv.getAdapter().getView(0, null, lv)).contains("热水器坏了，请尽快修理"));
    }

    @Test
    public void aLikeSentBeforeTheDeleteRepliesLeavesTheOtherMessageShown() {
        // Two messages of this test's own, so the other board tests' rows stay as they are.
        List<Map<String, Object>> messages = server.table("boardMessages");
        List<Map<String, Object>> kept = new ArrayList<>(messages);
        // The table is replaced by two messages whose author is the logged-in student, so both can
        // be deleted and liked; the usual rows and the new like are restored in finally.
        messages.clear();
        messages.add(message("B8", "宿舍门禁卡失灵", "2017-11-01 20:00"));
        messages.add(message("B9", "阳台晾衣架松动", "2017-11-02 20:00"));
        try {
            login("S2017001", "123456");
            ListView lv = board();
            waitFor(() -> lv.getAdapter().getCount() == 2);
            // The older message is deleted and the newer one liked before either reply has come back.
            lv.getAdapter().getView(1, null, lv).findViewById(R.id.board_item_delete).performClick();
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_zan).performClick();
            // The board must end with one row, and the like must have reached the server for the
            // message that is still shown.
            waitFor(() -> lv.getAdapter().getCount() == 1 && row("boardPraises", "msgId", "B9") != null);
            assertEquals(null, row("boardMessages", "msgId", "B8"));
            assertEquals("阳台晾衣架松动", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.board_item_content)).getText().toString());
        } finally {
            messages.clear();
            messages.addAll(kept);
            server.table("boardPraises").removeIf(r -> "B9".equals(r.get("msgId")));
        }
    }

    /**
     * Map.of is immutable and rejects nulls, so it is copied into a HashMap that the server can
     * change; every row uses the student's card and author id.
     */
    private static Map<String, Object> message(String id, String content, String time) {
        return new HashMap<>(Map.of("msgId", id, "card", "S2017001", "authorId", "1", "authorName", "李明", "msgContent", content,
                "msgTime", time, "pictureName", "", "pictureNum", 0, "avatarUrl", ""));
    }
}
