/*
 * Describes the EPN request for Gson. The key, hash and API version have defaults, so a caller
 * need only supply the list of string-keyed request maps, sent under "requests".
 */
package me.zalrador.chineseshop.api.epn.model

import com.google.gson.annotations.SerializedName

data class EpnRequest(@SerializedName("user_api_key") val userApiKey: String = "YOUR_EPN_USER_API_KEY",
                      @SerializedName("user_hash") val userHash: String = "YOUR_EPN_USER_HASH",
                      @SerializedName("api_version") val apiVersion: String = "2",
                      @SerializedName("requests") val requestsToProcess: List<Map<String, String>>)
