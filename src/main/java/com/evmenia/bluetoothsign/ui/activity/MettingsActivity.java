/*
 * Meeting-list page. It exposes itself to scripts as mt and asks the page to refresh its meeting
 * list after loading and on each return while loaded. It opens the participant or organizer screen
 * for the meeting chosen in the page.
 */
package com.evmenia.bluetoothsign.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.JavascriptInterface;

public class MettingsActivity extends HybirdViewActivity {
    @Override
    public String getPath() {
       return "View/mettings.html";
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page loads only after the user-info reply arrives, so mt is already registered when
        // that load happens.
        webView.addJavascriptInterface(this, "mt");
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes before the page exists and is skipped here, since OnPageLoaded
        // covers that case.
        if (IsLoaded){
            webView.evaluateJavascript("this.mettingsView.getMettings()", null);
        }


    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void OnPageLoaded() {
        super.OnPageLoaded();
        webView.evaluateJavascript("this.mettingsView.getMettings()", null);
    }
    @JavascriptInterface
    public void nav_participant(String metting){
        Intent myIntent = new Intent(MettingsActivity.this,ParticipantActivity.class);
        // The meeting text is passed through unchanged, and ParticipantActivity injects it as
        // native.metting.
        myIntent.putExtra("metting",metting);
        startActivity(myIntent);
    }
    @JavascriptInterface
    public void nav_organizer_Beacon(String metting){
        Intent myIntent = new Intent(MettingsActivity.this,OrganizerBeaconActivity.class);
        myIntent.putExtra("metting",metting);
        startActivity(myIntent);
    }


}
