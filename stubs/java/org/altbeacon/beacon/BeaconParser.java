// Stand-in for the AltBeacon library's BeaconParser (org.altbeacon.beacon), which no registry
// serves: keeps the layout expression that says where each field sits in the advertisement.
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        this.layout = layout;
        return this;
    }

    @Override
    public String toString() {
        return layout;
    }
}
