/*
 * Callback through which a scanner reports each beacon it decodes.
 */
package com.evmenia.bluetoothsign.service;

public interface IBeaconCenterDelagate {
    void onBeaconDeviceFound(BeaconDevice device);
}
