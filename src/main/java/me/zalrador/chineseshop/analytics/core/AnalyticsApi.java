package me.zalrador.chineseshop.analytics.core;

import android.os.Handler;
import android.os.HandlerThread;

import me.zalrador.chineseshop.app.App;
import me.zalrador.chineseshop.app.Injector;

/**
 * Entry point of the analytics: owns the one AnalyticsManager, made on first use, whose
 * integrations are called on an analytics thread of its own.
 */
public class AnalyticsApi {
    private static AnalyticsManager manager;

    /**
     * Nothing is sent until track() is called on the returned builder.
     */
    public static EventBuilder event(String eventName) {
        return new EventBuilderImpl(getManager(), eventName);
    }

    private static synchronized AnalyticsManager getManager() {
        if (manager == null) {
            HandlerThread thread = new HandlerThread("Analytics");
            thread.start();
            manager = new AnalyticsManager(App.getAppContext(), new Handler(thread.getLooper()),
                    Injector.INSTANCE.getUserPrefs());
        }
        return manager;
    }
}
