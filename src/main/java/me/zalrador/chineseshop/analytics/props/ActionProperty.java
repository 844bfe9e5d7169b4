/*
 * Builder step that records an action and returns the next step, typed by Next.
 */
package me.zalrador.chineseshop.analytics.props;

import android.support.annotation.CheckResult;

import me.zalrador.chineseshop.analytics.core.EventBuilder;

public interface ActionProperty<Next extends EventBuilder> extends Property {
    @CheckResult
    Next putAction(String action);
}
