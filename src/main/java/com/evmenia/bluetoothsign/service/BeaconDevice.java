/*
 * Holds one decoded iBeacon sighting: its three identifiers plus the received signal strength.
 */
package com.evmenia.bluetoothsign.service;

import java.util.UUID;

public class BeaconDevice {
    public UUID UUID;
    public Integer Major;
    public Integer Minor;
    public Integer RSSI;
}
