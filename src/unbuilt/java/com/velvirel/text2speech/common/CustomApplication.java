package com.velvirel.text2speech.common;

import android.app.Application;
import android.os.Build;

import cache.ServiceCache;

// ServiceCache cache is created here.
// Can initialize things which should live across the whole lifecycle of app process.
public class CustomApplication extends Application {
    public ServiceCache serviceCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created after super.onCreate() so the base Application is set up first. The argument is
        // the JELLY_BEAN_MR2 API level constant.
        serviceCache = new ServiceCache(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }
}
