/*
 * Forwards analytics calls to Fabric. Events become Answers custom events, screen views become
 * content-view events with the type "screen", and user properties become Crashlytics string keys.
 * Every value is sent as text, and event attribute values are cut to 100 characters.
 */
package me.zalrador.chineseshop.analytics.integrations;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

import me.zalrador.chineseshop.analytics.core.AnalyticsIntegration;
import me.zalrador.chineseshop.analytics.utils.ImmutableMap;

public class FabricIntegration implements AnalyticsIntegration {

    private final Answers answers;

    public FabricIntegration() {
        answers = Answers.getInstance();
    }

    @Override
    public void trackEvent(@NonNull String eventName, @NonNull ImmutableMap<String, Object> eventProps) {
        CustomEvent event = new CustomEvent(eventName);
        // Attributes are added in the map's stored order, and each value is stringified and
        // truncated by toString below.
        for (String key : eventProps.keys()) {
            event.putCustomAttribute(key, toString(eventProps.get(key)));
        }
        answers.logCustom(event);
    }

    /**
     * Returns String.valueOf(o) cut to its first 100 characters: a 150-character value keeps 100,
     * an 80-character value is unchanged, and null gives "null".
     */
    private String toString(Object o) {
        String value = String.valueOf(o);
        return (value.length() > 100) ? value.substring(0, 100) : value;
    }

    @Override
    public void trackUserProperties(@NonNull String userId, @NonNull Map<String, Object> properties) {
        for (String key : properties.keySet()) {
            Crashlytics.setString(key, String.valueOf(properties.get(key)));
        }
    }

    @Override
    public void trackScreenView(String screenName) {
        answers.logContentView(new ContentViewEvent().putContentName(screenName).putContentType("screen"));
    }
}
