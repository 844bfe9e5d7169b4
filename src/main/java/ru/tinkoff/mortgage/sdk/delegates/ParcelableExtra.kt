/*
 * Intent-extra delegate for a non-null Parcelable keyed by the property name. It has no fallback,
 * so reading an extra that was never put throws TypeCastException instead of returning null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import android.os.Parcelable
import kotlin.reflect.KProperty

class ParcelableExtra<T : Parcelable> {
    operator fun setValue(thisRef: Intent, property: KProperty<*>, value: T) {
        thisRef.putExtra(property.name, value)
    }

    operator fun getValue(thisRef: Intent, property: KProperty<*>): T {
        return thisRef.getParcelableExtra(property.name)
                ?: throw TypeCastException("null cannot be cast to non-null type T")
    }
}
