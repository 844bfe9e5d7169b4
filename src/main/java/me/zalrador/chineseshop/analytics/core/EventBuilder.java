/*
 * Combines the screen, action and track steps into one fluent builder type.
 */
package me.zalrador.chineseshop.analytics.core;

import me.zalrador.chineseshop.analytics.props.ActionProperty;
import me.zalrador.chineseshop.analytics.props.ScreenProperty;
import me.zalrador.chineseshop.analytics.props.Track;

public interface EventBuilder extends ScreenProperty, ActionProperty, Track {

}
