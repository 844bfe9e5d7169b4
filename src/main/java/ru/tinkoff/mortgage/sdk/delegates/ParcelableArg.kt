/*
 * Bundle-backed delegate for a non-null Parcelable stored under the property name. It has no
 * default, so reading before the value is set throws TypeCastException instead of returning null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KProperty

class ParcelableArg<T : Parcelable> {
    operator fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) {
        thisRef.putParcelable(property.name, value)
    }

    operator fun getValue(thisRef: Bundle, property: KProperty<*>): T {
        return thisRef.getParcelable(property.name)
                ?: throw TypeCastException("null cannot be cast to non-null type T")
    }
}
