/*
 * Turns an unsuccessful payload into an exception that carries the wrapper's errorCode, for
 * Aliexpress payloads only.
 */
package me.zalrador.chineseshop.api.base

import me.zalrador.chineseshop.api.aliexpress.AliexpressApiException
import me.zalrador.chineseshop.api.aliexpress.AliexpressPayload

/**
 * Checks object payload for errors
 */
object PayloadChecker {

    /**
     * Checks payload, throws corresponding ApiException
     */
    fun checkPayload(payload: BasePayload<*>) {
        if (!payload.getSuccessResult()) {
            // Failed payloads of any other type pass through without throwing.
            if (payload is AliexpressPayload<*>) {
                throw AliexpressApiException(payload.errorCode)
            }
        }
    }
}
