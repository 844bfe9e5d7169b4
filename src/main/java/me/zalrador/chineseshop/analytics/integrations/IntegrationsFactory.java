/*
 * Builds analytics integrations from string keys and lists the keys it knows, so a caller can pass
 * each entry of getAllKeys to getForKey to get every supported integration.
 */
package me.zalrador.chineseshop.analytics.integrations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import me.zalrador.chineseshop.analytics.core.AnalyticsIntegration;

public class IntegrationsFactory {

    private static final String KEY_FABRIC = "fabric";
    private static final String KEY_AMPLITUDE = "amplitude";

    /**
     * Each call builds a new instance, and an unknown key returns null. A null key throws, because
     * a String switch dereferences it.
     */
    @Nullable
    public AnalyticsIntegration getForKey(@NonNull Context context, @NonNull String key) {
        switch (key) {
            case KEY_FABRIC:
                return new FabricIntegration();
            case KEY_AMPLITUDE:
                return new AmplitudeIntegration();
            default:
                return null;
        }
    }

    public String[] getAllKeys() {
        return new String[] { KEY_FABRIC, KEY_AMPLITUDE };
    }
}
