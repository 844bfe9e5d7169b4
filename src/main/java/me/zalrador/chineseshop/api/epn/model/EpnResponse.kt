/*
 * Gson target for an EPN reply: how the caller was identified, an error string, and the list of
 * EpnResult entries.
 */
package me.zalrador.chineseshop.api.epn.model

import com.google.gson.annotations.SerializedName

data class EpnResponse(@SerializedName("identified_as") val identifiedAs: String,
                       @SerializedName("error") val error: String,
                       @SerializedName("results") val results: List<EpnResult>)
