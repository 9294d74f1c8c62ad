/*
 * Checks that the newer campus card home opens its details and recharge screens, that both screens
 * start, and that recharge's next-step button shows a dialog that its cancel button dismisses.
 */
package com.evmenia.myschool.newcampuscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.activity.CampusCardMainActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.RechargeActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.SearchDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The newer card home opens its details and recharge screens; recharge's next step shows its dialog. */
public class CampusCardMainTest extends AppTestBase {

	@Test
	public void homeOpensDetailsAndRecharge() {
		CampusCardMainActivity home = start(CampusCardMainActivity.class, new Intent());
		home.findViewById(R.id.search_text).performClick();
		assertEquals(SearchDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.recharge_text).performClick();
		assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The details screen is started only to show it comes up; nothing on it is checked.
		start(SearchDetailsActivity.class, new Intent());
		RechargeActivity recharge = start(RechargeActivity.class, new Intent());
		recharge.findViewById(R.id.next_step_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The cancel button must dismiss the same dialog the next-step click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
