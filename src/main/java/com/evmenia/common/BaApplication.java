package com.evmenia.common;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application named in the manifest. It keeps the one instance so that code without a
 * Context (GlobalParams, ToastUtil, BeanFactory) can reach the application context.
 */
public class BaApplication extends Application {

    private static BaApplication instance;

    public static BaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        // ImageLoader.getInstance() is used across the tree without its own init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
