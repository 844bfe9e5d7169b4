/*
 * Makes app-level events: action "Open" yields event "App Open" with Action set to "Open".
 */
package me.zalrador.chineseshop.analytics.core;

import android.support.annotation.CheckResult;

public class Events {
    @CheckResult
    public static EventBuilder app(final String action) {
        return AnalyticsApi.event("App " + action)
                .putAction(action);
    }
}
