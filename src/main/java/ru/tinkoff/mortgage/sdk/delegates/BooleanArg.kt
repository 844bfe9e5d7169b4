/*
 * Property delegate that stores a Boolean in a Bundle under the property's own name, so reading an
 * absent key returns the constructor default.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.os.Bundle
import kotlin.reflect.KProperty

class BooleanArg(private val defaultValue: Boolean = false) {
    operator fun setValue(thisRef: Bundle, property: KProperty<*>, value: Boolean) {
        thisRef.putBoolean(property.name, value)
    }

    operator fun getValue(thisRef: Bundle, property: KProperty<*>): Boolean {
        return thisRef.getBoolean(property.name, defaultValue)
    }
}
