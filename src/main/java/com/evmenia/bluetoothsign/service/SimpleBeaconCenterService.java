/*
 * Scans for Bluetooth LE devices and turns each advertisement carrying an iBeacon structure into a
 * BeaconDevice for the delegate. startScan gives the library a search request with this object as
 * the response listener. The library's callbacks then update the scanning flag and deliver found
 * devices. The BluetoothClient is static and shared by every instance, and only the first
 * constructor call creates it, using that call's context.
 */
package com.evmenia.bluetoothsign.service;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.IBeacon;

import java.util.List;

public class SimpleBeaconCenterService implements IBeaconCenterService,SearchResponse {
    private static BluetoothClient BLEClient;
    private IBeaconCenterDelagate _delegate;
    public SimpleBeaconCenterService(Context context){
        if(BLEClient ==null){
            BLEClient = new BluetoothClient(context);
        }
    }

    /**
     * Guards against starting a second search or stopping one that is not running. The library's
     * stop and cancel callbacks also reset it, so a later startScan can begin a new search.
     */
    private boolean _isScanning = false;

    @Override
    public void startScan() {
        if(!this._isScanning){
            _isScanning =true;
            // Builds an LE-only search request and passes this object as the listener, so results
            // arrive in onDeviceFounded.
            SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(1000,3).build();
            BLEClient.search(request,this);
        }

    }

    @Override
    public void stopScan() {
        if(this._isScanning){
            BLEClient.stopSearch();
            _isScanning =false;
        }
    }

    @Override
    public IBeaconCenterDelagate getDelegate() {
        return _delegate;
    }

    @Override
    public void setDelegate(IBeaconCenterDelagate value) {
        _delegate = value;
    }

    @Override
    public void onSearchStarted() {
        _isScanning =true;

    }

    @Override
    public void onDeviceFounded(SearchResult device) {
        // Without a delegate, found devices are dropped before any parsing is done.
        if(_delegate !=null){
            // Splits the raw scan record into advertising structures. A record may hold several of
            // them, and each iBeacon structure produces its own callback.
            List<ADStructure> structures =  ADPayloadParser.getInstance().parse(device.scanRecord);
            for(ADStructure structure:structures){
                if(structure instanceof IBeacon){
                    IBeacon d = (IBeacon) structure;
                    BeaconDevice r = new BeaconDevice();
                    r.Major = new Integer(d.getMajor());
                    r.Minor = new Integer(d.getMinor());
                    // The signal strength comes from the scan result, not from the beacon payload.
                    r.RSSI = new Integer(device.rssi);
                    r.UUID = d.getUUID();
                    _delegate.onBeaconDeviceFound(r);
                }
            }
        }
    }

    @Override
    public void onSearchStopped() {
        _isScanning =false;
    }

    @Override
    public void onSearchCanceled() {
        _isScanning =false;
    }
}
