/*
 * Last step of a property chain; track() returns no further step.
 */
package me.zalrador.chineseshop.analytics.props;

public interface Track extends Property {
    void track();
}
