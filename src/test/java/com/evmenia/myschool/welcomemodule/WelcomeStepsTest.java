/*
 * Runs each welcome step inside its host activity, for both the student and front-desk flows, and
 * checks what the step stores in the server tables or shows on screen. step() signs in the student
 * and starts WelcomeMainActivity with the fragment's class name, page type 1 and the flowId.
 * Front-desk tests sign in the teacher account and start WelcomeTeacherMainActivity with the class
 * name, flowId and studentId. shown() waits until the container holds the expected fragment with
 * its view, which also follows the fragment that replaces a page after a submit. Several tests
 * change shared rows first and write values back at their end or in finally.
 */
package com.evmenia.myschool.welcomemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.StudentPicBean;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeMainActivity;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ApplyPayFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ClothesSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ClothesSelectFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.GoodsChooseFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.GreenInfoFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.GreenPassFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.InformationCardReservationFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.InformationCardSchoolReceiveFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PayInfoFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PayResultFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PhonePackageSelectFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PhoneSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PhoneSelectFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ResultForGreenFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.RoomSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.RoomSelectFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.UseSchoolInfomationCardFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.WayToSchoolFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.WebViewForStudentFragment;
import com.evmenia.myschool.welcomemodule.teacher.entity.ProductBean;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeArticleListActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherMainActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.CommoditySelectByTeacherFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.PayInfoByTeacherFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.UserInfoByTeacherFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The welcome steps that the step host loads by class name, and the front desk's hand-outs. */
public class WelcomeStepsTest extends AppTestBase {

	/** Opens a step the way the step list does: class name, page type 1 and the step's flowId. */
	private static WelcomeMainActivity step(Class<?> fragment, String flowId) {
		// Signing in here makes every step test run as the student account; front-desk tests sign
		// in separately.
		login("S2017001", "123456");
		// className names the fragment the host loads; flowId selects the step, and stepState
		// later reads that step's row in welcomeSchedules.
		Intent intent = new Intent().putExtra("className", fragment.getName()).putExtra("pageType", 1).putExtra("flowId", flowId);
		return start(WelcomeMainActivity.class, intent);
	}

	private static View shown(FragmentActivity screen, Class<?> fragment) {
		Fragment[] f = new Fragment[1];
		// f is a one-slot array so the lambda can keep the fragment it found. The wait passes only
		// when the container holds an instance of the expected class whose view has been created.
		waitFor(() -> fragment.isInstance(f[0] = screen.getSupportFragmentManager().findFragmentById(R.id.container)) && f[0].getView() != null);
		return f[0].getView();
	}

	private static Map<String, Object> row(String table, String column, String value) {
		// Cells are compared through String.valueOf, so a number and a string with the same text
		// both match. It returns the first match, or null when none matches.
		return server.table(table).stream().filter(r -> value.equals(String.valueOf(r.get(column)))).findFirst().orElse(null);
	}

	private static String stepState(String flowId) {
		// Returns the status of the first schedule row for flowId as text, or null when there is
		// no such row.
		return server.table("welcomeSchedules").stream().filter(r -> flowId.equals(r.get("flowId")))
				.map(r -> String.valueOf(r.get("scheduleStatus"))).findFirst().orElse(null);
	}

	private static void pick(AbsListView list, int position) {
		// Waits until the adapter exists and has more than position rows, then clicks a built row,
		// using position as the id too.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void arrivalStepListsTheWaysAndPlacesAndStoresTheChoice() {
		WelcomeMainActivity screen = step(WayToSchoolFragment.class, "1");
		View page = shown(screen, WayToSchoolFragment.class);
		// submit is enabled once the step's choices have loaded.
		waitFor(() -> page.findViewById(R.id.submit).isEnabled());
		page.findViewById(R.id.layout_type).performClick();
		// The way and place choices each open a dialog whose list is R.id.listview; positions 2
		// and 1 must store 飞机 and 汽车站.
		pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 2);
		page.findViewById(R.id.layout_addr).performClick();
		pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
		page.findViewById(R.id.submit).performClick();
		// The save is asynchronous, so the stored row is re-read until the chosen address appears.
		waitFor(() -> "汽车站".equals(row("welcomeArrivals", "studentId", "S2017001").get("arriveAddress")));
		assertEquals("飞机", row("welcomeArrivals", "studentId", "S2017001").get("arriveType"));
	}

	@Test
	public void feesAreListedUnpaidAndPaid() {
		WelcomeMainActivity screen = step(PayInfoFragment.class, "9");
		View page = shown(screen, PayInfoFragment.class);
		LinearLayout unpaid = (LinearLayout) page.findViewById(R.id.unpayed_lay);
		// Two unpaid items and one paid item are expected from the seeded fees.
		waitFor(() -> unpaid.getChildCount() == 2);
		assertEquals("学费:", ((TextView) unpaid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		assertEquals("5000元", ((TextView) unpaid.getChildAt(0).findViewById(R.id.item_info)).getText().toString());
		assertEquals(1, ((LinearLayout) page.findViewById(R.id.payed_lay)).getChildCount());
	}

	@Test
	public void uniformSizesAreShownWithTheSexByName() {
		// The stored sex is seeded as 男, so the screen must preselect sex_man. The test then
		// switches to sex_woman, and the completion text must show the choice made on screen.
		row("welcomeClothes", "studentId", "S2017001").put("sex", "男");
		WelcomeMainActivity screen = step(ClothesSelectFragment.class, "2");
		View page = shown(screen, ClothesSelectFragment.class);
		waitFor(() -> ((RadioButton) page.findViewById(R.id.sex_man)).isChecked());
		((RadioButton) page.findViewById(R.id.sex_woman)).setChecked(true);
		pick((AbsListView) page.findViewById(R.id.gridview), 4);
		pick((AbsListView) page.findViewById(R.id.size), 1);
		page.findViewById(R.id.submit).performClick();
		View done = shown(screen, ClothesSelectCompleteFragment.class);
		// The completion text starts with the chosen sex and size on separate lines.
		waitFor(() -> ((TextView) done.findViewById(R.id.info)).getText().toString().startsWith("女\nM码"));
	}

	@Test
	public void dormChoiceStoresTheRoomAndShowsIt() {
		WelcomeMainActivity screen = step(RoomSelectFragment.class, "4");
		View page = shown(screen, RoomSelectFragment.class);
		AbsListView rooms = (AbsListView) page.findViewById(R.id.gridview);
		waitFor(() -> rooms.getAdapter().getCount() == 2);
		assertEquals("男生1栋", ((TextView) page.findViewById(R.id.buildName)).getText().toString());
		pick(rooms, 1);
		page.findViewById(R.id.confirm).performClick();
		View done = shown(screen, RoomSelectCompleteFragment.class);
		waitFor(() -> ((TextView) done.findViewById(R.id.info)).getText().toString().contains("102室"));
		// buildName is stored without the prefix shown on screen, and status 3 marks step 4 as
		// finished.
		assertEquals("1栋", row("welcomeDormChoices", "studentId", "S2017001").get("buildName"));
		assertEquals("3", stepState("4"));
	}

	@Test
	public void dormChoiceNeedsARoom() {
		WelcomeMainActivity screen = step(RoomSelectFragment.class, "4");
		View page = shown(screen, RoomSelectFragment.class);
		// Confirming with no room picked raises only a toast.
		page.findViewById(R.id.confirm).performClick();
		assertEquals("请选择宿舍！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRoomPickedBeforeChangingFloorIsNotBooked() {
		// This is the room id stored before the test; the confirm must leave it unchanged.
		Object booked = row("welcomeDormChoices", "studentId", "S2017001").get("dormirtoryId");
		WelcomeMainActivity screen = step(RoomSelectFragment.class, "4");
		View page = shown(screen, RoomSelectFragment.class);
		AbsListView rooms = (AbsListView) page.findViewById(R.id.gridview);
		waitFor(() -> rooms.getAdapter().getCount() == 2);
		pick(rooms, 1);
		page.findViewById(R.id.floor).performClick();
		pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
		// Changing the floor reloads the grid with one room, and the pick made on the old grid
		// must no longer count.
		waitFor(() -> rooms.getAdapter().getCount() == 1);
		page.findViewById(R.id.confirm).performClick();
		assertEquals("请选择宿舍！", ShadowToast.getTextOfLatestToast());
		assertEquals(booked, row("welcomeDormChoices", "studentId", "S2017001").get("dormirtoryId"));
	}

	@Test
	public void aNumberPickedBeforeANewSearchIsNotTakenOn() {
		WelcomeMainActivity screen = step(PhoneSelectFragment.class, "5");
		View page = shown(screen, PhoneSelectFragment.class);
		AbsListView numbers = (AbsListView) page.findViewById(R.id.gridview);
		waitFor(() -> numbers.getAdapter().getCount() == 3);
		pick(numbers, 1);
		((EditText) page.findViewById(R.id.No_Body)).setText("8888");
		// The search reloads the numbers, so the earlier pick is dropped and confirm finds none.
		page.findViewById(R.id.search).performClick();
		waitFor(() -> numbers.getAdapter().getCount() == 1);
		page.findViewById(R.id.confirm).performClick();
		assertEquals("您尚未选中号码，请选择。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneNumberAndPackageThenPaymentStaysUnpaid() {
		WelcomeMainActivity screen = step(PhoneSelectFragment.class, "5");
		View page = shown(screen, PhoneSelectFragment.class);
		AbsListView numbers = (AbsListView) page.findViewById(R.id.gridview);
		waitFor(() -> numbers.getAdapter().getCount() == 3);
		// Position 1 is expected to hold 13300002222, which the package page then shows.
		pick(numbers, 1);
		page.findViewById(R.id.confirm).performClick();
		View packages = shown(screen, PhonePackageSelectFragment.class);
		assertEquals("13300002222", ((TextView) packages.findViewById(R.id.phoneNum)).getText().toString());
		pick((AbsListView) packages.findViewById(R.id.listview), 0);
		packages.findViewById(R.id.submit).performClick();
		View done = shown(screen, PhoneSelectCompleteFragment.class);
		Button pay = (Button) done.findViewById(R.id.confirm);
		// The pay button shows its text once the choice has been saved.
		waitFor(() -> "支付".equals(pay.getText().toString()));
		Map<String, Object> chosen = row("welcomePhoneChoices", "studentId", "S2017001");
		assertEquals("13300002222", chosen.get("phoneNumber"));
		assertEquals("校园套餐", chosen.get("activitiesPackageName"));
		pay.performClick();
		// Billing answers with a failure, so the button is enabled again for a retry and isPay
		// stays 0.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && pay.isEnabled());
		assertEquals("0", String.valueOf(chosen.get("isPay")));
	}

	@Test
	public void phoneSearchFindsTheDigitsAfterTheSegment() {
		WelcomeMainActivity screen = step(PhoneSelectFragment.class, "5");
		View page = shown(screen, PhoneSelectFragment.class);
		AbsListView numbers = (AbsListView) page.findViewById(R.id.gridview);
		waitFor(() -> numbers.getAdapter().getCount() == 3);
		((EditText) page.findViewById(R.id.No_Body)).setText("8888");
		page.findViewById(R.id.search).performClick();
		waitFor(() -> numbers.getAdapter().getCount() == 1);
		// The grid's items are plain number strings.
		assertEquals("13300008888", numbers.getAdapter().getItem(0));
		// the segment's own digits (133) are not searched
		((EditText) page.findViewById(R.id.No_Body)).setText("33");
		page.findViewById(R.id.search).performClick();
		waitFor(() -> ShadowToast.showedToast("很抱歉，未能检索到你心仪的号码！"));
		// A search with no match empties the grid instead of keeping the earlier result.
		assertEquals(0, numbers.getAdapter().getCount());
	}

	@Test
	public void greenChannelApplicationIsStoredAndShownUnderReview() throws Exception {
		// a first application: the student has no record of one yet
		server.table("welcomeGreenApplies").removeIf(r -> "S2017001".equals(r.get("studentId")));
		WelcomeMainActivity screen = step(GreenPassFragment.class, "7");
		View page = shown(screen, GreenPassFragment.class);
		// type is enabled once the step has loaded.
		waitFor(() -> page.findViewById(R.id.type).isEnabled());
		page.findViewById(R.id.type).performClick();
		pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
		((EditText) page.findViewById(R.id.money)).setText("3000");
		pick((AbsListView) page.findViewById(R.id.listview), 0);
		// The photo is a small temp file handed straight to onActivityResult with request code 2,
		// as a picker result, so no picker activity runs.
		File photo = File.createTempFile("proof", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		screen.getSupportFragmentManager().findFragmentById(R.id.container)
				.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		page.findViewById(R.id.submit).performClick();
		// Submit replaces the form with the result fragment, which must show only the waiting
		// state.
		View result = shown(screen, ResultForGreenFragment.class);
		waitFor(() -> result.findViewById(R.id.state_waiting).getVisibility() == View.VISIBLE);
		for (int id : new int[] {R.id.state_success, R.id.state_success_money, R.id.state_failure, R.id.bottomLayout}) {
			assertEquals(View.GONE, result.findViewById(id).getVisibility());
		}
		Map<String, Object> applied = row("welcomeGreenApplies", "studentId", "S2017001");
		assertEquals("助学贷款", applied.get("applyType"));
		assertEquals("3000", applied.get("applyMoney"));
		// The row is left with applyStatus 0, the same value the result test writes back.
		applied.put("applyStatus", 0);
	}

	@Test
	public void greenChannelResultShowsTheApplicationState() {
		// Status 4 must show the failure state and relabel submit as 再次 for a new application.
		row("welcomeGreenApplies", "studentId", "S2017001").put("applyStatus", 4);
		WelcomeMainActivity screen = step(ResultForGreenFragment.class, "7");
		View page = shown(screen, ResultForGreenFragment.class);
		waitFor(() -> "再次".equals(((Button) page.findViewById(R.id.submit)).getText().toString()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.state_failure).getVisibility());
		row("welcomeGreenApplies", "studentId", "S2017001").put("applyStatus", 0);
	}

	@Test
	public void usingTheSchoolCardFinishesTheInformationCardStep() {
		WelcomeMainActivity screen = step(UseSchoolInfomationCardFragment.class, "6");
		shown(screen, UseSchoolInfomationCardFragment.class).findViewById(R.id.submit).performClick();
		// The status reaches 3 only after the submit's request returns, so it is waited on.
		waitFor(() -> "3".equals(stepState("6")));
	}

	@Test
	public void theCardAppsDownloadPageOpensAsItsStoreGivesIt() {
		WelcomeMainActivity screen = step(UseSchoolInfomationCardFragment.class, "6");
		// The download button swaps in a web fragment that must load the store page address
		// exactly as given.
		shown(screen, UseSchoolInfomationCardFragment.class).findViewById(R.id.android_download_btn).performClick();
		WebView page = (WebView) shown(screen, WebViewForStudentFragment.class).findViewById(R.id.webveiw);
		assertEquals("http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3841014&from=singlemessage&isappinstalled=1",
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void reservingTheInformationCardFinishesItsStep() {
		// Step 6 is set back to status 1, so the reservation starts unfinished whichever test ran
		// before.
		server.table("welcomeSchedules").stream().filter(r -> "6".equals(r.get("flowId"))).forEach(r -> r.put("scheduleStatus", "1"));
		WelcomeMainActivity screen = step(InformationCardReservationFragment.class, "6");
		shown(screen, InformationCardReservationFragment.class).findViewById(R.id.school_receive_lay).performClick();
		// Choosing school pickup opens a form; submitting it returns to the reservation page, now
		// filled with the name.
		View form = shown(screen, InformationCardSchoolReceiveFragment.class);
		((EditText) form.findViewById(R.id.srev_name)).setText("李明");
		((EditText) form.findViewById(R.id.srev_phone)).setText("13800000001");
		form.findViewById(R.id.submit).performClick();
		View page = shown(screen, InformationCardReservationFragment.class);
		waitFor(() -> "李明".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
		page.findViewById(R.id.submit).performClick();
		shown(screen, GreenInfoFragment.class);
		assertEquals("3", stepState("6"));
		// The card row is found by the student id in its card column; appointmentMode 1 is what
		// school pickup stores.
		assertEquals("1", row("infocards", "card", "S2017001").get("appointmentMode"));
	}

	@Test
	public void applyToPayAsksForTheUnpaidSumAndShowsTheResult() {
		WelcomeMainActivity screen = step(ApplyPayFragment.class, "10");
		View page = shown(screen, ApplyPayFragment.class);
		// The price shows once the unpaid total has loaded.
		waitFor(() -> "6200元".equals(((TextView) page.findViewById(R.id.price)).getText().toString()));
		page.findViewById(R.id.submit).performClick();
		// Submitting with no way to pay chosen is refused on the screen, so the toast is read at
		// once.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.useBank).performClick();
		page.findViewById(R.id.submit).performClick();
		View result = shown(screen, PayResultFragment.class);
		assertEquals("提交成功，等待银行批扣", ((TextView) result.findViewById(R.id.tips)).getText().toString());
		Map<String, Object> applied = row("welcomePayApplies", "studentId", "S2017001");
		assertEquals("6200", applied.get("payCash"));
		assertEquals("1", applied.get("payType"));
		assertEquals("3", stepState("10"));
	}

	@Test
	public void applyToPaySendsNoAmountBeforeTheFeesAreKnown() {
		// the school has not yet entered the student's fees
		Map<String, Object> fees = row("welcomePaymentInfo", "studentId", "S2017001");
		// Both rows are removed before the step opens and added back in finally, so a failure here
		// does not leave later tests without fees.
		server.table("welcomePaymentInfo").remove(fees);
		Map<String, Object> applied = row("welcomePayApplies", "studentId", "S2017001");
		server.table("welcomePayApplies").remove(applied);
		try {
			WelcomeMainActivity screen = step(ApplyPayFragment.class, "10");
			View page = shown(screen, ApplyPayFragment.class);
			// Nothing on screen changes when there are no fees, so the wait is on
			// AppTestBase::repliesTaken instead of a view.
			waitFor(AppTestBase::repliesTaken);
			page.findViewById(R.id.useBank).performClick();
			page.findViewById(R.id.submit).performClick();
			waitFor(AppTestBase::repliesTaken);
			// No pay application row means that no amount was sent.
			assertEquals(null, row("welcomePayApplies", "studentId", "S2017001"));
		} finally {
			server.table("welcomePaymentInfo").add(fees);
			// applied is null when no row was seeded, so only a row that was found is added back.
			if (applied != null) {
				server.table("welcomePayApplies").add(applied);
			}
		}
	}

	@Test
	public void goodsPurchasePlacesTheOrderButBillingAnswersUnpaid() {
		// The student's chosen combo is set to C2, and the order must carry that id.
		row("welcomeCommodityChoices", "studentId", "S2017001").put("commodityId", "C2");
		WelcomeMainActivity screen = step(GoodsChooseFragment.class, "8");
		View page = shown(screen, GoodsChooseFragment.class);
		// submit gets its click listener only after loading, so the tap waits for it.
		waitFor(() -> page.findViewById(R.id.submit).hasOnClickListeners());
		page.findViewById(R.id.submit).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> order = row("welcomeGoodsOrders", "studentId", "S2017001");
		assertEquals("C2", order.get("commodityComboId"));
		assertEquals("0", order.get("ispay"));
		// The order number is generated, so only its length is checked.
		assertTrue(String.valueOf(order.get("orderNo")).length() > 8);
	}

	@Test
	public void frontDeskHandsOutTheStudentsGoods() {
		row("welcomeCommodityChoices", "studentId", "S2017001").put("commodityId", "C2");
		login("T1001", "123456");
		Intent intent = new Intent().putExtra("className", CommoditySelectByTeacherFragment.class.getName())
				.putExtra("flowId", "3").putExtra("studentId", "S2017001");
		WelcomeTeacherMainActivity screen = start(WelcomeTeacherMainActivity.class, intent);
		View page = shown(screen, CommoditySelectByTeacherFragment.class);
		AbsListView combos = (AbsListView) page.findViewById(R.id.listview);
		// only the student's own choice is left on the screen
		waitFor(() -> combos.getAdapter().getCount() == 1);
		page.findViewById(R.id.submit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the dialog grants the goods and then finishes the screen.
		waitFor(() -> screen.isFinishing());
		// Front-desk progress is kept in welcomeTeacherSchedules, apart from the student's
		// schedule.
		assertEquals("3", server.table("welcomeTeacherSchedules").stream().filter(r -> "3".equals(r.get("flowId")))
				.findFirst().get().get("scheduleStatus"));
		// isGrant 1 marks the combo as handed out.
		assertEquals("1", row("welcomeCommodityChoices", "studentId", "S2017001").get("isGrant"));
	}

	@Test
	public void frontDeskChecksTheStudentsPhotos() throws Exception {
		login("T1001", "123456");
		Intent intent = new Intent().putExtra("className", UserInfoByTeacherFragment.class.getName())
				.putExtra("flowId", "0").putExtra("studentId", "S2017001");
		WelcomeTeacherMainActivity screen = start(WelcomeTeacherMainActivity.class, intent);
		View page = shown(screen, UserInfoByTeacherFragment.class);
		LinearLayout pics = (LinearLayout) page.findViewById(R.id.pic_list);
		// One photo slot is expected, and submitting before it is uploaded is refused.
		waitFor(() -> pics.getChildCount() == 1);
		page.findViewById(R.id.submit).performClick();
		assertEquals("请按要求完成相关证件上传", ShadowToast.getTextOfLatestToast());

		// Tapping the slot picks the bean the upload is for; the file is then delivered to
		// onActivityResult with request code 2.
		pics.getChildAt(0).findViewById(R.id.pic_bg).performClick();
		File photo = File.createTempFile("idcard", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
		fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// picBean is private, so reflection reads it; the wait ends once the upload has given it a
		// picId.
		Field chosen = UserInfoByTeacherFragment.class.getDeclaredField("picBean");
		chosen.setAccessible(true);
		waitFor(() -> {
			try {
				return ((StudentPicBean) chosen.get(fragment)).picId != null;
			} catch (IllegalAccessException e) {
				// The lambda cannot throw a checked exception, so a reflection failure is turned
				// into a test failure.
				throw new AssertionError(e);
			}
		});
		page.findViewById(R.id.submit).performClick();
		waitFor(screen::isFinishing);
		Map<String, Object> pic = row("welcomeStudentPics", "studentId", "S2017001");
		assertEquals("ID", pic.get("idcard_code"));
		// the list names the upload by its id; the stored row shows it by its address
		Map<String, Object> upload = row("welcomeStudentPicFiles", "studentId", "S2017001");
		// The stored row must hold the upload's id and its address, matching the file row.
		assertEquals(upload.get("picId"), pic.get("idcard_picid"));
		assertTrue(String.valueOf(pic.get("idcard_url")).contains("/upload/"));
		assertEquals(upload.get("picUrl"), pic.get("idcard_url"));
		assertEquals("3", server.table("welcomeTeacherSchedules").stream().filter(r -> "0".equals(r.get("flowId")))
				.findFirst().get().get("scheduleStatus"));
	}

	@Test
	public void frontDeskSeesTheUnpaidFees() {
		login("T1001", "123456");
		Intent intent = new Intent().putExtra("className", PayInfoByTeacherFragment.class.getName())
				.putExtra("flowId", "9").putExtra("studentId", "S2017001");
		WelcomeTeacherMainActivity screen = start(WelcomeTeacherMainActivity.class, intent);
		View page = shown(screen, PayInfoByTeacherFragment.class);
		AbsListView fees = (AbsListView) page.findViewById(R.id.listview);
		waitFor(() -> fees.getAdapter().getCount() == 2);
		// The title must read 未缴 while the two unpaid fees are listed.
		assertEquals("未缴", ((TextView) page.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void handOutGoodsGrantsOnceAndMarksItGiven() {
		login("T1001", "123456");
		WelcomeArticleListActivity screen = start(WelcomeArticleListActivity.class, new Intent().putExtra("studentId", "S2017001"));
		AbsListView list = (AbsListView) screen.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The provide button of a built row is tapped, and the dialog's ok_btn confirms the grant.
		list.getAdapter().getView(0, null, list).findViewById(R.id.provide_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		waitFor(() -> ShadowToast.showedToast("发放成功！"));
		// isenabled 1 marks product D1 as handed out.
		assertEquals("1", row("welcomeProducts", "dictDataId", "D1").get("isenabled"));
		ProductBean again = new ProductBean();
		again.dictDataId = "D1";
		// Calling provideAction directly with a new bean for the same D1 checks that a second
		// grant is refused.
		screen.provideAction(again);
		waitFor(() -> ShadowToast.showedToast("该物品已发放"));
	}
}
