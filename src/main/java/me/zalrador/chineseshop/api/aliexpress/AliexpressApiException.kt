/*
 * Wraps an error code, possibly null, as a BaseApiException whose toString reports that code.
 */
package me.zalrador.chineseshop.api.aliexpress

import me.zalrador.chineseshop.api.base.BaseApiException

class AliexpressApiException(private val errorCode: Int?) : BaseApiException() {

    override fun toString(): String {
        return "AliexpressApiException (" +
                "errorCode=" + errorCode +
                ")"
    }

}
