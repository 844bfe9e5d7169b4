package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics, the crash reporting service's kit, which no registry serves. It sends
 * nothing anywhere and writes what it is handed to the log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }
}
