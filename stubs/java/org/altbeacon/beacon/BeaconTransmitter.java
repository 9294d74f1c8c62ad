// Stand-in for the AltBeacon library's BeaconTransmitter (org.altbeacon.beacon), which no
// registry serves. There is no radio: it only records (and logs) which beacon it advertises
// until stopped.
package org.altbeacon.beacon;

import android.content.Context;
import android.util.Log;

public class BeaconTransmitter {
    private static final String TAG = "BeaconTransmitter";

    private final BeaconParser parser;
    private Beacon advertised;

    public BeaconTransmitter(Context context, BeaconParser parser) {
        this.parser = parser;
    }

    public void startAdvertising(Beacon beacon) {
        advertised = beacon;
        Log.i(TAG, "advertising " + beacon + " with layout " + parser);
    }

    public void stopAdvertising() {
        if (advertised != null) {
            Log.i(TAG, "stopped advertising " + advertised);
        }
        advertised = null;
    }

    public boolean isStarted() {
        return advertised != null;
    }
}
