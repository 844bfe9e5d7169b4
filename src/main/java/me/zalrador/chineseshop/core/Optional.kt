package me.zalrador.chineseshop.core

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class Optional<T> private constructor(private val nullableValue: T?) {

    /**
     * Throws instead of returning null, so check hasValue() first when the value may be absent.
     */
    val value: T
        get() = nullableValue ?: throw IllegalStateException("Value must be NotNull")

    fun isNull() = nullableValue == null

    @JvmName("hasValue")
    fun hasValue() = nullableValue != null

    companion object {
        @JvmStatic
        fun <T> of(value: T?) = Optional(value)

        @JvmStatic
        fun empty() = Optional<Nothing>(null)
    }

}
