/*
 * Contract for a sign-in scanner. It holds the target UUID, the major value and a list of accepted
 * minors, plus a listener, and it starts or stops scanning for beacons that match them.
 */
package com.evmenia.bluetoothsign.service;

public interface ISignService {
    String getUUID();
    void setUUID(String value);
    Integer getMajor();
    void setMajor(Integer value);
    Integer[] getMinor();
    void setMinor(Integer[] value);
    ISignDelegate getDelegate();
    void setDelegate(ISignDelegate value);
    public void StarScan();
    public void StopScan();
}
