// Stand-in for BluetoothKit's SearchRequest (com.inuker.bluetooth.library.search), which no
// registry serves: a search made of rounds of a given length.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;
    private final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Milliseconds one round lasts. */
    public int getDuration() {
        return duration;
    }

    /** How many rounds the search runs. */
    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration;
        private int times;

        /** Searches for Bluetooth LE devices, times rounds of duration milliseconds. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
