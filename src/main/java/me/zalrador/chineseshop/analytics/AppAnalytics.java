package me.zalrador.chineseshop.analytics;

import me.zalrador.chineseshop.analytics.core.Events;
import me.zalrador.chineseshop.analytics.props.ScreenProperty;
import me.zalrador.chineseshop.analytics.props.Track;

/**
 * The app's own events.
 */
public class AppAnalytics {

    /**
     * The "App Browse" event; the screen is set next, then it is tracked.
     */
    @SuppressWarnings("unchecked")
    public static ScreenProperty<Track> trackAppBrowse() {
        return Events.app("Browse");
    }
}
