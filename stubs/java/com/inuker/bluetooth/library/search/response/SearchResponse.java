// Stand-in for BluetoothKit's SearchResponse (com.inuker.bluetooth.library.search.response),
// which no registry serves: the callbacks of one BluetoothClient search.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
