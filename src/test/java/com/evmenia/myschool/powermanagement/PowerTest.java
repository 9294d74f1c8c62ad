/*
 * Checks that the power screen, opened by a signed-in student, fills four text views from the
 * server reply: the remaining kilowatt-hours with its unit suffix, the room label, the last update
 * date and the price per unit.
 */
package com.evmenia.myschool.powermanagement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.powermanagement.ui.PowerManagementActivity;

import org.junit.Test;

/** The electricity balance of the student's room, from powermanagement.json. */
public class PowerTest extends AppTestBase {

	@Test
	public void balanceShowsRoomKwhLeftDateAndPrice() {
		login("S2017001", "123456");
		PowerManagementActivity screen = start(PowerManagementActivity.class, new Intent());
		TextView surplus = (TextView) screen.findViewById(R.id.power_surplus);
		// Only the surplus text is waited on; the other three views are read right after without a
		// wait of their own.
		waitFor(() -> surplus.getText().length() > 0);
		assertEquals("42.5度", surplus.getText().toString());
		assertEquals("房间号：1号宿舍楼301", ((TextView) screen.findViewById(R.id.power_house_tv)).getText().toString());
		assertEquals("2017-09-10", ((TextView) screen.findViewById(R.id.power_new_time)).getText().toString());
		assertEquals("0.56元/度", ((TextView) screen.findViewById(R.id.power_price)).getText().toString());
	}
}
