// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves.
// The stand-in map needs no engine, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
