/*
 * Collects properties for one named event in a mutable map, then passes them through the analytics
 * manager as an immutable map when track is called.
 */
package me.zalrador.chineseshop.analytics.core;

import java.util.HashMap;
import java.util.Map;

import me.zalrador.chineseshop.analytics.props.Property;
import me.zalrador.chineseshop.analytics.types.ScreenType;
import me.zalrador.chineseshop.analytics.utils.ImmutableMap;

class EventBuilderImpl implements EventBuilder {

    private final AnalyticsManager analytics;
    private String eventName;
    private Map<String, Object> properties;

    EventBuilderImpl(AnalyticsManager analytics, String eventName) {
        properties = new HashMap<>();
        this.analytics = analytics;
        this.eventName = eventName;
    }

    @Override
    public EventBuilder putAction(String action) {
        return put("Action", action);
    }

    @Override
    public void track() {
        analytics.track(eventName, ImmutableMap.fromMap(properties));
    }

    /**
     * A later put with the same key replaces the earlier one, e.g. calling putAction twice keeps
     * only the second action.
     */
    private EventBuilder put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    @Override
    public Property putScreen(ScreenType screen) {
        // Stores the ScreenType object itself under "Screen", not a string.
        return put("Screen", screen);
    }
}
