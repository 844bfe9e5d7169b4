/*
 * Bundle-backed delegate for a non-null Serializable under the property name. The stored object is
 * cast to T, and if the key is absent, reading throws TypeCastException instead of returning null.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.os.Bundle
import java.io.Serializable
import kotlin.reflect.KProperty

class SerializableArg<T : Serializable> {
    operator fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) {
        thisRef.putSerializable(property.name, value)
    }

    operator fun getValue(thisRef: Bundle, property: KProperty<*>): T {
        return thisRef.getSerializable(property.name) as T?
                ?: throw TypeCastException("null cannot be cast to non-null type T")
    }
}
