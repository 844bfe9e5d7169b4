/*
 * Fans tracked events out to every analytics backend the factory can build, doing the work on the
 * given handler's thread. The constructor builds each backend once, sends it the user ID from
 * preferences, and keeps it in a map by factory key. track then hands each event to every stored
 * backend. Calls from other threads are posted to the handler, wrapped so a crash there carries
 * the caller's stack trace.
 */
package me.zalrador.chineseshop.analytics.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.zalrador.chineseshop.analytics.integrations.IntegrationsFactory;
import me.zalrador.chineseshop.analytics.utils.ImmutableMap;
import me.zalrador.chineseshop.prefs.UserPrefs;

/**
* A threadsafe proxy to commonly used analytics providers.
*/
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final String LOG_TAG = AnalyticsManager.class.getSimpleName();

    private final Context context;
    private final Handler handler;
    /**
     * Filled only during construction, with one backend per factory key; trackImpl walks it for
     * each event.
     */
    private final HashMap<String, AnalyticsIntegration> integrations = new HashMap<>();
    private final IntegrationsFactory integrationsFactory = new IntegrationsFactory();
    private UserPrefs userPrefs;

    /**
     * userPrefs must be non-null because each built backend is sent its user ID here; this setup
     * runs on the constructing thread, not the handler's.
     */
    public AnalyticsManager(@NonNull Context context, @NonNull Handler handler, UserPrefs userPrefs) {
        this.context = context;
        this.handler = handler;
        this.userPrefs = userPrefs;

        initIntegrations();
    }

    private void initIntegrations() {
        String[] integrationKeys = integrationsFactory.getAllKeys();
        for (String key : integrationKeys) {
            initIntegration(key);
        }
    }

    private void initIntegration(String key) {
        AnalyticsIntegration integration = integrations.get(key);
        // A key already in the map is skipped, so a repeated factory key builds only one backend.
        if (integration != null) { // TODO log
            return;
        }
        integration = integrationsFactory.getForKey(context, key);
        if (integration == null) { // TODO log
            return;
        }

        // User properties go out before the backend is stored, so it knows the user before any
        // event reaches it.
        integration.trackUserProperties(userPrefs.getUserId(), getUserProperties());
        integrations.put(key, integration);
    }

    private Map<String, Object> getUserProperties() {
        Map<String, Object> res = new HashMap<>();
        res.put("User ID", userPrefs.getUserId());
        return res;
    }

    /**
     * Track an app action
     */
    public void track(@NonNull final String eventName, @NonNull final ImmutableMap<String, Object> properties) {
        runOnAnalyticsThread(new Runnable() {
            @Override public void run() {
                trackImpl(eventName, properties);
            }
        });
    }

    private void runOnAnalyticsThread(final Runnable runnable) {
        // Runs inline when already on the handler's looper thread; otherwise the work is queued,
        // so track returns before the event is sent.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(new RunnableWithTrace(runnable));
        }
    }

    private void trackImpl(@NonNull String eventName, @NonNull ImmutableMap<String, Object> properties) {
        Set<String> keys = integrations.keySet();
        for (String key : keys) {
            dispatchTrack(key, eventName, properties);
        }
    }

    private void dispatchTrack(String integrationKey, String eventName, ImmutableMap<String, Object> properties) {
        AnalyticsIntegration integration = integrations.get(integrationKey);
        if (integration == null) { // TODO log
            return;
        }
        integration.trackEvent(eventName, properties);
    }

    /**
     * Records a Throwable when created, which happens on the posting thread, so its stack shows
     * who queued the work.
     */
    private static class RunnableWithTrace implements Runnable {
        private final Runnable runnable;
        private final Throwable debugTrace;

        public RunnableWithTrace(Runnable runnable) {
            this.runnable = runnable;
            this.debugTrace = debugTrace();
        }

        @Override public void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                rethrow(e, debugTrace);
            }
        }

        private static Throwable debugTrace() {
            return new Throwable();
        }

        private static void rethrow(RuntimeException e, Throwable debugTrace) {
            if (debugTrace != null) {
                // Keeps the original exception as the cause but shows the posting-time trace, so a
                // crash on the handler thread reports both.
                RuntimeException withTrace = new RuntimeException(e);
                withTrace.setStackTrace(debugTrace.getStackTrace());
                e = withTrace;
            }
            throw e;
        }
    }
}
