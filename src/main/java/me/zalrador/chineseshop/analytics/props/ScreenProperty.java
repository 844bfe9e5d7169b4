/*
 * Builder step that records a screen and returns the next property, typed by Next.
 */
package me.zalrador.chineseshop.analytics.props;

import android.support.annotation.CheckResult;

import me.zalrador.chineseshop.analytics.types.ScreenType;

public interface ScreenProperty<Next extends Property> extends Property {
    @CheckResult
    Next putScreen(ScreenType screen);
}
