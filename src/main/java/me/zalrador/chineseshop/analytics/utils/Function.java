/*
 * One-argument mapping that ImmutableMap.mapKeys and mapValues apply to each entry.
 */
package me.zalrador.chineseshop.analytics.utils;

public interface Function<T,R> {

    R apply(T value);
}
