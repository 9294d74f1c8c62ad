/*
 * Exercises the free-seat screens and the school calendar through AppTestBase: each test starts an
 * activity, waits for its list adapter to fill from the server, then checks what the screen shows
 * or which Intent it fires next. An Intent taken with nextStarted is passed back into start, so
 * one test walks from the building list to that building's room list. The calendar test sets
 * JVM-wide proxy properties for its image download and must clear them in a finally block.
 */
package com.evmenia.myschool.occupy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgschoolcalendar.ui.SchoolCalendlarActivity;
import com.evmenia.myschool.occupy.response.vo.ClassRoomVo;
import com.evmenia.myschool.occupy.ui.activity.ClassRoomActivity;
import com.evmenia.myschool.occupy.ui.activity.OccupiedPositionMainActivity;

import org.junit.Before;
import org.junit.Test;

/** Teaching buildings, free seats per room, and the school calendar. */
public class OccupyTest extends AppTestBase {

	@Before
	public void signIn() {
		// Runs before each test, so every screen here opens with the student account already
		// signed in.
		login("S2017001", "123456");
	}

	@Test
	public void buildingOpensItsRooms() {
		OccupiedPositionMainActivity screen = start(OccupiedPositionMainActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.occupied_position_list);
		// The list fills asynchronously, so clicking before both buildings arrive would hit an
		// empty adapter; row 0 is the building whose id is B1.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(ClassRoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("B1", next.getStringExtra("id"));

		// Starting from the captured Intent passes the building id on, which is what gives the
		// room list and the title their values.
		ClassRoomActivity rooms = start(ClassRoomActivity.class, next);
		ListView roomList = (ListView) rooms.findViewById(R.id.class_room_list);
		waitFor(() -> roomList.getAdapter().getCount() == 3);
		assertEquals("第一教学楼", ((TextView) rooms.findViewById(R.id.tv_common_title)).getText().toString());
	}

	@Test
	public void roomFiltersKeepFewPeopleOrUnderHalfFull() {
		ClassRoomActivity rooms = start(ClassRoomActivity.class, new Intent().putExtra("id", "B1"));
		ListView list = (ListView) rooms.findViewById(R.id.class_room_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Under half full and at most 10 people: only room 101 (5 of 60).
		rooms.findViewById(R.id.class_room_btn2).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("101", ((ClassRoomVo) list.getAdapter().getItem(0)).roomName);
		// Under half full: 101 and 102 (20 of 60), not 103 (45 of 60).
		rooms.findViewById(R.id.class_room_btn3).performClick();
		assertEquals(2, list.getAdapter().getCount());
		// The first button restores all three rooms, and because the third button above gave two
		// rows right after the second gave one, each filter works on the full list rather than
		// stacking.
		rooms.findViewById(R.id.class_room_btn1).performClick();
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void calendarOpensTheImageViewerAndCloses() {
		// The calendar screen forwards to the image viewer and finishes itself without any click,
		// so its Intent is ready right after start.
		SchoolCalendlarActivity screen = start(SchoolCalendlarActivity.class, new Intent());
		Intent next = nextStarted();
		assertEquals(ShowImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("校历", next.getStringExtra("titleStr"));
		assertTrue(next.getStringExtra("url").endsWith("/xiaoliPic/xiaoli-cslg-2016-2017.png"));
		assertTrue(screen.isFinishing());

		// The school's host is reached through the device's proxy setting, as in the host.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			ImageView image = (ImageView) start(ShowImageActivity.class, next).findViewById(R.id.imageview);
			waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
			// The wait ends once any bitmap drawable is set; the width of 240 ties it to the
			// picture the server served.
			assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		} finally {
			// Cleared even when an assertion fails, since the properties are process-wide and
			// would send other tests' HTTP through the server port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
