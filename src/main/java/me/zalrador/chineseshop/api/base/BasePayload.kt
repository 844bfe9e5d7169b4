/*
 * Contract for response wrappers: a result that may be null, plus a success flag.
 */
package me.zalrador.chineseshop.api.base

interface BasePayload<out T> {

    fun getPayloadResult(): T?

    fun getSuccessResult(): Boolean

}
