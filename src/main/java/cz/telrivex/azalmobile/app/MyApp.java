package cz.telrivex.azalmobile.app;

import android.app.Application;
import android.content.Context;

import cz.telrivex.azalmobile.helpers.DeviceHelper;

/**
 * Application class; keeps the application context for code that has no context of its own.
 */
public class MyApp extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isOnline() {
        return DeviceHelper.isOnline(mContext);
    }
}
