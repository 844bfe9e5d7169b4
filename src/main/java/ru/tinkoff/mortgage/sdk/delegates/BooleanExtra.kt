/*
 * Property delegate that keeps a Boolean as an Intent extra keyed by the property name, falling
 * back to the constructor default when the extra is missing.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import kotlin.reflect.KProperty

class BooleanExtra(private val defaultValue: Boolean = false) {
    operator fun setValue(thisRef: Intent, property: KProperty<*>, value: Boolean) {
        thisRef.putExtra(property.name, value)
    }

    operator fun getValue(thisRef: Intent, property: KProperty<*>): Boolean {
        return thisRef.getBooleanExtra(property.name, defaultValue)
    }
}
