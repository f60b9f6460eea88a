/*
 * Saves the application context in a static field at startup, for code that has no Context.
 */
package com.calmenex.kuan.musicman.utils;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
    }
}
