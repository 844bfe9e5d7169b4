/*
 * Intent-extra delegate for a non-null Serializable keyed by the property name. The extra is cast
 * to T, and if it is missing, reading throws TypeCastException instead of returning null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import java.io.Serializable
import kotlin.reflect.KProperty

class SerializableExtra<T : Serializable> {
    operator fun setValue(thisRef: Intent, property: KProperty<*>, value: T) {
        thisRef.putExtra(property.name, value)
    }

    operator fun getValue(thisRef: Intent, property: KProperty<*>): T {
        return thisRef.getSerializableExtra(property.name) as T?
                ?: throw TypeCastException("null cannot be cast to non-null type T")
    }
}
