package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Answers, the analytics service's kit, which no registry serves. It sends nothing
 * anywhere and writes each event it is handed to the log.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, event.toString());
    }

    public void logContentView(ContentViewEvent event) {
        Log.d(TAG, event.toString());
    }
}
