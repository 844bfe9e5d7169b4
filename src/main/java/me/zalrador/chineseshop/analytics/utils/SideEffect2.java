/*
 * Two-argument callback that ImmutableMap.forEach runs once per entry, in stored order.
 */
package me.zalrador.chineseshop.analytics.utils;

public interface SideEffect2<K,V> {

    void run(K key, V value);
}
