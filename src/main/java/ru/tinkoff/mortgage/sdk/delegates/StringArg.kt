/*
 * Nullable String delegate over a Bundle keyed by the property name, so an absent key or a stored
 * null both read back as null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.os.Bundle
import kotlin.reflect.KProperty

class StringArg {
    operator fun setValue(thisRef: Bundle, property: KProperty<*>, value: String?) {
        thisRef.putString(property.name, value)
    }

    operator fun getValue(thisRef: Bundle, property: KProperty<*>): String? {
        return thisRef.getString(property.name)
    }
}
