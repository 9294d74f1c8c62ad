/*
 * Organizer page that reuses the participant screen. It adds a script call on the inherited ble
 * object that broadcasts a beacon with identifiers supplied by the page.
 */
package com.evmenia.bluetoothsign.ui.activity;

import android.webkit.JavascriptInterface;

import com.evmenia.bluetoothsign.service.IBeaconPeripheralService;
import com.evmenia.bluetoothsign.service.SimpleBeaconPeripheralService;

public class OrganizerBeaconActivity extends ParticipantActivity  {
    /**
     * The transmitter remembers the last identifiers, so repeated calls with the same values leave
     * the running broadcast untouched.
     */
    private final IBeaconPeripheralService peripheral = new SimpleBeaconPeripheralService(this);

    @Override
    public String getPath() {
        return "View/organizer_beacon.html";
    }

    @JavascriptInterface
    public void startAdvertising(String uuid, String major, String minor) {
        peripheral.startAdvertising(uuid, major, minor);
    }
}
