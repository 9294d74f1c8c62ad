package com.evmenia.myschool.dormitory.baseclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.simple.eventbus.EventBus;

/**
 * Base of the dormitory fragments: each one is on the event bus from creation to destruction.
 */
public class MyBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
