/*
 * Sits between a beacon scanner and a sign listener. It creates a SimpleBeaconCenterService,
 * registers itself as that scanner's delegate, and checks each reported beacon against the
 * configured UUID, major and minor list. A match is forwarded to its own delegate as signable,
 * with that minor. Beacons that do not match are ignored, and no "not signable" call is ever made.
 */
package com.evmenia.bluetoothsign.service;

import android.content.Context;

public class SimpleSignService implements ISignService,IBeaconCenterDelagate {


    private IBeaconCenterService _service;
    public  SimpleSignService(Context context){
        _service = new SimpleBeaconCenterService(context);
        // After this line, every beacon the scanner decodes comes back through onBeaconDeviceFound
        // below.
        _service.setDelegate(this);
    }
    private String _uuid;
    @Override
    public String getUUID() {
        return _uuid;
    }

    @Override
    public void setUUID(String value) {
        _uuid =value;
    }

    private Integer _major;
    @Override
    public Integer getMajor() {
        return _major;
    }

    @Override
    public void setMajor(Integer value) {
        _major =value;
    }

    private Integer[] _minor;
    @Override
    public Integer[] getMinor() {
        return _minor;
    }

    @Override
    public void setMinor(Integer[] value) {
        _minor =value;
    }

    private ISignDelegate _delegate;
    @Override
    public ISignDelegate getDelegate() {
        return _delegate;
    }

    @Override
    public void setDelegate(ISignDelegate value) {
        _delegate = value;
    }



    @Override
    public void StarScan() {
        _service.startScan();
    }

    @Override
    public void StopScan() {
        _service.stopScan();
    }

    @Override
    public void onBeaconDeviceFound(BeaconDevice device) {
        if(_delegate != null){
            // The UUID is compared case-insensitively as text, so a scanned lowercase UUID still
            // matches one configured in uppercase. _uuid and _minor must be set before the first
            // beacon arrives.
            if(device.Major.equals(_major) && device.UUID.toString().toLowerCase().equalsIgnoreCase(_uuid.toLowerCase())){
                for(Integer minor : _minor){
                    // Null entries, which are left by minors that failed to parse, are skipped. A
                    // minor listed twice triggers the callback once per copy.
                    if(minor != null && minor.equals(device.Minor)){
                        _delegate.OnSignableChanged(true,device.Minor);
                    }
                }
            }
        }

    }
}
