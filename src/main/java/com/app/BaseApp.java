/*
 * Application base that calls installMonitor once in onCreate; installMonitor and watch do nothing
 * here and are hooks for subclasses.
 */
package com.app;

import android.app.Application;

/**
 * Application 基类：onCreate 时先调用 installMonitor
 */
public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        installMonitor();
    }

    protected void installMonitor() {
    }

    public void watch(Object object) {
    }
}
