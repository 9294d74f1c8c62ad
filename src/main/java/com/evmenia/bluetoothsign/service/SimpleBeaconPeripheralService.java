/*
 * Broadcasts this device as an iBeacon-style beacon through the AltBeacon transmitter.
 * startAdvertising keeps the last uuid, major and minor along with the running transmitter. A
 * repeat call with the same values therefore does nothing, while different values stop the old
 * broadcast and start a new one. stopAdvertising ends a running broadcast and drops the
 * transmitter.
 */
package com.evmenia.bluetoothsign.service;

import android.content.Context;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

public class SimpleBeaconPeripheralService implements IBeaconPeripheralService{
    private Context context;
    private String uuid;
    private String major;
    private String minor;
    private BeaconTransmitter beaconTransmitter;
    public SimpleBeaconPeripheralService(Context context){
        this.context = context;
    }

    @Override
    public void startAdvertising(String uuid,String major,String minor) {

        // The stored values are compared only while a transmitter is running. On the first call
        // the stored fields are still null, and this branch is skipped.
        if (beaconTransmitter !=null && beaconTransmitter.isStarted()){
            if(!uuid.contentEquals(this.uuid) || !major.contentEquals(this.major) || !minor.contentEquals(this.minor)){
                beaconTransmitter.stopAdvertising();
                beaconTransmitter = null;
            }else{
                return;
            }
        }
        Beacon beacon = new Beacon.Builder()
                .setId1(uuid)
                .setId2(major)
                .setId3(minor)
                .setManufacturer(0x004c)
                .setTxPower(-59)
                .setDataFields(Arrays.asList(new Long[]{0l}))

                .build();
        // The layout places the three identifiers at bytes 4-19, 20-21 and 22-23, which receive
        // id1, id2 and id3 from the beacon built above.
        BeaconParser beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        beaconTransmitter = new BeaconTransmitter(this.context,beaconParser);
        beaconTransmitter.startAdvertising(beacon);
        // 记住本次参数，供下次调用时比较
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;

    }

    @Override
    public void stopAdvertising() {
        if(this.beaconTransmitter !=null && this.beaconTransmitter.isStarted() ){
            this.beaconTransmitter.stopAdvertising();
            // Clearing the reference makes the next startAdvertising build a fresh transmitter.
            this.beaconTransmitter =null;
        }

    }
}
