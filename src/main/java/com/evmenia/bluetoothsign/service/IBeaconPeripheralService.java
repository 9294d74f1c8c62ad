/*
 * Contract for broadcasting this device as a beacon with the given identifiers, and for stopping
 * that broadcast.
 */
package com.evmenia.bluetoothsign.service;

public interface IBeaconPeripheralService {

    public void startAdvertising(String uuid,String major,String minor);
    public void stopAdvertising();
}
