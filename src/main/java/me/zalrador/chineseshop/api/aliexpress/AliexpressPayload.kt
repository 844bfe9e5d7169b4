/*
 * Generic response wrapper holding an optional error code and result, exposed through the
 * BasePayload contract.
 */
package me.zalrador.chineseshop.api.aliexpress

import com.google.gson.annotations.SerializedName
import me.zalrador.chineseshop.api.base.BasePayload
import java.io.Serializable

class AliexpressPayload<T> : BasePayload<T>, Serializable {

    @SerializedName("errorCode")
    var errorCode: Int? = null

    @SerializedName("result")
    var result: T? = null

    /**
     * Success means only that result is present; errorCode is not consulted.
     */
    override fun getSuccessResult(): Boolean {
        return result != null
    }

    override fun getPayloadResult(): T? {
        return result
    }

}
