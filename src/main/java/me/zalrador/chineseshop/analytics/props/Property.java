package me.zalrador.chineseshop.analytics.props;

/**
 * Marker supertype that every builder step's Next parameter is bounded by.
 */
public interface Property {

    // Empty. Type selection relies on generic type definition,
    // thus we need all properties to extend this interface.
}
