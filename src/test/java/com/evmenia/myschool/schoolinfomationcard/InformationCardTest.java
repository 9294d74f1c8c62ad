/*
 * Checks the info-card reservation flow for a signed-in student: the reservation screen shows the
 * card and opens the mail form and the download page, and the mail and pickup forms hand their
 * choice on in an Intent whose appointmentMode is 2 for mail and 1 for pickup. The test feeds the
 * mail form's Intent into a fresh reservation screen and submits there, and only then reads the
 * student's infocards row for the stored mode, address and phone. The download screen opens its
 * link in the app's web view.
 */
package com.evmenia.myschool.schoolinfomationcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolinfomationcard.ui.InfomationCardReservationActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.InformationCardFreeMailActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.InformationCardSchoolReceiveActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.SchoolInfomationCardActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InformationCardTest extends AppTestBase {

    @Before
    public void signIn() {
        // Signs in and takes one started Intent before each test, so that in the tests below
        // nextStarted returns the Intent the test's own click produced.
        login("S2017001", "123456");
        nextStarted();
    }

    private static Map<String, Object> card() {
        // The student's card row; get throws when the row is missing, failing the test there
        // rather than on a null later.
        return server.table("infocards").stream().filter(r -> "S2017001".equals(r.get("card"))).findFirst().get();
    }

    @Test
    public void theReservationShowsTheCardAndOpensItsForms() {
        InfomationCardReservationActivity screen = start(InfomationCardReservationActivity.class, new Intent());
        TextView number = screen.findViewById(R.id.infocardname);
        // Waits for the card number from the server, then reads the name without a separate wait.
        waitFor(() -> "17300001234".equals(number.getText().toString()));
        assertEquals("李明", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        screen.findViewById(R.id.free_mail_lay).performClick();
        assertEquals(InformationCardFreeMailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Each button only starts its screen, and the targets are checked from the Intents in
        // click order.
        screen.findViewById(R.id.use_info_card_btn).performClick();
        assertEquals(SchoolInfomationCardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMailReservationIsSubmittedWithTheFormsValues() {
        InformationCardFreeMailActivity form = start(InformationCardFreeMailActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.mail_name)).setText("李明");
        ((EditText) form.findViewById(R.id.mail_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.mail_address)).setText("长沙市岳麓区1号");
        form.findViewById(R.id.submit).performClick();
        Intent next = nextStarted();
        assertEquals("2", next.getStringExtra("appointmentMode"));
        assertTrue(form.isFinishing());
        // The form's Intent is what tells the reservation screen about the mail choice, shown by
        // free_mail_state becoming visible.
        InfomationCardReservationActivity screen = start(InfomationCardReservationActivity.class, next);
        waitFor(() -> "17300001234".equals(((TextView) screen.findViewById(R.id.infocardname)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.free_mail_state).getVisibility());
        screen.findViewById(R.id.submit).performClick();
        // The row is read only after the submit button's text has changed, which marks the
        // accepted reservation.
        waitFor(() -> "完成".equals(((TextView) screen.findViewById(R.id.submit)).getText().toString()));
        assertEquals("2", card().get("appointmentMode"));
        assertEquals("长沙市岳麓区1号", card().get("harverstAddress"));
        assertEquals("13800000001", card().get("telePhone"));
    }

    @Test
    public void aPickupFormNeedsNameAndPhone() {
        InformationCardSchoolReceiveActivity form = start(InformationCardSchoolReceiveActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.srev_name)).setText("李明");
        form.findViewById(R.id.submit).performClick();
        // With the phone still empty, the form shows a toast and starts nothing.
        assertEquals("请输入完整信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.srev_phone)).setText("13800000001");
        form.findViewById(R.id.submit).performClick();
        // Once both fields are filled, the pickup form passes mode 1 on.
        assertEquals("1", nextStarted().getStringExtra("appointmentMode"));
    }

    @Test
    public void theDownloadPageOpensTheStoreLinks() {
        SchoolInfomationCardActivity screen = start(SchoolInfomationCardActivity.class, new Intent());
        screen.findViewById(R.id.android_download_btn).performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The download link opens in the in-app web view, with the store address passed as its url
        // extra.
        assertTrue(next.getStringExtra("url").contains("openbox.mobilem.360.cn"));
    }
}
