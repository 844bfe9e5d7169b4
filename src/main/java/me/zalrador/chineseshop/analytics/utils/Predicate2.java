/*
 * Two-argument test that ImmutableMap.filter uses and that addAll uses to compare values.
 */
package me.zalrador.chineseshop.analytics.utils;

public interface Predicate2<K,V> {

    boolean test(K key, V value);
}
