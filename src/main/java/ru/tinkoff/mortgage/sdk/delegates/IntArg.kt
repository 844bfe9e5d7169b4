/*
 * Bundle-backed Int property delegate keyed by the property name, so an absent key reads as the
 * default, which is 0 unless another value is passed.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.os.Bundle
import kotlin.reflect.KProperty

class IntArg(private val defaultValue: Int = 0) {
    operator fun setValue(thisRef: Bundle, property: KProperty<*>, value: Int) {
        thisRef.putInt(property.name, value)
    }

    operator fun getValue(thisRef: Bundle, property: KProperty<*>): Int {
        return thisRef.getInt(property.name, defaultValue)
    }
}
