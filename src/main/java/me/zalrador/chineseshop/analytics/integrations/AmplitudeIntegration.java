/*
 * Forwards analytics calls to the Amplitude SDK's shared client, which is configured when an
 * instance is built. Events go out with their properties converted to JSON. User properties are
 * set one by one as text, and screen views are dropped.
 */
package me.zalrador.chineseshop.analytics.integrations;

import android.support.annotation.NonNull;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import java.util.Map;

import me.zalrador.chineseshop.analytics.core.AnalyticsIntegration;
import me.zalrador.chineseshop.analytics.utils.ImmutableMap;
import me.zalrador.chineseshop.app.App;

/**
 * Package-private, so code outside this package obtains it through IntegrationsFactory.
 */
class AmplitudeIntegration implements AnalyticsIntegration {

    private final AmplitudeClient amplitude = Amplitude.getInstance();

    /**
     * Configures the process-wide client from Amplitude.getInstance(), so building a second
     * instance reapplies these settings to that same client. Queued events upload every 10
     * seconds, or sooner once 5 are waiting.
     */
    public AmplitudeIntegration() {
        amplitude.initialize(App.getAppContext(), "YOUR_AMPLITUDE_API_KEY");
        amplitude.enableForegroundTracking(App.getInstance());
        amplitude.enableLogging(true);
        amplitude.setLogLevel(Log.VERBOSE);
        amplitude.setEventUploadPeriodMillis(10000);
        amplitude.setEventUploadThreshold(5);
    }

    @Override
    public void trackEvent(@NonNull String eventName, @NonNull ImmutableMap<String, Object> eventProps) {
        amplitude.logEvent(eventName, eventProps.toJSONObject());
    }

    @Override
    public void trackScreenView(String screenName) {
        // amplitude doesn't support
    }

    @Override
    public void trackUserProperties(@NonNull String userId, @NonNull Map<String, Object> properties) {
        Identify identify = new Identify();
        for (String key : properties.keySet()) {
            // Each value is stored as its String.valueOf text, so a null value becomes "null" and
            // numbers lose their numeric type.
            identify.set(key, String.valueOf(properties.get(key)));
        }
        amplitude.identify(identify);
    }
}
