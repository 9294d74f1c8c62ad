/*
 * Runs the meeting sign-in screens under Robolectric against the in-process school server, logged
 * in as a student before each test. Each test opens a screen and waits for its WebView to load a
 * page. It then calls the page's JavaScript bridge object directly, as the page script would.
 * Finally it checks the result: the activity started, the beacon log line, the JavaScript sent
 * back to the page, or the dialog shown when Bluetooth is off.
 */
package com.evmenia.bluetoothsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.evmenia.bluetoothsign.service.JavaScriptinterface;
import com.evmenia.bluetoothsign.ui.activity.MettingsActivity;
import com.evmenia.bluetoothsign.ui.activity.OrganizerBeaconActivity;
import com.evmenia.bluetoothsign.ui.activity.ParticipantActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.comprehensivesign.SignTestBase;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

public class MeetingTest extends SignTestBase {

    @Before
    public void student() {
        login("S2017001", "123456");
        // This takes the activity the login started off the started list, so a later nextStarted
        // returns only what the test itself opened.
        nextStarted();
    }

    @Test
    public void theMeetingPageIsServedAndItsBridgeOpensAMeetingsSignIn() throws Exception {
        Activity meetings = openFromMenu("我的会议");
        ShadowWebView web = shadowOf((WebView) meetings.findViewById(R.id.webView));
        // Loading is asynchronous, so the test waits until the WebView reports a URL before
        // reading it.
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals("http://app.campus.example:8891/open_static/html/View/mettings.html", web.getLastLoadedUrl());
        // The served page must contain the call to the bridge method that the test invokes below.
        assertTrue(fetch(new URL(web.getLastLoadedUrl()).getPath()).contains("mt.nav_participant("));

        // As the page's script does: the caller's meetings, and one opened for sign-in.
        String meeting = JsonParser.parseString(fetch("/magus/mettingapi/queryMettings?token=" + GlobalParams.getUserPassword()))
                .getAsJsonObject().getAsJsonArray("results").get(0).toString();
        assertTrue(meeting.contains("教研室例会"));
        ((MettingsActivity) web.getJavascriptInterface("mt")).nav_participant(meeting);
        // Calling nav_participant on the "mt" bridge must start ParticipantActivity and pass the
        // meeting JSON unchanged under the "metting" extra.
        Intent participant = nextStarted();
        assertEquals(ParticipantActivity.class.getName(), participant.getComponent().getClassName());
        assertEquals(meeting, participant.getStringExtra("metting"));
    }

    @Test
    public void theOrganizerPageSendsTheMeetingsBeacon() throws Exception {
        // The meeting is given only as a JSON object holding its id.
        OrganizerBeaconActivity page = start(OrganizerBeaconActivity.class, new Intent().putExtra("metting", "{\"id\":\"m1\"}"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().endsWith("/View/organizer_beacon.html"));
        ((OrganizerBeaconActivity) web.getJavascriptInterface("ble")).startAdvertising("fda50693-a4e2-4fb1-afcf-c6eb07647825", "10001", "2");
        // The three values passed to startAdvertising on the "ble" bridge must show up, in order,
        // as id1, id2 and id3 in the BeaconTransmitter log line.
        assertTrue(ShadowLog.getLogsForTag("BeaconTransmitter").stream()
                .anyMatch(l -> l.msg.startsWith("advertising id1: fda50693-a4e2-4fb1-afcf-c6eb07647825 id2: 10001 id3: 2 ")));
    }

    /** What the stand-in answers to a GET of the path, as the page (or its script) would fetch it. */
    private static String fetch(String path) throws Exception {
        // The body is read as UTF-8 so that Chinese text in the answer compares correctly.
        try (java.io.InputStream in = new URL("http://localhost:" + server.port() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theParticipantPageHearsWhenTheMeetingBeaconIsNear() throws Exception {
        // The property is set before the activity starts and cleared later, and the assertions
        // show the scan finding the beacon only while the property is set.
        System.setProperty("evmenia.beacons", CLASS_BEACON);
        ParticipantActivity page = start(ParticipantActivity.class,
                new Intent().putExtra("metting", "{\"id\":\"m1\"}"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().endsWith("/View/participant.html"));
        assertSame(page, web.getJavascriptInterface("ble"));

        // The UUID is passed in upper case, while advertising uses lower case, so the scan has to
        // match it regardless of case.
        page.startScan("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "10001", "1,2");
        runFor(1000);
        // Entering the beacon region makes the activity evaluate onEnterBeacon with an empty
        // argument in the page.
        assertEquals("this.mettingsView.onEnterBeacon('')", web.getLastEvaluatedJavascript());
        // As the page's script does then: the sign-in is sent, and held once.
        fetch("/magus/mettingapi/signMetting?mettingId=m1&token=" + GlobalParams.getUserPassword());
        // The repeated request must answer that the user has already signed in, so a second
        // sign-in is not stored again.
        assertTrue(fetch("/magus/mettingapi/signMetting?mettingId=m1&token=" + GlobalParams.getUserPassword()).contains("已签到"));

        System.clearProperty("evmenia.beacons");
        runFor(5000);
        runFor(5000);
        // The exit callback is checked only after ten simulated seconds without the beacon, in two
        // runs of 5000.
        assertEquals("this.mettingsView.onExitBeacon()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void withBluetoothOffTheMeetingPageOffersSettingsOrCloses() throws Exception {
        // With Bluetooth off, opening the meetings page shows the enable prompt instead of the
        // page.
        bluetooth(false);
        Activity meetings = openFromMenu("我的会议");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("蓝牙尚未开启，该功能无法使用，是否开启蓝牙？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The short run lets the click's work reach the looper before the test checks whether the
        // activity is finishing.
        runFor(10);
        assertTrue(meetings.isFinishing());
    }

    @Test
    public void theLocalSignPageIsShippedAndGetsTheBridge() throws Exception {
        Activity local = openFromMenu("蓝牙签到页");
        WebView view = (WebView) local.findViewById(R.id.webveiw);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/www/h.html", web.getLastLoadedUrl());
        // The test calls onPageFinished by hand, and the client must answer by loading the
        // javascript: URL that hands the page to the bridge.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals("javascript:stub.startFunction(showHtmlcallJava())", web.getLastLoadedUrl());
        // The page must be packed in the app's assets, not only named by URL.
        assertNotNull(local.getAssets().open("www/h.html"));
        ((JavaScriptinterface) web.getJavascriptInterface("swift")).close();
        // close on the "swift" bridge finishes the activity.
        assertTrue(local.isFinishing());
    }
}
