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
import com.evmenia.bluetoothsign.ui.activity.ParticipantActivity;
import com.evmenia.comprehensivesign.SignTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class MeetingTest extends SignTestBase {

    @Before
    public void student() {
        login("S2017001", "123456");
        nextStarted();
    }

    @Test
    public void theMeetingPageOpensAndItsBridgeOpensTheSignPages() throws Exception {
        Activity meetings = openFromMenu("我的会议");
        ShadowWebView web = shadowOf((WebView) meetings.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals("http://app.campus.example:8891/open_static/html/View/mettings.html", web.getLastLoadedUrl());

        ((MettingsActivity) web.getJavascriptInterface("mt")).nav_participant("m1");
        Intent participant = nextStarted();
        assertEquals(ParticipantActivity.class.getName(), participant.getComponent().getClassName());
        assertEquals("m1", participant.getStringExtra("metting"));
    }

    @Test
    public void theParticipantPageHearsWhenTheMeetingBeaconIsNear() throws Exception {
        System.setProperty("evmenia.beacons", CLASS_BEACON);
        ParticipantActivity page = start(ParticipantActivity.class,
                new Intent().putExtra("metting", "{\"id\":\"m1\"}"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().endsWith("/View/participant.html"));
        assertSame(page, web.getJavascriptInterface("ble"));

        page.startScan("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "10001", "1,2");
        runFor(1000);
        assertEquals("this.mettingsView.onEnterBeacon('')", web.getLastEvaluatedJavascript());

        System.clearProperty("evmenia.beacons");
        runFor(5000);
        runFor(5000);
        assertEquals("this.mettingsView.onExitBeacon()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void withBluetoothOffTheMeetingPageOffersSettingsOrCloses() throws Exception {
        bluetooth(false);
        Activity meetings = openFromMenu("我的会议");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("蓝牙尚未开启，该功能无法使用，是否开启蓝牙？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runFor(10);
        assertTrue(meetings.isFinishing());
    }

    @Test
    public void theLocalSignPageIsShippedAndGetsTheBridge() throws Exception {
        Activity local = openFromMenu("蓝牙签到页");
        ShadowWebView web = shadowOf((WebView) local.findViewById(R.id.webveiw));
        assertEquals("javascript:stub.startFunction(showHtmlcallJava())", web.getLastLoadedUrl());
        assertNotNull(local.getAssets().open("www/h.html"));
        ((JavaScriptinterface) web.getJavascriptInterface("swift")).close();
        assertTrue(local.isFinishing());
    }
}
