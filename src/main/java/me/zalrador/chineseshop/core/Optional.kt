/*
 * Wraps a possibly null value as an object, created only through of or empty.
 */
package me.zalrador.chineseshop.core

class Optional<T> private constructor(private val nullableValue: T?) {

    /**
     * Throws IllegalStateException when empty; check hasValue first.
     */
    val value: T
        get() = nullableValue ?: throw IllegalStateException("Value must be NotNull")

    fun isNull() = nullableValue == null

    fun hasValue() = nullableValue != null

    companion object {
        @JvmStatic
        fun <T> of(value: T?) = Optional(value)

        @JvmStatic
        fun empty() = Optional<Nothing>(null)
    }

}
