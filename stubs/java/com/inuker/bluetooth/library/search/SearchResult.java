// Stand-in for BluetoothKit's SearchResult (com.inuker.bluetooth.library.search), which no
// registry serves: one advertisement seen during a search.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    /** The advertising payload, as a sequence of AD structures (length, type, data). */
    public byte[] scanRecord;
    public int rssi;

    public SearchResult(byte[] scanRecord, int rssi) {
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }
}
