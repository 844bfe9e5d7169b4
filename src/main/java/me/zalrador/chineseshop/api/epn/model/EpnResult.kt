/*
 * Holds one result's offer, which Gson leaves null when the JSON omits it.
 */
package me.zalrador.chineseshop.api.epn.model

import com.google.gson.annotations.SerializedName

data class EpnResult(@SerializedName("offer") val offer: EpnOffer?)
