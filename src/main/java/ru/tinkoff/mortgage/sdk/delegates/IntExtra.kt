/*
 * Int property delegate over Intent extras keyed by the property name, so reading an unset extra
 * yields the default, which is 0 unless another value is passed.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import kotlin.reflect.KProperty

class IntExtra(private val defaultValue: Int = 0) {
    operator fun setValue(thisRef: Intent, property: KProperty<*>, value: Int) {
        thisRef.putExtra(property.name, value)
    }

    operator fun getValue(thisRef: Intent, property: KProperty<*>): Int {
        return thisRef.getIntExtra(property.name, defaultValue)
    }
}
