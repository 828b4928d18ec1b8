package com.talrirex.uis;

import android.app.Application;

public class App extends Application {
    private static App instance;

    /** Set when something the home screen shows has changed; the home screen syncs on resume. */
    public static boolean needToUpdateHome = false;

    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
