package com.evmenia.bluetoothsign.ui.activity;

public class OrganizerBeaconActivity extends ParticipantActivity  {
    @Override
    public String getPath() {
        return "View/organizer_beacon.html";
    }
}
