/*
 * Participant page that scans for the meeting's beacon and tells the page whether the user is in
 * range. The page calls ble.startScan with the target UUID, the major and comma-separated minors.
 * Each match reported by SimpleSignService adds its minor to beacons and calls onEnterBeacon right
 * away. Every five seconds, update restarts the scan, calls onExitBeacon if no beacon was seen
 * since the last round and onEnterBeacon otherwise, and then clears the list. The timer and the
 * scan stop in onPause and restart in onResume.
 */
package com.evmenia.bluetoothsign.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.webkit.JavascriptInterface;

import com.evmenia.bluetoothsign.service.ISignDelegate;
import com.evmenia.bluetoothsign.service.ISignService;
import com.evmenia.bluetoothsign.service.SimpleSignService;

import java.util.ArrayList;

public class ParticipantActivity extends HybirdViewActivity  implements ISignDelegate{
    /**
     * Minors seen since the last update round. Duplicates are kept out, so each minor notifies the
     * page only once per round.
     */
    ArrayList<Integer> beacons = new ArrayList<>();
    private ISignService service;
    /**
     * Created during construction on the main thread, so the posted runnable also runs on the main
     * thread.
     */
    private Handler handler=new Handler();
    @Override
    public String getPath() {
        return "View/participant.html";
    }

    private Runnable runnable;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = this.getIntent();
        // Added before super.onCreate, so the meeting is in Params before the page values are
        // injected.
        this.Params.put("metting",i.getStringExtra("metting"));
        super.onCreate(savedInstanceState);
        webView.addJavascriptInterface(this, "ble");

        runnable = new Runnable() {
            public void run() {
                update();
                // Reschedules itself, which gives a repeating cycle of 5000 ms.
                handler.postDelayed(this,5000);
            }
        };

        handler.postDelayed(runnable, 5000);
        // Set before the first timed run, which comes 5 s later, and before onResume calls
        // StarScan.
        service =new SimpleSignService(this);
        service.setDelegate(this);
    }
    @JavascriptInterface
    public void startScan(String uuid,String major,String minor){
        ISignService service = this.service;
        service.setUUID(uuid);
        try{
            service.setMajor( Integer.parseInt(major));
        }
        catch (NumberFormatException e){

        }
        // For example, minors "101,x,103" give [101, null, 103]; the entry that cannot be parsed
        // stays null and SimpleSignService skips it. A major that cannot be parsed leaves the
        // previous major in place.
        String[] items= minor.split(",");
        Integer[] results = new Integer[items.length];
        for(int i =0;i < items.length;i++){
            try{
                results[i]=Integer.parseInt(items[i]);
            }
            catch (NumberFormatException e){

            }

        }
        service.setMinor(results);
        // Does nothing if a scan is already running.
        service.StarScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer so no round runs while the screen is paused.
        handler.removeCallbacks(runnable);
        this.service.StopScan();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single cycle running even if a callback is still queued.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        this.service.StarScan();
    }

    public void update(){
        this.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // Stopping and restarting every round starts a fresh search request each time.
                service.StopScan();
                if(beacons.isEmpty()){
                    webView.evaluateJavascript("this.mettingsView.onExitBeacon()", null);
                }
                else{
                    webView.evaluateJavascript("this.mettingsView.onEnterBeacon('')", null);
                }
                // Cleared after reporting, so the next round starts empty.
                beacons.clear();
                service.StarScan();

            }
        });
    }



    @Override
    public void OnSignableChanged(boolean canSign, Integer minor) {
        // Only the first sighting of a minor in a round notifies the page, because later sightings
        // are already in beacons.
        if(canSign && !beacons.contains(minor)){
            beacons.add(minor);
            // The script call goes through the UI thread because WebView methods must run there.
            this.runOnUiThread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    webView.evaluateJavascript("this.mettingsView.onEnterBeacon('')", null);

                }
            });
        }
    }
}
