/*
 * Nullable String delegate over Intent extras keyed by the property name, so a missing extra or a
 * stored null both read back as null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import kotlin.reflect.KProperty

class StringExtra {
    operator fun setValue(thisRef: Intent, property: KProperty<*>, value: String?) {
        thisRef.putExtra(property.name, value)
    }

    operator fun getValue(thisRef: Intent, property: KProperty<*>): String? {
        return thisRef.getStringExtra(property.name)
    }
}
