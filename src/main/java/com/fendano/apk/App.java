package com.fendano.apk;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the adapters, which start screens from it, and for Kopi.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
