/*
 * Contract each analytics backend implements: it receives a user ID with properties, named events
 * with immutable properties, and screen names.
 */
package me.zalrador.chineseshop.analytics.core;

import android.support.annotation.NonNull;

import java.util.Map;

import me.zalrador.chineseshop.analytics.utils.ImmutableMap;

public interface AnalyticsIntegration {

    void trackUserProperties(@NonNull String userId, @NonNull Map<String, Object> userProperties);

    void trackEvent(@NonNull String eventName, @NonNull ImmutableMap<String, Object> properties);

    void trackScreenView(String screenName);
}
