package com.evmenia.myschool.dormitory.baseclass;

import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.http.NetConnect;

import org.simple.eventbus.EventBus;

/**
 * Base of the dormitory screens: the app's BaseActivity (handler, connection, progress) plus the
 * connection the generic request handler reads as {@code net}, and the screen's place on the
 * event bus from creation to destruction.
 */
public class BaseAppCompatActivity extends BaseActivity {
    public NetConnect net = netConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
