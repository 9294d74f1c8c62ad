// Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library), which no registry
// serves. There is no radio: the beacons it sees come from the system property evmenia.beacons,
// "uuid:major:minor[:rssi],..." (rssi defaults to -60; unset means none are seen). A search
// reports, on the main looper, onSearchStarted, then in each round every configured beacon as an
// iBeacon advertising payload, then onSearchStopped after the last round; stopSearch() ends it
// early with onSearchCanceled.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothClient {
    private static final String BEACONS_PROPERTY = "evmenia.beacons";
    private static final int DEFAULT_RSSI = -60;
    /** Measured power at 1 m, carried in the payload's last byte. */
    private static final byte TX_POWER = -59;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResponse current;

    public BluetoothClient(Context context) {
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        current = response;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        });
        int rounds = Math.max(1, request.getTimes());
        for (int i = 0; i < rounds; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (SearchResult r : configuredBeacons()) {
                        response.onDeviceFounded(r);
                    }
                }
            }, (long) i * request.getDuration());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                current = null;
                response.onSearchStopped();
            }
        }, (long) rounds * request.getDuration());
    }

    public void stopSearch() {
        handler.removeCallbacksAndMessages(null);
        if (current != null) {
            SearchResponse r = current;
            current = null;
            r.onSearchCanceled();
        }
    }

    private static List<SearchResult> configuredBeacons() {
        List<SearchResult> found = new ArrayList<SearchResult>();
        String setting = System.getProperty(BEACONS_PROPERTY, "").trim();
        if (setting.isEmpty()) {
            return found;
        }
        for (String entry : setting.split(",")) {
            String[] f = entry.trim().split(":");
            UUID uuid = UUID.fromString(f[0]);
            int major = Integer.parseInt(f[1]);
            int minor = Integer.parseInt(f[2]);
            int rssi = f.length > 3 ? Integer.parseInt(f[3]) : DEFAULT_RSSI;
            found.add(new SearchResult(iBeaconPayload(uuid, major, minor), rssi));
        }
        return found;
    }

    /**
     * An iBeacon advertisement: a Flags structure (LE general discoverable, no BR/EDR), then a
     * manufacturer-specific structure for company 0x004C holding type 0x02, length 0x15, the
     * proximity UUID, major and minor (big-endian) and the measured power.
     */
    private static byte[] iBeaconPayload(UUID uuid, int major, int minor) {
        ByteBuffer b = ByteBuffer.allocate(30);
        b.put((byte) 0x02).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) 0x1A).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0x00);
        b.put((byte) 0x02).put((byte) 0x15);
        b.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        b.putShort((short) major).putShort((short) minor);
        b.put(TX_POWER);
        return b.array();
    }
}
