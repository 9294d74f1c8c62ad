/*
 * Contract for starting and stopping a beacon scan and for attaching the callback that receives
 * the results.
 */
package com.evmenia.bluetoothsign.service;

public interface IBeaconCenterService {

    public void startScan();
    public void stopScan();
    public IBeaconCenterDelagate getDelegate();
    public void setDelegate(IBeaconCenterDelagate value);
}
