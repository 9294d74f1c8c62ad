/*
 * Callback telling a listener that signing is possible, along with the matching minor value.
 */
package com.evmenia.bluetoothsign.service;

public interface ISignDelegate {
    void OnSignableChanged(boolean canSign,Integer minor);
}
